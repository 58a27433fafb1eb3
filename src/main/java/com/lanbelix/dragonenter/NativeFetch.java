/*
 * Wraps a native library that reads, saves and edits keyed string parameters. The static
 * initializer loads the library once, when the class loads. Each loadNative_ method calls one
 * native method and turns any Throwable, including an unlinked method, into false, an empty string
 * or nothing.
 */
package com.lanbelix.dragonenter;

public class NativeFetch {

    static {
        loadLibrary();
    }

    public static void loadLibrary() {
        try {
            // A failed load is swallowed here, so later native calls throw UnsatisfiedLinkError,
            // which the wrappers catch.
            System.loadLibrary("lanbelix_fetch_env");
        } catch (Throwable t) {
        }
    }

    public native boolean native_init();

    public native boolean native_read();

    public native boolean native_save();

    public native void    native_release();

    public native String  native_check_env_parameter(String key);

    public native boolean native_modify_env_parameter(String key, String value);

    public boolean loadNative_init() {
        boolean ret = false;
        try {
            ret = native_init();
        } catch (Throwable t) {
            ret = false;
        }
        return ret;
    }

    public boolean loadNative_read() {
        boolean ret = false;
        try {
            ret = native_read();
        } catch (Throwable t) {
            ret = false;
        }
        return ret;
    }

    public boolean loadNative_save() {
        boolean ret = false;
        try {
            ret = native_save();
        } catch (Throwable t) {
            ret = false;
        }
        return ret;
    }

    public void loadNative_release() {
        try {
            native_release();
        } catch (Throwable t) {
        }
    }

    public String loadNative_check_env_parameter(String key) {
        // On failure this returns an empty string, but a null returned by the native side still
        // passes through.
        String ret = "";
        try {
            ret = native_check_env_parameter(key);
        } catch (Throwable t) {
            ret = "";
        }
        return ret;
    }

    public boolean loadNative_modify_env_parameter(String key, String value) {
        boolean ret = false;
        try {
            ret = native_modify_env_parameter(key, value);
        } catch (Throwable t) {
            ret = false;
        }
        return ret;
    }

}
