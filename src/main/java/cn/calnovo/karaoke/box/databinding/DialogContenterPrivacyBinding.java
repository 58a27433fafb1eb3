/*
 * Binds the privacy dialog content layout: a LinearLayout root with five TextViews for the privacy
 * text, two agreement labels and two checklist labels. inflate produces the view tree and passes
 * it to bind. bind resolves every child by id in a fixed order and fails fast with a
 * NullPointerException that names the first id it cannot find. The resulting object keeps final
 * references, so callers can set text and listeners without repeated lookups.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.opera.R;

public final class DialogContenterPrivacyBinding implements ViewBinding {
    @NonNull
    public final TextView msgChecklist;
    @NonNull
    public final TextView privacyAgreement;
    @NonNull
    public final TextView privacyText;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView userAgreement;
    @NonNull
    public final TextView userChecklist;

    /**
     * Arguments follow the lookup order in bind, not the field declaration order: privacyText,
     * msgChecklist, privacyAgreement, userAgreement, userChecklist.
     */
    private DialogContenterPrivacyBinding(@NonNull LinearLayout linearLayout, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4, @NonNull TextView textView5) {
        this.rootView = linearLayout;
        this.privacyText = textView;
        this.msgChecklist = textView2;
        this.privacyAgreement = textView3;
        this.userAgreement = textView4;
        this.userChecklist = textView5;
    }

    @NonNull
    public static DialogContenterPrivacyBinding bind(@NonNull View view) {
        // i always holds the id currently being looked up. If, say, tv_privacy_agreement is
        // missing, the nested checks fall through with i set to that id, and the message names it.
        int i = R.id.dialog_contenter_privacy_tv;
        TextView textView = (TextView) view.findViewById(R.id.dialog_contenter_privacy_tv);
        if (textView != null) {
            i = R.id.tv_msg_checklist;
            TextView textView2 = (TextView) view.findViewById(R.id.tv_msg_checklist);
            if (textView2 != null) {
                i = R.id.tv_privacy_agreement;
                TextView textView3 = (TextView) view.findViewById(R.id.tv_privacy_agreement);
                if (textView3 != null) {
                    i = R.id.tv_user_agreement;
                    TextView textView4 = (TextView) view.findViewById(R.id.tv_user_agreement);
                    if (textView4 != null) {
                        i = R.id.tv_user_checklist;
                        TextView textView5 = (TextView) view.findViewById(R.id.tv_user_checklist);
                        if (textView5 != null) {
                            // The root itself is cast, so bind must receive the layout's
                            // LinearLayout root, not a child view.
                            return new DialogContenterPrivacyBinding((LinearLayout) view, textView, textView2, textView3, textView4, textView5);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static DialogContenterPrivacyBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.dialog_contenter_privacy, viewGroup, false);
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
