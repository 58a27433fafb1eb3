/*
 * Binds the fragment_star_actors layout. bind looks up twelve required child views by id under a
 * ConstraintLayout root and passes them, with the root, to the private constructor, so callers
 * reach each view through a final field instead of repeated findViewById calls. inflate builds the
 * view tree from the layout resource, attaches it to a parent if asked, and then delegates to
 * bind. A binding is built only after every lookup succeeds; the first missing view aborts with an
 * exception that names its id.
 */
package cn.calnovo.karaoke.box.databinding;

import com.calnovo.sdk.view.multiview.FocusStateMultiColumnView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.box.view.BombGridView;
import cn.calnovo.karaoke.box.view.ProgressView;
import cn.calnovo.karaoke.box.view.filllayer.UniformFillLayer;
import cn.calnovo.karaoke.box.view.pageside.PageSidebar;
import cn.calnovo.karaoke.box.widget.TopicBar;
import cn.calnovo.karaoke.opera.R;

public final class FragmentStarActorsBinding implements ViewBinding {

    /**
     * Root of the inflated tree, kept private and exposed only through getRoot as the ViewBinding
     * interface requires.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView fragmentDownPageIv;

    @NonNull
    public final BombGridView fsmContent;

    @NonNull
    public final PageSidebar pageSidebar;

    @NonNull
    public final ProgressView pvLoading;

    @NonNull
    public final TopicBar tbBar;

    @NonNull
    public final UniformFillLayer uniformFillLayer;
  @NonNull
  public final UniformFillLayer fillLayer;

  @NonNull
  public final ProgressView loadingView;

  @NonNull
  public final ImageView scrollTopButton;

  @NonNull
  public final PageSidebar sidebar;

  @NonNull
  public final FocusStateMultiColumnView singerListView;

  @NonNull
  public final TopicBar titleBar;


    /**
     * Only bind calls this, after every lookup has returned non-null, so each field is set exactly
     * once to a view that was found.
     */
    private FragmentStarActorsBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView fragmentDownPageIv, @NonNull BombGridView fsmContent,
            @NonNull PageSidebar pageSidebar, @NonNull ProgressView pvLoading,
            @NonNull TopicBar tbBar, @NonNull UniformFillLayer uniformFillLayer,
                @NonNull UniformFillLayer fillLayer, @NonNull ProgressView loadingView,
                @NonNull ImageView scrollTopButton, @NonNull PageSidebar sidebar,
                @NonNull FocusStateMultiColumnView singerListView, @NonNull TopicBar titleBar) {
        this.rootView = rootView;
        this.fragmentDownPageIv = fragmentDownPageIv;
        this.fsmContent = fsmContent;
        this.pageSidebar = pageSidebar;
        this.pvLoading = pvLoading;
        this.tbBar = tbBar;
        this.uniformFillLayer = uniformFillLayer;
    this.fillLayer = fillLayer;
    this.loadingView = loadingView;
    this.scrollTopButton = scrollTopButton;
    this.sidebar = sidebar;
    this.singerListView = singerListView;
    this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it
     * directly.
     */
    @NonNull
    public static FragmentStarActorsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout's own root rather than the parent, which
        // is the view bind must search and cast; attaching, when asked, is done separately below.
        View root = inflater.inflate(R.layout.fragment_star_actors, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentStarActorsBinding bind(@NonNull View rootView) {
        // id always holds the id of the lookup in progress, so after a break it identifies the
        // view that was not found.
        int id;
        // Each failed lookup breaks out of this labelled block, skipping the constructor and
        // falling through to the exception below, so lookups stop at the first missing view.
        missingId: {
            id = R.id.fragment_down_page_iv;
            ImageView fragmentDownPageIv = rootView.findViewById(id);
            if (fragmentDownPageIv == null) {
                break missingId;
            }

            // For example, if the layout lacks fsm_content, the block exits here with id equal to
            // R.id.fsm_content, and none of the ten later views are searched.
            id = R.id.fsm_content;
            BombGridView fsmContent = rootView.findViewById(id);
            if (fsmContent == null) {
                break missingId;
            }

            id = R.id.page_sidebar;
            PageSidebar pageSidebar = rootView.findViewById(id);
            if (pageSidebar == null) {
                break missingId;
            }

            id = R.id.pv_loading;
            ProgressView pvLoading = rootView.findViewById(id);
            if (pvLoading == null) {
                break missingId;
            }

            id = R.id.tb_bar;
            TopicBar tbBar = rootView.findViewById(id);
            if (tbBar == null) {
                break missingId;
            }

            id = R.id.uniform_filllayer;
            UniformFillLayer uniformFillLayer = rootView.findViewById(id);
            if (uniformFillLayer == null) {
                break missingId;
            }

      id = R.id.fill_layer;
      UniformFillLayer fillLayer = rootView.findViewById(id);
      if (fillLayer == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ProgressView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.scroll_top_button;
      ImageView scrollTopButton = rootView.findViewById(id);
      if (scrollTopButton == null) {
        break missingId;
      }

      id = R.id.sidebar;
      PageSidebar sidebar = rootView.findViewById(id);
      if (sidebar == null) {
        break missingId;
      }

      id = R.id.singer_list_view;
      FocusStateMultiColumnView singerListView = rootView.findViewById(id);
      if (singerListView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TopicBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

            // The root is cast to ConstraintLayout, so a layout with a different root type fails
            // here with a ClassCastException.
            return new FragmentStarActorsBinding((ConstraintLayout) rootView, fragmentDownPageIv,
                    fsmContent, pageSidebar, pvLoading, tbBar, uniformFillLayer, fillLayer,
                        loadingView, scrollTopButton, sidebar, singerListView, titleBar);
        }
        // getResourceName turns the numeric id into its full package, type and entry name, so the
        // message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
