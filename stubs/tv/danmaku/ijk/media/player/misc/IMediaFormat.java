/* Replacement for ijkplayer's IMediaFormat, which no registry serves: a track's format. */
package tv.danmaku.ijk.media.player.misc;

public interface IMediaFormat {
    String getString(String name);

    int getInteger(String name);
}
