/*
 * Home screen of the karaoke box: it builds a tab bar and a ViewPager of EPG pages, moves D-pad
 * focus between tabs, pages and the header, and shows the user's login and VIP state in the header
 * and in dialogs. EpgPresenter loads the page data and reports back through the PageView callbacks
 * (showProgress, showPages, showPage, hideProgress, showTitle), and each call to addPage appends
 * one tab button and one page, so the tab at index i belongs to pages.get(i). The fetchingPages
 * flag stops a second page-frame load from starting while one is running, and locally stored pages
 * are shown when the network load gives nothing. EventBus subscribers keep the pages in step with
 * downloads, installs, the play list, QR-code updates, user changes and network changes. The
 * ViewPager listener and the magic-view methods keep the shared focus cursor over the focused item
 * of the current page, or reset it when that item is off screen.
 */
package cn.calnovo.karaoke.box.fragment;

import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.orhanobut.logger.Logger;
import cn.calnovo.karaoke.box.activity.MainActivity;
import cn.calnovo.karaoke.box.adapter.MusicListAdapter;
import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.api.callback.ApiCallback;
import cn.calnovo.karaoke.box.app.App;
import cn.calnovo.karaoke.box.databinding.FragmentHomeBinding;
import cn.calnovo.karaoke.box.dialog.PresetVipDialog;
import cn.calnovo.karaoke.box.dialog.ToastUtil;
import cn.calnovo.karaoke.box.dialog.content.WechatBindQrDialog;
import cn.calnovo.karaoke.box.fragment.base.BaseFragment;
import cn.calnovo.karaoke.box.model.event.EventAppChange;
import cn.calnovo.karaoke.box.model.event.EventDownloadSync;
import cn.calnovo.karaoke.box.model.event.EventEpgUserInfo;
import cn.calnovo.karaoke.box.model.event.EventInstallState;
import cn.calnovo.karaoke.box.model.event.EventKeyFunction;
import cn.calnovo.karaoke.box.model.event.EventLittleFlag;
import cn.calnovo.karaoke.box.model.event.EventLoginPolling;
import cn.calnovo.karaoke.box.model.event.EventNetwork;
import cn.calnovo.karaoke.box.model.event.EventOrderSong;
import cn.calnovo.karaoke.box.model.event.EventPlayListUpdate;
import cn.calnovo.karaoke.box.model.event.EventPushEnableChange;
import cn.calnovo.karaoke.box.model.event.EventRefreshTabs;
import cn.calnovo.karaoke.box.model.event.EventUserInfo;
import cn.calnovo.karaoke.box.model.event.EventWebDialog;
import cn.calnovo.karaoke.box.model.net.BootConfigBean;
import cn.calnovo.karaoke.box.model.net.CampaignBean;
import cn.calnovo.karaoke.box.model.net.ConfigBean;
import cn.calnovo.karaoke.box.model.net.UserBean;
import cn.calnovo.karaoke.box.model.proxy.ProxyProperty;
import cn.calnovo.karaoke.box.model.proxy.SocketProxyProperty;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.musiclist.EpgMusicListPresenter;
import cn.calnovo.karaoke.box.pageview.EpgPresenter;
import cn.calnovo.karaoke.box.pageview.PageView;
import cn.calnovo.karaoke.box.navigation.TargetOpenHelper;
import cn.calnovo.karaoke.box.player.core.NormalPlayList;
import cn.calnovo.karaoke.box.player.core.PlayerController;
import cn.calnovo.karaoke.box.service.AppInstallService;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.track.TrackManager;
import cn.calnovo.karaoke.box.utils.APPUtils;
import cn.calnovo.karaoke.box.utils.DeviceIdProvider;
import cn.calnovo.karaoke.box.utils.ImageUtils;
import cn.calnovo.karaoke.box.utils.ListUtil;
import cn.calnovo.karaoke.box.utils.TimeUtil;
import cn.calnovo.karaoke.box.utils.ToastUtils;
import cn.calnovo.karaoke.box.utils.UserManager;
import cn.calnovo.karaoke.box.utils.kotlin.BootConfigUtil;
import cn.calnovo.karaoke.box.utils.kotlin.ConfigInfoUtil;
import cn.calnovo.karaoke.opera.R;
import cn.calnovo.track.TrackType;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calnovo.epg.LifeState;
import com.calnovo.epg.PageAdapter;
import com.calnovo.epg.model.BackColorStyle;
import com.calnovo.epg.model.EpgBannerImage;
import com.calnovo.epg.model.EpgFlipImage;
import com.calnovo.epg.model.EpgListStyle;
import com.calnovo.epg.model.EpgLoopImage;
import com.calnovo.epg.model.EpgMusicListStyle;
import com.calnovo.epg.model.EpgNameGroup;
import com.calnovo.epg.model.EpgPage;
import com.calnovo.epg.model.EpgRandomImage;
import com.calnovo.epg.model.target.TargetApkOpen;
import com.calnovo.epg.model.target.TargetUrlOpen;
import com.calnovo.epg.page.AppListPage;
import com.calnovo.epg.page.EpgGlideOptions;
import com.calnovo.epg.page.ItemEventListener;
import com.calnovo.epg.view.EpgItemView;
import com.calnovo.epg.view.recyclerview.FocusListView;
import com.calnovo.sdk.push.MPushAgent;
import com.calnovo.sdk.util.NetworkUtils;
import com.calnovo.sdk.util.StringUtil;
import com.calnovo.sdk.view.bomb.BoundaryLessLayout;
import com.calnovo.sdk.view.titleview.MainTitleButton2;
import com.calnovo.ui.dialog.UniversalDialog;
import com.calnovo.ui.dialog.base.BaseDialogFragment;
import com.zhouyou.http.exception.ApiException;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment<FragmentHomeBinding> implements
        RadioGroup.OnCheckedChangeListener,
        EpgGlideOptions.EpgViewCallback,
        ItemEventListener,
        EpgItemView.ViewForbidFocusListener,
        EpgGlideOptions.ItemCallback,
        PageView {
    /**
     * Stores the fallback background that updateBackground uses when a page has neither a
     * background image nor gradient colours. A null or empty image, or a null colour style, leaves
     * the earlier value in place rather than clearing it.
     */
    @Override
    public void setBackground(@Nullable String backgroundImage, @Nullable BackColorStyle backColorStyle) {
        if (!TextUtils.isEmpty(backgroundImage)) {
            this.defaultBgImage = backgroundImage;
        }

        if (backColorStyle != null) {
            defaultBgColor = backColorStyle;
        }
    }
    /**
     * Default background image URL; it is used in updateBackground only when the page itself has
     * no image and no colours.
     */
    private String defaultBgImage;
    private BackColorStyle defaultBgColor;

    private EpgPresenter presenter;
    private LifeState lifeState;

    /**
     * The page objects, indexed the same way as the radio buttons in titleGroup because addPage
     * adds a tab and a page together. They are rebuilt by clearTabs and addPage on every load.
     */
    private List<EpgGlideOptions> pages;
    PageAdapter pageAdapter;
    UniversalDialog vipDialog;
    boolean loginPrompted;
    private Disposable campaignDisposable;

    /**
     * Starts at 1, so the first call to setBlackWhiteMode(1) is a no-op and only a switch to 0
     * changes the content layout.
     */
    private int blackWhiteMode = 1;

    /**
     * Retry counter per screenId for single-page loads in showTitle. Entries are only added or
     * incremented in this class.
     */
    private Map<String, Integer> retryCounts = new HashMap<>();
    /**
     * Index of the page the pager last settled on. onPageScrollStateChanged uses it to deactivate
     * the page being left, and onPageSelected uses it to tell the direction of travel.
     */
    private int lastPageIndex;
    /**
     * True while a page-frame load runs. requestRefresh and showProgress (when connected) set it;
     * hideProgress, handlePageError and refreshIfNeeded(true) clear it.
     */
    private boolean fetchingPages;
    /**
     * Position of the page whose screenId matches the one passed in the fragment arguments.
     * updateTabs jumps there after a load.
     */
    private int initialPageIndex = 0;
    /**
     * Full-screen background URL of the item that last had focus, or null. onFocusChange compares
     * against it so the same image is not loaded again on each focus move.
     */
    private String focusBackgroundUrl;

    /**
     * Two-state latch: it becomes 1 once a VIP user is seen and goes back to 0 when a later user
     * event shows the user logged out, at which point the play list is cleared.
     */
    private int vipPlaylistState = 0;

    /**
     * Refreshes everything that depends on the current user: the header, the text of an open VIP
     * dialog, and the user-info card texts. The card texts are cached in epgUserInfo and posted as
     * an event. It returns at once when there is no current user.
     */
    private void updateUserInfo() {
        UserBean userInfo = UserManager.getInstance().getCurrentUser();
        if (userInfo == null) {
            return;
        }

        if (getBinding() != null && getBinding().header != null) {
            getBinding().header.setUserInfo(userInfo);
        }

        BaseDialogFragment vipDialog2 = vipDialog;
        if (vipDialog2 != null && vipDialog2.isVisibleNow()) {
            // Remaining membership time in milliseconds, measured against TimeUtil's clock.
            // 15*24*3600*1000 is 1,296,000,000, which still fits in an int. At 15 days or more
            // left with isRemind other than 1 the dialog closes. With 3 days left and vipStatus 1
            // it shows the close-to-expiry text instead.
            long time = userInfo.expireTime - TimeUtil.getInstance().getCurrentTimeMillis();
            if (time >= 15*24*3600*1000 && userInfo.isRemind != 1) {
                vipDialog.dismissAllowingStateLoss();
            } else {
                if (time >= 0 && userInfo.vipStatus == 1) {
                    vipDialog.setMessageRes(R.string.dialog_close_expire);
                } else {
                    vipDialog.setMessage(getString(userInfo.vipStatus == -1 ? R.string.dialog_content_notvip : R.string.dialog_already_expire));
                }
            }
        }

        // The expiry line is the formatted date (yyyy/MM/dd) for VIP users or a not-a-member text
        // otherwise, and it is blanked below when the user is not logged in.
        String vipTime = "";
        if (UserManager.getInstance().isVip()) {
            vipTime = getString(R.string.fragment_mine_vipleft_nor,
                    TimeUtil.getInstance().formatDate(userInfo.expireTime, "yyyy/MM/dd"));
        } else {
            vipTime = "您还不是会员";
        }
        boolean isVip = UserManager.getInstance().isVip();
        boolean isLogin =  UserManager.getInstance().isLoggedIn();
        if (!isLogin) {
            vipTime = "";
        }
        String nickName = "您还未登录";
        if (!TextUtils.isEmpty(userInfo.nickName)) {
            nickName = userInfo.nickName;
        }

        // Tip and button text have three levels: a logged-out user gets the login texts, a
        // logged-in non-VIP user gets the open-membership texts, and a VIP gets an empty tip with
        // the order-song action. The renewal check that follows overrides any of these.
        String vipTips = "登录畅享完整体验";
        String vipAction = "立即登录";
        if (isLogin) {
            vipTips = "开通会员 畅享特权";
            vipAction = "立即开通";
            if (isVip) {
                vipTips = "";
                vipAction = "立即点歌";
            }
        }
        // The renewal reminder needs the server config, since shouldRemindRenew is given
        // config.currentTime. Without a config the texts chosen above remain.
        ConfigBean config = ConfigInfoUtil.Companion.getInstance().getConfig(getBaseActivity());
        if (config != null && ConfigManager.getInstance().shouldRemindRenew(userInfo.expireTime, config.currentTime, userInfo.isRemind)) {
            vipTips = "提前续费 立享优惠";
            vipAction = "续费会员";
        }
        String imageUrl = "";
        if (!TextUtils.isEmpty(userInfo.headerImg)) {
            imageUrl = userInfo.headerImg;
        }
        // userInfoView is null until onUserInfoViewReady delivers the card, so the texts are also
        // cached in epgUserInfo for that later call.
        if (userInfoView != null) {
            userInfoView.setUserInfo(isLogin, isVip, vipTime, nickName, vipTips, vipAction, imageUrl);
        }
        epgUserInfo = new EventEpgUserInfo(isLogin, isVip,vipTime, nickName, vipTips, vipAction, imageUrl);
        ToastUtils.postEvent(epgUserInfo);

        // When the player is the top fragment and the user is logged in, playback is paused
        // through MainActivity. The cast assumes the host activity is a MainActivity.
        if (getActivityCurrentFragment() instanceof PlayerFragment) {
            if (UserManager.getInstance().isLoggedIn()) {
                ((MainActivity)getBaseActivity()).pausePlay();
            }
        }
    }

    /**
     * Last computed user-card texts, applied to the card in onUserInfoViewReady when it binds
     * after updateUserInfo has run.
     */
    private EventEpgUserInfo epgUserInfo;
    private EpgItemView userInfoView;

    /**
     * Screen id read from the fragment arguments by parseScreenId. addPageFragment compares it
     * with each page to set initialPageIndex.
     */
    private String screenId;

    /**
     * Counts cache fallbacks within one load cycle. showProgress sets it back to 0, so each new
     * load may use the cache again.
     */
    private int loadAttempts = 0;
    // Falls back to the locally stored pages, at most twice.
    private synchronized void loadPagesFromCache() {
        loadAttempts++;
        if (loadAttempts > 2) {
            return;
        }
        // A null result does nothing, while an empty list goes to renderPages, which calls
        // showNetworkError and so comes back here. The attempt counter ends that loop after the
        // third entry.
        List<EpgPage> pages = ConfigManager.getInstance().loadEpgPages(getBaseActivity());
        if (pages != null) {
            renderPages(pages);
        }
    }

    /**
     * Posts the lost-network notice. It falls back to the stored pages only when the pager has no
     * child views yet, so a screen already showing pages keeps them. Any exception, such as a
     * missing binding, is logged and dropped.
     */
    private void showNetworkError() {
        try {
            postEvent(getString(R.string.network_lose_play_notify));
            if (getBinding().viewPager.getChildCount() <= 0) {
                loadPagesFromCache();
            }
        } catch (Exception e) {
            Logger.d(e.toString());
        }
    }

    /**
     * Warms Glide's disk cache for a music list's item background and focus images with the same
     * options MusicListAdapter uses, so the list's own loads can be served from that cache. Empty
     * URLs and a detached fragment (null context) are skipped.
     */
    private void preloadImages (String itemDefaultBgImage, String focusImageUrl) {
        if(getContext() == null) {
            return;
        }
        if (!TextUtils.isEmpty(itemDefaultBgImage)) {
            Glide.with(getContext()).load(itemDefaultBgImage)
                    .apply(MusicListAdapter.getDiskCacheOptions(getContext()))
                    .preload();
        }
        if (!TextUtils.isEmpty(focusImageUrl)) {
            Glide.with(getContext()).load(focusImageUrl)
                    .apply(MusicListAdapter.getDiskCacheOptions(getContext()))
                    .preload();
        }
    }

    /**
     * Shows the free-VIP image dialog only when the device is online, ConfigManager allows it, and
     * the boot config's style carries a non-empty image. The image URL and its width and height
     * are passed to PresetVipDialog as the arguments url, w and h.
     */
    public void showFreeVipDialog() {
        BootConfigBean.FreeVipBean freeVip = BootConfigUtil.Companion.getInstance().getBootConfig(getBaseActivity()).getFreeVip();
        if (NetworkUtils.isConnected(getBaseActivity()) && ConfigManager.getInstance().canShowFreeVip(getBaseActivity()) && freeVip.getStyle() != null && StringUtil.isNotEmpty(freeVip.getStyle().getImage())) {
            PresetVipDialog vipDialog = new PresetVipDialog();
            Bundle bundle = new Bundle();
            bundle.putString("url",""+freeVip.getStyle().getImage());
            bundle.putInt("w",freeVip.getStyle().getWidth());
            bundle.putInt("h",freeVip.getStyle().getHeight());
            vipDialog.setArguments(bundle);
            vipDialog.show(getChildFragmentManager(), "presetVipDialog");
            // On key down, Back or Escape closes the dialog and then runs promptLogin. Any other
            // key opens FreeGetVipFragment and closes the dialog. The listener returns false, so
            // the key event is not reported as consumed.
            vipDialog.setKeyListener((dialog,keyCode,event)->{
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int code = event.getKeyCode();
                    switch (code) {
                        case KeyEvent.KEYCODE_ESCAPE:
                        case KeyEvent.KEYCODE_BACK:
                            vipDialog.dismissAllowingStateLoss();
                            promptLogin();
                            break;
                        default:
                            navigateWithArgs(FreeGetVipFragment.class, null);
                            vipDialog.dismissAllowingStateLoss();
                            break;
                    }
                }
                return false;
            });
        }
    }

    /**
     * Calls super first, then switches the page background to the focused item's full background
     * image when it differs from the current one.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        super.onFocusChange(view, hasFocus);
        String focusBackground = null;
        if (view instanceof EpgItemView) {
            EpgItemView epgItem = (EpgItemView) view;
            focusBackground = epgItem.getFocusFullBackground();
        }
        // Worked cases: null to null does nothing. "a" to "a" does nothing. "a" to null (or an
        // empty value) restores the page background through updateBackground. Any change to a
        // non-empty "b" loads "b" into contentBackground.
        if (!(focusBackgroundUrl == null && focusBackground == null)) {
            if (focusBackground == null || !focusBackground.equals(focusBackgroundUrl)) {
                focusBackgroundUrl = focusBackground;
                if (StringUtil.isEmpty(focusBackgroundUrl)) {
                    updateBackground(getBinding()
                            .viewPager.getCurrentItem());
                } else {
                    Glide.with(this).load(focusBackgroundUrl).into(getBinding().contentBackground);
                }
            }
        }
    }

    /**
     * Ignores indexes outside the pages list. After switching the page with a smooth scroll, it
     * focuses the matching tab 500 ms later on the main thread.
     */
    private void goToPage(int index) {
        if (pages.size() > index && index >= 0) {
            getBinding().viewPager.setCurrentItem(index, true);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    getBinding().titleGroup.getChildAt(index).requestFocus();
                }
            }, 500);
        }
    }

    /**
     * Shows the login dialog only while the fragment is visible to the user, login is enabled,
     * nobody is logged in and loginType is not 3. With loginType 1 it shows on every call;
     * otherwise loginPrompted limits it to once. The second argument to showLoginDialog is true
     * for every type except 1.
     */
    private void promptLogin() {
        int loginType = BootConfigUtil.Companion.getInstance().getBootConfig(getBaseActivity()).getLoginType();
        if (userVisible && ConfigManager.getInstance().isLoginEnabled()&& !UserManager.getInstance().isLoggedIn()
                && loginType != 3) {
            if (!loginPrompted || loginType == 1) {
                if (null != getBaseActivity()) {
                    ConfigManager.getInstance().showLoginDialog(getBaseActivity(), loginType != 1, false);
                    loginPrompted = true;
                }
            }
        }
    }
    /**
     * Any earlier campaign request is cancelled first, which also posts a hide event, so only the
     * latest response opens the dialog. A response with a URL posts a show event; an empty
     * response or an error posts a hide event.
     */
    private void requestCampaign() {
        cancelCampaign();
        campaignDisposable = ApiManager.getInstance().getCampaignPopup(new ApiCallback<CampaignBean>() {
            @Override
            public void onSuccess(CampaignBean campaignBean) {
                if (campaignBean != null && !TextUtils.isEmpty(campaignBean.getUrl())) {
                    ToastUtils.postEvent(new EventWebDialog(1,true,null,"campaign",campaignBean.getUrl()));
                }else {
                    ToastUtils.postEvent(new EventWebDialog(1,false,null,"campaign",null));
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                ToastUtils.postEvent(new EventWebDialog(1,false,null,"campaign",null));
            }
        });
    }

    /**
     * Hides the campaign web dialog and disposes the pending request. The field keeps the disposed
     * handle, and disposing it again on a later call is a no-op for an RxJava Disposable.
     */
    private void cancelCampaign() {
        ToastUtils.postEvent(new EventWebDialog(1,false,null,"campaign",null));
        if (campaignDisposable != null) {
            campaignDisposable.dispose();
        }
    }


    private void refreshUser(){
        UserManager.getInstance().getCurrentUser();
    }


    /**
     * Closes any open VIP dialog, then decides whether to open a new one. A user with
     * isFreeActivation 1 instead gets EventKeyFunction(38) posted and no dialog. Otherwise a
     * dialog needs a config, a logged-in user and a positive shouldRemindRenew.
     */
    private void checkVipDialog() {
        BaseDialogFragment vipDialog2 = vipDialog;
        if (vipDialog2 != null && vipDialog2.isVisibleNow()) {
            vipDialog.dismissAllowingStateLoss();
        }

        UserBean userInfo = UserManager.getInstance().getCurrentUser();
        if (userInfo != null && userInfo.isFreeActivation == 1) {
            EventBus.getDefault().post(new EventKeyFunction(38));
            return;
        }
        ConfigBean config = ConfigInfoUtil.Companion.getInstance().getConfig(getBaseActivity());
        if(config==null||userInfo==null||!UserManager.getInstance().isLoggedIn()){
            return;
        }
        // Unlike updateUserInfo, the remaining time here is measured against the server's
        // config.currentTime rather than the local clock.
        long time = userInfo.expireTime - config.currentTime;
        if(!ConfigManager.getInstance().shouldRemindRenew(userInfo.expireTime,config.currentTime,userInfo.isRemind)){
            return;
        }
        UniversalDialog.Builder builder = new UniversalDialog.
                Builder(getChildFragmentManager(), HomeFragment.class
                .getSimpleName());
        builder.setTitleRes(R.string.notitce);
        // Zero or more milliseconds left with vipStatus 1 gives the renew dialog. Otherwise the
        // text depends on vipStatus: -1 gives the not-a-member text, any other value the expired
        // text. In both dialogs only the first button has a listener, which opens PaymentFragment.
        if (time >= 0 && userInfo.vipStatus == 1) {
            builder.setMessageRes(R.string.dialog_close_expire)
                    .addButton(new UniversalDialog.ButtonConfig()
                            .setTextRes(R.string.dialog_choice_renew)
                            .setListener((dialog, view) -> openRenewPage(dialog, view)))
                    .addButton(new UniversalDialog.ButtonConfig()
                            .setTextRes(R.string.dialog_choice_renew_latter));
        } else {
            builder.setMessage(getString(userInfo.vipStatus == -1 ? R.string.dialog_content_notvip : R.string.dialog_already_expire))
                    .addButton(new UniversalDialog.ButtonConfig()
                            .setTextRes(R.string.dialog_choice_repay)
                            .setListener((dialog, view) -> openRepayPage(dialog, view)))
                    .addButton(new UniversalDialog.ButtonConfig()
                            .setTextRes(R.string.dialog_choice_repay_latter));
        }
        vipDialog = builder.build();
        vipDialog.showDialog();
    }

    /**
     * The dialog and view arguments are unused. Both repay and renew lead to the same payment
     * screen.
     */
    private void openRepayPage(UniversalDialog dialog, View view) {
        navigateTo(PaymentFragment.class);
    }

    private void openRenewPage(UniversalDialog dialog, View view) {
        navigateTo(PaymentFragment.class);
    }

    /**
     * Guards against the binding being gone, since this runs from event and focus callbacks.
     */
    private void updateSongNumber(int number) {
        if (getBinding() != null) {
            getBinding().header.setSongNumber(number);
        }
    }

    /**
     * Size of the shared play list, with a null list counted as 0.
     */
    private int getSongCount() {
        List<MusicListInfoBean.MusicInfo> datas = NormalPlayList.getInstance().getMusicList();
        return datas == null ? 0 : datas.size();
    }

    @Override
    public void onResume() {
        super.onResume();
        // lifeState is read only by onFocusAfterStop, which acts only while the fragment is
        // stopped.
        lifeState = LifeState.RESUME;
    }

    @Override
    public void onStop() {
        super.onStop();
        lifeState = LifeState.STOP;
    }

    /**
     * Links an item's left-focus target to the last item of the previous page, so pressing Left on
     * a page edge crosses to the neighbouring page. On the first page the item points to itself,
     * so Left stays put. For example, position 2 uses pages.get(1).getLastItemView().
     */
    @Override
    public void onItemFocused(int position, View view) {
        try {
            if (position - 1 >= 0) {
                EpgGlideOptions epgGlideOptions = pages.get(position - 1);
                FrameLayout frameLayout = epgGlideOptions.getLastItemView();
                if (frameLayout != null && frameLayout.getId() != View.NO_ID) {
                    view.setNextFocusLeftId(frameLayout.getId());
                }
            } else {
                view.setNextFocusLeftId(view.getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of onItemFocused for the right edge: the next page's first item becomes the
     * right-focus target, and on the last page the item points to itself. Views without an id are
     * skipped because focus links work by id.
     */
    @Override
    public void onItemClicked(int position, View view) {
        try {
            if (position + 1 < pages.size()) {
                EpgGlideOptions epgGlideOptions = pages.get(position + 1);
                FrameLayout frameLayout = epgGlideOptions.getFirstItemView();
                if (frameLayout != null && frameLayout.getId() != View.NO_ID) {
                    view.setNextFocusRightId(frameLayout.getId());
                }
            } else {
                view.setNextFocusRightId(view.getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * While the fragment is stopped, focus callbacks from pages are passed to the base class as a
     * gain of focus. In any other state they are ignored here.
     */
    @Override
    public void onFocusAfterStop(View view) {
        if (LifeState.STOP == lifeState && view != null) {
            super.onFocusChange(view, true);
        }
    }

    /**
     * Scrolls the tab strip so the checked tab is centred: target x = left + width/2 - strip
     * width/2. For example, left 600, width 200 and strip width 1000 give 200. It then shows the
     * page at the tab's index and points the tab's down-focus at that page's first item.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        RadioButton radioButton = radioGroup.findViewById(i);
        if (radioButton != null) {
            getBinding().scrollView.smoothScrollTo(radioButton.getLeft() + radioButton.getWidth() / 2 - getBinding().scrollView.getWidth() / 2, 0);
            for (int j = 0; j < radioGroup.getChildCount(); j++) {
                if (radioGroup.getChildAt(j).getId() == i) {
                    getBinding().viewPager.setCurrentItem(j, true);
                    View childAt = pages.get(j).getFirstItemView();
                    if (childAt != null && childAt.getId() != View.NO_ID) {
                        radioButton.setNextFocusDownId(childAt.getId());
                    }
                    return;
                }
            }
        }
    }

    /**
     * Applies one download or install state to every page, keyed by id. A cancel clears the entry.
     * An init sets the given tip. A progress update sets the bar and picks the downloading tip
     * below 100 and the finished tip at 100, so 42 shows downloading.
     */
    private void updateDownloadState(String id, boolean initTextFlag, boolean progressFlag, boolean cancelFlag, String tip, int progress) {
        if (pages != null) {
            for (EpgGlideOptions page : pages) {
                if (cancelFlag) {
                    page.clearDownloadState(id);
                } else {
                    if (initTextFlag) {
                        page.setDownloadTip(id, tip);
                    }
                    if (progressFlag) {
                        page.setDownloadProgress(id, progress);
                        page.setDownloadTip(id, progress < 100 ? getBaseActivity().getString(R.string.downloading) : getBaseActivity().getString(R.string.downloadover));
                    }
                }
            }
        }
    }

    /**
     * Shows the phone-order button and enables the sidebar only while push is enabled. initViews
     * also calls this directly to apply the starting state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventUpdatePushStatus(EventPushEnableChange eventPushEnableChange) {
        if (getBinding() != null) {
            getBinding().header.phoneChoose.setVisibility(eventPushEnableChange.getEnable() ? View.VISIBLE : View.GONE);
            setSidebarEnabled(eventPushEnableChange.getEnable());
        }
    }

    /**
     * Runs on every user-info event. It refreshes the user UI, calls refreshUser unless
     * VipTransferFragment is on top, updates the VIP play-list latch, and reacts to event types 21
     * (reload tabs) and 20 (update config).
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventUserInfo(EventUserInfo event) {
        updateUserInfo();
        if(!(getActivityCurrentFragment() instanceof VipTransferFragment)){
            refreshUser();
        }
        if(UserManager.getInstance().isVip() && (vipPlaylistState == 0)) {
            vipPlaylistState = 1;
        } else if (!UserManager.getInstance().isLoggedIn() && (vipPlaylistState == 1)) {
            if (getBaseActivity() instanceof MainActivity) {
                ((MainActivity) getBaseActivity()).eventCleanPlayList(null);
                vipPlaylistState = 0;
            }
        }


        if (event.mEventType == 21) {
            refreshTabData(null);
        }
        if (event.mEventType == 20) {
            ConfigManager.getInstance().updateConfig(getBaseActivity());
        }
    }

    /**
     * No click is intercepted, so every item click reaches onEpgItemClicked.
     */
    @Override
    public boolean shouldInterceptClick(EpgItemView itemView) {
        return false;
    }

    /**
     * Items without an EPG child are ignored. A VIP-only item opened by a non-VIP always goes to
     * PaymentFragment with IS_VIP_ITEM set. A toast explains why only when login is enabled and
     * the user is logged in.
     */
    @Override
    public void onEpgItemClicked(EpgItemView itemView) {
        if (itemView.getEpgChild() != null) {
            if (itemView.getEpgItem().isVipSpecial() && !UserManager.getInstance().isVip()) {
                if (ConfigManager.getInstance().isLoginEnabled() && UserManager.getInstance().isLoggedIn()) {
                    // The not-opened toast is chosen when vipStatus is -1, or when a VIP config
                    // exists with an empty value; any other case gets the expired toast.
                    if((UserManager.getInstance().getCurrentUser() != null &&
                            UserManager.getInstance().getCurrentUser().vipStatus == -1)
                            || ConfigManager.getInstance().hasVipConfig() &&
                            StringUtil.isEmpty(ConfigManager.getInstance().getVipConfigValue())){
                        ToastUtil.getInstance().showBottomText(getContext(), R.string.toast_vip_notopen);
                    } else {
                        ToastUtil.getInstance().showBottomText(getContext(), R.string.toast_vip_expire);
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("IS_VIP_ITEM", true);
                navigateWithArgs(PaymentFragment.class, bundle);
                return;
            }

            // Only the userInfo and calnovoPlayer branches set targetClass. The other branches
            // open their target themselves and leave it null, so no navigation follows.
            Class targetClass = null;
            switch (itemView.getEpgChild().getChildType()) {
                case "EPG_TARGET_TYPE_LOCAL_APP":
                    Object dataObject = itemView.getEpgChild().dataObject;
                    if (dataObject instanceof ResolveInfo) {
                        TargetOpenHelper.launchResolvedAppFromFragment(this, (ResolveInfo) dataObject);
                    }
                    break;
                case "EPG_TARGET_TYPE_NET_APP":
                    if (itemView.getEpgChild().dataObject instanceof TargetApkOpen) {
                        TargetOpenHelper.openApkFromFragment(this, itemView);
                    }
                    break;
                case "loopImage":
                case "randomImage":
                case "flipImage":
                    // Carousel items open the entry that is on screen now: the flipper's displayed
                    // child index selects the entry in imageGroup, which is converted back to JSON
                    // and handed to openTarget. For example, with child 2 showing,
                    // imageGroup.get(2) is opened.
                    switch (itemView.getEpgChild().getChildType()){
                        case "loopImage":
                            EpgLoopImage epgLoopImage = JSON.parseObject(itemView.getEpgChild().getData(), EpgLoopImage.class);
                            int displayedChild = itemView.getViewFlipperDisplayChild();
                            if(epgLoopImage != null && !ListUtil.Companion.isNullOrEmpty(epgLoopImage.getImageGroup())){
                                List<?> imageGroup = epgLoopImage.getImageGroup();
                                Object itemBean = imageGroup.get(displayedChild);
                                String json = JSON.toJSONString(itemBean);
                                openTarget(itemView, json);
                            }
                            break;
                        case "flipImage":
                            EpgFlipImage epgFlipImage = JSON.parseObject(itemView.getEpgChild().getData(), EpgFlipImage.class);
                            int flipDisplayedChild = itemView.getViewFlipperDisplayChild();
                            if(epgFlipImage != null && !ListUtil.Companion.isNullOrEmpty(epgFlipImage.imageGroup)){
                                List<?> imageGroup = epgFlipImage.imageGroup;
                                Object itemBean = imageGroup.get(flipDisplayedChild);
                                String json = JSON.toJSONString(itemBean);
                                openTarget(itemView, json);
                            }
                            break;
                        case "randomImage":
                            EpgRandomImage epgRandomImage = JSON.parseObject(itemView.getEpgChild().getData(), EpgRandomImage.class);
                            int randomDisplayedChild = itemView.getViewFlipperDisplayChild();
                            if(epgRandomImage != null && !ListUtil.Companion.isNullOrEmpty(epgRandomImage.imageGroup)){
                                List<?> imageGroup = epgRandomImage.imageGroup;
                                Object itemBean = imageGroup.get(randomDisplayedChild);
                                String json = JSON.toJSONString(itemBean);
                                openTarget(itemView, json);
                            }
                            break;
                    }
                    break;
                // Single and QR-code items pass their whole data string as the target.
                case "qrCode":
                case "single":
                    String data2 = itemView.getEpgChild().getData();
                    openTarget(itemView, data2);
                    break;
                // The user card opens login for a logged-out user. A non-VIP, or a VIP whose
                // renewal reminder is due, goes to payment; everyone else goes to song search.
                case "userInfo":
                    UserBean userInfo = UserManager.getInstance().getCurrentUser();
                    ConfigBean config = ConfigInfoUtil.Companion.getInstance().getConfig(getBaseActivity());
                    if (!UserManager.getInstance().isLoggedIn()) {
                        ConfigManager.getInstance().showLoginDialog(getBaseActivity(), true, false);
                    } else if (!UserManager.getInstance().isVip() || (userInfo != null && config != null && ConfigManager.getInstance().shouldRemindRenew(userInfo.expireTime, config.currentTime, userInfo.isRemind))) {
                        targetClass = PaymentFragment.class;
                    } else {
                        targetClass = MusicSearchFragment.class;
                    }
                    break;
                // The player tile opens the player only when the controller's list has songs; with
                // a null or empty list it opens search.
                case "calnovoPlayer":
                    if (PlayerController.getInstance().getMusicList() != null
                            && !PlayerController.getInstance().getMusicList().isEmpty()){
                        targetClass = PlayerFragment.class;
                    } else {
                        targetClass = MusicSearchFragment.class;
                    }
                    break;
                // An unknown child type shows a notice that an app update is needed to use it.
                default:
                    ToastUtil.getInstance().showBottomText(getBaseActivity(), getBaseActivity().getString(R.string.notice_need_update_to_use));
                    break;
            }
            if(targetClass != null){
                navigateTo(targetClass);
            }
        }
    }

    /**
     * Styles a music-list row from its EPG JSON with preloaded images, optional divider and
     * optional scale. Songs are loaded into it only when the target type is urlOpen; for any other
     * type the row keeps its styling but gets no data. Parse or binding errors are printed and
     * leave the row as it is.
     */
    @Override
    public void onMusicListBound(FocusListView recyclerView, EpgPage.ItemsBean fackItem) {
        try {
            EpgMusicListStyle epgMusicList = JSON.parseObject(fackItem.getChildItem().getData(), EpgMusicListStyle.class);
            EpgMusicListStyle.EpgMusicListParams musicListStyle = epgMusicList.getMusicListStyle();
            preloadImages(musicListStyle.getItemDefaultBgImage(), musicListStyle.getItemFocusImage());
            EpgMusicListPresenter epgMusicListPresenter = new EpgMusicListPresenter(getContext(), musicListStyle);
            applyDivider(musicListStyle.getDividerColor(), musicListStyle.getDividerHeight(), recyclerView);
            if(musicListStyle.getScaleRatio() != null){
                recyclerView.setScale(musicListStyle.getScaleRatio().getXRatio(), musicListStyle.getScaleRatio().getYRatio());
            }
            if (!"urlOpen".equals(epgMusicList.getTarget().getTargetType())) {
                return;
            }

            TargetUrlOpen targetUrlOpen = JSON.parseObject(epgMusicList.getTarget().getTargetData(), TargetUrlOpen.class);
            // Choosing a song posts an order event that puts it at the top of the queue and plays
            // it.
            epgMusicListPresenter.setItemClickListener(new EpgMusicListPresenter.ItemClickListener() {
                @Override
                public void onItemClick(MusicListInfoBean.MusicInfo musicInfo, int index, View selectedView) {
                    EventBus.getDefault().post(new EventOrderSong(EventOrderSong.OrderType.TOP_PLAY, musicInfo));
                }
            });
            epgMusicListPresenter.setFocusChangeListener(this);
            // The presenter fetches the list using the ns, type, groupType and id taken from the
            // urlOpen target, and shows getItemCount() entries.
            epgMusicListPresenter.bindRecyclerView(recyclerView, musicListStyle.getItemCount(), targetUrlOpen.getNs(), targetUrlOpen.getType(),
                    targetUrlOpen.getGroupType(), targetUrlOpen.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the user card for later updateUserInfo calls and fills it at once from the cached
     * texts when they exist.
     */
    @Override
    public void onUserInfoViewReady(EpgItemView itemView) {
        userInfoView = itemView;
        if(epgUserInfo != null && itemView != null){
            itemView.setUserInfo(epgUserInfo.isLogin, epgUserInfo.isVip, epgUserInfo.vipTime,
                    epgUserInfo.nickName, epgUserInfo.vipTips, epgUserInfo.actionButtonText,
                    epgUserInfo.headImg);
        }
    }

    /**
     * The "data" argument is a JSON string holding a nested "data" object with screenId. Malformed
     * JSON throws here, and initViews catches it and carries on without a screen id.
     */
    private void parseScreenId() throws Exception {
        if(getArguments() != null){
            String data = getArguments().getString("data");
            if(!TextUtils.isEmpty(data)){
                org.json.JSONObject json = new org.json.JSONObject(data);
                org.json.JSONObject dataJson = json.optJSONObject("data");
                if(dataJson != null){
                    screenId = dataJson.optString("screenId");
                }
            }
        }
    }

    /**
     * Starts the push client only when push is enabled and the device alias is non-empty. HTTP and
     * SOCKS proxies are added only when their stored hosts are non-empty. The alias fills two init
     * parameters, and init must run before startPush.
     */
    private void startPush(){
        if (!ConfigManager.getInstance().isPushEnabled()) {
            return;
        }
        String alias = DeviceIdProvider.getInstance().getDeviceAlias();
        if(TextUtils.isEmpty(alias)){
            return;
        }
        String deviceId = DeviceIdProvider.getInstance().getDeviceId();
        Proxy proxy = null;
        Proxy socketProxy = null;
        if(!TextUtils.isEmpty(ProxyProperty.getHost())){
            proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(ProxyProperty.getHost(), ProxyProperty.getPort()));
        }
        if(!TextUtils.isEmpty(SocketProxyProperty.getHost())){
            socketProxy = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(SocketProxyProperty.getHost(), SocketProxyProperty.getPort()));
        }
        String appkey = ConfigManager.getInstance().getPushAppKey();
        String mac = APPUtils.getMacAddress();
        MPushAgent.getInstance(getBaseActivity()).init(appkey, deviceId, alias, alias, mac, proxy, socketProxy);
        MPushAgent.getInstance(getBaseActivity()).startPush();
    }

    /**
     * On each delayed resume it starts a page-frame load (skipped while one runs), refreshes the
     * license logo, may show the free-VIP dialog, notifies ConfigManager, and may show the notice
     * popup.
     */
    @Override
    public void onDelayedResume(@Nullable Bundle savedInstanceState) {
        super.onDelayedResume(savedInstanceState);
        requestRefresh();
        getBinding().header.updateLicenseLogo();
        showFreeVipDialog();
        ConfigManager.getInstance().onHomeResumed();
        showNoticePopup();
    }

    /**
     * Shows the boot-config notice page in the shared web dialog, passing 60,000 ms as the
     * duration argument. It does nothing without an activity or without a notice URL.
     */
    private void showNoticePopup(){
        if(getBaseActivity() == null){
            return;
        }
        BootConfigBean.NoticePopup noticePopup = BootConfigUtil.Companion.getInstance().getBootConfig(getBaseActivity()).getNoticePopup();
        if(noticePopup != null && !TextUtils.isEmpty(noticePopup.getUrl())){
            ToastUtils.postEvent(new EventWebDialog(1,true,60*1000L,"noticePopup",noticePopup.getUrl()));
        }
    }

    /**
     * One-time view setup: read the target screen, apply gray mode for tab 0, wire the tab
     * listener, build the pager, apply the push state and wire the header. A disabled device goes
     * to DeviceDisableFragment instead of the VIP dialog check.
     */
    private void initViews() {
        try {
            parseScreenId();
        }catch (Exception e){
            e.printStackTrace();
        }
        updateTabDisplay(0);
        getBinding().titleGroup.setOnCheckedChangeListener(this);

        initPager();
        eventUpdatePushStatus(new EventPushEnableChange(ConfigManager.getInstance().isPushEnabled()));

        getBinding().header.bindFocusListener(this);
        getBinding().header.bindClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeFragment.this.onClick(view);
            }
        });

        if(APPUtils.isDeviceEnabled(getContext())) {
            checkVipDialog();
        } else {
            navigateTo(DeviceDisableFragment.class);
        }
    }

    /**
     * Header clicks map to screens. The phone and VIP buttons handle themselves and return early.
     * Unknown ids return without navigating.
     */
    private void onClick(View view) {
        Class targetClass = null;
        switch (view.getId()) {
            case R.id.fragment_maintitle_search:
                targetClass = MusicSearchFragment.class;
                break;
            case R.id.fragment_maintitle_songchoose:
                targetClass = PlayListFragment.class;
                break;
            case R.id.fragment_maintitle_phone:

                onPhoneButtonClick();
                return;
            case R.id.headerVIPLayout:
                navigateWithArgs(PaymentFragment.class, new Bundle());
                return;
            case R.id.fragment_maintitle_setlay:
                targetClass = SettingsFragment.class;
                break;
            case R.id.fragment_maintitle_minelay:
                // The "mine" button opens payment for push types 1 and 4 and the personal page for
                // any other type.
                int pushType = DeviceIdProvider.getInstance().getPushType();
                if (1 == pushType || 4 == pushType) {
                    targetClass = PaymentFragment.class;
                } else {
                    targetClass = MineFragment.class;
                }
                break;
            default:
                return;
        }
        navigateTo(targetClass);
    }

    // 手机点歌：弹出微信点歌二维码
    private void onPhoneButtonClick() {
        if (getBaseActivity() == null) return;
        new UniversalDialog.Builder(getBaseActivity().getSupportFragmentManager())
                .setContentProvider(new WechatBindQrDialog())
                .setNoPadding()
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .build().showDialog();
    }

    /**
     * All item targets are interpreted by ConfigManager, with this fragment passed as the host.
     */
    private void openTarget(EpgItemView itemView, String json){
        ConfigManager.getInstance().handleTarget(itemView, json, this);
    }

    /**
     * With the gray config on, the first tab is drawn with mode 0 and every other tab with mode 1.
     * With it off, the mode is never changed here.
     */
    private void updateTabDisplay(int i) {
        if (isGrayConfig()) {
            setBlackWhiteMode(i == 0 ? 0 : 1);
        }
    }

    /**
     * A missing config counts as gray mode off.
     */
    private boolean isGrayConfig() {
        ConfigBean config = ConfigInfoUtil.Companion.getInstance().getConfig(getBaseActivity());
        if(config != null){
            return config.gray;
        } else {
            return false;
        }
    }

    /**
     * Skips the redraw when the mode is unchanged.
     */
    private void setBlackWhiteMode(int newMode) {
        if (newMode == blackWhiteMode) {
            return;
        }
        blackWhiteMode = newMode;
        getBinding().contentLayout.setBlackWhite(newMode);
        getBinding().contentLayout.invalidate();
    }

    /**
     * Builds a page background from colour data. No colours gives null. One colour gives a solid
     * ColorDrawable. Two or more give a GradientDrawable using the configured orientation and
     * gradient type.
     */
    private Drawable createBackgroundDrawable(BackColorStyle bgColor) {
        if (bgColor.getGradualColor() == null || bgColor.getGradualColor().length == 0) {
            return null;
        }

        Drawable bitmapDrawable;
        if (bgColor.getGradualColor().length == 1) {
            bitmapDrawable = new ColorDrawable(bgColor.getGradualColor()[0]);
        } else {
            GradientDrawable gradientDrawable = new GradientDrawable(bgColor.getGradientOrientation(), bgColor.getGradualColor());
            gradientDrawable.setGradientType(bgColor.getStyle());
            bitmapDrawable = gradientDrawable;
        }
        return bitmapDrawable;
    }

    /**
     * A divider is drawn only with a non-empty colour and a height above zero. The height is in mm
     * and converted to px by AutoSize. An unparseable colour makes Color.parseColor throw, which
     * onMusicListBound's catch absorbs.
     */
    private void applyDivider(String dividerColor, float dividerHeight, FocusListView recyclerView) {
        if (!StringUtil.isEmpty(dividerColor) && !(dividerHeight <= 0)) {
            recyclerView.setDivider(new ColorDrawable(Color.parseColor(dividerColor)));
            recyclerView.setDividerHeight(AutoSizeUtils.mm2px(getContext(), dividerHeight));
        }
    }

    /**
     * Background priority for a page: its own image, then its gradient colours, then the default
     * image, then the default colours, and otherwise nothing. Glide is cleared first so a slow
     * earlier load cannot land over the new choice. The page view is then reported to tracking.
     */
    private void updateBackground(int position) {
        if (pages.size() <= position) {
            return;
        }
        try {
            Glide.with(this).clear(getBinding().contentBackground);
            EpgPage pageStyle = pages.get(position).getPage();
            final String background = pageStyle.getBgImage();

            // No page image here; a missing or empty colour list falls through to the defaults
            // below.
            if (!StringUtil.isNotEmpty(background)) {
                if (pageStyle.getBgColor() == null || pageStyle.getBgColor().getGradualColor() == null ||
                        pageStyle.getBgColor().getGradualColor().length <= 0) {
                    if (!TextUtils.isEmpty(defaultBgImage)) {
                        getBinding().contentBackground.setBackground(null);
                        Glide.with(this).load(defaultBgImage)
                                .transition(new DrawableTransitionOptions().crossFade(500))
                                .into(getBinding().contentBackground);
                    } else {
                        if (defaultBgColor != null && null != defaultBgColor.getGradualColor()
                                && defaultBgColor.getGradualColor().length > 0) {
                            getBinding().contentBackground.setImageBitmap(null);
                            getBinding().contentBackground.setBackground(createBackgroundDrawable(defaultBgColor));
                        } else {
                            getBinding().contentBackground.setBackground(null);
                            getBinding().contentBackground.setImageBitmap(null);
                        }
                    }
                } else {
                    getBinding().contentBackground.setImageBitmap(null);
                    getBinding().contentBackground.setBackground(createBackgroundDrawable(pageStyle.getBgColor()));
                }
            } else {
                getBinding().contentBackground.setBackground(null);
                Glide.with(this).load(background)
                        .transition(new DrawableTransitionOptions().crossFade(500))
                        .into(getBinding().contentBackground);
            }
            // pageParams gets this page's screenId as "id" before it is sent as JSON. The
            // tab-selected event is tracked even when pageParams is null.
            if (null != pageParams) {
                pageParams.put("id", pageStyle.getScreenId());
                TrackManager.getInstance().updatePageInfo(pageParams.toJSONString());
            }
            TrackManager.getInstance().trackEvent(TrackType.epg_tab_selected, pageStyle.getScreenId());
        } catch (Exception e) {
            Logger.d(e.toString());
        }
    }

    /**
     * Creates an empty pages list and its adapter; later loads fill both. The offscreen limit of 2
     * keeps two pages on each side of the current one built, so focus can move to a neighbour
     * without waiting for inflation.
     */
    private void initPager() {
        try {
            pages = new ArrayList<>();
            pageAdapter = new PageAdapter(getContext(), pages, this, this);
            getBinding().viewPager.setAdapter(pageAdapter);
            getBinding().viewPager.setOffscreenPageLimit(2);
            getBinding().viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                private void alignMagicalView(BoundaryLessLayout layout) {
                    onMagicViewChanged(layout.getMagicalView(), getBinding().viewPager.getCurrentItem());
                }

                // Entering from a lower index (upward true) focuses the new page's first item;
                // entering from a higher index focuses its last item. Nothing is focused in touch
                // mode.
                private void focusPageView(boolean upward, EpgGlideOptions pageItem) {
                    try {
                        View child;
                        if (upward) {
                            child = pageItem.getFirstItemView();
                        } else {
                            child = pageItem.getLastItemView();
                        }

                        if (child != null && !getBinding().contentLayout.isInTouchMode()) {
                            child.requestFocus();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // When the pager settles on a non-empty page that has a content layout, it moves
                // the cursor to that page's magic view (posted, so layout has finished) if the
                // view is fully visible. It then deactivates the page it left and records the new
                // index.
                @Override
                public void onPageScrollStateChanged(int state) {
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        try {
                            final EpgGlideOptions pageItem = pages.get(getBinding().viewPager.getCurrentItem());
                            BoundaryLessLayout boundaryLessLayout = pageItem.getContentLayout();
                            if (boundaryLessLayout != null && !pageItem.isEmptyPage()) {
                                if (boundaryLessLayout.magicViewIsFullVisible()) {
                                    getBinding().viewPager.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            onMagicViewChanged(boundaryLessLayout.getMagicalView(),
                                                    getBinding().viewPager.getCurrentItem());
                                        }
                                    });
                                }

                                int currentItem = getBinding().viewPager.getCurrentItem();

                                if (currentItem != lastPageIndex) {
                                    pages.get(lastPageIndex).setActive(false);
                                }
                                lastPageIndex = currentItem;
                            }
                        } catch (Exception e) {
                            Logger.d(e.toString());
                        }
                    }
                }

                // While a swipe is in progress (offset pixels above 0) it only resets the cursor,
                // and only when the player is on top. Once the offset is 0 it realigns the cursor
                // on the current page's magic view.
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if (positionOffsetPixels > 0) {
                        if (getActivity() instanceof MainActivity && ((MainActivity)getActivity()).isPlayerOnTop()) {
                            resetCursor();
                        }
                        return;
                    }

                    final EpgGlideOptions pageItem = pages.get(getBinding().viewPager.getCurrentItem());
                    BoundaryLessLayout boundaryLessLayout = pageItem.getContentLayout();
                    if (boundaryLessLayout == null || pageItem.isEmptyPage()) {
                        return;
                    }

                    if (boundaryLessLayout.magicViewIsFullVisible()) {
                        getBinding().viewPager.post(() -> {
                            alignMagicalView(boundaryLessLayout);
                        });
                    }
                }

                // Keeps the tab bar, page activity and background in step with the page shown.
                // lastPageIndex still holds the previous page here, because
                // onPageScrollStateChanged updates it only later, at idle.
                @Override
                public void onPageSelected(int position) {
                    updateTabDisplay(position);
                    ((RadioButton) getBinding().titleGroup.getChildAt(position)).setChecked(true);

                    BoundaryLessLayout boundaryLessLayout = pages.get(position).getContentLayout();
                    if (boundaryLessLayout != null) {
                        if(!boundaryLessLayout.magicViewIsFullVisible()) {
                            resetCursor();
                        }
                        final EpgGlideOptions pageItem = pages.get(position);
                        pageItem.setActive(true);
                        // Example: going from page 1 to page 2 gives upward = true, so focus lands
                        // on page 2's first item. Going from 2 back to 1 gives false, so focus
                        // lands on the last item.
                        boolean upward = lastPageIndex >= position ? false : true;

                        // Page focus is forced only when nothing in the content area already has
                        // focus and the fragment is visible to the user, so focus already placed
                        // by a D-pad move is kept.
                        if (getBinding().contentLayout.getFocusedChild() == null && isUserVisible()) {
                            pageItem.getContentLayout().post(() -> {
                                focusPageView(upward, pageItem);
                            });
                        }
                    }
                    updateBackground(position);
                }
            });
        } catch (Exception e) {
            Logger.d(e.toString());
        }
    }

    /**
     * Skips the request while a load runs, so repeated resumes or network events do not start
     * overlapping page-frame loads.
     */
    private void requestRefresh() {
        if (fetchingPages) {
            return;
        }
        fetchingPages = true;
        presenter.loadEpgFrame();
    }

    /**
     * force clears the in-progress flag first, so a new load starts even if the previous one never
     * reported back.
     */
    public void refreshIfNeeded(boolean force) {
        if (force) {
            fetchingPages = false;
        }
        requestRefresh();
    }

    /**
     * For a D-pad Down press with pages present, the default handling applies when no tab has
     * focus. When a tab has focus, the call returns the current page's empty flag, so the press is
     * reported as handled exactly when there is no page content to move into.
     */
    @Override
    public boolean handleKeyEvent(@NonNull KeyEvent event) {
        try {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                    && getBinding().viewPager != null && pages != null && !pages.isEmpty()) {
                if (getBinding().titleGroup.getChildCount() > 0 && getBinding().titleGroup.getFocusedChild() == null
                ) {
                    return super.handleKeyEvent(event);
                }

                return pages.get(getBinding().viewPager.getCurrentItem()).isEmptyPage();
            }
        } catch (Exception e) {
            Logger.d(e.toString());
        }
        return super.handleKeyEvent(event);
    }

    /**
     * Presenter callback with a full page list: it rebuilds all tabs and pages from a copy of the
     * list.
     */
    @Override
    public void showPages(@NonNull List<? extends EpgPage> pages) {
        clearTabs();
        List<EpgPage> result = copyPages(pages);

        for (EpgPage pageEntity : result) {
            addPage(pageEntity);
        }
        updateTabs();
    }

    /**
     * Shallow copy into a new list of the same EpgPage objects, giving the loop a plain
     * List<EpgPage>.
     */
    private List<EpgPage> copyPages(List<? extends EpgPage> pages) {
        List<EpgPage> copy = new ArrayList<>();
        for(int i=0;i<pages.size();i++){
            EpgPage page = pages.get(i);
            copy.add(page);
        }
        return copy;
    }

    /**
     * Used for the stored pages. A null or empty list reports a network error instead of clearing
     * the current tabs.
     */
    private synchronized void renderPages(List<EpgPage> pages) {
        if (pages == null || pages.size() == 0) {
            showNetworkError();
            return;
        }
        clearTabs();
        for (EpgPage page : pages) {
            addPage(page);
        }
        updateTabs();
    }

    /**
     * Clears the in-progress flag so the next requestRefresh can retry, and falls back to the
     * stored pages when nothing is shown yet.
     */
    private void handlePageError(Exception e) {
        fetchingPages = false;
        e.printStackTrace();
        Logger.d("riri" + " ------------- " + e.toString());
        showNetworkError();
    }

    /**
     * After a rebuild it checks the first tab, and shows the tab strip and links the header's
     * down-focus to it only when there are at least two tabs. With one tab or none the strip is
     * hidden and the header has no down target.
     */
    private void updateTabs() {
        try {
            pageAdapter.notifyDataSetChanged();
            if (getBinding().titleGroup.getChildCount() > 0) {
                ((RadioButton) getBinding().titleGroup.getChildAt(0)).setChecked(true);
            }
            if (getBinding().titleGroup.getChildCount() > 1) {
                getBinding().titleGroup.setVisibility(View.VISIBLE);
                getBinding().scrollView.setVisibility(View.VISIBLE);
                getBinding().header.setFocusDownId(getBinding().titleGroup.getId());
            } else {
                getBinding().titleGroup.setVisibility(View.GONE);
                getBinding().scrollView.setVisibility(View.GONE);
                getBinding().header.setFocusDownId(View.NO_ID);
            }

            // Jumps without animation to the page named in the arguments. Index 0 needs no jump,
            // and a single page is never moved.
            if (initialPageIndex != 0 && pages.size() > 1) {
                getBinding().viewPager.setCurrentItem(initialPageIndex, false);
            }
            updateBackground(getBinding().viewPager.getCurrentItem());
        } catch (Exception e) {
            handlePageError(e);
        }
    }

    /**
     * Resets focusRequested so onFocusChanged places the initial focus again after the rebuild. It
     * also drops the QR-code image views that belonged to the old pages.
     */
    private void clearTabs() {
        try {
            focusRequested = false;
            pages.clear();
            contentViews.clear();
            getBinding().titleGroup.removeAllViews();
        } catch (Exception e) {
            handlePageError(e);
        }
    }

    /**
     * The tab is added before the page and both are appended, so they share one index.
     */
    private void addPage(EpgPage page) {
        addTabButton(page);
        addPageFragment(page);
    }

    /**
     * Builds one tab button from the page style: text size in mm, bold flag, optional name images,
     * focus gradient and text colours. The generated id and the screenId tag are set before the
     * button joins the group.
     */
    private void addTabButton(EpgPage page) {
        try {
            MainTitleButton2 radioButton = (MainTitleButton2) LayoutInflater.from(getContext())
                    .inflate(R.layout.view_home_menu_radio_button_two, getBinding().titleGroup, false);
            radioButton.setTitleText("" + page.getName());
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.mm2px(getBaseActivity(), page.getTextSize()));
            radioButton.getPaint().setFakeBoldText(page.isBold());
            if (page.getNameSrc() != null) {
                // Name images are limited to h = text size + 10 mm. The vertical padding is half
                // of (line height + 10 mm - h) when that is positive. Example: line height 40 px,
                // 10 mm = 20 px and h = 50 px give (40 + 20 - 50) / 2 = 5 px.
                final float h = AutoSizeUtils.mm2px(getBaseActivity(), page.getTextSize() + 10);
                int padding = 0;
                if (radioButton.getLineHeight() + AutoSizeUtils.mm2px(getBaseActivity(), 10.0F) - h > 0) {
                    padding = (radioButton.getLineHeight() + AutoSizeUtils.mm2px(getBaseActivity(), 10.0F) - (int) h) / 2;
                }
                final int splitPadding = padding;
                if (StringUtil.isNotEmpty(page.getNameSrc().defaultSrc)) {
                    Glide.with(radioButton).asDrawable().load(page.getNameSrc().defaultSrc).into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // An image taller than h is scaled down by h / its height; a 100 px
                            // image with h = 50 is scaled by 0.5. Shorter images are used at their
                            // own size.
                            if (resource.getIntrinsicHeight() > h) {
                                resource = ImageUtils.scaleDrawable(resource, getResources(), h / resource.getIntrinsicHeight());
                            }
                            radioButton.setPadding(radioButton.getPaddingLeft(), splitPadding, radioButton.getPaddingRight(), splitPadding);
                            radioButton.setLeftDefaultDrawable(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
                }

                if (StringUtil.isNotEmpty(page.getNameSrc().selectedSrc)) {
                    Glide.with(radioButton)
                            .asDrawable()
                            .load(page.getNameSrc().selectedSrc)
                            .into(new CustomTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    if (resource.getIntrinsicHeight() > h) {
                                        resource = ImageUtils.scaleDrawable(resource, getResources(), h / resource.getIntrinsicHeight());
                                    }
                                    radioButton.setPadding(radioButton.getPaddingLeft(), splitPadding, radioButton.getPaddingRight(), splitPadding);
                                    radioButton.setLeftSelectedDrawable(resource);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            });
                }
            }

            // The focus pill is drawn only when both gradient colours are given. Its corner radius
            // of 100 dp rounds the ends fully. An unparseable colour is ignored and the button
            // keeps its default focus background.
            if (page.getFocusColor() != null && StringUtil.isNotEmpty(page.getFocusColor().startColor) && StringUtil.isNotEmpty(page.getFocusColor().endColor)) {
                try {
                    GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                            new int[]{Color.parseColor(page.getFocusColor().startColor),
                                    Color.parseColor(page.getFocusColor().endColor)});
                    gradientDrawable.setCornerRadius(APPUtils.dip2px(getBaseActivity(), 100.0F));
                    radioButton.setFocusBackgroundDrawable(gradientDrawable);
                } catch (Exception e) {
                }
            }
            // A missing or invalid text colour is logged and the button's default colour stays.
            try {
                radioButton.setFocusInnerColor(Color.parseColor(page.getTextColorSelected()));
            } catch (Exception e) {
                Logger.d(e.toString());
            }
            try {
                radioButton.setDefaultInnerColor(Color.parseColor(page.getTextColorDefault()));
            } catch (Exception e) {
                Logger.d(e.toString());
            }
            // A generated id is needed because the focus links set in onCheckedChanged,
            // onItemSelected and onFocusForbidden refer to views by id.
            radioButton.setId(View.generateViewId());
            radioButton.setTag(page.getScreenId());
            getBinding().titleGroup.addView(radioButton);
            radioButton.setViewOnFocusChangeListener(this);
        } catch (Exception e) {
            handlePageError(e);
        }
    }


    /**
     * Pages whose ns is "localApk" become AppListPage, which eventAppChange refreshes; any other
     * ns gives a plain EPG page. A null ns makes the string switch throw, and the catch passes
     * that to handlePageError.
     */
    private void addPageFragment(EpgPage page) {
        try {
            String ns = page.getNs();
            EpgGlideOptions epgFragment;
            switch (ns) {
                case "localApk":
                    epgFragment = new AppListPage(page);
                    break;
                default:
                    epgFragment = new EpgGlideOptions(page);
                    break;
            }

            epgFragment.setViewCallback(this);
            epgFragment.setItemEventListener(this);
            epgFragment.setItemCallback(this);

            // pages.size() before the add is the index this page receives, so the matching page's
            // position is recorded for updateTabs.
            if (page.getScreenId().equals(screenId)) {
                initialPageIndex = pages.size();
            }

            pages.add(epgFragment);
        } catch (Exception e) {
            handlePageError(e);
        }
    }

    @Override
    public void onTabSelected(int pagePosition, EpgNameGroup nameGroup, EpgListStyle darkStyle, View view) {

    }

    @Override
    public void onBannerImageChanged(int i, EpgBannerImage.ImageGroupBean imageGroupBean) {

    }

    /**
     * The home screen does not ask the base fragment to resume the player.
     */
    @Override
    protected boolean shouldResumePlayer() {
        return false;
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // requestRefresh, refreshTabData, onPageRequested and showTitle all use the presenter, so
        // it is created before the views are set up.
        presenter = new EpgPresenter(this);
        initViews();
        startPush();
    }

    @Override
    public void onDestroy() {
        // Hides and cancels any pending campaign popup before the fragment goes away.
        cancelCampaign();
        super.onDestroy();
    }

    /**
     * Only AppListPage pages are refreshed when installed apps change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventAppChange(EventAppChange appChange) {
        if (pages != null) {
            for (EpgGlideOptions page : pages) {
                if (page instanceof AppListPage) {
                    ((AppListPage) page).refreshItems();
                }
            }
        }
    }

    /**
     * Only APK downloads matter here. Status 2 is ignored while the fragment is not resumed,
     * status -1 shows the failure tip, and status 3 with a file path starts the install. Every
     * case that is not ignored or failed then updates the progress tip.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventDownloadProgress(EventDownloadSync eventDownloadSync) {
        switch (eventDownloadSync.mDownloadType) {
            case APK:
                if (!isResumed() && eventDownloadSync.downStatus == 2) {
                    return;
                }

                if (eventDownloadSync.downStatus == -1) {
                    updateDownloadState(eventDownloadSync.id, true, false, false, getString(R.string.downloadfail), -1);
                    return;
                }
                if (eventDownloadSync.downStatus == 3 && !TextUtils.isEmpty(eventDownloadSync.fileAddress)) {
                    AppInstallService.install(getBaseActivity(), eventDownloadSync.fileAddress, eventDownloadSync.id);
                }
                updateDownloadState(eventDownloadSync.id, false, true, false, null, eventDownloadSync.getDownProgress());
                break;
            default:
                break;
        }
    }

    /**
     * Maps package broadcasts to tip updates on every page. Added, removed, replaced or cleaned
     * packages clear the state. An install start or failure sets a tip. No progress is set here,
     * hence progressFlag false and -1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventInstallState(EventInstallState installState) {
        if (TextUtils.isEmpty(installState.packageName)) {
            return;
        }
        // The low-storage toast appears only when this failure arrives while the device is
        // offline.
        if (installState.state.equals("android.intent.action.PACKAGE_INSTALL_FAIL_STORAGE") && getContext() != null
                && !NetworkUtils.isConnected(getContext())) {
            ToastUtil.getInstance().showBottomText(getContext(), getString(R.string.filezone_notfull));
        }
        boolean initFlag = false;
        boolean cancelFlag = false;
        String tip = "";
        boolean progressFlag = false;

        switch (installState.state) {
            case "android.intent.action.PACKAGE_ADDED":
            case "android.intent.action.PACKAGE_REMOVED":
            case "android.intent.action.PACKAGE_REPLACED":
            case "android.intent.action.ACTION_INSTALL_CLEAN":
                cancelFlag = true;
                break;
            case "android.intent.action.ACTION_INSTALL_START":
                initFlag = true;
                tip = getString(R.string.installing);
                break;
            case "android.intent.action.PACKAGE_INSTALL_FAIL":
            case "android.intent.action.PACKAGE_INSTALL_FAIL_STORAGE":
                initFlag = true;
                tip = getString(R.string.installfail);
                break;
            default:
                break;
        }
        updateDownloadState(installState.packageName, initFlag, progressFlag, cancelFlag, tip, -1);
    }

    /**
     * When a page reports focus, the song count is refreshed, the checked tab's scroll and
     * down-link are re-applied, and, once per rebuild, the reported view gets the initial focus.
     */
    @Override
    public void onFocusChanged(View rootView, View view, int position) {
        try {
            int count = getSongCount();
            pages.get(position).setSongCount(count);
            updateSongNumber(count);
        } catch (Exception e) {
            Logger.d(e.toString());
        }

        if (getBinding() != null && getBinding().titleGroup != null) {
            int checkedId = getBinding().titleGroup.getCheckedRadioButtonId();

            if (checkedId != -1) {
                onCheckedChanged(getBinding().titleGroup, checkedId);
            }
        }

        // focusRequested makes this happen once after each clearTabs. The focus request is posted
        // so it runs after the current layout pass.
        if (view != null && !focusRequested) {
            focusRequested = true;
            if (getFocusedView() == null || getFocusedView() instanceof EpgItemView) {
                setFocusedView(view);
            }
            if (isUserVisible()) {

                final View v = view;
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (v != null) {
                            v.requestFocus();
                        }
                    }
                });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventListUpdateMainThread(EventPlayListUpdate eventBean) {
        refreshSongCount();
    }

    /**
     * Registers a QR-code image view once, storing its data kind, position and mode in view tags.
     * A login QR code is requested when the type is 1 and nobody is logged in, or when the data is
     * "login"; any other case requests the normal code.
     */
    @Override
    public void onImageBindRequested(ImageView imageView, int position, int backgroundMode, String data, int backgroundType) {
        if (!contentViews.contains(imageView)) {
            imageView.setTag(R.id.home_content, data);
            imageView.setTag(R.id.iv_content_bg, position);
            imageView.setTag(R.id.mainHeader, backgroundMode);
            contentViews.add(imageView);
        }
        if (backgroundType == 1) {
            if (!UserManager.getInstance().isLoggedIn()) {
                ConfigManager.getInstance().requestLoginQrCode(position, backgroundMode, 1);
                return;
            }
        } else if ("login".equals(data)) {
            ConfigManager.getInstance().requestLoginQrCode(position, backgroundMode, 0);
            return;
        }
        ConfigManager.getInstance().requestQrCode(position, backgroundMode);
    }

    /**
     * QR-code image views from the current pages. eventQrCodeUpdate updates them, and clearTabs
     * empties the list.
     */
    private List<ImageView> contentViews = new ArrayList<>();
    /**
     * Event types 1 and 3 put the new bitmap on every registered view tagged chooseSong or login.
     * Type 2 asks again for every view, using its stored position and mode tags and rebinding it
     * as a chooseSong view of type 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventQrCodeUpdate(EventLoginPolling eventBean) {
        switch (eventBean.eventType) {
            case 1:
            case 3:
                for (int i = contentViews.size()-1; i >= 0; i--) {
                    ImageView iv = contentViews.get(i);
                    Object tag = iv.getTag(R.id.home_content);
                    String str = tag.toString();
                    if ("chooseSong".equals(str)
                            || "login".equals(str)) {
                        iv.setImageBitmap(eventBean.bitmap);
                    }
                }
                break;
            case 2:
                for (int i = 0; i < contentViews.size(); i++) {
                    ImageView iv = contentViews.get(i);
                    int width = iv.getWidth();
                    int height = iv.getHeight();
                    if (iv.getTag(R.id.iv_content_bg) instanceof Integer
                            && iv.getTag(R.id.mainHeader) instanceof Integer) {
                        // These locals hold the stored position and mode, not sizes. Example: a
                        // view registered with position 4 and mode 0 calls
                        // onImageBindRequested(iv, 4, 0, "chooseSong", 1). The view is already
                        // registered, so its tags stay unchanged and a login or normal code is
                        // requested for (4, 0).
                        width = (Integer) iv.getTag(R.id.iv_content_bg);
                        height = (Integer) iv.getTag(R.id.mainHeader);
                        iv.setTag(R.id.home_content, "chooseSong");
                    }
                    onImageBindRequested(iv, width, height, "chooseSong", 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Back or Escape while the tab bar is visible (outside touch mode): if focus is inside a page,
     * it deactivates the page and returns focus to the tab bar. If the tab already has focus and
     * the current page is not the first, it goes to page 0. Both cases consume the key; any other
     * case uses the default handling.
     */
    @Override
    public boolean handleKeyDown(int keyCode, @NonNull KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE)
                && !getBinding().titleGroup.isInTouchMode()
                && !pages.isEmpty() && getBinding().titleGroup.getVisibility() == View.VISIBLE) {
            EpgGlideOptions page = pages.get(getBinding().viewPager.getCurrentItem());
            View focusedChild = getBinding().titleGroup.findViewById(getBinding().titleGroup.getCheckedRadioButtonId());
            if (page != null && focusedChild != null && !focusedChild.isFocused()) {
                page.setActive(false);
                getBinding().titleGroup.requestFocus();
                return true;
            } else if (getBinding().viewPager.getCurrentItem() != 0) {
                goToPage(0);
                return true;
            }
        }
        return super.handleKeyDown(keyCode, event);
    }

    /**
     * Reloads the page frame directly, without the fetchingPages guard used by requestRefresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void refreshTabData(EventRefreshTabs refreshTabs) {
        presenter.loadEpgFrame();
    }

    /**
     * Switches AutoSize to width-based scaling for this screen and reconverts the activity
     * density, only when it is not already width-based.
     */
    @Override
    public void adjustAutoSize() {
        if (getActivity() != null && !AutoSizeConfig.getInstance().isBaseOnWidth()) {
            AutoSizeConfig.getInstance().setBaseOnWidth(true);
            AutoSize.autoConvertDensityOfGlobal(getActivity());
        }
    }

    /**
     * Pushes the current play-list size into every page and the header.
     */
    private void refreshSongCount() {
        final int size = getSongCount();
        if (pages != null) {
            for (EpgGlideOptions page : pages) {
                page.setSongCount(size);
            }
        }
        updateSongNumber(size);
    }

    /**
     * Each time the screen becomes visible it fixes scaling, asks for a campaign popup, refreshes
     * the user UI and may prompt for login.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        adjustAutoSize();
        requestCampaign();
        updateUserInfo();
        promptLogin();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventNetworkChanged(EventNetwork event) {
        // A restored network starts a normal (non-forced) refresh, so a load already in progress
        // is not duplicated.
        if (App.getInstance().isNetworkAvailable()) {
            refreshIfNeeded(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventLittleFlag(EventLittleFlag event) {
        if (getBinding() != null) {
            getBinding().header.updateFlag(event);
        }
    }

    /**
     * Called when focus cannot move within a page. Up focuses the tab of the current page. Left or
     * Right moves to the neighbouring page's last or first item and switches the pager. Other
     * directions leave toIndex at -1, so nothing happens.
     */
    @Override
    public void onFocusForbidden(View view, int direction) {
        int toIndex = -1;

        switch (direction) {
            case View.FOCUS_UP:
                int curIndex = getBinding().viewPager.getCurrentItem();
                View centerView = getBinding().titleGroup.getChildAt(curIndex);
                centerView.requestFocus();
                return;
            case View.FOCUS_LEFT:
                toIndex = getBinding().viewPager.getCurrentItem() - 1;
                break;
            case View.FOCUS_RIGHT:
                toIndex = getBinding().viewPager.getCurrentItem() + 1;
                break;
        }

        // Out-of-range neighbours (left of page 0, right of the last page) and empty pages are
        // skipped. For example, from page 0 Left gives -1 and is ignored.
        if (toIndex >= 0 && toIndex < pages.size()) {
            final EpgGlideOptions page = pages.get(toIndex);
            if (page.isEmptyPage()) {
                return;
            }
            FrameLayout contentFrame;
            if (direction == View.FOCUS_LEFT) {
                contentFrame = page.getLastItemView();
            } else {
                contentFrame = page.getFirstItemView();
            }
            if (contentFrame != null && contentFrame.getId() != View.NO_ID) {
                page.requestItemFocus(contentFrame);
            }
            getBinding().viewPager.setCurrentItem(toIndex, true);
        }
    }

    /**
     * Points an item's up-focus at its page's tab, but only when the tab strip is visible.
     * Otherwise up-focus is left as NO_ID.
     */
    @Override
    public void onItemSelected(int position, View view) {
        try {
            view.setNextFocusUpId(View.NO_ID);
            if (getBinding().titleGroup.getVisibility() == View.VISIBLE) {
                View title = getBinding().titleGroup.getChildAt(position);
                if (title != null && title.getId() != View.NO_ID) {
                    view.setNextFocusUpId(title.getId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whether the initial focus has been placed since the last clearTabs; see onFocusChanged.
     */
    boolean focusRequested;
    @Override
    protected View getDefaultFocusView() {
        if (getBinding() != null) {
            // With a binding, the header's VIP layout is the default focus target.
            return getBinding().header.getVipLay();
        } else {
            return null;
        }
    }

    /**
     * Turns the sidebar off, then puts the cursor back on the current page's magic view if it has
     * one and is not empty; otherwise it resets the cursor.
     */
    @Override
    protected void resetPageStates() {
        setSidebarEnabled(false);
        if (getBinding() == null) {
            return;
        }

        int currentItem = getBinding().viewPager.getCurrentItem();
        if (currentItem >= 0 && pages.size() > 0) {
            EpgGlideOptions epgPageFragment = pages.get(currentItem);
            if (epgPageFragment != null && epgPageFragment.getMagicView() != null && !epgPageFragment.isEmptyPage()) {
                onMagicViewChanged(epgPageFragment.getMagicView(), currentItem);
                return;
            }
        }

        resetCursor();
    }

    /**
     * Moves the shared focus cursor to the magic view of the current page. It ignores other pages
     * and the paused state, and resets the cursor when the view lies left of the window or above
     * the pager.
     */
    @Override
    public void onMagicViewChanged(View magicView, int position) {
        if (getBinding().viewPager == null || magicView == null || paused) {
            return;
        }

        if (position != getBinding().viewPager.getCurrentItem()) {
            return;
        }

        // The cursor is 20 mm smaller than the view and centred on it. Example: a 300x200 px view
        // at (100, 400) with 20 mm = 20 px gives 280x180 bounds at top 410 and left 110.
        int subSize = AutoSizeUtils.mm2px(getContext(), 20.0F);
        int[] location = new int[2];
        magicView.getLocationInWindow(location);
        if (location[0] < 0 || location[1] < getBinding().viewPager.getY()) {
            resetCursor();
        } else {
            AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) magicView.getLayoutParams();
            int width = layoutParams.width - subSize;
            int height = layoutParams.height - subSize;
            int paddingTop = location[1] + subSize / 2;
            int paddingLeft = location[0] + subSize / 2;
            updateLayoutBounds(width, height, paddingTop, paddingLeft, true);
        }
    }

    @Override
    public void onMagicViewHidden(View view, int position) {
        resetCursor();
    }

    /**
     * A page asking for its own data triggers a single-page load through the presenter.
     */
    @Override
    public void onPageRequested(String screenId) {
        presenter.loadPage(screenId, false);
    }

    @Override
    public void onNameGroupFocused(int position, EpgNameGroup nameGroup) {
    }

    /**
     * A new load cycle: cache fallbacks are allowed again, and the load is marked in progress only
     * when the device is online.
     */
    @Override
    public void showProgress() {
        loadAttempts = 0;
        if (NetworkUtils.isConnected(getBaseActivity())) {
            fetchingPages = true;
        }
    }

    /**
     * Replaces the content of the first page with the same screenId; a page with an unknown
     * screenId is dropped.
     */
    @Override
    public void showPage(@NonNull EpgPage page) {
        for (EpgGlideOptions item : pages) {
            if (page.getScreenId().equals(item.getPage().getScreenId())) {
                item.updatePage(page);
                break;
            }
        }
    }

    /**
     * Ends the load cycle and falls back to the stored pages when nothing is shown yet.
     */
    @Override
    public void hideProgress() {
        fetchingPages = false;
        showNetworkError();
    }

    // Retries loading a single page while it has failed fewer than five times.
    @Override
    public void showTitle(String screenId) {
        // Worked count: a first failure finds no entry, treats the count as 1, loads again and
        // stores 2. Stored counts 2, 3 and 4 load again, and a stored 5 stops, so one screenId
        // gets at most four reloads.
        postEvent(getString(R.string.network_lose_play_notify));
        Integer count = retryCounts.get(screenId);
        if (count == null) {
            count = 1;
        }
        if (count.intValue() < 5) {
            presenter.loadPage(screenId, false);
            retryCounts.put(screenId, count.intValue() + 1);
        }
    }

    @Override
    public void onNetworkEvent(EventNetwork network) {
        super.onNetworkEvent(network);
    }

    @Override
    public void onFragmentResult(Object data) {
        super.onFragmentResult(data);
        // A result bundle with GO_FIRST_WHEN_BACK_HOME set returns the home pager to the first
        // tab.
        if (data instanceof Bundle && ((Bundle) data).getBoolean("GO_FIRST_WHEN_BACK_HOME", false)) {
            goToPage(0);
        }
    }

    @Override
    protected FragmentHomeBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup group) {
        // Inflated without attaching to the parent; the fragment framework adds the root view
        // itself.
        return FragmentHomeBinding.inflate(inflater, group, false);
    }
}
