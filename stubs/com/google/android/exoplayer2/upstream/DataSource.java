/* Stand-in for ExoPlayer 2.9 (not served): the members IjkExoMediaPlayer calls; playback is handed to android.media.MediaPlayer. */
package com.google.android.exoplayer2.upstream;

import java.util.Map;

public interface DataSource {
    interface Factory {
        /** The request headers that this factory's data sources send. */
        Map<String, String> getHeaders();
    }
}
