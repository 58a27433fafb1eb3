/*
 * Pairs a list of songs with the one currently playing, reusing the MusicInfo type for both.
 */
package cn.calnovo.karaoke.box.model.net;

import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;

import java.util.List;

/**
 * 上报的播放列表/历史.
 */
public class MusicUploadBean {
    public List<MusicListInfoBean.MusicInfo> list;
    public MusicListInfoBean.MusicInfo playing;
}
