/*
 * Lets only tracks with acc == 1 and org == 0 use mic playback. A null track gets the parent
 * answer, which is false.
 */
package cn.calnovo.karaoke.box.service2;

import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;

public class KtvAudioPlayer extends MicAudioPlayer {

    @Override
    public boolean canPlayWithMic(MusicListInfoBean.MusicInfo musicInfo) {

        if (musicInfo == null) {
            return super.canPlayWithMic(musicInfo);
        }

        int acc = musicInfo.getAcc();
        int org = musicInfo.getOrg();

        return acc == 1 && org == 0;
    }


}
