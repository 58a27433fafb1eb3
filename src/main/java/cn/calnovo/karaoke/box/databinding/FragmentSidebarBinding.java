/*
 * Binds the sidebar layout from R.layout.fragment_sidebar to eleven typed child views under a
 * LinearLayout root. inflate builds the tree and hands it to bind, which resolves ids one by one
 * and calls the private constructor only when all of them have been found. Pairs of fields cover
 * similar roles under different ids, such as albumImage from R.id.ivAlbum and ivAlbum from
 * R.id.iv_album, so each field must stay matched to its own id. Both ViewStub fields keep the stub
 * objects found at bind time.
 */
package cn.calnovo.karaoke.box.databinding;

import android.widget.TextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.box.view.DrawableTextView;
import cn.calnovo.karaoke.box.view.textview.TextViewMarquee;
import cn.calnovo.karaoke.opera.R;

public final class FragmentSidebarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DrawableTextView playListButton;

  @NonNull
  public final ImageView albumImage;

  @NonNull
  public final ImageView qrImage;

  @NonNull
  public final LinearLayout qrLayout;

  @NonNull
  public final TextViewMarquee musicCurrentText;

  @NonNull
  public final DrawableTextView wechatText;

  @NonNull
  public final ViewStub stubView;
  @NonNull
  public final ImageView ivAlbum;

  @NonNull
  public final TextView tvMusicCurrent;

  @NonNull
  public final TextView tvWechat;

  @NonNull
  public final ViewStub viewStub;


  private FragmentSidebarBinding(@NonNull LinearLayout rootView,
      @NonNull DrawableTextView playListButton, @NonNull ImageView albumImage,
      @NonNull ImageView qrImage, @NonNull LinearLayout qrLayout,
      @NonNull TextViewMarquee musicCurrentText, @NonNull DrawableTextView wechatText,
      @NonNull ViewStub stubView, @NonNull ImageView ivAlbum, @NonNull TextView tvMusicCurrent,
          @NonNull TextView tvWechat, @NonNull ViewStub viewStub) {
    this.rootView = rootView;
    this.playListButton = playListButton;
    this.albumImage = albumImage;
    this.qrImage = qrImage;
    this.qrLayout = qrLayout;
    this.musicCurrentText = musicCurrentText;
    this.wechatText = wechatText;
    this.stubView = stubView;
    this.ivAlbum = ivAlbum;
    this.tvMusicCurrent = tvMusicCurrent;
    this.tvWechat = tvWechat;
    this.viewStub = viewStub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSidebarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching happens by hand below, so bind receives
    // the inflated root, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_sidebar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSidebarBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Every lookup that succeeds falls through to the return, so the code after this block runs
    // only after a break, with id naming the first view not found.
    missingId: {
      id = R.id.btn_play_list;
      DrawableTextView playListButton = rootView.findViewById(id);
      if (playListButton == null) {
        break missingId;
      }

      id = R.id.ivAlbum;
      ImageView albumImage = rootView.findViewById(id);
      if (albumImage == null) {
        break missingId;
      }

      id = R.id.qrImage;
      ImageView qrImage = rootView.findViewById(id);
      if (qrImage == null) {
        break missingId;
      }

      id = R.id.qrLayout;
      LinearLayout qrLayout = rootView.findViewById(id);
      if (qrLayout == null) {
        break missingId;
      }

      id = R.id.tvMusicCurrent;
      // musicCurrentText is assigned as a TextViewMarquee, so the view under R.id.tvMusicCurrent
      // must be that class or a subclass. tvMusicCurrent below needs only a plain TextView under
      // R.id.tv_music_current.
      TextViewMarquee musicCurrentText = rootView.findViewById(id);
      if (musicCurrentText == null) {
        break missingId;
      }

      id = R.id.tvWechat;
      DrawableTextView wechatText = rootView.findViewById(id);
      if (wechatText == null) {
        break missingId;
      }

      id = R.id.viewStub;
      // A ViewStub removes itself from the tree when it is inflated, so this lookup succeeds only
      // while the stub is still uninflated. bind therefore has to run before either stub is
      // inflated.
      ViewStub stubView = rootView.findViewById(id);
      if (stubView == null) {
        break missingId;
      }

      id = R.id.iv_album;
      ImageView ivAlbum = rootView.findViewById(id);
      if (ivAlbum == null) {
        break missingId;
      }

      id = R.id.tv_music_current;
      TextView tvMusicCurrent = rootView.findViewById(id);
      if (tvMusicCurrent == null) {
        break missingId;
      }

      id = R.id.tv_wechat;
      TextView tvWechat = rootView.findViewById(id);
      if (tvWechat == null) {
        break missingId;
      }

      id = R.id.view_stub;
      ViewStub viewStub = rootView.findViewById(id);
      if (viewStub == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a LinearLayout; any other class throws
      // ClassCastException here.
      return new FragmentSidebarBinding((LinearLayout) rootView, playListButton, albumImage, qrImage,
          qrLayout, musicCurrentText, wechatText, stubView, ivAlbum, tvMusicCurrent, tvWechat,
              viewStub);
    }
    // Example: if R.id.qrLayout has no view, the earlier three lookups have succeeded and id still
    // holds R.id.qrLayout. The message then carries that id's full resource name, and the
    // remaining seven ids are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
