/*
 * Binds the recording-finished dialog layout: a FrameLayout root with a close ImageView and an
 * encode tip TextView. inflate creates the tree without attaching it, optionally attaches it, and
 * calls bind. bind requires both child ids and throws, naming the first one that is absent.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.opera.R;

public final class DialogContenterRecordsoverBinding implements ViewBinding {
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final TextView encodeTip;
    @NonNull
    private final FrameLayout rootView;

    private DialogContenterRecordsoverBinding(@NonNull FrameLayout frameLayout, @NonNull ImageView imageView, @NonNull TextView textView) {
        this.rootView = frameLayout;
        this.closeButton = imageView;
        this.encodeTip = textView;
    }

    @NonNull
    public static DialogContenterRecordsoverBinding bind(@NonNull View view) {
        // The close button is checked first, so when both views are missing the message names
        // dialog_close. i moves to record_encode_tip only after the first lookup succeeds.
        int i = R.id.dialog_close;
        ImageView imageView = (ImageView) view.findViewById(R.id.dialog_close);
        if (imageView != null) {
            i = R.id.record_encode_tip;
            TextView textView = (TextView) view.findViewById(R.id.record_encode_tip);
            if (textView != null) {
                return new DialogContenterRecordsoverBinding((FrameLayout) view, imageView, textView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static DialogContenterRecordsoverBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.dialog_contenter_recordsover, viewGroup, false);
        // The view is added only when z is true, which needs a non-null viewGroup. bind then runs
        // on the view whether or not it was attached.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
