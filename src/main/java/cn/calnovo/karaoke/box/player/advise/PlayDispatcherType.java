/*
 * Three dispatch kinds a PlayDispatchInfo can carry: normal, loop, song list.
 */
package cn.calnovo.karaoke.box.player.advise;

public enum PlayDispatcherType {
    NORMAL,
    LOOP,
    SongList
}
