/*
 * Binds the recording playback dialog layout. Its FrameLayout root holds a close button, current
 * and total time labels, an album image, a content frame and a loading indicator. inflate builds
 * the view tree without attaching it to a parent, attaches it only on request, and then calls
 * bind. bind resolves all six children by id, with each check nested inside the previous one.
 * Construction therefore succeeds only when every view exists; otherwise bind throws and names the
 * first missing id.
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

import cn.calnovo.karaoke.box.view.avloading.AVLoadingIndicatorView;
import cn.calnovo.karaoke.opera.R;

public final class DialogContenterRecordslistenBinding implements ViewBinding {
    @NonNull
    public final ImageView albumArt;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final FrameLayout contentLayout;
    @NonNull
    public final AVLoadingIndicatorView loadingIndicator;
    @NonNull
    public final TextView nowTime;
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final TextView totalTime;

    /**
     * Parameter order mirrors the lookups in bind. The two FrameLayouts are the root and the inner
     * content frame, so swapping them would compile but bind the wrong view.
     */
    private DialogContenterRecordslistenBinding(@NonNull FrameLayout frameLayout, @NonNull ImageView imageView, @NonNull TextView textView, @NonNull TextView textView2, @NonNull ImageView imageView2, @NonNull FrameLayout frameLayout2, @NonNull AVLoadingIndicatorView aVLoadingIndicatorView) {
        this.rootView = frameLayout;
        this.closeButton = imageView;
        this.nowTime = textView;
        this.totalTime = textView2;
        this.albumArt = imageView2;
        this.contentLayout = frameLayout2;
        this.loadingIndicator = aVLoadingIndicatorView;
    }

    @NonNull
    public static DialogContenterRecordslistenBinding bind(@NonNull View view) {
        // i is reassigned before each lookup. If, for example, ivAlbum is absent, the three
        // earlier lookups have already succeeded and the exception reports ivAlbum.
        int i = R.id.dialog_close;
        ImageView imageView = (ImageView) view.findViewById(R.id.dialog_close);
        if (imageView != null) {
            i = R.id.dialog_listentest_nowtime;
            TextView textView = (TextView) view.findViewById(R.id.dialog_listentest_nowtime);
            if (textView != null) {
                i = R.id.dialog_listentest_totletime;
                TextView textView2 = (TextView) view.findViewById(R.id.dialog_listentest_totletime);
                if (textView2 != null) {
                    i = R.id.ivAlbum;
                    ImageView imageView2 = (ImageView) view.findViewById(R.id.ivAlbum);
                    if (imageView2 != null) {
                        i = R.id.listener_content;
                        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.listener_content);
                        if (frameLayout != null) {
                            i = R.id.listener_loading;
                            AVLoadingIndicatorView aVLoadingIndicatorView = (AVLoadingIndicatorView) view.findViewById(R.id.listener_loading);
                            if (aVLoadingIndicatorView != null) {
                                // Casting the root to FrameLayout requires that the view passed in
                                // is the layout root itself.
                                return new DialogContenterRecordslistenBinding((FrameLayout) view, imageView, textView, textView2, imageView2, frameLayout, aVLoadingIndicatorView);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static DialogContenterRecordslistenBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Passing the parent while attachToRoot is false lets the inflater build layout params for
        // that parent without adding the view. The view is added explicitly below only when z is
        // true, and viewGroup must then be non-null.
        View inflate = layoutInflater.inflate(R.layout.dialog_contenter_recordslisten, viewGroup, false);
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
