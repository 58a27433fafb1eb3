/*
 * Binds the fragment_vip_info layout. bind finds the single text view activity_vip_info_tv under a
 * RelativeLayout root and wraps both in the binding, while inflate builds the tree from the
 * resource and delegates to bind.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.opera.R;

public final class FragmentVipInfoBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView infoText;

    private FragmentVipInfoBinding(@NonNull RelativeLayout rootView, @NonNull TextView infoText) {
        this.rootView = rootView;
        this.infoText = infoText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVipInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the layout's own root as the returned view; when attachToParent is true,
        // that root is added to parent, which must then be non-null.
        View root = inflater.inflate(R.layout.fragment_vip_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentVipInfoBinding bind(@NonNull View rootView) {
        int id;
        // If the text view is absent, the block is left early, and the exception below names
        // activity_vip_info_tv; the root must also be a RelativeLayout for the cast to succeed.
        missingId: {
            id = R.id.activity_vip_info_tv;
            TextView infoText = rootView.findViewById(id);
            if (infoText == null) {
                break missingId;
            }

            return new FragmentVipInfoBinding((RelativeLayout) rootView, infoText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
