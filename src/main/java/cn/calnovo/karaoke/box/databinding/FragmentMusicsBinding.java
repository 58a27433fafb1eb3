/*
 * Keeps typed references to the eighteen views of the music list layout, with a ConstraintLayout
 * as root. inflate builds the layout from fragment_musics and passes its root to bind. bind looks
 * up every ID in order and stops at the first null, throwing an exception that names that ID. The
 * tree must define two sets of similarly named IDs, the underscore-and-abbreviation set first and
 * the spelled-out set second, because all eighteen lookups are required. After construction the
 * fields only give access and never change.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.box.view.filllayer.UniformFillLayer;
import cn.calnovo.karaoke.box.view.pageside.PageSidebar;
import cn.calnovo.karaoke.box.widget.TopicBar;
import cn.calnovo.karaoke.opera.R;

import com.calnovo.sdk.view.multiview.FocusStateMultiColumnView;

public final class FragmentMusicsBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the tree's top view to this type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView fragmentDownPageIv;

    @NonNull
    public final FocusStateMultiColumnView content;

    /**
     * Found under iv_bg. backgroundImage below needs the separate background_image ID.
     */
    @NonNull
    public final ImageView ivBg;

    @NonNull
    public final PageSidebar pageSidebar;

    /**
     * The star views use mixed-case IDs: starBtn, starImg and starLayout.
     */
    @NonNull
    public final TextView starBtn;

    @NonNull
    public final ImageView starImg;

    @NonNull
    public final LinearLayout starLayout;

    @NonNull
    public final TopicBar tbBar;

    /**
     * Found under uf_notice. noticeFill needs notice_fill, and fillLayer needs fill_layer, so this
     * layout requires three UniformFillLayers.
     */
    @NonNull
    public final UniformFillLayer ufNotice;
  /**
   * Found under back_top. The fields from here on belong to the second set of IDs that bind looks
   * up after uf_notice.
   */
  @NonNull
  public final ImageView backTop;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView downPageImage;

  @NonNull
  public final UniformFillLayer fillLayer;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final FocusStateMultiColumnView musicGrid;

  @NonNull
  public final UniformFillLayer noticeFill;

  /**
   * titleBar comes from title_bar and topicBar from topic_bar, both separate from tbBar's tb_bar,
   * so three TopicBars are required.
   */
  @NonNull
  public final TopicBar titleBar;

  @NonNull
  public final TopicBar topicBar;


    /**
     * Private. With four ImageViews, three TopicBars and three UniformFillLayers among the
     * parameters, only argument order decides which view lands in which field; a swapped pair
     * still compiles.
     */
    private FragmentMusicsBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView fragmentDownPageIv, @NonNull FocusStateMultiColumnView content,
            @NonNull ImageView ivBg, @NonNull PageSidebar pageSidebar, @NonNull TextView starBtn,
            @NonNull ImageView starImg, @NonNull LinearLayout starLayout,
            @NonNull TopicBar tbBar, @NonNull UniformFillLayer ufNotice, @NonNull ImageView backTop,
                @NonNull ImageView backgroundImage, @NonNull ImageView downPageImage,
                @NonNull UniformFillLayer fillLayer, @NonNull LinearLayout headerLayout,
                @NonNull FocusStateMultiColumnView musicGrid, @NonNull UniformFillLayer noticeFill,
                @NonNull TopicBar titleBar, @NonNull TopicBar topicBar) {
        this.rootView = rootView;
        this.fragmentDownPageIv = fragmentDownPageIv;
        this.content = content;
        this.ivBg = ivBg;
        this.pageSidebar = pageSidebar;
        this.starBtn = starBtn;
        this.starImg = starImg;
        this.starLayout = starLayout;
        this.tbBar = tbBar;
        this.ufNotice = ufNotice;
    this.backTop = backTop;
    this.backgroundImage = backgroundImage;
    this.downPageImage = downPageImage;
    this.fillLayer = fillLayer;
    this.headerLayout = headerLayout;
    this.musicGrid = musicGrid;
    this.noticeFill = noticeFill;
    this.titleBar = titleBar;
    this.topicBar = topicBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMusicsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached and adds the root by hand when asked. That step needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.fragment_musics, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binds to the new root, so only its own subtree is searched.
        return bind(root);
    }

    @NonNull
    public static FragmentMusicsBinding bind(@NonNull View rootView) {
        // Keeps the ID of the current lookup, so the error path can name whichever lookup failed.
        int id;
        // Every break jumps to the throw after the block. A missing starImg, for instance, stops
        // the search before starLayout and the remaining IDs.
        missingId: {
            id = R.id.fragment_down_page_iv;
            ImageView fragmentDownPageIv = rootView.findViewById(id);
            if (fragmentDownPageIv == null) {
                break missingId;
            }

            id = R.id.fsm_content;
            FocusStateMultiColumnView content = rootView.findViewById(id);
            if (content == null) {
                break missingId;
            }

            id = R.id.iv_bg;
            ImageView ivBg = rootView.findViewById(id);
            if (ivBg == null) {
                break missingId;
            }

            id = R.id.page_sidebar;
            PageSidebar pageSidebar = rootView.findViewById(id);
            if (pageSidebar == null) {
                break missingId;
            }

            id = R.id.starBtn;
            TextView starBtn = rootView.findViewById(id);
            if (starBtn == null) {
                break missingId;
            }

            id = R.id.starImg;
            ImageView starImg = rootView.findViewById(id);
            if (starImg == null) {
                break missingId;
            }

            id = R.id.starLayout;
            LinearLayout starLayout = rootView.findViewById(id);
            if (starLayout == null) {
                break missingId;
            }

            id = R.id.tb_bar;
            TopicBar tbBar = rootView.findViewById(id);
            if (tbBar == null) {
                break missingId;
            }

            id = R.id.uf_notice;
            UniformFillLayer ufNotice = rootView.findViewById(id);
            if (ufNotice == null) {
                break missingId;
            }

      id = R.id.back_top;
      ImageView backTop = rootView.findViewById(id);
      if (backTop == null) {
        break missingId;
      }

      id = R.id.background_image;
      ImageView backgroundImage = rootView.findViewById(id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.down_page_image;
      ImageView downPageImage = rootView.findViewById(id);
      if (downPageImage == null) {
        break missingId;
      }

      id = R.id.fill_layer;
      UniformFillLayer fillLayer = rootView.findViewById(id);
      if (fillLayer == null) {
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.music_grid;
      FocusStateMultiColumnView musicGrid = rootView.findViewById(id);
      if (musicGrid == null) {
        break missingId;
      }

      id = R.id.notice_fill;
      UniformFillLayer noticeFill = rootView.findViewById(id);
      if (noticeFill == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TopicBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.topic_bar;
      TopicBar topicBar = rootView.findViewById(id);
      if (topicBar == null) {
        break missingId;
      }

            // Arguments must follow the constructor's order. The cast fails with
            // ClassCastException if the root is not a ConstraintLayout.
            return new FragmentMusicsBinding((ConstraintLayout) rootView, fragmentDownPageIv,
                    content, ivBg, pageSidebar, starBtn, starImg, starLayout, tbBar,
                    ufNotice, backTop, backgroundImage, downPageImage, fillLayer, headerLayout,
                        musicGrid, noticeFill, titleBar, topicBar);
        }
        // Gives the failing ID's package:type/entry name in the message, raised as a
        // NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
