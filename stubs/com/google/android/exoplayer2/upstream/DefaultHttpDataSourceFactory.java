/* Stand-in for ExoPlayer 2.9 (not served): the members IjkExoMediaPlayer calls; playback is handed to android.media.MediaPlayer. */
package com.google.android.exoplayer2.upstream;

import java.util.HashMap;
import java.util.Map;

public final class DefaultHttpDataSourceFactory implements DataSource.Factory {
    private final RequestProperties defaultRequestProperties = new RequestProperties();

    public DefaultHttpDataSourceFactory(String userAgent) {
        // Kept as a request property here; ExoPlayer holds the user agent apart from them.
        defaultRequestProperties.set("User-Agent", userAgent);
    }

    public RequestProperties getDefaultRequestProperties() {
        return defaultRequestProperties;
    }

    @Override
    public Map<String, String> getHeaders() {
        return new HashMap<>(defaultRequestProperties.properties);
    }

    public static final class RequestProperties {
        private final Map<String, String> properties = new HashMap<>();

        public synchronized void set(String name, String value) {
            properties.put(name, value);
        }
    }
}
