/*
 * Ignores the URL and returns a fresh, empty, mutable HashMap from both methods on every call.
 */
package com.danikula.videocache.injector;

import java.util.HashMap;
import java.util.Map;

public class EmptyExtraInjector implements ExtraInjector {
    @Override
    public Map<String, String> addExtras(String url) {
        return new HashMap<>();
    }

    @Override
    public Map<String, String> addHeaders(String url) {
        return new HashMap<>();
    }
}
