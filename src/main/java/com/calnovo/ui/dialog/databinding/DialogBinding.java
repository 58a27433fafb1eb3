/*
 * Binds the views of R.layout.dialog. inflate creates the layout and can add it to a parent; bind
 * then finds each required child by id. The views are wrapped, together with the root FrameLayout,
 * in a holder whose fields are final. If any required view is missing, bind throws a
 * NullPointerException that names its resource id. Both root and rootFrame refer to the same view.
 */
package com.calnovo.ui.dialog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calnovo.ui.dialog.R;

public final class DialogBinding implements ViewBinding {
    /**
     * Root Container
     */
    @NonNull
    private final FrameLayout root;
    /**
     * Root Container
     */
    @NonNull
    public final FrameLayout rootFrame;
    @NonNull
    public final LinearLayout dialogButtonLayout;
    @NonNull
    public final TextView dialogContent;
    @NonNull
    public final FrameLayout dialogContenterLayout;
    @NonNull
    public final TextView dialogTitle;
    @NonNull
    public final LinearLayout dialogUniversalContainer;

    /**
     * bind passes the same root view for both root and rootFrame.
     */
    private DialogBinding(@NonNull FrameLayout root, @NonNull LinearLayout dialogButtonLayout,
                          @NonNull TextView dialogContent, @NonNull FrameLayout dialogContenterLayout,
                          @NonNull TextView dialogTitle, @NonNull LinearLayout dialogUniversalContainer,
                          @NonNull FrameLayout rootFrame) {
        this.root = root;
        this.dialogButtonLayout = dialogButtonLayout;
        this.dialogContent = dialogContent;
        this.dialogContenterLayout = dialogContenterLayout;
        this.dialogTitle = dialogTitle;
        this.dialogUniversalContainer = dialogUniversalContainer;
        this.rootFrame = rootFrame;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static DialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout parameters are not resolved against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
    boolean attachToParent) {
        // The layout is always inflated with attachToRoot false so the root view itself comes back
        // and can then be added by hand. A true attachToParent requires a non-null parent.
        View root = inflater.inflate(R.layout.dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each lookup writes its id before the null check, so breaking out of this block reports
        // the first missing view in the order checked here.
        missingId: {
            id = R.id.dialog_button_layout;
            LinearLayout dialogButtonLayout = rootView.findViewById(id);
            if (dialogButtonLayout == null) {
                break missingId;
            }

            id = R.id.dialog_content;
            TextView dialogContent = rootView.findViewById(id);
            if (dialogContent == null) {
                break missingId;
            }

            id = R.id.dialog_contenter_layout;
            FrameLayout dialogContenterLayout = rootView.findViewById(id);
            if (dialogContenterLayout == null) {
                break missingId;
            }

            id = R.id.dialog_title;
            TextView dialogTitle = rootView.findViewById(id);
            if (dialogTitle == null) {
                break missingId;
            }

            id = R.id.dialog_universal_container;
            LinearLayout dialogUniversalContainer = rootView.findViewById(id);
            if (dialogUniversalContainer == null) {
                break missingId;
            }

            // The root view of the layout must be a FrameLayout, or this cast throws a
            // ClassCastException.
            FrameLayout rootFrame = (FrameLayout) rootView;

            return new DialogBinding(rootFrame, dialogButtonLayout, dialogContent, dialogContenterLayout,
                    dialogTitle, dialogUniversalContainer, rootFrame);
        }
        // This line is reached only through a break, when a required view was not found.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
