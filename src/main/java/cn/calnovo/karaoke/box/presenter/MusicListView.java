package cn.calnovo.karaoke.box.presenter;

import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.mvp.RequestView;

import java.util.List;

public interface MusicListView extends RequestView {

    void showResultCount(int curr, int total);

    void showMusicList(List<MusicListInfoBean.MusicInfo> list);
}
