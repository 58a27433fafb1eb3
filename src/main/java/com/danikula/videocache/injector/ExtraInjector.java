/*
 * Maps a URL to two string maps, one of extras and one of headers.
 */
package com.danikula.videocache.injector;

import java.util.Map;

public interface ExtraInjector {
    Map<String, String> addExtras(String url);

    Map<String, String> addHeaders(String url);
}
