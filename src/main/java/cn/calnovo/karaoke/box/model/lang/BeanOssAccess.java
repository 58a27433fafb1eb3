/*
 * Holds access credentials together with their expiration, endpoint and bucket name.
 */
package cn.calnovo.karaoke.box.model.lang;

public class BeanOssAccess {
    public String AccessKeyId;
    public String AccessKeySecret;
    public String SecurityToken;
    public String Expiration;
    public String endpoint;
    public String bucketName;

    @Override
    public String toString() {
        return "BeanOssAccess{" +
                "AccessKeyId='" + AccessKeyId + '\'' +
                ", AccessKeySecret=" + (AccessKeySecret == null ? null : "***") +
                ", SecurityToken='" + (SecurityToken == null ? null : "***") + '\'' +
                ", Expiration=" + Expiration +
                ", endpoint=" + endpoint +
                ", bucketName=" + bucketName +
                '}';
    }
}
