/*
 * Rewrites a download URL before the request; the result must pass URL validation.
 */
package download.core;

/**
 * 统一所有爬取发送的下载链接规范映射啊
 */
public abstract interface UrlMapper {
    public abstract String mapUrl(String url);
}
