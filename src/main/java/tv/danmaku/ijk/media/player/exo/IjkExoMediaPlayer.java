/*
 * Adapts ExoPlayer's SimpleExoPlayer to the IJK AbstractMediaPlayer interface. The constructor
 * builds the player with a custom renderers factory that puts a MonoAudioProcessor in the audio
 * path, a DefaultTrackSelector, and this object as the event listener. setDataSource turns a Uri
 * into a MediaSource and marks the player as preparing, and prepareAsync hands that source to
 * ExoPlayer. ExoPlayer state callbacks then pass through onStateChanged, which turns them into IJK
 * prepared, buffering, completion and error notifications. Track listing and selection read the
 * track selector's current mapped info through IjkExoAudioTrackInfo, and volume is split between
 * the player and the mono processor according to the multiTrack flag.
 */
package tv.danmaku.ijk.media.player.exo;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;
import tv.danmaku.ijk.media.player.MediaInfo;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public class IjkExoMediaPlayer extends AbstractMediaPlayer implements Player.EventListener {

    /**
     * Shared with IjkExoAudioTrackInfo: its current mapped track info feeds getTrackInfo and
     * setSelectedTrack, and track overrides are written back to it through setParameters.
     */
    private DefaultTrackSelector trackSelector;
    /**
     * Used only by buildMediaSource, for progressive (TYPE_OTHER) content.
     */
    private ExtractorsFactory extractorsFactory;
    private SimpleExoPlayer player;
    /**
     * Set by setDataSource and cleared by stop, reset and release; onStateChanged reads non-null
     * as "a source is active" when deciding whether IDLE is an error and ENDED is a completion.
     */
    private MediaSource mediaSource;

    /**
     * Chooses how setVolume splits volume between the player and the mono processor.
     */
    private boolean multiTrack = false;
    /**
     * Set by setDataSource and cleared on the first STATE_READY, so notifyOnPrepared fires once
     * per data source.
     */
    private boolean mIsPreparing = false;
    /**
     * Pairs each MEDIA_INFO_BUFFERING_START with a single MEDIA_INFO_BUFFERING_END.
     */
    private boolean mIsBuffering = false;

    /**
     * Error code passed to notifyOnError when the player drops to IDLE while a source is still
     * set.
     */
    public static int PLAYER_STATE_IDLE = -9528;

    /**
     * This single instance is both returned by the renderers factory and adjusted in setVolume, so
     * volume changes made here reach the audio renderers.
     */
    private MonoAudioProcessor monoAudioProcessor = new MonoAudioProcessor();
    public IjkExoMediaPlayer(Context context) {
        // Captured by the anonymous factory below so that buildAudioProcessors returns the
        // processor owned by this object.
        final AudioProcessor[] audioProcessors = new AudioProcessor[] { monoAudioProcessor };
        // In EXTENSION_RENDERER_MODE_PREFER, extension renderers that are available are placed
        // ahead of the platform MediaCodec renderers.
        DefaultRenderersFactory rendersFactory = new DefaultRenderersFactory(context, DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER) {
            @Override
            protected AudioProcessor[] buildAudioProcessors() {
                return audioProcessors;
            }

            // Only delegates to super, so the audio renderers are the factory's defaults built
            // with the processors above.
            @Override
            protected void buildAudioRenderers(Context context, int extensionRendererMode, MediaCodecSelector mediaCodecSelector, @Nullable DrmSessionManager<FrameworkMediaCrypto> drmSessionManager, boolean playClearSamplesWithoutKeys, AudioProcessor[] audioProcessors, Handler eventHandler, AudioRendererEventListener eventListener, ArrayList<Renderer> out) {
                super.buildAudioRenderers(context, extensionRendererMode, mediaCodecSelector, drmSessionManager, playClearSamplesWithoutKeys, audioProcessors, eventHandler, eventListener, out);
            }

            // Only delegates to super, so the video renderers are the factory's defaults.
            @Override
            protected void buildVideoRenderers(Context context, int extensionRendererMode, MediaCodecSelector mediaCodecSelector, @Nullable DrmSessionManager<FrameworkMediaCrypto> drmSessionManager, boolean playClearSamplesWithoutKeys, Handler eventHandler, VideoRendererEventListener eventListener, long allowedVideoJoiningTimeMs, ArrayList<Renderer> out) {
                super.buildVideoRenderers(context, extensionRendererMode, mediaCodecSelector, drmSessionManager, playClearSamplesWithoutKeys, eventHandler, eventListener, allowedVideoJoiningTimeMs, out);
            }
        };
        // Create a default TrackSelector
        TrackSelection.Factory trackSelectionFactory =
                new AdaptiveTrackSelection.Factory();
        // With the adaptive factory, the selector may pick several tracks of one group and switch
        // between them.
        trackSelector =
                new DefaultTrackSelector(trackSelectionFactory);

        // 视频需要此工厂将MediaSource类的数据来源中读取媒体数据
        extractorsFactory = new DefaultExtractorsFactory();

        // Create the player
        player = ExoPlayerFactory.newSimpleInstance(context, rendersFactory, trackSelector);
        // CLOSEST_SYNC makes seeks land on the nearest sync frame, so the position after seekTo
        // may differ from the requested time.
        player.setSeekParameters(SeekParameters.CLOSEST_SYNC);
        // Registering here routes ExoPlayer state changes and errors into onPlayerStateChanged and
        // onPlayerError.
        player.addListener(this);
    }



    /**
     * Passes a null extension, so the content type is inferred from the Uri alone.
     */
    private MediaSource buildMediaSource(Uri uri, DataSource.Factory defaultDataSourceFactory) {
        return buildMediaSource(uri, null, defaultDataSourceFactory);
    }

    private MediaSource buildMediaSource(Uri uri, @Nullable String overrideExtension, DataSource.Factory defaultDataSourceFactory) {
        // Util.inferContentType looks at the Uri path or the override extension; for example a
        // ".m3u8" path gives TYPE_HLS and a ".mp4" path gives TYPE_OTHER.
        @C.ContentType int type = Util.inferContentType(uri, overrideExtension);
        switch (type) {
            case C.TYPE_DASH:
            case C.TYPE_SS:
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(defaultDataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                // The null handler and listener mean no load events are reported from this source.
                return new ExtractorMediaSource(uri, defaultDataSourceFactory, extractorsFactory, null, null);
            default: {
                // Thrown out of setDataSource, so any other content type never reaches
                // prepareAsync.
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }
    /**
     * The buffering-end and prepared checks run before the switch. After prepareAsync, a BUFFERING
     * state sends BUFFERING_START and sets mIsBuffering. The next READY then sends BUFFERING_END
     * followed by notifyOnPrepared and clears both flags.
     */
    private void onStateChanged(int state) {
        if (mIsBuffering && (state == Player.STATE_READY || state == Player.STATE_ENDED)) {
            notifyOnInfo(MEDIA_INFO_BUFFERING_END, 0);
            mIsBuffering = false;
        }
        if (mIsPreparing && state == Player.STATE_READY) {
            notifyOnPrepared();
            mIsPreparing = false;
        }
        switch (state) {
            case Player.STATE_IDLE:
                // stop, reset and release clear mediaSource before stopping the player, so the
                // IDLE they cause is not reported; IDLE with a source still set is reported as
                // PLAYER_STATE_IDLE with extra 0.
                if (mediaSource != null) {
                    notifyOnError(PLAYER_STATE_IDLE, 0);
                }
                break;
            case Player.STATE_BUFFERING:
                notifyOnInfo(MEDIA_INFO_BUFFERING_START, 0);
                mIsBuffering = true;
                break;
            case Player.STATE_ENDED:
                // Completion is reported only while a source is still set.
                if (mediaSource != null) {
                    notifyOnCompletion();
                }
                break;
        }
    }

    /**
     * index counts across all track groups of every renderer of this type, and rendererIndex is
     * the track within the chosen group. Example: audio renderers A with 2 groups and B with 1
     * group, index 2 resolves to renderer B, group 0. The chosen renderer gets the override, and
     * the other renderers of the same type are disabled.
     */
    private void setSelectedTrack(int type, int index, int rendererIndex) {
        MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();
        ExoPlayerRendererTracksInfo rendererTracksInfo = IjkExoAudioTrackInfo.getExoPlayerTracksInfo(type, index, trackInfo);
        TrackGroupArray trackGroupArray = null;
        // rendererTrackIndex stays -1 when there is no mapped info or the index is past the last
        // group of this type.
        if (rendererTracksInfo.rendererTrackIndex != -1 && trackInfo != null) {
            trackGroupArray = trackInfo.getTrackGroups(rendererTracksInfo.rendererTrackIndex);
        }
        // Out-of-range group or track indexes fall through, leaving the current selection
        // unchanged.
        if (trackGroupArray != null && trackGroupArray.length != 0 &&
                trackGroupArray.length > rendererTracksInfo.rendererTrackGroupIndex) {
            TrackGroup trackGroup = trackGroupArray.get(rendererTracksInfo.rendererTrackGroupIndex);
            if (trackGroup != null && trackGroup.length > rendererIndex) {
                DefaultTrackSelector.ParametersBuilder builder = trackSelector.buildUponParameters();
                for (int rt : rendererTracksInfo.rendererTrackIndexes) {
                    // Overrides are cleared on every renderer of this type first, so at most one
                    // of them keeps an override.
                    builder.clearSelectionOverrides(rt);

                    if (rendererTracksInfo.rendererTrackIndex == rt) {
                        builder.setSelectionOverride(
                                rt,
                                trackGroupArray,
                                new DefaultTrackSelector.SelectionOverride(rendererTracksInfo.rendererTrackGroupIndex, rendererIndex));

                        builder.setRendererDisabled(rt, false);
                    } else {
                        builder.setRendererDisabled(rt, true);
                    }
                }
                // Applying the built parameters makes the selector re-run selection with the new
                // overrides.
                trackSelector.setParameters(builder);
            }
        }
    }

    @Override
    public int getAudioSessionId() {
        return  player.getAudioSessionId();
    }

    @Override
    public long getCurrentPosition() {
        return  player.getCurrentPosition();
    }

    @Override
    public String getDataSource() {
        return null;
    }

    @Override
    public long getDuration() {
        return  player.getDuration();
    }

    @Override
    public MediaInfo getMediaInfo() {
        return null;
    }

    @Override
    public float getPitch() {
        // With no player, pitch falls back to 1.
        if (player != null) {
            PlaybackParameters parameters = player.getPlaybackParameters();
            return parameters.pitch;
        }
        return 1;
    }

    @Override
    public float getSpeed() {
        if (player != null) {
            PlaybackParameters parameters = player.getPlaybackParameters();
            return parameters.speed;
        }
        return 0;
    }

    /**
     * Returns 0..n-1, where n is the number of audio track groups across all audio renderers; for
     * example, three groups give {0, 1, 2}. Returns null when there is no track info or no audio
     * entry.
     */
    @Override
    public int[] getTrackIndex(int type) {
        ITrackInfo[] trackInfos = getTrackInfo();
        if (trackInfos == null) return null;
        for (ITrackInfo info: trackInfos) {
            if (info instanceof IjkExoAudioTrackInfo && info.getTrackType() == ITrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                int arrayLength = ((IjkExoAudioTrackInfo) info).getTrackGroupArray().length;
                final int[] retval = new int[arrayLength];

                for (int i = 0; i < arrayLength; i++) {
                    retval[i] = i;
                }
                return retval;
            }
        }
        return null;
    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        // Rebuilt from the selector on each call; it is null until the selector has mapped tracks.
        return IjkExoAudioTrackInfo.fromMediaPlayer(trackSelector);
    }

    @Override
    public int getVideoHeight() {
        Format videoFormat = player.getVideoFormat();
        if (null != videoFormat) {
            return videoFormat.height;
        }
        return 0;
    }

    @Override
    public int getVideoSarDen() {
        return 0;
    }

    @Override
    public int getVideoSarNum() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        Format videoFormat = player.getVideoFormat();
        if (null != videoFormat) {
            return videoFormat.width;
        }
        return 0;
    }

    @Override
    public boolean isLooping() {
        // Both REPEAT_MODE_ONE and REPEAT_MODE_ALL count as looping.
        return  player.getRepeatMode() != Player.REPEAT_MODE_OFF;
    }

    public boolean isMultiTrack() {
        return multiTrack;
    }

    @Override
    public boolean isPlayable() {
        return false;
    }

    @Override
    public boolean isPlaying() {
        // Reflects playWhenReady, so it is true after start even while buffering.
        return  player.getPlayWhenReady();
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The ExoPlayer error type and renderer index are forwarded as the what and extra values.
        notifyOnError(error.type, error.rendererIndex);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        onStateChanged(playbackState);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void pause() throws IllegalStateException {
        player.setPlayWhenReady(false);
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        // Prepares paused, so start must be called to begin playback; the start seek is issued
        // after prepare so it applies to the new source.
        player.setPlayWhenReady(false);
        player.prepare(mediaSource);
        if (supportSeekStart() && seekStartPosition > 0) {
            player.seekTo(seekStartPosition);
        }

    }

    @Override
    public void release() {
        // Cleared before release so the resulting IDLE transition is not reported as an error.
        mediaSource = null;
        player.release();
    }

    @Override
    public void reset() {
        mediaSource = null;
        // stop(true) also resets the player's position and timeline, while stop below uses
        // stop(false).
        player.stop(true);
    }

    @Override
    public void seekTo(long time) throws IllegalStateException {
        player.seekTo(time);
    }

    @Override
    public void selectTrack(int track) {
        // Selects the first track (0) of the audio track group at the given index.
        setSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO, track, 0);
    }

    @Override
    public void setAudioStreamType(int streamtype) {

    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // Set before the source is built so that the first READY after prepareAsync triggers
        // notifyOnPrepared.
        this.mIsPreparing = true;
        // The user agent is built from the app's package name.
        DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, context.getPackageName()));
        mediaSource = buildMediaSource(uri, defaultDataSourceFactory);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // Null headers fall back to the two-argument overload. Otherwise an HTTP data source
        // factory is used that sends every header as a default request property.
        super.setDataSource(context, uri, headers);
        this.mIsPreparing = true;
        if (headers == null) {
            setDataSource(context, uri);
        } else {
            DefaultHttpDataSourceFactory httpDataSourceFactory =
                    new DefaultHttpDataSourceFactory(Util.getUserAgent(context, context.getPackageName()));
            for (String key: headers.keySet()) {
                httpDataSourceFactory.getDefaultRequestProperties().set(key, headers.get(key));
            }
            mediaSource = buildMediaSource(uri, httpDataSourceFactory);
        }
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {
        // Only Uri-based data sources are accepted; this overload always throws.
        throw new IllegalStateException();
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // Like the FileDescriptor overload, this always throws.
        throw new IllegalStateException();
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        player.setVideoSurfaceHolder(sh);
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {

    }

    @Override
    public void setLogEnabled(boolean enable) {

    }

    @Override
    public void setLooping(boolean looping) {
        // REPEAT_MODE_ONE repeats the current item indefinitely.
        player.setRepeatMode(looping ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
    }

    @Override
    public void setPitch(float pitch) {
        if (null != player) {
            // Keeps the current speed and replaces only the pitch.
            player.setPlaybackParameters(new PlaybackParameters(player.getPlaybackParameters().speed, pitch));
        }
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {

    }

    @Override
    public void setSpeed(float speed) {
        if (player != null) {
            // Keeps the current pitch and replaces only the speed.
            player.setPlaybackParameters(new PlaybackParameters(speed, player.getPlaybackParameters().pitch));
        }

    }

    @Override
    public void setSurface(Surface surface) {
        player.setVideoSurface(surface);
    }

    @Override
    public void setTrackMulti(boolean multiTrack) {
        this.multiTrack = multiTrack;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // In multi-track mode, leftVolume drives the player volume and both processor slots are
        // set to 1; otherwise slots 0 and 1 take leftVolume and rightVolume with player volume 1.
        // Example: setVolume(0.5, 0) without multiTrack sets slot 0 to 0.5, slot 1 to 0, and
        // player volume to 1.
        if (multiTrack) {
            player.setVolume(leftVolume);
            monoAudioProcessor.setVolume(0, 1);
            monoAudioProcessor.setVolume(1, 1);
        } else {
            monoAudioProcessor.setVolume(0, leftVolume);
            monoAudioProcessor.setVolume(1, rightVolume);
            player.setVolume(1);
        }

    }

    @Override
    public void setWakeMode(Context context, int mode) {

    }

    @Override
    public void start() throws IllegalStateException {
        // If the player is not ready yet, playback begins once it reaches READY.
        player.setPlayWhenReady(true);
    }

    @Override
    public void stop() throws IllegalStateException {
        mediaSource = null;
        // Clearing mediaSource first keeps the IDLE state that follows from being reported as an
        // error.
        player.stop(false);
    }

    @Override
    public boolean supportSeekStart() {
        // Returning true lets prepareAsync apply a positive seekStartPosition.
        return true;
    }
}
