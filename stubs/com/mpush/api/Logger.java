/* Stand-in for MPush's Logger (com.mpush.api), an outside push service: the log interface the push client writes to. */
package com.mpush.api;

public interface Logger {
    void enable(boolean enabled);

    void d(String format, Object... args);

    void i(String format, Object... args);

    void w(String format, Object... args);

    void e(Throwable e, String format, Object... args);
}
