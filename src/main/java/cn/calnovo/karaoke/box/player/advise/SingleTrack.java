/*
 * Two channel choices, left or right, with no data or behaviour.
 */
package cn.calnovo.karaoke.box.player.advise;

public enum SingleTrack {
    LEFT, RIGHT
}
