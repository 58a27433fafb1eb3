/*
 * Implements ViewBinding with a RelativeLayout root that getRoot returns as stored; the class has
 * no child views, constructor logic or factory method.
 */
package cn.calnovo.karaoke.box.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MediaPlayerLayoutBinding implements ViewBinding {
    /**
     * 媒体播放组件根布局
     */
    @NonNull
    private RelativeLayout root;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }
}
