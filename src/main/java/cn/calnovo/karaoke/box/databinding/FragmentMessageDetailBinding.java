/*
 * Binds the fragment_message_detail layout, a FrameLayout root holding a fill layer and title,
 * time and content text views. The inflate method creates the tree unattached, optionally adds it
 * to a parent, and calls bind. The bind method resolves four required ids in order and stops at
 * the first absent one. The fragmentMessageDetails* fields hold the same text views as
 * contentText, timeText and titleText.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.opera.R;

@SuppressWarnings("all")
public final class FragmentMessageDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  /**
   * Looked up under fragment_fill_layer and exposed under this one name only.
   */
  @NonNull
  public final FrameLayout fillLayer;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView titleText;
  @NonNull
  public final TextView fragmentMessageDetailsContent;

  @NonNull
  public final TextView fragmentMessageDetailsTime;

  @NonNull
  public final TextView fragmentMessageDetailsTitle;


  private FragmentMessageDetailBinding(@NonNull FrameLayout rootLayout,
      @NonNull FrameLayout fillLayer, @NonNull TextView contentText, @NonNull TextView timeText,
      @NonNull TextView titleText, @NonNull TextView fragmentMessageDetailsContent,
          @NonNull TextView fragmentMessageDetailsTime,
          @NonNull TextView fragmentMessageDetailsTitle) {
    this.rootLayout = rootLayout;
    this.fillLayer = fillLayer;
    this.contentText = contentText;
    this.timeText = timeText;
    this.titleText = titleText;
    this.fragmentMessageDetailsContent = fragmentMessageDetailsContent;
    this.fragmentMessageDetailsTime = fragmentMessageDetailsTime;
    this.fragmentMessageDetailsTitle = fragmentMessageDetailsTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is deferred so the parent's layout params apply without the inflater adding the view.
    View root = inflater.inflate(R.layout.fragment_message_detail, parent, false);
    // If attachToParent is true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of this labeled block, keeping id on the missing resource for
    // the message below.
    missingId: {
      id = R.id.fragment_fill_layer;
      FrameLayout fillLayer = rootView.findViewById(id);
      if (fillLayer == null) {
        break missingId;
      }

      id = R.id.fragment_message_details_content;
      TextView contentText = rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.fragment_message_details_time;
      TextView timeText = rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.fragment_message_details_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root. The three text views are passed twice, once for each
      // field name.
      return new FragmentMessageDetailBinding((FrameLayout) rootView, fillLayer, contentText,
          timeText, titleText, contentText, timeText, titleText);
    }
    // Executes only after a break, so id names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
