package cn.calnovo.karaoke.box.presenter2;

import java.util.List;

import cn.calnovo.karaoke.box.model.net.SingerDetailBean;
import cn.calnovo.karaoke.box.mvp.RequestView;

/**
 * 歌星列表页
 */
public interface SingerView extends RequestView {

    /**
     * 一页歌星
     */
    void onSingersLoaded(List<SingerDetailBean.SingerBean> singers);

    /**
     * 已加载 loaded 个，共 total 个
     */
    void showResultCount(int loaded, int total);
}
