/*
 * Binds the base mine fragment to its layout. The constructor resolves twenty-one views by id into
 * the fragment's fields and attaches debounced click listeners to nine CubeBombView tiles, each
 * forwarding the clicked view to the single target.onClick. The fragment must therefore dispatch
 * on the view it receives. The binding keeps its own reference to each clickable view, so unbind
 * can first null all fragment fields and then still detach the nine listeners. unbind may run
 * once; a second call throws IllegalStateException.
 */
package cn.calnovo.karaoke.box.fragment.base;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calnovo.karaoke.box.view.CubeBombView;
import cn.calnovo.karaoke.opera.R;

/**
 * The class is left open to subclassing; CallSuper on unbind requires any overriding subclass to
 * invoke this version, so the nine listeners still get removed.
 */
public class BaseMineFragment_ViewBinding implements Unbinder {
  private BaseMineFragment target;

  /**
   * There is one field per clickable tile, from loginlayView to cardlayView; each is set in the
   * constructor and nulled in unbind just after its listener is removed.
   */
  private View loginlayView;

  private View viplayView;

  private View feedbackView;

  private View recorderView;

  private View messageView;

  private View prizeView;

  private View purchaseView;

  private View helpView;

  private View cardlayView;

  /**
   * This must run on the main thread. target is declared final so the anonymous listeners can
   * capture it, which is also why unbind must detach them before the fragment can be released.
   */
  @UiThread
  public BaseMineFragment_ViewBinding(final BaseMineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView checks only that the id exists; castView then checks the class, so a
    // missing view and a wrong type fail with different messages.
    view = Utils.findRequiredView(source, R.id.fragment_mine_loginlay, "field 'mLoginlay' and method 'onClick'");
    target.mLoginlay = Utils.castView(view, R.id.fragment_mine_loginlay, "field 'mLoginlay'", CubeBombView.class);
    loginlayView = view;
    // Debouncing drops a second click that arrives before the main thread re-enables clicks, so a
    // fast double press on a tile reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every tile passes p0, the clicked view, into this same handler, and the fragment's
        // onClick must branch on it.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_viplay, "field 'mViplay' and method 'onClick'");
    target.mViplay = Utils.castView(view, R.id.fragment_mine_viplay, "field 'mViplay'", CubeBombView.class);
    viplayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_feedback, "field 'mFeedback' and method 'onClick'");
    target.mFeedback = Utils.castView(view, R.id.fragment_mine_feedback, "field 'mFeedback'", CubeBombView.class);
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_recoder, "field 'mRecorder' and method 'onClick'");
    target.mRecorder = Utils.castView(view, R.id.fragment_mine_recoder, "field 'mRecorder'", CubeBombView.class);
    recorderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_message, "field 'mMessage' and method 'onClick'");
    target.mMessage = Utils.castView(view, R.id.fragment_mine_message, "field 'mMessage'", CubeBombView.class);
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_prize, "field 'mPrize' and method 'onClick'");
    target.mPrize = Utils.castView(view, R.id.fragment_mine_prize, "field 'mPrize'", CubeBombView.class);
    prizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_purchase, "field 'purchase' and method 'onClick'");
    target.purchase = Utils.castView(view, R.id.fragment_mine_purchase, "field 'purchase'", CubeBombView.class);
    purchaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_help, "field 'userHelp' and method 'onClick'");
    target.userHelp = Utils.castView(view, R.id.fragment_mine_help, "field 'userHelp'", CubeBombView.class);
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These eleven views are display-only: they get fields but no listeners, so unbind only nulls
    // them.
    target.qrLogin = Utils.findRequiredViewAsType(source, R.id.fragment_karaokmine_qrlogin, "field 'qrLogin'", ImageView.class);
    target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.fragment_mine_scrolllay, "field 'horizontalScrollView'", HorizontalScrollView.class);
    target.userPhoto = Utils.findRequiredViewAsType(source, R.id.fragment_karaokemine_userphoto, "field 'userPhoto'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.fragment_karaokemine_username, "field 'userName'", TextView.class);
    target.userLogin = Utils.findRequiredViewAsType(source, R.id.fragment_karaokemine_userlogin, "field 'userLogin'", TextView.class);
    target.vipMeal = Utils.findRequiredViewAsType(source, R.id.fragment_karaokemine_uservipmeal, "field 'vipMeal'", TextView.class);
    target.qrLoginLay = Utils.findRequiredViewAsType(source, R.id.fragment_karaokmine_qrloginlay, "field 'qrLoginLay'", LinearLayout.class);
    target.userLay = Utils.findRequiredViewAsType(source, R.id.fragment_karaokmine_userlay, "field 'userLay'", LinearLayout.class);
    target.vipIcon = Utils.findRequiredViewAsType(source, R.id.fragment_karaokemine_vipicon, "field 'vipIcon'", ImageView.class);
    target.vipInfo = Utils.findRequiredViewAsType(source, R.id.fragment_karaokemine_vipinfo, "field 'vipInfo'", TextView.class);
    target.vipPay = Utils.findRequiredViewAsType(source, R.id.fragment_karaokemine_vippay, "field 'vipPay'", TextView.class);
    // The card tile is bound after the display views but is wired exactly like the other eight
    // tiles.
    view = Utils.findRequiredView(source, R.id.fragment_mine_cardlay, "field 'mCardLay' and method 'onClick'");
    target.mCardLay = Utils.castView(view, R.id.fragment_mine_cardlay, "field 'mCardLay'", CubeBombView.class);
    cardlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Like every required lookup, this throws if fct_icon is absent; the fragment fields assigned
    // earlier stay set, but no binding is returned.
    target.fctIcon = Utils.findRequiredViewAsType(source, R.id.fct_icon, "field 'fctIcon'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseMineFragment target = this.target;
    // The first unbind nulls target, so a repeated call fails here before touching any views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment fields are cleared first, so the fragment holds no views once its layout is
    // torn down.
    target.mLoginlay = null;
    target.mViplay = null;
    target.mFeedback = null;
    target.mRecorder = null;
    target.mMessage = null;
    target.mPrize = null;
    target.purchase = null;
    target.userHelp = null;
    target.qrLogin = null;
    target.horizontalScrollView = null;
    target.userPhoto = null;
    target.userName = null;
    target.userLogin = null;
    target.vipMeal = null;
    target.qrLoginLay = null;
    target.userLay = null;
    target.vipIcon = null;
    target.vipInfo = null;
    target.vipPay = null;
    target.mCardLay = null;
    target.fctIcon = null;

    // Listeners are removed through the binding's own references, since the fragment fields were
    // already nulled; each listener captured the fragment, so leaving one attached would keep the
    // fragment reachable from the view.
    loginlayView.setOnClickListener(null);
    loginlayView = null;
    viplayView.setOnClickListener(null);
    viplayView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    recorderView.setOnClickListener(null);
    recorderView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    prizeView.setOnClickListener(null);
    prizeView = null;
    purchaseView.setOnClickListener(null);
    purchaseView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    cardlayView.setOnClickListener(null);
    cardlayView = null;
  }
}
