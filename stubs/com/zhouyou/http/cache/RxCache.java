// Replacement for RxEasyHttp's RxCache (com.zhouyou.http, not served): wraps a request's answers
// in CacheResult by cache mode, saving to and falling back on the disk CacheCore.
package com.zhouyou.http.cache;

import com.zhouyou.http.cache.converter.IDiskConverter;
import com.zhouyou.http.cache.core.CacheCore;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.cache.model.CacheResult;

import java.io.File;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

public class RxCache {
    private final CacheCore cacheCore;
    private String cacheKey;
    private long cacheTime = -1;

    public RxCache(File directory, int version, long maxSize, IDiskConverter converter) {
        this(new CacheCore(directory, version, maxSize, converter));
    }

    public RxCache(CacheCore cacheCore) {
        this.cacheCore = cacheCore;
    }

    public CacheCore getCacheCore() {
        return cacheCore;
    }

    public RxCache cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    public RxCache cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    public <T> ObservableTransformer<T, CacheResult<T>> transformer(final CacheMode cacheMode, final Type type) {
        final String key = cacheKey;
        final long time = cacheTime;
        return upstream -> {
            // Only FIRSTREMOTE caches here; RxEasyHttp also serves FIRSTCACHE and ONLYCACHE from
            // the cache, but here they pass remote answers through.
            if (cacheMode != CacheMode.FIRSTREMOTE || key == null) {
                return upstream.map(data -> new CacheResult<>(false, data));
            }
            return upstream.map(data -> {
                cacheCore.save(key, data);
                return new CacheResult<>(false, data);
            }).onErrorResumeNext(error -> {
                T cached = cacheCore.load(key, type, time);
                return cached != null ? Observable.just(new CacheResult<>(true, cached)) : Observable.<CacheResult<T>>error(error);
            });
        };
    }
}
