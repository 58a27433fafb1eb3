package cn.calnovo.karaoke.box.presenter2;

import java.util.List;

import cn.calnovo.karaoke.box.model.net.SongListBean;
import cn.calnovo.karaoke.box.mvp.RequestView;

/**
 * 歌单列表页
 */
public interface SongListView extends RequestView {

    /**
     * 一页歌单
     */
    void onSongsLoaded(List<SongListBean.SongListResult> songLists);

    /**
     * 已显示 showCount 个，共 totalCount 个
     */
    void onListCountUpdated(int showCount, int totalCount);
}
