/*
 * Lazily created singleton that loads a Typeface from an app's assets.
 */
package com.dalsaria.dangbeipaysdknew.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;

/**
 * 从assets加载Typeface, 加载失败时返回null.
 */
public class FontLoader {

    /**
     * Holder idiom: the JVM initializes Holder, and with it the single FontLoader, on the first
     * getInstance call, and class initialization makes this thread-safe.
     */
    public static class Holder {
        private static FontLoader instance = new FontLoader();
    }

    private FontLoader() {
    }

    public static FontLoader getInstance() {
        return Holder.instance;
    }

    public Typeface loadTypeface(AssetManager assets, String filePath) {
        Typeface typeface = null;
        try {
            typeface = Typeface.createFromAsset(assets, filePath);
        } catch (Throwable ignored) {
        }
        return typeface;
    }
}
