/*
 * View contract that, besides request callbacks, receives a total item count.
 */
package cn.calnovo.karaoke.box.musicview;

import cn.calnovo.karaoke.box.mvp.RequestView;

public interface TotalCountView extends RequestView {
    void showTotalCount(int totalCount);
}
