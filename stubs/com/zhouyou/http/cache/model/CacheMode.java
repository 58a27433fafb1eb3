// Replacement for RxEasyHttp's CacheMode (com.zhouyou.http, not served): the cache modes the app uses.
package com.zhouyou.http.cache.model;

public enum CacheMode {
    /** Network only. */
    NO_CACHE,
    /** Network first; on failure the last cached answer. */
    FIRSTREMOTE
}
