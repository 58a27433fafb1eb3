/*
 * Unchecked exception carrying a message about an unusable URL.
 */
package com.calnovo.sdk.downloader.exception;

/**
 * 错误异常
 */

public class UrlPathException extends RuntimeException {
    public UrlPathException(String msg) {
        super(msg);
    }
}
