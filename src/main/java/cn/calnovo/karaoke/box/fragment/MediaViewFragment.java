package cn.calnovo.karaoke.box.fragment;

import cn.calnovo.karaoke.box.fragment.base.MediaViewFragmentBase;
import cn.calnovo.karaoke.box.player.notice.NoticeManager;

public class MediaViewFragment extends MediaViewFragmentBase {
    @Override
    public void onPlayingChanged(boolean isPlaying) {
        super.onPlayingChanged(isPlaying);
    }

    /**
     * 播放提示(正在播放与下一首)
     */
    public void updatePlayNotice() {
        if (playerActiveView != null) {
            playerActiveView.refreshNowPlaying();
        }
    }

    /**
     * 已点列表变了：下一首随之刷新(可在后台线程调用)
     */
    public void refreshPlayList() {
        NoticeManager.getInstance().refresh();
        if (getView() != null) {
            getView().post(this::updatePlayNotice);
        }
    }

    /**
     * 播放出错中断：停下并提示加载失败
     */
    public void onPlayInterrupted() {
        onPlayStopped();
        showLoadTimeout();
    }
}
