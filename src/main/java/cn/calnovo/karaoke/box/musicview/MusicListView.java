/*
 * Callbacks through which a list presenter hands total count, music rows and a picture entry to
 * its screen, alongside request lifecycle events.
 */
package cn.calnovo.karaoke.box.musicview;

import cn.calnovo.karaoke.box.mvp.RequestView;
import cn.calnovo.karaoke.box.model.net.OttPicBean;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;

import java.util.List;

public interface MusicListView extends RequestView {
    void setTotalCount(int totalCount);

    void showMusicList(List<MusicListInfoBean.MusicInfo> musicInfos);

    void showPicture(OttPicBean pictureInfo);


}
