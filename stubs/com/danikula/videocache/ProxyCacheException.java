/*
 * Replacement for AndroidVideoCache (com.danikula.videocache, the app's modified fork; not served):
 * a local HTTP proxy on 127.0.0.1 whose strategies (in the tree) serve a song from a local file,
 * straight from its source, or from its source while writing the cache file.
 */
package com.danikula.videocache;

public class ProxyCacheException extends Exception {
    public ProxyCacheException(String message) {
        super(message);
    }

    public ProxyCacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
