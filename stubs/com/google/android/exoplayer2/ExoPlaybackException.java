/* Stand-in for ExoPlayer 2.9 (not served): the members IjkExoMediaPlayer calls; playback is handed to android.media.MediaPlayer. */
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public final int type;
    public final int rendererIndex;

    /**
     * Public here; ExoPlayer's constructor is private, reached through factories such as
     * createForSource.
     */
    public ExoPlaybackException(int type, int rendererIndex) {
        super("playback error " + type + "/" + rendererIndex);
        this.type = type;
        this.rendererIndex = rendererIndex;
    }
}
