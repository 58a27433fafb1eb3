/*
 * Maps download error texts to numeric string codes for tracking, and converts a text back to its
 * entry.
 */
package cn.calnovo.karaoke.box.downloader;

import android.text.TextUtils;

//下载错误类型转换
public enum DownloadFailConvert {
    DOWNLOAD_ERROR_UNKNOWN("0", "未知错误"),
    INVALID_LOCAL_PATH("1", "无效本地路径"),//无效本地路径
    INVALID_DOWNLOAD_PATH("2", "无效下载地址"),//无效下载路径
    NOT_FOUND_SDCARD("3", "SD卡不存在"),//未检测到外部存储
    DOWNLOAD_FAILED("4", "下载失败"),//下载失败
    REQUEST_IS_NOT_AVAILABLE("5", "所请求的范围无法满足"),
    DOWNLOAD_FILE_SIZE_EXCEPTION("6", "下载的文件大小异常"),
    DOWNLOAD_FILE_CHECK_EXCEPTION("7", "下载的文件校验异常"),
    DOWNLOAD_FILE_SIGN_EXCEPTION("8", "文件签名校验异常"),
    DOWNLOAD_CANCEL("9", "下载取消"),
    DOWNLOAD_URL_NOT_GET("10", "未获取到下载地址"),
    DOWNLOAD_FILE_LENGTH_NOT_ENOUGH("12", "下载文件长度不足"),
    /**
     * Declaration order, not code order, decides the lookup order in convert; codes are strings,
     * and 12 is listed before 11.
     */
    DOWNLOAD_LS_DOWNLOAD_ERROR("11", "雷石下载失败");


    private final String code;
    private final String errorMessage;

    DownloadFailConvert(String code, String errorMessage) {
        this.code = code;
        this.errorMessage = errorMessage;
    }

    /**
     * Scans values() for an exact message match. TextUtils.equals accepts null, but no entry has a
     * null message, so null or any unmatched text returns DOWNLOAD_ERROR_UNKNOWN.
     */
    public static DownloadFailConvert convert(String errorMessage) {
        for (DownloadFailConvert downloadErrorCode : DownloadFailConvert.values()) {
            if (TextUtils.equals(downloadErrorCode.errorMessage, errorMessage)) {
                return downloadErrorCode;
            }
        }
        return DOWNLOAD_ERROR_UNKNOWN;
    }

    public String getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
