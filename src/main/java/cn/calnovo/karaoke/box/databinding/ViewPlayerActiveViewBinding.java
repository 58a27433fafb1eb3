/*
 * Exposes a FrameLayout as the ViewBinding root; getRoot returns the private field as stored, and
 * the class holds no child view references.
 */
package cn.calnovo.karaoke.box.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewPlayerActiveViewBinding implements ViewBinding {
    /**
     * mv播放交互控制布局
     */
    @NonNull
    private FrameLayout root;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

}
