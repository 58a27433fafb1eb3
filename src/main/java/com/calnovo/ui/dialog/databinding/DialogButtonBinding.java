/*
 * Holds a single TextView that getRoot returns as the root view of this binding.
 */
package com.calnovo.ui.dialog.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogButtonBinding implements ViewBinding {

    @NonNull
    private TextView buttonText;

    @NonNull
    @Override
    public TextView getRoot() {
        return buttonText;
    }
}
