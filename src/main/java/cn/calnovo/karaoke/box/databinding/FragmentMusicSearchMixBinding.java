/*
 * Keeps typed references to the sixteen views of the mixed search layout, whose root is a
 * RelativeLayout. inflate builds the layout and passes its root to bind, which looks up each ID in
 * turn and fails on the first one missing. Most fields carry names that differ from their resource
 * IDs, and the constructor's parameters keep the ID-style names. The field comments give each
 * mapping, so anyone reading the layout XML can find the matching field. Nothing changes after
 * construction. getRoot returns the top RelativeLayout.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.box.view.BombGridView;
import cn.calnovo.karaoke.box.view.FocusRadioGroup;
import cn.calnovo.karaoke.box.view.LineBreakLayout;
import cn.calnovo.karaoke.box.view.ProgressView;
import cn.calnovo.karaoke.box.view.ScrollableViewPager;
import cn.calnovo.karaoke.box.view.filllayer.UniformFillLayer;
import cn.calnovo.karaoke.box.view.keyboard.KeyboardView;
import cn.calnovo.karaoke.box.widget.CoverBox;
import cn.calnovo.karaoke.box.widget.HeadAction;
import cn.calnovo.karaoke.box.widget.TopicBar;
import cn.calnovo.karaoke.opera.R;

public final class FragmentMusicSearchMixBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind needs the top of the tree to be a RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Bound from cb_music.
     */
    @NonNull
    public final CoverBox sideButton;

    /**
     * Bound from fragment_keyboard, the same ID the plain search binding uses for its keyboard.
     */
    @NonNull
    public final KeyboardView keyboardView;

    /**
     * Bound from ha_play_list.
     */
    @NonNull
    public final HeadAction topButton;

    /**
     * Bound from layout_empty_recommend_music. recommendSingerContainer below comes from
     * layout_empty_recommend_singer.
     */
    @NonNull
    public final LinearLayout recommendSongContainer;

    @NonNull
    public final LinearLayout recommendSingerContainer;

    /**
     * Bound from lbl_label.
     */
    @NonNull
    public final LineBreakLayout recommendSongGroup;

    @NonNull
    public final ProgressView loadingView;

    /**
     * Bound from rb_search_music. secondTabButton comes from rb_search_singer.
     */
    @NonNull
    public final RadioButton firstTabButton;

    @NonNull
    public final RadioButton secondTabButton;

    /**
     * Bound from recommend_actors_grid_view.
     */
    @NonNull
    public final BombGridView recommendSingerGrid;

    /**
     * Bound from rg_category.
     */
    @NonNull
    public final FocusRadioGroup tabGroup;

    /**
     * Bound from rl_content. It is a separate RelativeLayout inside the tree, not the root.
     */
    @NonNull
    public final RelativeLayout contentLayout;

    /**
     * Bound from tb_bar.
     */
    @NonNull
    public final TopicBar titleView;

    /**
     * Bound from uf_no_network. emptyLayer below comes from uf_notice.
     */
    @NonNull
    public final UniformFillLayer netErrorLayer;

    @NonNull
    public final UniformFillLayer emptyLayer;

    /**
     * Bound from viewpager.
     */
    @NonNull
    public final ScrollableViewPager resultPager;

    /**
     * Parameters keep the resource-ID names while the fields use other names, and only the order
     * of the assignments below pairs them up. Several pairs share a type: two LinearLayouts, two
     * RadioButtons and two UniformFillLayers. Swapping either member of a pair still compiles but
     * binds the wrong view, so the order in bind's call must match this signature.
     */
    private FragmentMusicSearchMixBinding(@NonNull RelativeLayout rootView,
        @NonNull CoverBox cbMusic, @NonNull KeyboardView viewKeyboard,
        @NonNull HeadAction haPlayList, @NonNull LinearLayout emptyRecommendMusicLayout,
        @NonNull LinearLayout emptyRecommendSingerLayout,
        @NonNull LineBreakLayout label, @NonNull ProgressView loadingView,
        @NonNull RadioButton rbSearchMusic, @NonNull RadioButton rbSearchSinger,
        @NonNull BombGridView recommendActorsGridView, @NonNull FocusRadioGroup rgCategory,
        @NonNull RelativeLayout contentLayout, @NonNull TopicBar tbBar,
        @NonNull UniformFillLayer ufNoNetwork, @NonNull UniformFillLayer ufNotice,
        @NonNull ScrollableViewPager viewpager) {
        this.rootView = rootView;
        this.sideButton = cbMusic;
        this.keyboardView = viewKeyboard;
        this.topButton = haPlayList;
        this.recommendSongContainer = emptyRecommendMusicLayout;
        this.recommendSingerContainer = emptyRecommendSingerLayout;
        this.recommendSongGroup = label;
        this.loadingView = loadingView;
        this.firstTabButton = rbSearchMusic;
        this.secondTabButton = rbSearchSinger;
        this.recommendSingerGrid = recommendActorsGridView;
        this.tabGroup = rgCategory;
        this.contentLayout = contentLayout;
        this.titleView = tbBar;
        this.netErrorLayer = ufNoNetwork;
        this.emptyLayer = ufNotice;
        this.resultPager = viewpager;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMusicSearchMixBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached and adds the root afterwards when asked. parent must be non-null
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_music_search_mix, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMusicSearchMixBinding bind(@NonNull View rootView) {
        int id;
        // A null from any lookup breaks out with id still set to that lookup's resource. The
        // constructor runs only after all sixteen have succeeded.
        missingId: {
            id = R.id.cb_music;
            CoverBox cbMusic = rootView.findViewById(id);
            if (cbMusic == null) {
                break missingId;
            }

            id = R.id.fragment_keyboard;
            KeyboardView viewKeyboard = rootView.findViewById(id);
            if (viewKeyboard == null) {
                break missingId;
            }

            id = R.id.ha_play_list;
            HeadAction haPlayList = rootView.findViewById(id);
            if (haPlayList == null) {
                break missingId;
            }

            id = R.id.layout_empty_recommend_music;
            LinearLayout emptyRecommendMusicLayout = rootView.findViewById(id);
            if (emptyRecommendMusicLayout == null) {
                break missingId;
            }

            id = R.id.layout_empty_recommend_singer;
            LinearLayout emptyRecommendSingerLayout = rootView.findViewById(id);
            if (emptyRecommendSingerLayout == null) {
                break missingId;
            }

            id = R.id.lbl_label;
            LineBreakLayout label = rootView.findViewById(id);
            if (label == null) {
                break missingId;
            }

            id = R.id.pv_loading;
            ProgressView loadingView = rootView.findViewById(id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.rb_search_music;
            RadioButton rbSearchMusic = rootView.findViewById(id);
            if (rbSearchMusic == null) {
                break missingId;
            }

            id = R.id.rb_search_singer;
            RadioButton rbSearchSinger = rootView.findViewById(id);
            if (rbSearchSinger == null) {
                break missingId;
            }

            id = R.id.recommend_actors_grid_view;
            BombGridView recommendActorsGridView = rootView.findViewById(id);
            if (recommendActorsGridView == null) {
                break missingId;
            }

            id = R.id.rg_category;
            FocusRadioGroup rgCategory = rootView.findViewById(id);
            if (rgCategory == null) {
                break missingId;
            }

            // findViewById also checks the view it is called on. The root's own ID therefore
            // cannot stand in for rl_content unless the layout gives the root that ID.
            id = R.id.rl_content;
            RelativeLayout contentLayout = rootView.findViewById(id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.tb_bar;
            TopicBar tbBar = rootView.findViewById(id);
            if (tbBar == null) {
                break missingId;
            }

            id = R.id.uf_no_network;
            UniformFillLayer ufNoNetwork = rootView.findViewById(id);
            if (ufNoNetwork == null) {
                break missingId;
            }

            id = R.id.uf_notice;
            UniformFillLayer ufNotice = rootView.findViewById(id);
            if (ufNotice == null) {
                break missingId;
            }

            id = R.id.viewpager;
            ScrollableViewPager viewpager = rootView.findViewById(id);
            if (viewpager == null) {
                break missingId;
            }

            // Arguments follow the constructor's order exactly. The cast fails with
            // ClassCastException if the tree's top view is not a RelativeLayout.
            return new FragmentMusicSearchMixBinding((RelativeLayout) rootView, cbMusic,
                    viewKeyboard, haPlayList, emptyRecommendMusicLayout, emptyRecommendSingerLayout,
                    label, loadingView, rbSearchMusic, rbSearchSinger, recommendActorsGridView,
                    rgCategory, contentLayout, tbBar, ufNoNetwork, ufNotice, viewpager);
        }
        // Turns the failing ID into its package:type/entry name for the message. The exception
        // type is NullPointerException, not an inflation error.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
