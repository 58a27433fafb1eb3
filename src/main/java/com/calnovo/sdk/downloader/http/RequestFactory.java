/*
 * Lazily created singleton holding one OkHttpClient, reused by every request, with 30 s connect
 * and read timeouts and a 60 s write timeout. Builder methods turn a URL, a header map and a body
 * into an OkHttp Request for GET, DELETE, POST or PUT. Bodies can be a form, multipart, JSON or
 * raw bytes, and every builder converts headers through buildHeaders. newCall and execute then run
 * the request on the shared client, returning null instead of throwing.
 */
package com.calnovo.sdk.downloader.http;

import com.alibaba.fastjson.JSONObject;
import com.calnovo.sdk.util.StringUtil;

import java.io.File;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 创建Request
 */

public class RequestFactory {
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed factory.
     */
    private static volatile RequestFactory instance;
    private OkHttpClient client;

    private RequestFactory() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30 * 1000, TimeUnit.MILLISECONDS); //连接超时30s
        builder.readTimeout(30 * 1000, TimeUnit.MILLISECONDS);   //读取超时30s
        builder.writeTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        client = builder.build();
    }

    /**
     * Skips empty names and null values and turns each value into text with String.valueOf, so
     * {"X-Id": 5} becomes "X-Id: 5"; a null map gives empty headers. OkHttp throws on names or
     * values with disallowed characters.
     */
    private Headers buildHeaders(Map<String, Object> headers) {
        Headers.Builder builder = new Headers.Builder();
        if (headers != null) {
            for (String key : headers.keySet()) {
                if (!StringUtil.isEmpty(key)) {
                    if (headers.get(key) != null) {
                        builder.add(key, String.valueOf(headers.get(key)));
                    }
                }
            }
        }

        return builder.build();
    }

    public static RequestFactory getInstance() {
        if (instance == null) {
            synchronized (RequestFactory.class) {
                if (instance == null) {
                    instance = new RequestFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Looks up the JDK file-name map by extension; a name the map does not know, such as one with
     * no extension, falls back to "application/octet-stream".
     */
    private String guessContentType(String name) {
        String contentType = URLConnection.getFileNameMap().getContentTypeFor(name);
        return contentType == null ? "application/octet-stream" : contentType;
    }

    /**
     * OkHttp's url() throws IllegalArgumentException for a malformed or non-HTTP(S) URL, and the
     * same holds for every builder below.
     */
    public Request buildDeleteRequest(String url, Map<String, Object> headers) {

        Request.Builder request = new Request.Builder().url(url).headers(buildHeaders(headers));
        return request.delete().build();

    }

    public Request buildGetRequest(String url, Map<String, Object> headers) {

        Request.Builder request = new Request.Builder().url(url).headers(buildHeaders(headers));

        return request.get().build();
    }

    /**
     * Values are read with getString, so numbers become text; keys with empty names or null values
     * are left out, and a null data object throws NullPointerException.
     */
    public Request buildFormPostRequest(String url, Map<String, Object> headers, JSONObject data) {

        FormBody.Builder formBody = new FormBody.Builder();
        for (String key : data.keySet()) {
            if (!StringUtil.isEmpty(key)) {
                if (data.getString(key) != null) {
                    formBody.add(key, data.getString(key));
                }
            }
        }

        RequestBody body = formBody.build();
        Request.Builder request = new Request.Builder().url(url).headers(buildHeaders(headers));


        return request.post(body).build();
    }

    /**
     * Each non-empty key is sent by value type: a File only if it exists, a File[] minus null or
     * missing entries, or a List only when its first element is a File. Any other value is sent as
     * text via getString. A list whose first element is not a File adds nothing, and OkHttp throws
     * if no part at all was added.
     */
    public Request buildMultipartPostRequest(String url, Map<String, Object> headers, JSONObject data) {

        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String key : data.keySet()) {
            if (!StringUtil.isEmpty(key)) {
                if (data.get(key) instanceof File) {
                    File file = (File) data.get(key);
                    if (file.exists()) {
                        RequestBody fileBody = RequestBody.create(
                                MediaType.parse(guessContentType(file.getName())),
                                file);
                        multipartBuilder.addFormDataPart(key, file.getName(), fileBody);
                    }

                } else if (data.get(key) instanceof File[]) {
                    File[] files = (File[]) data.get(key);
                    for (File f : files) {
                        if (f != null && f.exists()) {
                            RequestBody fileBody = RequestBody.create(
                                    MediaType.parse(guessContentType(f.getName())),
                                    f);
                            multipartBuilder.addFormDataPart(key, f.getName(), fileBody);
                        }

                    }
                } else if (data.get(key) instanceof List) {
                    // Only the first element is checked; a later element that is not a File makes
                    // the loop throw ClassCastException.
                    if (((List) data.get(key)).size() != 0 && ((List) data.get(key)).get(0) instanceof File) {
                        List<File> files = (List<File>) data.get(key);
                        for (File f : files) {
                            if (f != null && f.exists()) {
                                RequestBody fileBody = RequestBody.create(
                                        MediaType.parse(guessContentType(f.getName())),
                                        f);
                                multipartBuilder.addFormDataPart(key, f.getName(), fileBody);
                            }

                        }
                    }
                } else {
                    String value = data.getString(key);
                    if (value != null) {
                        multipartBuilder.addFormDataPart(key, value);
                    }
                }
            }
        }
        RequestBody body = multipartBuilder.build();
        Request.Builder request = new Request.Builder().url(url).headers(buildHeaders(headers));

        return request.post(body).build();

    }

    /**
     * The string is sent unchanged as a UTF-8 JSON body.
     */
    public Request buildJsonPostRequest(String url, Map<String, Object> headers, String body) {

        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                body
        );
        Request.Builder request = new Request.Builder().url(url).headers(buildHeaders(headers));
        return request.post(requestBody).build();
    }

    /**
     * Bytes are sent as they are; HttpExecutor passes an empty array to get a zero-length POST
     * body.
     */
    public Request buildBinaryPostRequest(String url, Map<String, Object> headers, byte[] body) {


        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/octet-stream; charset=utf-8"),
                body
        );

        Request.Builder request = new Request.Builder().url(url).headers(buildHeaders(headers));

        return request.post(requestBody).build();
    }

    /**
     * PUT form body with the same rules as buildFormPostRequest.
     */
    public Request buildFormPutRequest(String url, Map<String, Object> headers, JSONObject data) {
        FormBody.Builder formBody = new FormBody.Builder();
        for (String key : data.keySet()) {
            if (!StringUtil.isEmpty(key)) {
                if (data.getString(key) != null) {
                    formBody.add(key, data.getString(key));
                }
            }
        }
        RequestBody body = formBody.build();
        Request.Builder request = new Request.Builder().url(url).headers(buildHeaders(headers));
        return request.put(body).build();
    }

    /**
     * PUT multipart body with the same per-type rules as buildMultipartPostRequest.
     */
    public Request buildMultipartPutRequest(String url, Map<String, Object> headers, JSONObject data) {
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String key : data.keySet()) {
            if (!StringUtil.isEmpty(key)) {
                if (data.get(key) instanceof File) {
                    File file = (File) data.get(key);
                    if (file.exists()) {
                        RequestBody fileBody = RequestBody.create(
                                MediaType.parse(guessContentType(file.getName())),
                                file);
                        multipartBuilder.addFormDataPart(key, file.getName(), fileBody);
                    }

                } else if (data.get(key) instanceof File[]) {
                    File[] files = (File[]) data.get(key);
                    for (File f : files) {
                        if (f != null && f.exists()) {
                            RequestBody fileBody = RequestBody.create(
                                    MediaType.parse(guessContentType(f.getName())),
                                    f);
                            multipartBuilder.addFormDataPart(key, f.getName(), fileBody);
                        }

                    }
                } else if (data.get(key) instanceof List) {
                    if (((List) data.get(key)).size() != 0 && ((List) data.get(key)).get(0) instanceof File) {
                        List<File> files = (List<File>) data.get(key);
                        for (File f : files) {
                            if (f != null && f.exists()) {
                                RequestBody fileBody = RequestBody.create(
                                        MediaType.parse(guessContentType(f.getName())),
                                        f);
                                multipartBuilder.addFormDataPart(key, f.getName(), fileBody);
                            }

                        }
                    }
                } else {
                    String value = data.getString(key);
                    if (value != null) {
                        multipartBuilder.addFormDataPart(key, value);
                    }
                }
            }
        }
        RequestBody body = multipartBuilder.build();
        Request.Builder request = new Request.Builder().url(url).headers(buildHeaders(headers));
        return request.put(body).build();
    }

    /**
     * PUT counterpart of buildJsonPostRequest.
     */
    public Request buildJsonPutRequest(String url, Map<String, Object> headers, String body) {
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                body
        );
        Request.Builder request = new Request.Builder().url(url).headers(buildHeaders(headers));
        return request.put(requestBody).build();
    }

    /**
     * PUT counterpart of buildBinaryPostRequest; an empty array gives a zero-length body.
     */
    public Request buildBinaryPutRequest(String url, Map<String, Object> headers, byte[] body) {
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/octet-stream; charset=utf-8"),
                body
        );
        Request.Builder request = new Request.Builder().url(url).headers(buildHeaders(headers));
        return request.put(requestBody).build();
    }

    /**
     * Returns null if OkHttp rejects the request, including a null request.
     */
    public Call newCall(Request request) {
        try {
            return client.newCall(request);
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Blocks the calling thread until a response arrives. Network failure, timeout, cancellation
     * or a null call all give null, while a non-2xx status still returns a Response.
     */
    public Response execute(Call call) {
        try {
            return call.execute();
        } catch (Exception e) {
            return null;
        }

    }
}
