/*
 * Two track modes whose index is recomputed from a song's org flag.
 */
package cn.calnovo.karaoke.box.player.advise;

import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;

public enum PlayTrack { //声唱模式
    ORIGINAL(0), ACCOMPANY(1);
    /**
     * Held on the enum constant itself, so every holder of a constant sees the value left by the
     * latest checkIndex call.
     */
    int trackIndex;

    PlayTrack(int trackIndex) {
        this.trackIndex = trackIndex;
    }

    public void checkIndex(MusicListInfoBean.MusicInfo musicInfo) {
        checkIndex(musicInfo.getOrg()==1);
    }

    public void checkIndex(boolean org) {
        switch (this) {
            case ORIGINAL:
                trackIndex = 0;
                break;
            default:
                trackIndex = 1;
                break;
        }
        // A false org swaps 0 and 1. ORIGINAL gives 0 with org true and 1 with org false;
        // ACCOMPANY gives the reverse.
        if (!org) trackIndex = Math.abs(trackIndex - 1);

    }

    public int getTrackIndex() {
        return trackIndex;
    }
}
