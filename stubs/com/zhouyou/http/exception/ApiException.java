// Replacement for RxEasyHttp's ApiException (com.zhouyou.http, not served): every request failure
// with a code; a backend status that is not OK keeps the backend's code and message.
package com.zhouyou.http.exception;

import com.alibaba.fastjson.JSONException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public class ApiException extends Exception {
    /** Codes for failures that are not the backend's own status. */
    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int TIMEOUT_ERROR = 1005;
    public static final int NULL_DATA = 1008;

    private final int code;
    private final String message;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
        this.message = throwable == null ? null : throwable.getMessage();
    }

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public static ApiException handleException(Throwable e) {
        if (e instanceof ApiException) return (ApiException) e;
        if (e instanceof HttpException) return new ApiException(e, ((HttpException) e).code());
        if (e instanceof JSONException || e instanceof ClassCastException) return new ApiException(e, PARSE_ERROR);
        if (e instanceof SocketTimeoutException) return new ApiException(e, TIMEOUT_ERROR);
        if (e instanceof ConnectException || e instanceof UnknownHostException || e instanceof IOException) {
            return new ApiException(e, NETWORK_ERROR);
        }
        return new ApiException(e, UNKNOWN);
    }
}
