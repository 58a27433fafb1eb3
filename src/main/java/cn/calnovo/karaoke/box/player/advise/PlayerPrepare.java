/*
 * Three preparation stages (none, preparing, prepared), each with a method that tests whether this
 * is that constant.
 */
package cn.calnovo.karaoke.box.player.advise;

public enum PlayerPrepare {
    NO_PREPARE,//无状态
    PREPARING,//准备
    PREPARED;//准备好

    public boolean isNoPrepare() {
        return equals(NO_PREPARE);
    }

    public boolean isPrepared() {
        return equals(PREPARED);
    }

    public boolean isPreparing() {
        return equals(PREPARING);
    }

}
