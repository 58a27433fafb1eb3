/*
 * Exposes a LinearLayout root view through the ViewBinding getRoot method; the class declares no
 * factory or child view fields.
 */
package cn.calnovo.karaoke.box.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogContenterFreeVipBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
