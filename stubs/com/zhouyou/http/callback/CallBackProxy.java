// Replacement for RxEasyHttp's CallBackProxy (com.zhouyou.http, not served): pairs a CallBack with
// the result envelope R its answer is parsed into.
package com.zhouyou.http.callback;

import com.alibaba.fastjson.util.ParameterizedTypeImpl;
import com.zhouyou.http.cache.model.CacheResult;
import com.zhouyou.http.model.ApiResult;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class CallBackProxy<R extends ApiResult<T>, T> {
    private final CallBack<T> callBack;

    public CallBackProxy(CallBack<T> callBack) {
        this.callBack = callBack;
    }

    public CallBack<T> getCallBack() {
        return callBack;
    }

    /** Whether the listener asked for the CacheResult itself rather than its data. */
    public boolean wantsCacheResult() {
        Type t = callBack.getType();
        return t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == CacheResult.class;
    }

    /** The type of the data inside the envelope. */
    public Type getCallType() {
        Type t = callBack.getType();
        return wantsCacheResult() ? ((ParameterizedType) t).getActualTypeArguments()[0] : t;
    }

    /** The envelope type to parse the answer into: R with the data type filled in. */
    public Type getType() {
        return CallClazzProxy.envelope(getClass(), CallBackProxy.class, getCallType());
    }

    static Class<?> rawOf(Type t) {
        return t instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) t).getRawType() : (Class<?>) t;
    }

    static Type parameterized(Class<?> raw, Type arg) {
        return new ParameterizedTypeImpl(new Type[]{arg}, null, raw);
    }
}
