/*
 * Keeps typed references to the views of the music-search screen's layout, so callers can reach
 * them without repeated lookups. An instance comes from inflate, which builds the layout and hands
 * its root to bind, or from bind on a view tree built elsewhere. bind searches fourteen view IDs
 * in a fixed order and constructs the object only when every one is found. Each field is final, so
 * the references stay tied to the one tree they came from, and getRoot returns the
 * ConstraintLayout that the host shows.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.box.view.LineBreakLayout;
import cn.calnovo.karaoke.box.view.ProgressView;
import cn.calnovo.karaoke.box.view.filllayer.UniformFillLayer;
import cn.calnovo.karaoke.box.view.keyboard.KeyboardView;
import cn.calnovo.karaoke.box.view.pageside.PageSidebar;
import cn.calnovo.karaoke.box.widget.TopicBar;
import cn.calnovo.karaoke.opera.R;

import com.calnovo.sdk.view.multiview.FocusStateMultiColumnView;

public final class FragmentMusicSearchBinding implements ViewBinding {
    /**
     * Top of the bound tree, exposed only through getRoot as the ViewBinding contract requires.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView fragmentDownPageIv;

    @NonNull
    public final KeyboardView fragmentKeyboard;

    /**
     * Found under the fsm_content ID, so searching the layout for an ID named content will not
     * locate it.
     */
    @NonNull
    public final FocusStateMultiColumnView content;

    @NonNull
    public final LinearLayout emptyRecommendMusicLayout;

    @NonNull
    public final LineBreakLayout lblLabel;

    @NonNull
    public final PageSidebar pageSidebar;

    @NonNull
    public final ProgressView loadingView;

    @NonNull
    public final TopicBar tbBar;

    @NonNull
    public final UniformFillLayer noNetworkFill;

    @NonNull
    public final UniformFillLayer noticeFill;
  /**
   * Found under down_page_image, a different ID from the fragment_down_page_iv behind
   * fragmentDownPageIv. bind requires both, and likewise keyboard, label and topicBar beside
   * fragment_keyboard, lbl_label and tb_bar.
   */
  @NonNull
  public final ImageView downPageImage;

  @NonNull
  public final KeyboardView keyboard;

  @NonNull
  public final LineBreakLayout label;

  @NonNull
  public final TopicBar topicBar;


    /**
     * Private, so instances come only from bind, after every argument has been checked for null.
     */
    private FragmentMusicSearchBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView fragmentDownPageIv, @NonNull KeyboardView fragmentKeyboard,
            @NonNull FocusStateMultiColumnView content,
            @NonNull LinearLayout emptyRecommendMusicLayout, @NonNull LineBreakLayout lblLabel,
            @NonNull PageSidebar pageSidebar, @NonNull ProgressView loadingView,
            @NonNull TopicBar tbBar, @NonNull UniformFillLayer noNetworkFill,
            @NonNull UniformFillLayer noticeFill, @NonNull ImageView downPageImage,
                @NonNull KeyboardView keyboard, @NonNull LineBreakLayout label,
                @NonNull TopicBar topicBar) {
        this.rootView = rootView;
        this.fragmentDownPageIv = fragmentDownPageIv;
        this.fragmentKeyboard = fragmentKeyboard;
        this.content = content;
        this.emptyRecommendMusicLayout = emptyRecommendMusicLayout;
        this.lblLabel = lblLabel;
        this.pageSidebar = pageSidebar;
        this.loadingView = loadingView;
        this.tbBar = tbBar;
        this.noNetworkFill = noNetworkFill;
        this.noticeFill = noticeFill;
    this.downPageImage = downPageImage;
    this.keyboard = keyboard;
    this.label = label;
    this.topicBar = topicBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMusicSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, then adds the root by hand.
        // Passing parent still lets the inflater build layout params from it. With attachToParent
        // true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.fragment_music_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Lookups run on the new root, so they search only its own subtree and never other
        // children of parent.
        return bind(root);
    }

    @NonNull
    public static FragmentMusicSearchBinding bind(@NonNull View rootView) {
        // Holds the ID being looked up, so after a break it names the view that was not found.
        int id;
        // Any break jumps past the return to the exception below. The first missing view wins: if
        // lbl_label is absent, pageSidebar and every later ID are never looked up.
        missingId: {
            id = R.id.fragment_down_page_iv;
            ImageView fragmentDownPageIv = rootView.findViewById(id);
            if (fragmentDownPageIv == null) {
                break missingId;
            }

            id = R.id.fragment_keyboard;
            KeyboardView fragmentKeyboard = rootView.findViewById(id);
            if (fragmentKeyboard == null) {
                break missingId;
            }

            id = R.id.fsm_content;
            FocusStateMultiColumnView content = rootView.findViewById(id);
            if (content == null) {
                break missingId;
            }

            id = R.id.layout_empty_recommend_music;
            LinearLayout emptyRecommendMusicLayout = rootView.findViewById(id);
            if (emptyRecommendMusicLayout == null) {
                break missingId;
            }

            id = R.id.lbl_label;
            LineBreakLayout lblLabel = rootView.findViewById(id);
            if (lblLabel == null) {
                break missingId;
            }

            id = R.id.page_sidebar;
            PageSidebar pageSidebar = rootView.findViewById(id);
            if (pageSidebar == null) {
                break missingId;
            }

            id = R.id.pv_loading;
            ProgressView loadingView = rootView.findViewById(id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.tb_bar;
            TopicBar tbBar = rootView.findViewById(id);
            if (tbBar == null) {
                break missingId;
            }

            id = R.id.uf_no_network;
            UniformFillLayer noNetworkFill = rootView.findViewById(id);
            if (noNetworkFill == null) {
                break missingId;
            }

            id = R.id.uf_notice;
            UniformFillLayer noticeFill = rootView.findViewById(id);
            if (noticeFill == null) {
                break missingId;
            }

      id = R.id.down_page_image;
      ImageView downPageImage = rootView.findViewById(id);
      if (downPageImage == null) {
        break missingId;
      }

      id = R.id.keyboard;
      KeyboardView keyboard = rootView.findViewById(id);
      if (keyboard == null) {
        break missingId;
      }

      id = R.id.label;
      LineBreakLayout label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = R.id.topic_bar;
      TopicBar topicBar = rootView.findViewById(id);
      if (topicBar == null) {
        break missingId;
      }

            // The cast requires the tree's top view to be a ConstraintLayout. Another root type
            // fails with ClassCastException even when all fourteen children were found.
            return new FragmentMusicSearchBinding((ConstraintLayout) rootView, fragmentDownPageIv,
                    fragmentKeyboard, content, emptyRecommendMusicLayout, lblLabel, pageSidebar,
                    loadingView, tbBar, noNetworkFill, noticeFill, downPageImage, keyboard, label,
                        topicBar);
        }
        // getResourceName returns the package:type/entry form, which gives a readable name in the
        // message. It throws Resources.NotFoundException itself if the ID does not resolve.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
