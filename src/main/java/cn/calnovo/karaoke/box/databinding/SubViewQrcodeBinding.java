/*
 * Binds a root View to four required children, two ImageViews and two LinearLayouts, found by
 * resource id. bind looks each one up in a fixed order and, once all are found, hands them with
 * the root to the private constructor, so a binding always holds non-null final fields. The first
 * null lookup ends the search and throws.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.opera.R;

public final class SubViewQrcodeBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView qrBigView;

    @NonNull
    public final LinearLayout qrLayoutBig;

    @NonNull
    public final LinearLayout qrLayoutSmall;

    @NonNull
    public final ImageView qrSmallView;

    private SubViewQrcodeBinding(@NonNull View rootView, @NonNull ImageView qrBigView,
            @NonNull LinearLayout qrLayoutBig, @NonNull LinearLayout qrLayoutSmall,
            @NonNull ImageView qrSmallView) {
        this.rootView = rootView;
        this.qrBigView = qrBigView;
        this.qrLayoutBig = qrLayoutBig;
        this.qrLayoutSmall = qrLayoutSmall;
        this.qrSmallView = qrSmallView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SubViewQrcodeBinding bind(@NonNull View rootView) {
        // id is set before each lookup so that, after a break, it still names the view that was
        // not found.
        int id;
        missingId: {
            id = R.id.qrBigView;
            // The cast throws ClassCastException if a view with this id exists but is not an
            // ImageView.
            ImageView qrBigView = (ImageView) rootView.findViewById(id);
            if (qrBigView == null) {
                break missingId;
            }
            id = R.id.qrLayoutBig;
            LinearLayout qrLayoutBig = (LinearLayout) rootView.findViewById(id);
            if (qrLayoutBig == null) {
                break missingId;
            }
            id = R.id.qrLayoutSmall;
            LinearLayout qrLayoutSmall = (LinearLayout) rootView.findViewById(id);
            if (qrLayoutSmall == null) {
                break missingId;
            }
            id = R.id.qrSmallView;
            ImageView qrSmallView = (ImageView) rootView.findViewById(id);
            if (qrSmallView == null) {
                break missingId;
            }
            return new SubViewQrcodeBinding(rootView, qrBigView, qrLayoutBig, qrLayoutSmall,
                    qrSmallView);
        }
        // getResourceName turns the numeric id into a name of the form package:id/entry for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
