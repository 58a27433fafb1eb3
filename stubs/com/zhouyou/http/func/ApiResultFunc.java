// Replacement for RxEasyHttp's ApiResultFunc (com.zhouyou.http fork, not served): parses a response
// body into its ApiResult envelope; with parse false the whole body is the data.
package com.zhouyou.http.func;

import com.alibaba.fastjson.JSON;
import com.zhouyou.http.model.ApiResult;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;
import okhttp3.ResponseBody;

public class ApiResultFunc<T> implements Function<ResponseBody, ApiResult<T>> {
    private final Type type;
    private final boolean parse;

    public ApiResultFunc(Type type, boolean parse) {
        this.type = type;
        this.parse = parse;
    }

    @SuppressWarnings("unchecked")
    @Override
    public ApiResult<T> apply(ResponseBody body) throws Exception {
        String json;
        try {
            json = body.string();
        } finally {
            body.close();
        }
        if (!parse) {
            ApiResult<T> raw = new ApiResult<>();
            raw.setData((T) json);
            return raw;
        }
        ApiResult<T> result = JSON.parseObject(json, type);
        if (result.isOk() && result.getData() == null && type instanceof ParameterizedType) {
            Type data = ((ParameterizedType) type).getActualTypeArguments()[0];
            Type raw = data instanceof ParameterizedType ? ((ParameterizedType) data).getRawType() : data;
            if (raw == String.class) result.setData((T) "");
            else if (raw == List.class) result.setData((T) new ArrayList<>());
        }
        return result;
    }
}
