/*
 * Drains an input stream into a UTF-8 string and closes resources while swallowing close errors;
 * readString leaves the stream open for the caller to close.
 */
package com.calnovo.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 流的读取与关闭
 */
public class StreamUtil {

    /**
     * 读出流的全部内容(UTF-8)
     */
    public static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        // Loops until read returns -1, buffering the whole content in memory before decoding it.
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
