// Replacement for RxEasyHttp's CallClazzProxy (com.zhouyou.http, not served): pairs a wanted type
// with the result envelope R its answer is parsed into.
package com.zhouyou.http.callback;

import com.zhouyou.http.model.ApiResult;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class CallClazzProxy<R extends ApiResult<T>, T> {
    private final Type type;

    public CallClazzProxy(Type type) {
        this.type = type;
    }

    public Type getCallType() {
        return type;
    }

    public Type getType() {
        return envelope(getClass(), CallClazzProxy.class, type);
    }

    /** R as declared by the anonymous subclass of proxy, with its data type set to data. */
    static Type envelope(Class<?> sub, Class<?> proxy, Type data) {
        Class<?> raw = ApiResult.class;
        for (Class<?> c = sub; c != null && c != proxy; c = c.getSuperclass()) {
            Type s = c.getGenericSuperclass();
            if (s instanceof ParameterizedType && ((ParameterizedType) s).getRawType() == proxy) {
                raw = CallBackProxy.rawOf(((ParameterizedType) s).getActualTypeArguments()[0]);
            }
        }
        return CallBackProxy.parameterized(raw, data);
    }
}
