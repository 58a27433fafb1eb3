/*
 * Closes streams and writes bytes without letting an IOException escape: a failure is only printed
 * as a stack trace, and a null stream or null data is skipped silently.
 */
package com.solvifen.swiss.sdk.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;

/**
 * <P>
 * IO 工具：关闭流与写出数据时吞掉异常
 */
public class IoUtils {

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void write(OutputStream output, byte[] data) {
        if (output == null || data == null) {
            return;
        }
        try {
            output.write(data);
            // Flushing after every write pushes the bytes past any buffer before the method
            // returns.
            output.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
