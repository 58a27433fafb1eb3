/*
 * Exposes an ImageView root view through the ViewBinding getRoot method; no factory or child view
 * fields are declared.
 */
package cn.calnovo.karaoke.box.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogContenterQrcodeBinding implements ViewBinding {
    @NonNull
    private ImageView rootView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ImageView getRoot() {
        return this.rootView;
    }
}
