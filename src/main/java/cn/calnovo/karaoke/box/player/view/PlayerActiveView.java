/*
 * The player page's overlay of active features, shown or hidden according to playback state.
 */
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

    /** 播放时收起遥控栏；暂停时不弹出（遥控栏收起时 OK 键切换暂停/播放，暂停画面由播放页显示） */
    public void updateInnerViewState(boolean isPlaying) {
        // Passing false leaves the layer's visibility as it was.
        if (isPlaying) {
            setActiveInnerViewVisibility(false);
        }
    }
}
