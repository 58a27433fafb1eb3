/*
 * Defines an unchecked exception that carries a message, an optional cause and an int error code.
 */
package com.solvifen.swiss.provide.exception;

public class SWException extends RuntimeException {

    /**
     * Stays -1 when a constructor without a code is used.
     */
    private int errorCode = -1;

    public SWException(int errorCode,String msg) {
        super(msg);
        this.setErrorCode(errorCode);
    }

    public SWException(int errorCode,String msg, Throwable cause) {
        super(msg, cause);
        this.setErrorCode(errorCode);
    }

    public SWException(String msg) {
        super(msg);
    }

    public SWException(String msg, Throwable cause) {
        super(msg, cause);
    }

    /**
     * Prefixes the message with "error code:" and the code only when the code is above zero, so -1
     * and 0 leave the message unchanged.
     */
    private String joinMsg(String msg) {
        String info = "";
        if (errorCode > 0) {
            info = "error code:" + errorCode + " " + msg;
        } else {
            info = msg;
        }
        return info;
    }

    private void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
    
    public int getErrorCode() {
        return this.errorCode;
    }
}
