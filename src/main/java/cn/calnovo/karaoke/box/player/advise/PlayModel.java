/*
 * Three play modes: order, single, recycle; no behaviour is attached here.
 */
package cn.calnovo.karaoke.box.player.advise;

public enum PlayModel { //播放模式
    ORDER, SINGLE,
    RECYCLE
}
