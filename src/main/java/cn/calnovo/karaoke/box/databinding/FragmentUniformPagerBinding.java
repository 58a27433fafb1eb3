/*
 * Binds a pager layout with a LinearLayout root. bind finds the previous-page and next-page images
 * and the current-page and total-page texts by id, treats the root itself as the container, and
 * builds the binding only when all four lookups succeed. There is no inflate method, so callers
 * must supply a view that has already been inflated.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.opera.R;

public final class FragmentUniformPagerBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView lastPage;

    @NonNull
    public final ImageView nextPage;

    @NonNull
    public final TextView nowPage;

    /**
     * Refers to the same object as rootView, because bind casts the root rather than searching for
     * a child.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView totalPage;

    private FragmentUniformPagerBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView lastPage, @NonNull ImageView nextPage, @NonNull TextView nowPage,
            @NonNull LinearLayout container, @NonNull TextView totalPage) {
        this.rootView = rootView;
        this.lastPage = lastPage;
        this.nextPage = nextPage;
        this.nowPage = nowPage;
        this.container = container;
        this.totalPage = totalPage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUniformPagerBinding bind(@NonNull View rootView) {
        // Holds the id being searched, so a failed lookup breaks out with it still set; for
        // example, a missing totlepage view yields a message that names that resource.
        int id;
        missingId: {
            id = R.id.lastpage;
            ImageView lastPage = rootView.findViewById(id);
            if (lastPage == null) {
                break missingId;
            }

            id = R.id.nextpage;
            ImageView nextPage = rootView.findViewById(id);
            if (nextPage == null) {
                break missingId;
            }

            id = R.id.nowpage;
            TextView nowPage = rootView.findViewById(id);
            if (nowPage == null) {
                break missingId;
            }

            // No lookup happens here, so this step cannot report a missing id; the cast throws
            // ClassCastException if the root is not a LinearLayout.
            LinearLayout container = (LinearLayout) rootView;

            id = R.id.totlepage;
            TextView totalPage = rootView.findViewById(id);
            if (totalPage == null) {
                break missingId;
            }

            return new FragmentUniformPagerBinding((LinearLayout) rootView, lastPage, nextPage,
                    nowPage, container, totalPage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
