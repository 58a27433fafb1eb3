/*
 * A UrlMapper that also exposes an ETag; prepareDownload stores it as the expected hash.
 */
package download.core;

/**
 * 带有 ETag 的地址映射
 */
public abstract class EtagUrlMapper implements UrlMapper {

    private String etag;

    public String getEtag(){
        return etag;
    }
}
