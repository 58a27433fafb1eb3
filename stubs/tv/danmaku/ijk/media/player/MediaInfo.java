/* Replacement for ijkplayer's MediaInfo, which no registry serves: the player's description. */
package tv.danmaku.ijk.media.player;

public class MediaInfo {
    public String mMediaPlayerName;
    public String mVideoDecoder;
    public String mAudioDecoder;
}
