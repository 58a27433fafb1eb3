/* Stand-in for ExoPlayer 2.9 (not served): the members IjkExoMediaPlayer calls; playback is handed to android.media.MediaPlayer. */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import java.util.Map;

/** What to play: the address and the request headers its data source factory carries. */
public interface MediaSource {
    /**
     * ExoPlayer's MediaSource has neither getter; it loads the media itself.
     */
    Uri getUri();

    Map<String, String> getHeaders();
}
