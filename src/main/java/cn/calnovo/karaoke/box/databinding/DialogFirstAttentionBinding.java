/*
 * Binds the first-attention dialog layout: a LinearLayout root with a QR code ImageView and a
 * title TextView. bind requires both children and throws, naming the first missing id. inflate
 * creates the tree, optionally attaches it, and passes it to bind.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.opera.R;

public final class DialogFirstAttentionBinding implements ViewBinding {
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final ImageView qrCode;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView title;

    private DialogFirstAttentionBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull ImageView imageView, @NonNull TextView textView) {
        this.rootView = linearLayout;
        this.contentLayout = linearLayout2;
        this.qrCode = imageView;
        this.title = textView;
    }

    @NonNull
    public static DialogFirstAttentionBinding bind(@NonNull View view) {
        // The root is cast up front and reused as contentLayout, so contentLayout and getRoot
        // return the same LinearLayout instance.
        LinearLayout linearLayout = (LinearLayout) view;
        // If the QR image is missing, i stays at the QR image's id; only after that view is found
        // does i move to the title id.
        int i = R.id.dialog_first_attention_qrcode;
        ImageView imageView = (ImageView) view.findViewById(R.id.dialog_first_attention_qrcode);
        if (imageView != null) {
            i = R.id.dialog_first_attention_title;
            TextView textView = (TextView) view.findViewById(R.id.dialog_first_attention_title);
            if (textView != null) {
                return new DialogFirstAttentionBinding(linearLayout, linearLayout, imageView, textView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static DialogFirstAttentionBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.dialog_first_attention, viewGroup, false);
        // Attaching is opt-in; with z true, a null viewGroup would throw before bind runs.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
