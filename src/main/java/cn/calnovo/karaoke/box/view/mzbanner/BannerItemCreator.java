/*
 * One banner page: createView builds its view, then onBind fills it with one data item.
 */
package cn.calnovo.karaoke.box.view.mzbanner;

import android.content.Context;
import android.view.View;

/**
 * 轮播的一页：创建页面的视图，再把数据绑定上去
 */
public interface BannerItemCreator<T> {

    View createView(Context context);

    void onBind(Context context, int position, T data);
}
