/*
 * Exposes the four required views of fragment_mine_music_ali as typed fields; the layout root is
 * cast to RelativeLayout. bind resolves the views by ID in a fixed order and throws, naming the
 * first one absent. inflate only creates the tree and calls bind. fslMenus is the same
 * WheelFocusListView as menusList, both tied to R.id.fsl_menus.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.box.view.WheelFocusListView;
import cn.calnovo.karaoke.box.view.filllayer.UniformFillLayer;
import cn.calnovo.karaoke.box.widget.TopicBar;
import cn.calnovo.karaoke.opera.R;

public final class FragmentMineMusicAliBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  /**
   * Looked up by fragment_mine_music_ali_fl.
   */
  @NonNull
  public final FrameLayout musicAliLay;

  @NonNull
  public final WheelFocusListView menusList;

  @NonNull
  public final TopicBar topicBar;

  @NonNull
  public final UniformFillLayer uniformFillLayer;
  /**
   * Has no lookup of its own; it takes the object found for menusList.
   */
  @NonNull
  public final WheelFocusListView fslMenus;


  private FragmentMineMusicAliBinding(@NonNull RelativeLayout root,
      @NonNull FrameLayout musicAliLay, @NonNull WheelFocusListView menusList,
      @NonNull TopicBar topicBar, @NonNull UniformFillLayer uniformFillLayer,
          @NonNull WheelFocusListView fslMenus) {
    this.root = root;
    this.musicAliLay = musicAliLay;
    this.menusList = menusList;
    this.topicBar = topicBar;
    this.uniformFillLayer = uniformFillLayer;
    this.fslMenus = fslMenus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Attaches the root to parent by hand, and only when asked, so the view passed to bind is always
   * the inflated root and never parent.
   */
  @NonNull
  public static FragmentMineMusicAliBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mine_music_ali, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The uniform_fillLayer ID is matched exactly as written. Its casing differs from
   * uniform_filllayer in FragmentMineMusiclocalBinding, so the two are distinct resource IDs.
   */
  @NonNull
  public static FragmentMineMusicAliBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fragment_mine_music_ali_fl;
      FrameLayout musicAliLay = rootView.findViewById(id);
      if (musicAliLay == null) {
        break missingId;
      }

      id = R.id.fsl_menus;
      WheelFocusListView menusList = rootView.findViewById(id);
      if (menusList == null) {
        break missingId;
      }

      id = R.id.tb_bar;
      TopicBar topicBar = rootView.findViewById(id);
      if (topicBar == null) {
        break missingId;
      }

      id = R.id.uniform_fillLayer;
      UniformFillLayer uniformFillLayer = rootView.findViewById(id);
      if (uniformFillLayer == null) {
        break missingId;
      }

      // menusList is passed a second time to fill fslMenus.
      return new FragmentMineMusicAliBinding((RelativeLayout) rootView, musicAliLay, menusList,
          topicBar, uniformFillLayer, menusList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
