/*
 * OkHttp interceptor that rebuilds every outgoing request with headers taken from a HeaderBean.
 * fastjson turns the bean into a JSON object whose keys become header names and whose values are
 * sent as strings.
 */
package cn.calnovo.karaoke.box.api.interceptor;

import androidx.annotation.NonNull;

import cn.calnovo.karaoke.box.model.net.HeaderBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 每个请求带上设备与用户信息（HeaderBean 的各项）.
 */
public class HeaderInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // create() is called for every request rather than cached.
        JSONObject headers = (JSONObject) JSON.toJSON(HeaderBean.create());
        for (Map.Entry<String, Object> header : headers.entrySet()) {
            // Null or empty values are skipped; builder.header replaces any same-named header
            // already on the request.
            if (header.getValue() != null && !header.getValue().toString().isEmpty()) {
                builder.header(header.getKey(), header.getValue().toString());
            }
        }
        return chain.proceed(builder.build());
    }
}
