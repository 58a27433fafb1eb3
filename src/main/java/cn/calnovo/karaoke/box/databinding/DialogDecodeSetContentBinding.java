/*
 * Exposes an AbsLinearLayout root view through the ViewBinding getRoot method; the class declares
 * no factory or child view fields.
 */
package cn.calnovo.karaoke.box.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.box.view.AbsLinearLayout;

public final class DialogDecodeSetContentBinding implements ViewBinding {
    @NonNull
    private AbsLinearLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public AbsLinearLayout getRoot() {
        return this.rootView;
    }
}
