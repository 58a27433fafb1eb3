/*
 * Replacement for ijkplayer's AbstractMediaPlayer, which no registry serves: holds the listeners
 * and hands events on to them; setDataSource with headers reads the app's SUPPORT_SEEK_START_TAG
 * header into seekStartPosition.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.util.Map;

public abstract class AbstractMediaPlayer implements IMediaPlayer {
    public static final String SUPPORT_SEEK_START_TAG = "SUPPORT_SEEK_START_TAG";

    protected long seekStartPosition;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        seekStartPosition = 0;
        if (headers != null && headers.containsKey(SUPPORT_SEEK_START_TAG)) {
            try {
                seekStartPosition = Long.parseLong(headers.get(SUPPORT_SEEK_START_TAG));
            } catch (NumberFormatException e) {
                seekStartPosition = 0;
            }
        }
    }

    @Override
    public final void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public final void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public final void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public final void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    protected final void notifyOnPrepared() {
        if (onPreparedListener != null) onPreparedListener.onPrepared(this);
    }

    protected final void notifyOnCompletion() {
        if (onCompletionListener != null) onCompletionListener.onCompletion(this);
    }

    protected final boolean notifyOnError(int what, int extra) {
        return onErrorListener != null && onErrorListener.onError(this, what, extra);
    }

    protected final boolean notifyOnInfo(int what, int extra) {
        return onInfoListener != null && onInfoListener.onInfo(this, what, extra);
    }
}
