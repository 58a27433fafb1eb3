/* Stand-in for ExoPlayer 2.9 (not served): the members IjkExoMediaPlayer calls; playback is handed to android.media.MediaPlayer. */
package com.google.android.exoplayer2.audio;

import java.nio.ByteBuffer;

/** Processes interleaved 16-bit PCM: queueInput takes a buffer, getOutput gives the processed one. */
public interface AudioProcessor {
    void queueInput(ByteBuffer buffer);

    ByteBuffer getOutput();
}
