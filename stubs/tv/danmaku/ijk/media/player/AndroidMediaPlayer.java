/*
 * Stand-in for ijkplayer's native decoder (a device-side library): an IMediaPlayer that hands the
 * real work to android.media.MediaPlayer, the name ijkplayer gives its MediaPlayer-backed player.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.IMediaFormat;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public class AndroidMediaPlayer extends AbstractMediaPlayer {
    private final MediaPlayer player = new MediaPlayer();
    private String dataSource;
    private float pitch = 1f, speed = 1f;

    public AndroidMediaPlayer() {
        // Only prepared, completion, error and info events are passed on here, while ijkplayer's
        // AndroidMediaPlayer also forwards buffering, seek-complete and video-size-changed events.
        player.setOnPreparedListener(mp -> {
            if (seekStartPosition > 0) player.seekTo((int) seekStartPosition);
            notifyOnPrepared();
        });
        player.setOnCompletionListener(mp -> notifyOnCompletion());
        player.setOnErrorListener((mp, what, extra) -> notifyOnError(what, extra));
        player.setOnInfoListener((mp, what, extra) -> notifyOnInfo(what, extra));
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        player.setDisplay(sh);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        dataSource = uri.toString();
        player.setDataSource(context, uri);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        super.setDataSource(context, uri, headers);
        dataSource = uri.toString();
        player.setDataSource(context, uri, headers);
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException {
        player.setDataSource(fd);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        dataSource = path;
        player.setDataSource(path);
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    @Override
    public void prepareAsync() {
        player.prepareAsync();
    }

    @Override
    public void start() {
        player.start();
        if (pitch != 1f || speed != 1f) applyPlaybackParams();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void seekTo(long msec) {
        player.seekTo((int) msec);
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public void reset() {
        player.reset();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        player.setVolume(leftVolume, rightVolume);
    }

    @Override
    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    @Override
    public MediaInfo getMediaInfo() {
        MediaInfo info = new MediaInfo();
        // Only the player name is filled in, while ijkplayer's AndroidMediaPlayer also names its
        // audio and video decoders.
        info.mMediaPlayerName = "android";
        return info;
    }

    @Override
    public void setLogEnabled(boolean enable) {
    }

    @Override
    public boolean isPlayable() {
        return true;
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        player.setAudioStreamType(streamtype);
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {
    }

    @Override
    public int getVideoSarNum() {
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        player.setWakeMode(context, mode);
    }

    @Override
    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    @Override
    public boolean isLooping() {
        return player.isLooping();
    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        MediaPlayer.TrackInfo[] infos = player.getTrackInfo();
        ITrackInfo[] tracks = new ITrackInfo[infos.length];
        for (int i = 0; i < infos.length; i++) {
            final MediaPlayer.TrackInfo info = infos[i];
            tracks[i] = new ITrackInfo() {
                @Override
                public IMediaFormat getFormat() {
                    // The format is always null here, while ijkplayer's track info gives a
                    // MediaFormat-based format on newer Android versions.
                    return null;
                }

                @Override
                public String getLanguage() {
                    return info.getLanguage();
                }

                @Override
                public int getTrackType() {
                    return info.getTrackType();
                }

                @Override
                public String getInfoInline() {
                    return info.toString();
                }
            };
        }
        return tracks;
    }

    /** The indexes, among all tracks, of the tracks of one type. */
    @Override
    public int[] getTrackIndex(int type) {
        List<Integer> found = new ArrayList<>();
        ITrackInfo[] tracks = getTrackInfo();
        for (int i = 0; i < tracks.length; i++) {
            if (tracks[i].getTrackType() == type) found.add(i);
        }
        int[] indexes = new int[found.size()];
        for (int i = 0; i < indexes.length; i++) indexes[i] = found.get(i);
        return indexes;
    }

    @Override
    public void selectTrack(int track) {
        player.selectTrack(track);
    }

    @Override
    public void setTrackMulti(boolean multiTrack) {
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void setPitch(float pitch) {
        this.pitch = pitch;
        applyPlaybackParams();
    }

    @Override
    public float getPitch() {
        return pitch;
    }

    @Override
    public void setSpeed(float speed) {
        this.speed = speed;
        applyPlaybackParams();
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    private void applyPlaybackParams() {
        if (!player.isPlaying()) return; // setPlaybackParams would start playback: start() applies them
        try {
            player.setPlaybackParams(new PlaybackParams().setPitch(pitch).setSpeed(speed));
        } catch (IllegalStateException | IllegalArgumentException e) {
            // the device's decoder refuses these parameters
        }
    }

    @Override
    public boolean supportSeekStart() {
        return true;
    }
}
