// Replacement for RxEasyHttp's CallBack (com.zhouyou.http, not served): a request's listener; the
// type it asks for is read from its subclass's type argument.
package com.zhouyou.http.callback;

import com.zhouyou.http.exception.ApiException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class CallBack<T> {
    public abstract void onStart();

    public abstract void onCompleted();

    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);

    /** The T this listener was declared with (Object where it cannot be known). */
    public Type getType() {
        for (Class<?> c = getClass(); c != null && c != CallBack.class; c = c.getSuperclass()) {
            Type s = c.getGenericSuperclass();
            if (s instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) s).getActualTypeArguments()[0];
                if (arg instanceof Class || arg instanceof ParameterizedType) return arg;
            }
        }
        return Object.class;
    }
}
