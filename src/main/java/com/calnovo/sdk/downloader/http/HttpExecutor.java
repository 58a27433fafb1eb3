/*
 * Runs one blocking HTTP call through the shared RequestFactory. For GET and DELETE, execute first
 * folds JSON parameters into the query string. It then picks a request builder by method and body
 * type, executes the call synchronously, and returns the Response, or null on failure. The latest
 * Request, Call and Response are kept in fields, so cancel, called from another thread, acts only
 * on the most recent call. Any method string other than GET, DELETE or PUT, null included, is sent
 * as POST.
 */
package com.calnovo.sdk.downloader.http;

import com.alibaba.fastjson.JSONObject;
import com.calnovo.sdk.util.StringUtil;

import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class HttpExecutor {
    private Request request;
    private Call call;
    private Response response;

    /**
     * Only a call that has started executing is cancelled; any exception from cancelling is
     * printed and swallowed.
     */
    public void cancel() {
        try {
            if (call != null && call.isExecuted()) {
                call.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for an unsupported body type or on any exception; a caller that receives a
     * Response owns it and its OkHttp body.
     */
    public Response execute(String url, String method, Map<String, Object> headers, Object data, boolean useMulti) {
        try {
            if (data != null) {
                if (data instanceof JSONObject) {
                    if (InfoType.GET_REQUEST.toString().equals(method) || InfoType.DELETE_REQUEST.toString().equals(method)) {
                        JSONObject paramsObj = (JSONObject) data;
                        // Builds an encoded key=value list with "&" only between pairs, so
                        // {"a":"1","b":null} yields "a=1&b=" because a null value becomes an empty
                        // string.
                        StringBuffer buffer = new StringBuffer();
                        Set<String> keys = paramsObj.keySet();
                        int index = 0;
                        for (String k : keys) {
                            index++;
                            buffer.append(URLEncoder.encode(k, "UTF-8"));
                            buffer.append("=");
                            String value = paramsObj.getString(k) != null ? paramsObj.getString(k) : "";
                            buffer.append(URLEncoder.encode(value, "UTF-8"));
                            if (index != paramsObj.keySet().size()) {
                                buffer.append("&");
                            }
                        }
                        if (StringUtil.isNotEmpty(url) && buffer.length() > 0) {
                            if (url.contains("?")) {
                                if (url.endsWith("&")) {
                                    url = url + buffer.toString();
                                } else {
                                    url = url + "&" + buffer.toString();
                                }
                            } else {
                                url = url + "?" + buffer.toString();
                            }
                        }
                    }
                }
            }
            // 根据请求方法与请求数据类型构建请求
            if (InfoType.GET_REQUEST.toString().equals(method)) { // GET 请求

                // For GET and DELETE, data only feeds the query string above; no body is sent.
                request = RequestFactory.getInstance().buildGetRequest(url, headers);
            } else if (InfoType.DELETE_REQUEST.toString().equals(method)) {// DELETE 请求

                request = RequestFactory.getInstance().buildDeleteRequest(url, headers);
            } else if (InfoType.PUT_REQUEST.toString().equals(method)) {
                // PUT body by type: a String goes as JSON, a JSONObject as multipart or as a form
                // depending on useMulti, a byte[] as raw bytes, and null as an empty byte body.
                // Any other type returns null without sending.
                if (data instanceof String) {

                    request = RequestFactory.getInstance().buildJsonPutRequest(url, headers, (String) data);
                } else if (data instanceof JSONObject) {

                    request = useMulti ? RequestFactory.getInstance().buildMultipartPutRequest(url, headers, (JSONObject) data) : RequestFactory.getInstance().buildFormPutRequest(url, headers, (JSONObject) data);
                } else if (data instanceof byte[]) {

                    request = RequestFactory.getInstance().buildBinaryPutRequest(url, headers, (byte[]) data);

                } else if (data == null) {

                    request = RequestFactory.getInstance().buildBinaryPutRequest(url, headers, new byte[0]);

                } else {
                    request = null;
                    response = null;
                    return null;
                }
            } else { // POST 请求
                if (data instanceof String) { // Body = JSON 字符串

                    request = RequestFactory.getInstance().buildJsonPostRequest(url, headers, (String) data);
                } else if (data instanceof JSONObject) { // Body = 表单提交 | 文件上传提交

                    request = useMulti ? RequestFactory.getInstance().buildMultipartPostRequest(url, headers, (JSONObject) data) : RequestFactory.getInstance().buildFormPostRequest(url, headers, (JSONObject) data);
                } else if (data instanceof byte[]) { //文件

                    request = RequestFactory.getInstance().buildBinaryPostRequest(url, headers, (byte[]) data);
                } else if (data == null) {//不用传参

                    request = RequestFactory.getInstance().buildBinaryPostRequest(url, headers, new byte[0]);

                } else {
                    request = null;
                    response = null;
                    return null;
                }
            }

            // RequestFactory.newCall and execute return null instead of throwing, so a failed call
            // surfaces here as a null response.
            call = RequestFactory.getInstance().newCall(request);
            response = RequestFactory.getInstance().execute(call);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return response;
    }

}
