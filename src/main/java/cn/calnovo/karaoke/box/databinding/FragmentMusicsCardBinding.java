/*
 * Gives typed access to the views of the fragment_musics_card layout. inflate loads the layout
 * unattached, optionally adds it to a parent, then passes the root to bind, which looks up four
 * children by id and stores them with the root in final fields. A binding exists only when every
 * child is found and the root is a ConstraintLayout; otherwise bind throws.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.box.view.filllayer.UniformFillLayer;
import cn.calnovo.karaoke.box.view.mzbanner.MZBannerView;
import cn.calnovo.karaoke.opera.R;

public final class FragmentMusicsCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under R.id.fsm_content; each public field here has a name unlike its id, so match the
   * two through the constructor.
   */
  @NonNull
  public final MZBannerView banner;

  @NonNull
  public final ImageView background;

  @NonNull
  public final TextView title;

  @NonNull
  public final UniformFillLayer fillLayer;

  private FragmentMusicsCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull MZBannerView fsmContent, @NonNull ImageView ivBg, @NonNull TextView tbBar,
      @NonNull UniformFillLayer ufNotice) {
    this.rootView = rootView;
    this.banner = fsmContent;
    this.background = ivBg;
    this.title = tbBar;
    this.fillLayer = ufNotice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicsCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root, which bind needs, instead of
    // parent; parent only lends layout params. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_musics_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicsCardBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, id names it in the error.
    int id;
    // Lookups run in field order, so with both iv_bg and uf_notice absent the error names iv_bg.
    missingId: {
      id = R.id.fsm_content;
      MZBannerView fsmContent = rootView.findViewById(id);
      if (fsmContent == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.tb_bar;
      TextView tbBar = rootView.findViewById(id);
      if (tbBar == null) {
        break missingId;
      }

      id = R.id.uf_notice;
      UniformFillLayer ufNotice = rootView.findViewById(id);
      if (ufNotice == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout.
      return new FragmentMusicsCardBinding((ConstraintLayout) rootView, fsmContent, ivBg, tbBar,
          ufNotice);
    }
    // getResourceName yields the package:type/entry form, so a missing iv_bg gives a message
    // ending in id/iv_bg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
