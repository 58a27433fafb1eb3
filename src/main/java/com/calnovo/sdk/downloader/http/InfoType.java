/*
 * HTTP method names whose toString gives the verb string, which HttpExecutor compares with the
 * caller's method argument.
 */
package com.calnovo.sdk.downloader.http;

public enum InfoType {
    POST_REQUEST("POST"), //请求方式 - POST
    GET_REQUEST("GET"),     // 请求方式 - GET
    PUT_REQUEST("PUT"),
    DELETE_REQUEST("DELETE"), // 请求方式 - DELETE
    ;

    private String type;

    InfoType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return type;
    }
}
