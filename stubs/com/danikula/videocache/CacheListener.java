/*
 * Replacement for AndroidVideoCache (com.danikula.videocache, the app's modified fork; not served):
 * a local HTTP proxy on 127.0.0.1 whose strategies (in the tree) serve a song from a local file,
 * straight from its source, or from its source while writing the cache file.
 */
package com.danikula.videocache;

import java.io.File;

public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
