/*
 * Binds the fragment_vip_freeget layout, whose FrameLayout root also serves as the content frame.
 * bind needs no id lookups, only a non-null root, and inflate builds the tree from the resource
 * and then calls bind.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.opera.R;

public final class FragmentVipFreegetBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    /**
     * The same object as rootView, so changes made through either field affect one view.
     */
    @NonNull
    public final FrameLayout contentFrame;

    private FragmentVipFreegetBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout contentFrame) {
        this.rootView = rootView;
        this.contentFrame = contentFrame;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVipFreegetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_vip_freeget, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentVipFreegetBinding bind(@NonNull View rootView) {
        // An explicit null check takes the place of the per-view lookups done in other bindings; a
        // null root fails with a message of just rootView, and a non-FrameLayout root fails at the
        // cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        FrameLayout contentFrame = (FrameLayout) rootView;

        return new FragmentVipFreegetBinding((FrameLayout) rootView, contentFrame);
    }
}
