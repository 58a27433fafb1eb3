/*
 * Binds the item selection dialog layout: a ConstraintLayout root with a
 * FocusStateMultiColumnView, an OK button, title and subtitle labels, and a title row. The
 * one-argument inflate overload forwards to the full one with no parent and no attach. The full
 * overload creates the tree and calls bind. bind resolves the five children in order and throws
 * naming the first id not found, so a binding is returned only when all five exist.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.calnovo.sdk.view.multiview.FocusStateMultiColumnView;
import com.solvifen.swiss.R;

public final class DialogItemSelectBinding implements ViewBinding {
    @NonNull
    public final FocusStateMultiColumnView contentView;
    @NonNull
    public final Button okButton;
    @NonNull
    public final TextView subTitle;
    @NonNull
    public final TextView title;
    @NonNull
    public final LinearLayout titleLayout;
    @NonNull
    private final ConstraintLayout rootView;

    private DialogItemSelectBinding(@NonNull ConstraintLayout constraintLayout, @NonNull FocusStateMultiColumnView focusStateMultiColumnView, @NonNull Button button, @NonNull TextView textView, @NonNull TextView textView2, @NonNull LinearLayout linearLayout) {
        this.rootView = constraintLayout;
        this.contentView = focusStateMultiColumnView;
        this.okButton = button;
        this.subTitle = textView;
        this.title = textView2;
        this.titleLayout = linearLayout;
    }

    @NonNull
    public static DialogItemSelectBinding bind(@NonNull View view) {
        // Each id is read from the R class written beside it: content and title come from the
        // imported R class, while the other ids and the layout come from the fully qualified app R
        // class.
        int i = R.id.content;
        FocusStateMultiColumnView focusStateMultiColumnView = (FocusStateMultiColumnView) view.findViewById(R.id.content);
        if (focusStateMultiColumnView != null) {
            // i advances only once the previous view is found. For example, a missing sub_title
            // leaves i at sub_title after content and okBtn succeed, and the thrown message names
            // it.
            i = cn.calnovo.karaoke.opera.R.id.okBtn;
            Button button = (Button) view.findViewById(cn.calnovo.karaoke.opera.R.id.okBtn);
            if (button != null) {
                i = cn.calnovo.karaoke.opera.R.id.sub_title;
                TextView textView = (TextView) view.findViewById(cn.calnovo.karaoke.opera.R.id.sub_title);
                if (textView != null) {
                    i = R.id.title;
                    TextView textView2 = (TextView) view.findViewById(R.id.title);
                    if (textView2 != null) {
                        i = cn.calnovo.karaoke.opera.R.id.title_layout;
                        LinearLayout linearLayout = (LinearLayout) view.findViewById(cn.calnovo.karaoke.opera.R.id.title_layout);
                        if (linearLayout != null) {
                            return new DialogItemSelectBinding((ConstraintLayout) view, focusStateMultiColumnView, button, textView, textView2, linearLayout);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static DialogItemSelectBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With a null parent and no attach, the root gets no parent-derived layout params, and the
        // caller must add it to a container itself.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static DialogItemSelectBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(cn.calnovo.karaoke.opera.R.layout.dialog_item_select, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
