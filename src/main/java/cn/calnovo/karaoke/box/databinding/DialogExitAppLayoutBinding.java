/*
 * Binds the exit-app dialog layout: a RelativeLayout root containing an ad frame, a background
 * image, cancel and exit buttons, a CubeFocusGridView, a HorizontalScrollView and a button row.
 * inflate creates the tree without attaching it to the parent, attaches it only when asked, and
 * passes it to bind. bind looks up all seven children in sequence, nesting each null check in the
 * previous one. It either returns a binding that holds every reference or throws a
 * NullPointerException naming the first id not found.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.box.view.CubeFocusGridView;
import cn.calnovo.karaoke.opera.R;

public final class DialogExitAppLayoutBinding implements ViewBinding {
    @NonNull
    public final FrameLayout adLayout;
    @NonNull
    public final ImageView backgroundImage;
    @NonNull
    public final LinearLayout buttonLayout;
    @NonNull
    public final Button cancelButton;
    @NonNull
    public final Button exitButton;
    @NonNull
    public final CubeFocusGridView gridView;
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final HorizontalScrollView scrollView;

    /**
     * Constructor parameters arrive in bind's lookup order, which differs from the field
     * declaration order. The two Buttons come cancel first, then exit, and mixing them up would
     * compile silently.
     */
    private DialogExitAppLayoutBinding(@NonNull RelativeLayout relativeLayout, @NonNull FrameLayout frameLayout, @NonNull ImageView imageView, @NonNull Button button, @NonNull Button button2, @NonNull CubeFocusGridView cubeFocusGridView, @NonNull HorizontalScrollView horizontalScrollView, @NonNull LinearLayout linearLayout) {
        this.rootView = relativeLayout;
        this.adLayout = frameLayout;
        this.backgroundImage = imageView;
        this.cancelButton = button;
        this.exitButton = button2;
        this.gridView = cubeFocusGridView;
        this.scrollView = horizontalScrollView;
        this.buttonLayout = linearLayout;
    }

    @NonNull
    public static DialogExitAppLayoutBinding bind(@NonNull View view) {
        // i tracks the id under test. For example, if the grid view is absent, the ad frame, the
        // background image and both buttons have already been found, i equals
        // dialog_exit_app_grid_view, and control drops to the throw.
        int i = R.id.ad_layout;
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.ad_layout);
        if (frameLayout != null) {
            i = R.id.dialog_exit_app_bg_iv;
            ImageView imageView = (ImageView) view.findViewById(R.id.dialog_exit_app_bg_iv);
            if (imageView != null) {
                i = R.id.dialog_exit_app_detail_cancel_btn;
                Button button = (Button) view.findViewById(R.id.dialog_exit_app_detail_cancel_btn);
                if (button != null) {
                    i = R.id.dialog_exit_app_exit_btn;
                    Button button2 = (Button) view.findViewById(R.id.dialog_exit_app_exit_btn);
                    if (button2 != null) {
                        i = R.id.dialog_exit_app_grid_view;
                        CubeFocusGridView cubeFocusGridView = (CubeFocusGridView) view.findViewById(R.id.dialog_exit_app_grid_view);
                        if (cubeFocusGridView != null) {
                            i = R.id.dialog_exit_app_scroll_view;
                            HorizontalScrollView horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.dialog_exit_app_scroll_view);
                            if (horizontalScrollView != null) {
                                i = R.id.exit_app_btn_ll;
                                LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.exit_app_btn_ll);
                                if (linearLayout != null) {
                                    // The root is cast to RelativeLayout, so bind must be given
                                    // the layout root rather than an inner view.
                                    return new DialogExitAppLayoutBinding((RelativeLayout) view, frameLayout, imageView, button, button2, cubeFocusGridView, horizontalScrollView, linearLayout);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its full resource name, so the message
        // identifies the missing view in readable form.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static DialogExitAppLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Supplying viewGroup with attachToRoot false lets the inflater size the root for that
        // parent while putting off the add. When z is true, viewGroup must be non-null.
        View inflate = layoutInflater.inflate(R.layout.dialog_exit_app_layout, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
