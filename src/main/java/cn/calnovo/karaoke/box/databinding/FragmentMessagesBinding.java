/*
 * Binds the fragment_messages layout, a RelativeLayout root with a page-down icon, a multi-column
 * message list, a topic bar and a fill layer. The inflate method builds the tree unattached, adds
 * it to the parent on request, and hands it to bind. The bind method resolves four required ids in
 * a fixed order and fails on the first missing one. Three views are reachable under two names each
 * (downPageIcon with fragmentDownPageIv, messageList with fragmentMessageList, topicBar with
 * tbBar), and each pair holds the same object.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.box.view.filllayer.UniformFillLayer;
import cn.calnovo.karaoke.box.widget.TopicBar;
import cn.calnovo.karaoke.opera.R;

import com.calnovo.sdk.view.multiview.FocusStateMultiColumnView;

@SuppressWarnings("all")
public final class FragmentMessagesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ImageView downPageIcon;

  /**
   * Same FocusStateMultiColumnView as fragmentMessageList, found under fragment_message_list.
   */
  @NonNull
  public final FocusStateMultiColumnView messageList;

  @NonNull
  public final TopicBar topicBar;

  /**
   * Found under uniform_filllayer; the only child view here without an alias field.
   */
  @NonNull
  public final UniformFillLayer uniformFillLayout;
  @NonNull
  public final ImageView fragmentDownPageIv;

  @NonNull
  public final FocusStateMultiColumnView fragmentMessageList;

  /**
   * Alias of topicBar, named after the tb_bar resource id.
   */
  @NonNull
  public final TopicBar tbBar;


  private FragmentMessagesBinding(@NonNull RelativeLayout rootLayout,
      @NonNull ImageView downPageIcon, @NonNull FocusStateMultiColumnView messageList,
      @NonNull TopicBar topicBar, @NonNull UniformFillLayer uniformFillLayout,
          @NonNull ImageView fragmentDownPageIv,
          @NonNull FocusStateMultiColumnView fragmentMessageList, @NonNull TopicBar tbBar) {
    this.rootLayout = rootLayout;
    this.downPageIcon = downPageIcon;
    this.messageList = messageList;
    this.topicBar = topicBar;
    this.uniformFillLayout = uniformFillLayout;
    this.fragmentDownPageIv = fragmentDownPageIv;
    this.fragmentMessageList = fragmentMessageList;
    this.tbBar = tbBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then attached below only when requested, so bind always sees the root
    // from the same path.
    View root = inflater.inflate(R.layout.fragment_messages, parent, false);
    // attachToParent true with a null parent ends in a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessagesBinding bind(@NonNull View rootView) {
    int id;
    // A null result from any lookup leaves this block with id pointing at the missing view,
    // skipping the constructor.
    missingId: {
      id = R.id.fragment_down_page_iv;
      ImageView downPageIcon = rootView.findViewById(id);
      if (downPageIcon == null) {
        break missingId;
      }

      id = R.id.fragment_message_list;
      FocusStateMultiColumnView messageList = rootView.findViewById(id);
      if (messageList == null) {
        break missingId;
      }

      id = R.id.tb_bar;
      TopicBar topicBar = rootView.findViewById(id);
      if (topicBar == null) {
        break missingId;
      }

      id = R.id.uniform_filllayer;
      UniformFillLayer uniformFillLayout = rootView.findViewById(id);
      if (uniformFillLayout == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for the cast to succeed. The last three arguments repeat
      // the first three views for the alias fields.
      return new FragmentMessagesBinding((RelativeLayout) rootView, downPageIcon, messageList,
          topicBar, uniformFillLayout, downPageIcon, messageList, topicBar);
    }
    // Converts the failing id to its resource name so the thrown message identifies the view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
