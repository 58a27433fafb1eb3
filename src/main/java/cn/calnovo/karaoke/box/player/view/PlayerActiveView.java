package cn.calnovo.karaoke.box.player.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 播放页上的激活功能层（遥控栏、推荐、二维码、弹幕），布局 activity_main_player_active_view 中的视图.
 */
public class PlayerActiveView extends PlayerActiveViewBase {

    public PlayerActiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 暂停时显示遥控栏，播放时收起 */
    public void updateInnerViewState(boolean isPlaying) {
        setActiveInnerViewVisibility(!isPlaying);
    }
}
