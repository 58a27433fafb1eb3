/*
 * Binds the views of the fragment_mine layout to typed final fields, so callers reach them without
 * doing their own lookups. inflate builds the view tree from the layout and hands it to bind. bind
 * looks up 23 required views by ID and throws if any is absent, so a returned binding never holds
 * a null view. The 18 fields declared after vipLay receive the same objects as earlier fields,
 * which gives each of those views two names; userLogin, vipIcon, qrLogin and title have only one.
 * Every field is final, so a binding never changes once built.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.box.view.CubeBombView;
import cn.calnovo.karaoke.opera.R;

/**
 * The constructor is private, so inflate and bind are the only ways to obtain an instance.
 */
public final class FragmentMineBinding implements ViewBinding {
  /**
   * The top-level view of the layout; bind casts the view it receives to FrameLayout, so the
   * layout's root must be one.
   */
  @NonNull
  private final FrameLayout root;

  /**
   * Looked up by R.id.fct_icon, not by an ID matching this field name; fctIcon refers to this same
   * TextView.
   */
  @NonNull
  public final TextView icon;

  /**
   * Looked up by fragment_karaokemine_userlogin; no alias field shares this view.
   */
  @NonNull
  public final TextView userLogin;

  @NonNull
  public final TextView userName;

  @NonNull
  public final ImageView userPhoto;

  @NonNull
  public final TextView userVipMeal;

  /**
   * Looked up by fragment_karaokemine_vipicon; like userLogin it has only this one name.
   */
  @NonNull
  public final ImageView vipIcon;

  @NonNull
  public final TextView vipInfo;

  @NonNull
  public final TextView vipPay;

  /**
   * Its ID, fragment_karaokmine_qrlogin, uses the karaokmine spelling, as do qrLoginLay and
   * userLay; the lookup must match it exactly.
   */
  @NonNull
  public final ImageView qrLogin;

  @NonNull
  public final LinearLayout qrLoginLay;

  @NonNull
  public final LinearLayout userLay;

  /**
   * This and the other CubeBombView fields come from fragment_mine_* IDs, such as
   * fragment_mine_cardlay here.
   */
  @NonNull
  public final CubeBombView cardLay;

  @NonNull
  public final CubeBombView feedback;

  @NonNull
  public final CubeBombView help;

  @NonNull
  public final CubeBombView loginLay;

  @NonNull
  public final CubeBombView message;

  @NonNull
  public final CubeBombView prize;

  @NonNull
  public final CubeBombView purchase;

  @NonNull
  public final CubeBombView recoder;

  @NonNull
  public final HorizontalScrollView scrollLay;

  /**
   * Looked up by fragment_mine_title; no alias field shares this view.
   */
  @NonNull
  public final TextView title;

  @NonNull
  public final CubeBombView vipLay;
  /**
   * From here to fragmentMineViplay each field is filled with a view already held by an earlier
   * field: fctIcon with icon, fragmentKaraokemineUsername with userName, and so on by matching
   * suffix, ending with fragmentMineViplay and vipLay. A change made to a view through either name
   * shows under the other, because both names point to one object.
   */
  @NonNull
  public final TextView fctIcon;

  @NonNull
  public final TextView fragmentKaraokemineUsername;

  @NonNull
  public final ImageView fragmentKaraokemineUserphoto;

  @NonNull
  public final TextView fragmentKaraokemineUservipmeal;

  @NonNull
  public final TextView fragmentKaraokemineVipinfo;

  @NonNull
  public final TextView fragmentKaraokemineVippay;

  @NonNull
  public final LinearLayout fragmentKaraokmineQrloginlay;

  @NonNull
  public final LinearLayout fragmentKaraokmineUserlay;

  @NonNull
  public final CubeBombView fragmentMineCardlay;

  @NonNull
  public final CubeBombView fragmentMineFeedback;

  @NonNull
  public final CubeBombView fragmentMineHelp;

  @NonNull
  public final CubeBombView fragmentMineLoginlay;

  @NonNull
  public final CubeBombView fragmentMineMessage;

  @NonNull
  public final CubeBombView fragmentMinePrize;

  @NonNull
  public final CubeBombView fragmentMinePurchase;

  @NonNull
  public final CubeBombView fragmentMineRecoder;

  @NonNull
  public final HorizontalScrollView fragmentMineScrolllay;

  @NonNull
  public final CubeBombView fragmentMineViplay;


  /**
   * Stores every view exactly as given, without checks of its own, and relies on bind for non-null
   * values. bind passes each aliased view twice, once for its primary field and again for its
   * alias, so the 41 view arguments hold only 23 distinct objects.
   */
  private FragmentMineBinding(@NonNull FrameLayout root, @NonNull TextView icon,
      @NonNull TextView userLogin, @NonNull TextView userName, @NonNull ImageView userPhoto,
      @NonNull TextView userVipMeal, @NonNull ImageView vipIcon, @NonNull TextView vipInfo,
      @NonNull TextView vipPay, @NonNull ImageView qrLogin, @NonNull LinearLayout qrLoginLay,
      @NonNull LinearLayout userLay, @NonNull CubeBombView cardLay,
      @NonNull CubeBombView feedback, @NonNull CubeBombView help, @NonNull CubeBombView loginLay,
      @NonNull CubeBombView message, @NonNull CubeBombView prize, @NonNull CubeBombView purchase,
      @NonNull CubeBombView recoder, @NonNull HorizontalScrollView scrollLay,
      @NonNull TextView title, @NonNull CubeBombView vipLay, @NonNull TextView fctIcon,
          @NonNull TextView fragmentKaraokemineUsername,
          @NonNull ImageView fragmentKaraokemineUserphoto,
          @NonNull TextView fragmentKaraokemineUservipmeal,
          @NonNull TextView fragmentKaraokemineVipinfo, @NonNull TextView fragmentKaraokemineVippay,
          @NonNull LinearLayout fragmentKaraokmineQrloginlay,
          @NonNull LinearLayout fragmentKaraokmineUserlay, @NonNull CubeBombView fragmentMineCardlay,
          @NonNull CubeBombView fragmentMineFeedback, @NonNull CubeBombView fragmentMineHelp,
          @NonNull CubeBombView fragmentMineLoginlay, @NonNull CubeBombView fragmentMineMessage,
          @NonNull CubeBombView fragmentMinePrize, @NonNull CubeBombView fragmentMinePurchase,
          @NonNull CubeBombView fragmentMineRecoder,
          @NonNull HorizontalScrollView fragmentMineScrolllay,
          @NonNull CubeBombView fragmentMineViplay) {
    this.root = root;
    this.icon = icon;
    this.userLogin = userLogin;
    this.userName = userName;
    this.userPhoto = userPhoto;
    this.userVipMeal = userVipMeal;
    this.vipIcon = vipIcon;
    this.vipInfo = vipInfo;
    this.vipPay = vipPay;
    this.qrLogin = qrLogin;
    this.qrLoginLay = qrLoginLay;
    this.userLay = userLay;
    this.cardLay = cardLay;
    this.feedback = feedback;
    this.help = help;
    this.loginLay = loginLay;
    this.message = message;
    this.prize = prize;
    this.purchase = purchase;
    this.recoder = recoder;
    this.scrollLay = scrollLay;
    this.title = title;
    this.vipLay = vipLay;
    this.fctIcon = fctIcon;
    this.fragmentKaraokemineUsername = fragmentKaraokemineUsername;
    this.fragmentKaraokemineUserphoto = fragmentKaraokemineUserphoto;
    this.fragmentKaraokemineUservipmeal = fragmentKaraokemineUservipmeal;
    this.fragmentKaraokemineVipinfo = fragmentKaraokemineVipinfo;
    this.fragmentKaraokemineVippay = fragmentKaraokemineVippay;
    this.fragmentKaraokmineQrloginlay = fragmentKaraokmineQrloginlay;
    this.fragmentKaraokmineUserlay = fragmentKaraokmineUserlay;
    this.fragmentMineCardlay = fragmentMineCardlay;
    this.fragmentMineFeedback = fragmentMineFeedback;
    this.fragmentMineHelp = fragmentMineHelp;
    this.fragmentMineLoginlay = fragmentMineLoginlay;
    this.fragmentMineMessage = fragmentMineMessage;
    this.fragmentMinePrize = fragmentMinePrize;
    this.fragmentMinePurchase = fragmentMinePurchase;
    this.fragmentMineRecoder = fragmentMineRecoder;
    this.fragmentMineScrolllay = fragmentMineScrolllay;
    this.fragmentMineViplay = fragmentMineViplay;
  }

  /**
   * Returns the FrameLayout passed to the constructor, which is the same view bind received.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * Inflates fragment_mine with attachment forced off, so parent only supplies layout parameters.
   * When attachToParent is true it then adds the root to parent itself, which requires parent to
   * be non-null. Either way the new tree goes through bind, so a layout lacking a required ID
   * fails here with a NullPointerException.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    // Attaching by hand, instead of passing true to the inflater, keeps root as the inflated view;
    // inflating with attachment returns parent instead, and bind could not cast that as this root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the 23 required IDs in a fixed order inside the labeled block. The first lookup that
   * yields null breaks out with id still holding that ID, and the code after the block turns it
   * into a resource name for the exception. Reaching the return means every lookup succeeded.
   * rootView must be a FrameLayout, or the cast at the end throws ClassCastException.
   */
  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Declared outside the block so that its last value survives the break and identifies the
    // missing view.
    int id;
    missingId: {
      // Each step assigns id before its lookup, which lets the error report the exact ID. For
      // example, if fct_icon and fragment_mine_title are both absent, only fct_icon is reported,
      // because it is checked first.
      id = R.id.fct_icon;
      TextView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.fragment_karaokemine_userlogin;
      TextView userLogin = rootView.findViewById(id);
      if (userLogin == null) {
        break missingId;
      }

      id = R.id.fragment_karaokemine_username;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.fragment_karaokemine_userphoto;
      ImageView userPhoto = rootView.findViewById(id);
      if (userPhoto == null) {
        break missingId;
      }

      id = R.id.fragment_karaokemine_uservipmeal;
      TextView userVipMeal = rootView.findViewById(id);
      if (userVipMeal == null) {
        break missingId;
      }

      id = R.id.fragment_karaokemine_vipicon;
      ImageView vipIcon = rootView.findViewById(id);
      if (vipIcon == null) {
        break missingId;
      }

      id = R.id.fragment_karaokemine_vipinfo;
      TextView vipInfo = rootView.findViewById(id);
      if (vipInfo == null) {
        break missingId;
      }

      id = R.id.fragment_karaokemine_vippay;
      TextView vipPay = rootView.findViewById(id);
      if (vipPay == null) {
        break missingId;
      }

      id = R.id.fragment_karaokmine_qrlogin;
      ImageView qrLogin = rootView.findViewById(id);
      if (qrLogin == null) {
        break missingId;
      }

      id = R.id.fragment_karaokmine_qrloginlay;
      LinearLayout qrLoginLay = rootView.findViewById(id);
      if (qrLoginLay == null) {
        break missingId;
      }

      id = R.id.fragment_karaokmine_userlay;
      LinearLayout userLay = rootView.findViewById(id);
      if (userLay == null) {
        break missingId;
      }

      id = R.id.fragment_mine_cardlay;
      CubeBombView cardLay = rootView.findViewById(id);
      if (cardLay == null) {
        break missingId;
      }

      id = R.id.fragment_mine_feedback;
      CubeBombView feedback = rootView.findViewById(id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.fragment_mine_help;
      CubeBombView help = rootView.findViewById(id);
      if (help == null) {
        break missingId;
      }

      id = R.id.fragment_mine_loginlay;
      CubeBombView loginLay = rootView.findViewById(id);
      if (loginLay == null) {
        break missingId;
      }

      id = R.id.fragment_mine_message;
      CubeBombView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.fragment_mine_prize;
      CubeBombView prize = rootView.findViewById(id);
      if (prize == null) {
        break missingId;
      }

      id = R.id.fragment_mine_purchase;
      CubeBombView purchase = rootView.findViewById(id);
      if (purchase == null) {
        break missingId;
      }

      id = R.id.fragment_mine_recoder;
      CubeBombView recoder = rootView.findViewById(id);
      if (recoder == null) {
        break missingId;
      }

      id = R.id.fragment_mine_scrolllay;
      HorizontalScrollView scrollLay = rootView.findViewById(id);
      if (scrollLay == null) {
        break missingId;
      }

      id = R.id.fragment_mine_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.fragment_mine_viplay;
      CubeBombView vipLay = rootView.findViewById(id);
      if (vipLay == null) {
        break missingId;
      }

      // Passes the 23 found views to the primary fields, then reuses 18 of them, in constructor
      // order, to fill the alias fields, from icon for fctIcon through vipLay for
      // fragmentMineViplay.
      return new FragmentMineBinding((FrameLayout) rootView, icon, userLogin, userName, userPhoto,
          userVipMeal, vipIcon, vipInfo, vipPay, qrLogin, qrLoginLay, userLay, cardLay, feedback,
          help, loginLay, message, prize, purchase, recoder, scrollLay, title, vipLay, icon,
              userName, userPhoto, userVipMeal, vipInfo, vipPay, qrLoginLay, userLay, cardLay,
              feedback, help, loginLay, message, prize, purchase, recoder, scrollLay, vipLay);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name, so the message shows a readable ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
