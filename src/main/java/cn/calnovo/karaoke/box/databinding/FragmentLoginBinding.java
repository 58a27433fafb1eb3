/*
 * Gives typed access to the views of the fragment_login layout so callers skip repeated lookups.
 * The inflate method builds the tree unattached, optionally adds it to a parent, then passes the
 * root to bind. The bind method resolves five required ids in a fixed order and fails on the first
 * absent one. Each fragmentLogin* field holds the same view object as its short-named twin.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.opera.R;

@SuppressWarnings("all")
public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  /**
   * Same EditText instance as fragmentLoginAccount, so text written through either field lands in
   * one view.
   */
  @NonNull
  public final EditText account;

  @NonNull
  public final Button login;

  @NonNull
  public final EditText psw;

  @NonNull
  public final ImageView qr;

  @NonNull
  public final TextView title;
  @NonNull
  public final EditText fragmentLoginAccount;

  @NonNull
  public final Button fragmentLoginLogin;

  @NonNull
  public final EditText fragmentLoginPsw;

  @NonNull
  public final ImageView fragmentLoginQr;


  private FragmentLoginBinding(@NonNull FrameLayout rootLayout, @NonNull EditText account,
      @NonNull Button login, @NonNull EditText psw, @NonNull ImageView qr,
      @NonNull TextView title, @NonNull EditText fragmentLoginAccount,
          @NonNull Button fragmentLoginLogin, @NonNull EditText fragmentLoginPsw,
          @NonNull ImageView fragmentLoginQr) {
    this.rootLayout = rootLayout;
    this.account = account;
    this.login = login;
    this.psw = psw;
    this.qr = qr;
    this.title = title;
    this.fragmentLoginAccount = fragmentLoginAccount;
    this.fragmentLoginLogin = fragmentLoginLogin;
    this.fragmentLoginPsw = fragmentLoginPsw;
    this.fragmentLoginQr = fragmentLoginQr;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater size the root from the parent's
    // layout params without adding it yet.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this labeled block with id still set to the resource that
    // was not found, so the code below can name it.
    missingId: {
      id = R.id.fragment_login_account;
      EditText account = rootView.findViewById(id);
      if (account == null) {
        break missingId;
      }

      id = R.id.fragment_login_login;
      Button login = rootView.findViewById(id);
      if (login == null) {
        break missingId;
      }

      id = R.id.fragment_login_psw;
      EditText psw = rootView.findViewById(id);
      if (psw == null) {
        break missingId;
      }

      id = R.id.fragment_login_qr;
      ImageView qr = rootView.findViewById(id);
      if (qr == null) {
        break missingId;
      }

      id = R.id.fragment_set_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a FrameLayout. The four looked-up
      // views are passed twice to fill both alias sets.
      return new FragmentLoginBinding((FrameLayout) rootView, account, login, psw, qr, title,
          account, login, psw, qr);
    }
    // getResourceName turns the numeric id into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
