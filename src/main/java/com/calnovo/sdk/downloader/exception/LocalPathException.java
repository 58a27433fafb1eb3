/*
 * Unchecked exception carrying a message about an unusable local path.
 */
package com.calnovo.sdk.downloader.exception;

public class LocalPathException extends RuntimeException {
    public LocalPathException(String msg) {
        super(msg);
    }
}
