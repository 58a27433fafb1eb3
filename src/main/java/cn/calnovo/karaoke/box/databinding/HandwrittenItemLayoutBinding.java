/*
 * Exposes a ConstraintLayoutWrapper root through the ViewBinding interface; getRoot returns the
 * private rootView field, and no child views are declared.
 */
package cn.calnovo.karaoke.box.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calnovo.ui.widget.recycleview.wrapper.ConstraintLayoutWrapper;

public final class HandwrittenItemLayoutBinding implements ViewBinding {

    @NonNull
    private ConstraintLayoutWrapper rootView;

    @Override
    @NonNull
    public ConstraintLayoutWrapper getRoot() {
        return rootView;
    }
}
