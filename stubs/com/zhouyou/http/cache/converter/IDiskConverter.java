// Replacement for RxEasyHttp's IDiskConverter (com.zhouyou.http, not served): how the disk cache
// writes and reads an object.
package com.zhouyou.http.cache.converter;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;

public interface IDiskConverter {
    <T> T load(InputStream source, Type type);

    boolean writer(OutputStream sink, Object data);
}
