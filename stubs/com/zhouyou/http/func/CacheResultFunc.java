// Replacement for RxEasyHttp's CacheResultFunc (com.zhouyou.http, not served): the data out of a CacheResult.
package com.zhouyou.http.func;

import com.zhouyou.http.cache.model.CacheResult;

import io.reactivex.functions.Function;

public class CacheResultFunc<T> implements Function<CacheResult<T>, T> {
    @Override
    public T apply(CacheResult<T> result) {
        return result.data;
    }
}
