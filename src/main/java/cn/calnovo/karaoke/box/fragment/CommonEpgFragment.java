/*
 * Shows one EPG screen as a horizontal ViewPager of page objects and drives focus, cursor,
 * backgrounds and item actions for it. onActivityCreated creates the EpgPresenter and builds an
 * empty page list that is shared with the PageAdapter. onDelayedResume then shows a placeholder
 * page for the screenId argument, and showPage later swaps in content whose screen id matches. The
 * page-change listener, the focus callbacks and onFocusForbidden use pageList and currentPageIndex
 * to hand D-pad focus across page edges and to keep the cursor and background in step. EventBus
 * handlers push download, install, QR code, user and app-list changes into the pages.
 */
package cn.calnovo.karaoke.box.fragment;

import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import cn.calnovo.karaoke.box.activity.MainActivity;
import cn.calnovo.karaoke.box.adapter.MusicListAdapter;
import cn.calnovo.karaoke.box.databinding.FragmentCommonEpgBinding;
import cn.calnovo.karaoke.box.fragment.base.BaseFragment;
import cn.calnovo.karaoke.box.musiclist.EpgMusicListPresenter;
import cn.calnovo.karaoke.box.navigation.TargetOpenHelper;
import cn.calnovo.karaoke.box.pageview.EpgPresenter;
import cn.calnovo.karaoke.box.pageview.PageView;
import cn.calnovo.karaoke.box.model.event.EventAppChange;
import cn.calnovo.karaoke.box.model.event.EventDownloadSync;
import cn.calnovo.karaoke.box.model.event.EventEpgUserInfo;
import cn.calnovo.karaoke.box.model.event.EventInstallState;
import cn.calnovo.karaoke.box.model.event.EventKeyFunction;
import cn.calnovo.karaoke.box.model.event.EventLoginPolling;
import cn.calnovo.karaoke.box.model.event.EventNetwork;
import cn.calnovo.karaoke.box.model.event.EventOrderSong;
import cn.calnovo.karaoke.box.model.event.EventUserInfo;
import cn.calnovo.karaoke.box.model.net.ConfigBean;
import cn.calnovo.karaoke.box.model.net.UserBean;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.player.core.NormalPlayList;
import cn.calnovo.karaoke.box.player.core.PlayerController;
import cn.calnovo.karaoke.box.service.AppInstallService;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.track.TrackManager;
import cn.calnovo.karaoke.box.dialog.ToastUtil;
import cn.calnovo.karaoke.box.utils.APPUtils;
import cn.calnovo.karaoke.box.utils.ListUtil;
import cn.calnovo.karaoke.box.utils.TimeUtil;
import cn.calnovo.karaoke.box.utils.UserManager;
import cn.calnovo.karaoke.box.utils.kotlin.BootConfigUtil;
import cn.calnovo.karaoke.box.utils.kotlin.ConfigInfoUtil;
import cn.calnovo.karaoke.box.widget.TopicBar;
import cn.calnovo.karaoke.opera.R;
import cn.calnovo.track.TrackType;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.calnovo.epg.LifeState;
import com.calnovo.epg.PageAdapter;
import com.calnovo.epg.page.AppListPage;
import com.calnovo.epg.page.EpgGlideOptions;
import com.calnovo.epg.page.ItemEventListener;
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
import com.calnovo.epg.view.EpgItemView;
import com.calnovo.epg.view.recyclerview.FocusListView;
import com.calnovo.sdk.util.NetworkUtils;
import com.calnovo.sdk.util.StringUtil;
import com.calnovo.sdk.view.bomb.BoundaryLessLayout;
import com.calnovo.ui.dialog.UniversalDialog;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonEpgFragment extends BaseFragment<FragmentCommonEpgBinding> implements EpgGlideOptions.EpgViewCallback, ItemEventListener, EpgItemView.ViewForbidFocusListener, EpgGlideOptions.ItemCallback, PageView {
    /**
     * Fallback background image, used only when the current page has neither its own image nor a
     * gradient colour. Only setBackground writes it, and only with a non-empty value.
     */
    private String defaultBgImage;
    /**
     * URL of the full-screen background taken from the focused item. It is null or empty while the
     * page background is showing, and it lets updateBackgroundImage skip reloading the same image.
     */
    private String currentBgUrl;
    /**
     * User-info item view reported by onUserInfoViewReady. It stays null until then, so
     * EventEpgUserInfo updates are dropped until that view exists.
     */
    private EpgItemView epgView;
    private BackColorStyle defaultBgColor;
    /**
     * Index of the page the pager last settled on, written only when scrolling goes idle.
     * onPageSelected reads it before it changes to tell the scroll direction.
     */
    private int currentPageIndex;
    /**
     * The same list instance is handed to PageAdapter, so changes to it show on screen only after
     * notifyDataSetChanged. It stays null until initViewPager runs.
     */
    private List<EpgGlideOptions> pageList;
    /**
     * Set once promptLoginIfNeeded has opened the login flow. After that, only login type 1 opens
     * it again.
     */
    private boolean paymentPromptShown;
    private PageAdapter pageAdapter;
    /**
     * Last dialog built by showExpireDialog. updateVipDialog edits or dismisses it only while it
     * is visible.
     */
    private UniversalDialog expireDialog;
    private String screenId = null;
    private String title = null;
    /**
     * Makes onFocusChanged request initial focus just once for each set of pages. clearPages sets
     * it back to false.
     */
    private boolean focusRequested = false;
    private EpgPresenter presenter;
    /**
     * Set to RESUME in onResume and to STOP in onStop, and null before the first onResume. Only
     * the STOP state lets onFocusAfterStop act.
     */
    private LifeState lifeState;
    /**
     * Counts reload attempts per key made by showTitle. Nothing clears it, so each key gets at
     * most four reloads for the life of the fragment.
     */
    private Map<String, Integer> retryCounts = new HashMap<>();
    /**
     * Image views that asked for a QR code, each added once, with its path, width and height
     * stored as view tags. eventQrCodeUpdate walks this list to deliver or re-request bitmaps.
     */
    private List<ImageView> taggedImageViews = new ArrayList<>();


    /**
     * Only stores the fallbacks; empty or null arguments keep the earlier values. Nothing is
     * repainted until updatePageBackground runs again.
     */
    @Override
    public void setBackground(@Nullable String bgImage, @Nullable BackColorStyle bgColor) {
        if (!TextUtils.isEmpty(bgImage)) defaultBgImage = bgImage;
        if (bgColor != null) defaultBgColor = bgColor;
    }

    @Override
    public boolean shouldInterceptClick(EpgItemView view) {
        return false;
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onTabSelected(int position, EpgNameGroup nameGroup, EpgListStyle listStyle, View currentFocus) {

    }

    /**
     * Runs on every focus move inside a page. Each time it writes the current play-list size into
     * the page at currentPage; a bad index or a null pageList is only logged.
     */
    @Override
    public void onFocusChanged(View pageView, View focusView, int currentPage) {
        try {
            //每次Item变化时，都更新下单曲列表的Size
            int musicListSize = getMusicListSize();
            pageList.get(currentPage).setSongCount(musicListSize);
        } catch (Exception e) {
            Logger.d(e.toString());
        }
        // After the first non-null focus view for a page set, later calls only refresh the song
        // count.
        if (focusView == null || focusRequested) {
            return;
        }
        focusRequested = true;
        //设置上一个全区域的焦点View
        if (getFocusedView() == null || (getFocusedView() instanceof EpgItemView)) {
            setFocusedView(focusView);
        }
        if (isUserVisible()) {
            // Posting delays the request until the current layout and focus pass is done. It is
            // skipped while the fragment is not visible to the user.
            focusView.post(new Runnable() {
                public void run() {
                    if (focusView != null) {
                        focusView.requestFocus();
                    }
                }
            });
        }
    }

    /**
     * Reloads the screen through the presenter, which sends the result back to showPage.
     */
    @Override
    public void onPageRequested(String screenId) {
        presenter.loadPage(screenId, false);
    }

    @Override
    public void onNameGroupFocused(int position, EpgNameGroup nameGroup) {

    }

    @Override
    public void showProgress() {

    }

    /**
     * Treats its argument as a screen key, not as a title. It posts the network-loss notice, then
     * reloads the key while its count is below 5. Trace: calls store counts 2, 3, 4 and 5 and
     * reload each time, so the fifth call for the same key only posts the notice.
     */
    @Override
    public void showTitle(String title) {
        postEvent(getString(R.string.network_lose_play_notify));
        Integer currentCount = retryCounts.get(title); // 获取当前计数
        if (currentCount == null) {
            currentCount = 1; // 如果第一次请求，计数从1开始
        }

        if (currentCount < 5) { // 如果请求次数小于5
            presenter.loadPage(title, false);
            retryCounts.put(title, currentCount + 1); // 更新计数
        }
    }

    /**
     * Makes D-pad up from the selected list row go to rootLay. Failures such as a null view are
     * only printed.
     */
    @Override
    public void onItemSelected(int position, View convertView) {
        try {
            convertView.setNextFocusUpId(R.id.rootLay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Items without a child do nothing. VIP-only items are checked first, then the child type
     * picks the action. Cases that return open their target themselves; cases that break fall
     * through to navigateTo at the end.
     */
    @Override
    public void onEpgItemClicked(EpgItemView itemView) {
        if (itemView.getEpgChild() == null) {
            return;
        }
        boolean vipSpecial = itemView.getEpgItem().isVipSpecial();
        // A VIP-only item tapped by a non-VIP user always opens PaymentFragment with IS_VIP_ITEM
        // set. A toast appears first only when swipe is enabled and the user is logged in.
        if (vipSpecial && !UserManager.getInstance().isVip()) {
            if (ConfigManager.getInstance().isSwipeEnabled() && UserManager.getInstance().isLoggedIn()) {
                // Because && binds tighter than ||, the not-open toast appears when the user's
                // vipStatus is -1, or when the VIP product is enabled but its code is empty. Every
                // other case gets the expire toast.
                if (UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().getCurrentUser().vipStatus == -1
                        || ConfigManager.getInstance().isVipProductEnabled() && StringUtil.isEmpty(ConfigManager.getInstance().getVipProductCode())) {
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
        String childType = itemView.getEpgChild().getChildType();
        Class targetFragment;
        switch (childType) {
            // Opens the player when the controller's play list has songs, otherwise the song
            // search page.
            case "calnovoPlayer":
                if (PlayerController.getInstance().getMusicList() != null
                        && !PlayerController.getInstance().getMusicList().isEmpty()) {
                    targetFragment = PlayerFragment.class;
                    break;
                }
                targetFragment = MusicSearchFragment.class;
                break;
            // Both types pass the child's raw data string straight to ConfigManager as the target.
            case "qrCode":
            case "single":
                openItemTarget(itemView, itemView.getEpgChild().getData());
                return;
            // Parses the image group and takes the entry shown now by the item's flipper. That
            // entry is serialized back to JSON and used as the target. A null parse result or an
            // empty group does nothing.
            case "randomImage": {
                EpgRandomImage image = JSON.parseObject(itemView.getEpgChild().getData(), EpgRandomImage.class);
                int displayChild = itemView.getViewFlipperDisplayChild();
                if (image != null && !ListUtil.Companion.isNullOrEmpty(image.imageGroup)) {
                    openItemTarget(itemView, JSON.toJSONString(image.imageGroup.get(displayChild)));
                }
                return;
            }
            // Opens a network app only when the child's data object is a TargetApkOpen; any other
            // data object does nothing.
            case "EPG_TARGET_TYPE_NET_APP":
                if (itemView.getEpgChild().dataObject instanceof TargetApkOpen) {
                    TargetOpenHelper.openApkFromFragment(this, itemView);
                }
                return;
            case "EPG_TARGET_TYPE_LOCAL_APP": {
                Object dataObject = itemView.getEpgChild().dataObject;
                if (dataObject instanceof ResolveInfo) {
                    TargetOpenHelper.launchResolvedAppFromFragment(this, (ResolveInfo) dataObject);
                }
                return;
            }
            // A logged-out user gets the login flow through setActivityFlags(true, false) and no
            // navigation. A logged-in user goes to PaymentFragment if not VIP, or if ConfigManager
            // says an expiry reminder is due from the expiry time, server time and remind flag.
            // Otherwise the user goes to search.
            case "userInfo": {
                UserBean user = UserManager.getInstance().getCurrentUser();
                ConfigBean config = ConfigInfoUtil.Companion.getInstanceHolder().getConfig(getBaseActivity());
                if (!UserManager.getInstance().isLoggedIn()) {
                    ConfigManager.getInstance().setActivityFlags(getBaseActivity(), true, false);
                    return;
                }
                if (!UserManager.getInstance().isVip() || user != null && config != null
                        && ConfigManager.getInstance().isExpireRemindNeeded(user.expireTime, config.currentTime, user.isRemind)) {
                    targetFragment = PaymentFragment.class;
                    break;
                }
                targetFragment = MusicSearchFragment.class;
                break;
            }
            case "loopImage": {
                EpgLoopImage image = JSON.parseObject(itemView.getEpgChild().getData(), EpgLoopImage.class);
                int displayChild = itemView.getViewFlipperDisplayChild();
                if (image != null && !ListUtil.Companion.isNullOrEmpty(image.getImageGroup())) {
                    openItemTarget(itemView, JSON.toJSONString(image.getImageGroup().get(displayChild)));
                }
                return;
            }
            case "flipImage": {
                EpgFlipImage image = JSON.parseObject(itemView.getEpgChild().getData(), EpgFlipImage.class);
                int displayChild = itemView.getViewFlipperDisplayChild();
                if (image != null && !ListUtil.Companion.isNullOrEmpty(image.imageGroup)) {
                    openItemTarget(itemView, JSON.toJSONString(image.imageGroup.get(displayChild)));
                }
                return;
            }
            // Any child type not listed here shows the update-needed toast.
            default:
                ToastUtil.getInstance().showBottomText(getBaseActivity(), getBaseActivity().getString(R.string.notice_need_update_to_use));
                return;
        }
        // Reached only from the player and userInfo cases, which set targetFragment and break.
        navigateTo(targetFragment);
    }

    /**
     * Gives ConfigManager the item, its target data and this fragment to open the item's target.
     */
    private void openItemTarget(EpgItemView itemView, String data) {
        ConfigManager.getInstance().openItemTarget(itemView, data, this);
    }

    @Override
    public void onBannerImageChanged(int position, EpgBannerImage.ImageGroupBean imageGroup) {


    }

    /**
     * Places the focus cursor over the enlarged view of the visible page. It returns early for a
     * missing pager or view, while paused, or when the call comes from a page other than the
     * current item.
     */
    @Override
    public void onMagicViewChanged(View magicalView, int currentPage) {
        if (getViewPager() == null || magicalView == null) return;
        if (paused) return;
        // 判断是不是当前这个页面展示的component要移动
        if (currentPage != getViewPager().getCurrentItem()) return;
        // The view is drawn 20 mm smaller in each dimension and moved in by half that amount. For
        // example, if 20 mm becomes 40 px, a 300x200 view at window position (100, 150) gives 260,
        // 160, 170 and 120.
        int addWidth = AutoSizeUtils.mm2px(getContext(), 20);
        int addHeight = AutoSizeUtils.mm2px(getContext(), 20);
        int[] magicLoc = new int[2];
        magicalView.getLocationInWindow(magicLoc);
        // A view pushed off the left edge, or above the pager's y position, hides the cursor
        // instead of drawing it.
        if (magicLoc[0] < 0 || magicLoc[1] < getViewPager().getY()) {
            resetCursor();
        } else {
            AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) magicalView.getLayoutParams();
            // Arguments go in this order: the reduced width and height, then the window y and x,
            // each moved by half the margin.
            updateLayoutBounds(params.width - addWidth, params.height - addHeight, magicLoc[1] + addWidth / 2, magicLoc[0] + addHeight / 2, true);
        }
    }

    /**
     * Updates only the first page whose screen id matches. A page with no matching screen id is
     * ignored.
     */
    @Override
    public void showPage(@NonNull EpgPage page) {
        for (EpgGlideOptions option : pageList) {
            if (page.getScreenId().equals(option.getPage().getScreenId())) {
                option.updatePage(page);
                break;
            }
        }
    }

    /**
     * Shows the network-loss notice instead of hiding any progress view.
     */
    @Override
    public void hideProgress() {
        showNetworkError();
    }

    @Override
    public void onNetworkEvent(EventNetwork network) {
        super.onNetworkEvent(network);
    }

    /**
     * Without arguments, screenId and title stay null. The pager is built before the device check,
     * so pageList exists even when the fragment goes on to DeviceDisableFragment.
     */
    private void initPage() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            screenId = bundle.getString("screenId");
            title = bundle.getString("title");
        }
        initViewPager();
        if (!APPUtils.isDeviceEnabled(getContext())) {
            navigateTo(DeviceDisableFragment.class);
        } else {
            showExpireDialog();
        }
    }

    /**
     * The presenter must exist before initPage, because later callbacks such as showTitle and
     * onPageRequested use it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = new EpgPresenter(this);
        initPage();
    }

    /**
     * Keeps only the most recently reported view, so user-info events go to that one.
     */
    @Override
    public void onUserInfoViewReady(EpgItemView view) {
        this.epgView = view;
    }

    /**
     * The renew button in the expire dialog opens PaymentFragment.
     */
    private void onRenewClick(UniversalDialog dialog, View v) {
        navigateTo(PaymentFragment.class);
    }

    /**
     * The repay button in the expire dialog opens PaymentFragment as well.
     */
    private void onRepayClick(UniversalDialog dialog, View v) {
        navigateTo(PaymentFragment.class);
    }

    /**
     * Here position is a page index. D-pad left from this item goes to the last item of the
     * previous page when that view has an id. On the first page it points to itself, so left stops
     * there. Failures are only printed.
     */
    @Override
    public void onItemFocused(int position, View focusView) {
        try {
            int prePosition = position - 1;
            if (prePosition >= 0) {
                EpgGlideOptions epgOption = pageList.get(prePosition);
                FrameLayout prevView = epgOption.getLastItemView();
                if (prevView != null && prevView.getId() != -1) {
                    focusView.setNextFocusLeftId(prevView.getId());
                }
            } else {
                //处于最左侧
                focusView.setNextFocusLeftId(focusView.getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite the name, this wires D-pad right to the first item of the next page when that view
     * has an id. On the last page it points to the item itself, so focus stays put.
     */
    @Override
    public void onItemClicked(int position, View focusView) {
        int postition = position + 1;
        try {
            if (postition < pageList.size()) {
                EpgGlideOptions epgOption = pageList.get(postition);
                FrameLayout nextView = epgOption.getFirstItemView();
                if (nextView != null && nextView.getId() != -1) {
                    focusView.setNextFocusRightId(nextView.getId());
                }
            } else {
                //处于最右侧
                focusView.setNextFocusRightId(focusView.getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean shouldResumePlayer() {
        return false;
    }

    /**
     * Acts only while stopped and with a view. It calls the base onFocusChange, not this class's
     * override, so the background image is not updated.
     */
    @Override
    public void onFocusAfterStop(View focusView) {
        if (LifeState.STOP != lifeState || focusView == null) {
            return;
        }
        super.onFocusChange(focusView, true);
    }

    @Override
    protected FragmentCommonEpgBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentCommonEpgBinding.inflate(inflater, container, false);
    }

    /**
     * The first bind of a view stores path, width and height under these tag ids and registers it.
     * Type 1 asks for login QR mode 1 when logged out and otherwise falls through to the music QR.
     * For other types, the path "login" asks for login QR mode 0 and all other paths get the music
     * QR.
     */
    @Override
    public void onImageBindRequested(ImageView view, int width, int height, String path, int type) {
        // Later binds of a registered view keep its original tags; only eventQrCodeUpdate rewrites
        // the path tag.
        if (!taggedImageViews.contains(view)) {
            view.setTag(R.id.home_content, path);
            view.setTag(R.id.iv_content_bg, width);
            view.setTag(R.id.mainHeader, height);
            taggedImageViews.add(view);
        }
        if (type == 1) {
            if (!UserManager.getInstance().isLoggedIn()) {
                ConfigManager.getInstance().loadLoginQr(width, height, 1);
                return;
            }
        } else if ("login".equals(path)) {
            ConfigManager.getInstance().loadLoginQr(width, height, 0);
            return;
        }
        ConfigManager.getInstance().sendMusicWxQrEvent(width, height);
    }

    /**
     * Parses the list style from the child data, preloads row images, sets the divider and scale,
     * and binds the list. Only urlOpen targets get a click listener, a focus listener and data.
     * Any other target type returns with the list styled but empty. A parse failure or null style
     * is printed, leaving the list partly set up.
     */
    @Override
    public void onMusicListBound(FocusListView listView, EpgPage.ItemsBean data) {
        try {
            // 取出成EpgMusicListStyle
            EpgMusicListStyle musicListStyle = JSON.parseObject(data.getChildItem().getData(), EpgMusicListStyle.class);
            EpgMusicListStyle.EpgMusicListParams listParams = musicListStyle.getMusicListStyle();
            //预加载图片
            preloadImages(listParams.getItemDefaultBgImage(), listParams.getItemFocusImage());
            EpgMusicListPresenter presenter = new EpgMusicListPresenter(getContext(), listParams);
            // 设置分割线
            applyDivider(listParams.getDividerColor(), listParams.getDividerHeight(), listView);
            // 设置scale缩放
            if (listParams.getScaleRatio() != null) {
                listView.setScale(listParams.getScaleRatio().getXRatio(), listParams.getScaleRatio().getYRatio());
            }
            // 设置点击
            String targetType = musicListStyle.getTarget().getTargetType();
            if (!"urlOpen".equals(targetType)) return;
            TargetUrlOpen urlOpen = JSON.parseObject(musicListStyle.getTarget().getTargetData(), TargetUrlOpen.class);
            presenter.setItemClickListener(new EpgMusicListPresenter.ItemClickListener() {
                @Override
                public void onItemClick(MusicListInfoBean.MusicInfo musicInfo, int position, View view) {
                    // Clicking a row posts the song with TOP_PLAY to the EventBus.
                    EventBus.getDefault().post(new EventOrderSong(EventOrderSong.OrderType.TOP_PLAY, musicInfo));
                }
            });
            // Row focus changes come back to this fragment's onFocusChange, which updates the
            // full-screen background.
            presenter.setFocusChangeListener(this);
            // 绑定recycleView
            presenter.bindRecyclerView(listView, listParams.getItemCount(), urlOpen.getNs(), urlOpen.getType(), urlOpen.getGroupType(), urlOpen.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Warms Glide's cache for the row's default and focus images with MusicListAdapter's
     * disk-cache options, so rows can load them from cache. Empty URLs are skipped, and nothing
     * happens without a context.
     */
    private void preloadImages(String defaultImage, String focusImage) {
        if (getContext() == null) {
            return;
        }

        if (!TextUtils.isEmpty(defaultImage)) {
            Glide.with(getContext())
                    .load(defaultImage)
                    .apply(MusicListAdapter.getDiskCacheOptions(getContext()))
                    .preload();
        }

        if (!TextUtils.isEmpty(focusImage)) {
            Glide.with(getContext())
                    .load(focusImage)
                    .apply(MusicListAdapter.getDiskCacheOptions(getContext()))
                    .preload();
        }
    }

    @Override
    public void onMagicViewHidden(View currentFocus, int currentPage) {
        resetCursor();
    }

    /**
     * AutoSize switches to width-based density first, so the dialog and login prompt that follow
     * use it.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        adjustAutoSize();
        updateVipDialog();
        promptLoginIfNeeded();
    }

    /**
     * Called when focus cannot leave the current page sideways. Left targets the previous page's
     * last item and right the next page's first item. For example, on page 2 pressing left picks
     * page 1. Other directions keep -1, and positions out of range or empty pages stop here. Focus
     * is requested before the pager scrolls, and the pager scrolls even if the item has no id.
     */
    @Override
    public void onFocusForbidden(View prefocus, int direction) {
        int position = -1;
        if (View.FOCUS_LEFT == direction) {
            position = getViewPager().getCurrentItem() - 1;
        } else if (View.FOCUS_RIGHT == direction) {
            position = getViewPager().getCurrentItem() + 1;
        }
        if (position < 0 || position >= pageList.size()) return;
        EpgGlideOptions nextGlideOption = pageList.get(position);
        if (nextGlideOption.isEmptyPage()) {
            return;
        }
        FrameLayout next;
        if (View.FOCUS_LEFT == direction) {
            next = nextGlideOption.getLastItemView();
        } else {
            next = nextGlideOption.getFirstItemView();
        }
        if (next != null && next.getId() != -1) {
            nextGlideOption.requestItemFocus(next);
        }
        getViewPager().setCurrentItem(position, true);
    }

    /**
     * For a D-pad down press with pages present, the result is whether the current page is empty.
     * Returning true consumes the key, and false returns without calling the base handler. Key
     * releases, other keys and errors go to the base handler.
     */
    @Override
    public boolean handleKeyEvent(@NonNull KeyEvent event) {
        try {
            // 只处理按下事件
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return super.handleKeyEvent(event);
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && getViewPager() != null && pageList != null && !pageList.isEmpty()) {
                EpgGlideOptions option = pageList.get(getViewPager().getCurrentItem());
                return option.isEmptyPage(); // 焦点已锁定时拦截事件
            }
        } catch (Exception e) {
            Logger.d(e.toString());
        }

        return super.handleKeyEvent(event);
    }

    /**
     * Applies one app's download state to every page. Reset clears it. Otherwise error sets the
     * message as the tip, and progress sets the percentage plus a downloading or finished tip.
     * Example: pro 45 shows progress 45 with the downloading tip, and pro 100 shows the finished
     * tip. Nothing happens while pageList is null.
     */
    private void updateDownloadState(String appId, boolean error, boolean progress, boolean reset, String message, int pro) {
        if (pageList == null) {
            return;
        }
        for (EpgGlideOptions pageOption : pageList) {
            if (reset) {
                pageOption.clearDownloadState(appId);
            } else {
                if (error) {
                    pageOption.setDownloadTip(appId, message);
                }
                if (progress) {
                    pageOption.setDownloadProgress(appId, pro);
                    pageOption.setDownloadTip(appId, pro < 100 ? getBaseActivity().getString(R.string.downloading) : getBaseActivity().getString(R.string.downloadover));
                }
            }
        }
    }

    /**
     * The new list is shared with the adapter, and the pager keeps two pages alive on each side of
     * the current one. The listener keeps the cursor, the active page, focus and the background in
     * line with scrolling. Setup errors are only logged.
     */
    private void initViewPager() {
        try {
            pageList = new ArrayList<>();
            // 初始化当前Fragment下，ViewPager对应的适配器
            pageAdapter = new PageAdapter(getContext(), pageList, this, this);
            getViewPager().setAdapter(pageAdapter);
            getViewPager().setOffscreenPageLimit(2);
            getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // A zero or negative pixel offset means the pager is resting on a page. The
                    // cursor is then re-aligned once the enlarged view is fully shown. During a
                    // scroll the cursor is reset only when MainActivity reports the player on top.
                    if (positionOffsetPixels <= 0) {
                        EpgGlideOptions epgGlideOption = pageList.get(getViewPager().getCurrentItem());
                        BoundaryLessLayout magicLayout = epgGlideOption.getContentLayout();
                        if (magicLayout != null && !epgGlideOption.isEmptyPage()) {
                            if (magicLayout.magicViewIsFullVisible()) {
                                getViewPager().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        alignLayout(magicLayout);
                                    }
                                });
                            }
                        }
                    } else {
                        if (getActivity() instanceof MainActivity) {
                            if (((MainActivity) getActivity()).isPlayerOnTop()) {
                                resetCursor();
                            }
                        }
                    }
                }

                // Re-places the cursor on the current page's enlarged view.
                private void alignLayout(BoundaryLessLayout magicLayout) {
                    onMagicViewChanged(magicLayout.getMagicalView(), getViewPager().getCurrentItem());
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // When scrolling stops, the cursor is re-aligned, the page scrolled away from
                    // is deactivated and currentPageIndex is updated. Index errors, such as a
                    // stale index after the list shrinks, are logged.
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        try {
                            EpgGlideOptions epgOption = pageList.get(getViewPager().getCurrentItem());
                            final BoundaryLessLayout magicalLayout = epgOption.getContentLayout();
                            if (magicalLayout == null || epgOption.isEmptyPage()) {
                                return;
                            }
                            if (magicalLayout.magicViewIsFullVisible()) {//判断“放大”动画是否执行完
                                getViewPager().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        onMagicViewChanged(magicalLayout.getMagicalView(), getViewPager().getCurrentItem());
                                    }
                                });
                            }
                            int currItem = getViewPager().getCurrentItem();
                            if (currItem != currentPageIndex) {
                                EpgGlideOptions preGlideOption = pageList.get(currentPageIndex);
                                preGlideOption.setActive(false);
                            }
                            currentPageIndex = currItem;
                        } catch (Exception e) {
                            Logger.d(e.toString());
                        }
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    EpgGlideOptions epgOption = pageList.get(position);
                    BoundaryLessLayout magicalLayout = epgOption.getContentLayout();
                    if (magicalLayout != null) {
                        if (!magicalLayout.magicViewIsFullVisible()) {
                            resetCursor();
                        }
                        pageList.get(position).setActive(true);
                        boolean isLeft2Right = currentPageIndex < position;
                        if (getRootLayout().getFocusedChild() == null && isUserVisible()) {
                            epgOption.getContentLayout().post(() -> focusPageView(isLeft2Right, epgOption));
                        }
                    }
                    updatePageBackground(position);
                }

                // Moving right focuses the page's first item and moving left its last. Touch mode
                // skips the request.
                private void focusPageView(boolean isLeft2Right, EpgGlideOptions epgOption) {
                    try {
                        View view = isLeft2Right ? epgOption.getFirstItemView() : epgOption.getLastItemView();
                        if (view != null && !getRootLayout().isInTouchMode()) {
                            view.requestFocus();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            Logger.d(e.toString());
        }
    }

    /**
     * Makes a new list holding the same page objects, typed as List<EpgPage>.
     */
    private List<EpgPage> copyPages(List<? extends EpgPage> pages) {
        List<EpgPage> list = new ArrayList<>();
        for (int i = 0; i < pages.size(); i++) {
            EpgPage mPage = pages.get(i);
            list.add(mPage);
        }
        return list;
    }

    /**
     * Allows initial focus again for the next page set. The adapter is not told until
     * refreshPages.
     */
    private void clearPages() {
        try {
            focusRequested = false;
            pageList.clear();
        } catch (Exception e) {
            handleError(e);
        }
    }

    /**
     * Pages with ns "localApk" become AppListPage; all others become the generic page type. Each
     * page reports its view, item and image events to this fragment. A null ns makes the string
     * switch throw, which handleError logs and reports as a network error.
     */
    private void addPage(EpgPage page) {
        try {
            EpgGlideOptions epgOption;
            String ns = page.getNs();
            switch (ns) {
                case "localApk":
                    //本地应用页面
                    epgOption = new AppListPage(page);
                    break;
                default:
                    epgOption = new EpgGlideOptions(page);
                    break;
            }
            epgOption.setViewCallback(this);
            epgOption.setItemEventListener(this);
            epgOption.setItemCallback(this);
            pageList.add(epgOption);
        } catch (Exception e) {
            handleError(e);
        }
    }

    /**
     * Prints and logs the exception, then shows the network-loss notice.
     */
    private void handleError(Exception e) {
        e.printStackTrace();
        Logger.d("riri" + " ------------- " + e.toString());
        showNetworkError();
    }

    /**
     * The adapter is notified first, so the background is drawn for a current item that exists.
     */
    private void refreshPages() {
        try {
            pageAdapter.notifyDataSetChanged();
            updatePageBackground(getViewPager().getCurrentItem());
        } catch (Exception e) {
            handleError(e);
        }
    }

    @Override
    protected View getDefaultFocusView() {
        return null;
    }

    /**
     * Turns off the sidebar, then puts the cursor back on the current page's enlarged view. If
     * that page is empty or has no such view, the cursor is reset.
     */
    @Override
    protected void resetPageStates() {
        setSidebarEnabled(false);
        int currentIndex = getViewPager().getCurrentItem();
        if (currentIndex >= 0 && pageList.size() > 0) {
            EpgGlideOptions option = pageList.get(currentIndex);
            if (option != null && option.getMagicView() != null && !option.isEmptyPage()) {
                onMagicViewChanged(option.getMagicView(), currentIndex);
                return;
            }
        }
        resetCursor();
    }

    /**
     * After the base handling, a focused EPG item gives its full background URL, which may be
     * null. Any other view gives null, which returns to the page background.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        super.onFocusChange(view, hasFocus);

        String imageUrl = null;
        if (view instanceof EpgItemView) {
            EpgItemView itemView = (EpgItemView) view;
            imageUrl = itemView.getFocusFullBackground();
        }
        updateBackgroundImage(imageUrl);
    }

    /**
     * Both-null and unchanged URLs do nothing. Example: focusing two items with the same URL loads
     * it once. Focusing a plain view then sets null and repaints the page background. An empty URL
     * also falls back to the page background.
     */
    private void updateBackgroundImage(String newImage) {
        if (currentBgUrl == null && newImage == null) return;
        if (newImage != null && newImage.equals(currentBgUrl)) return;
        currentBgUrl = newImage;
        if (StringUtil.isEmpty(currentBgUrl)) {
            updatePageBackground(getViewPager().getCurrentItem());
        } else {
            Glide.with(this).load(newImage).into(getBinding().backgroundImage);
        }
    }

    private void showNetworkError() {
        try {
            postEvent(getString(R.string.network_lose_play_notify));
        } catch (Exception e) {
            Logger.d(e.toString());
        }
    }

    /**
     * Out-of-range indexes are ignored. Any pending Glide load is cleared first, so a late image
     * cannot cover the new background. Order used: page image, page gradient, default image,
     * default gradient, then nothing. The screen id is then sent to tracking.
     */
    private void updatePageBackground(int currentPage) {
        if (pageList.size() <= currentPage) {
            return;
        }
        try {
            ImageView backgroundImage = getBackgroundView();
            Glide.with(this).clear(backgroundImage);
            EpgPage currentPageData = pageList.get(currentPage).getPage();
            String bgImage = currentPageData.getBgImage();
            // This branch runs when the page has no background image.
            if (!StringUtil.isNotEmpty(bgImage)) {
                if (currentPageData.getBgColor() != null && currentPageData.getBgColor().getGradualColor() != null && currentPageData.getBgColor().getGradualColor().length > 0) {
                    backgroundImage.setImageBitmap(null);
                    backgroundImage.setBackground(createBackgroundDrawable(currentPageData.getBgColor()));
                } else if (!TextUtils.isEmpty(defaultBgImage)) {
                    backgroundImage.setBackground(null);
                    Glide.with(this).load(defaultBgImage).transition(new DrawableTransitionOptions().crossFade(500)).into(backgroundImage);
                } else if (defaultBgColor != null && defaultBgColor.getGradualColor() != null && defaultBgColor.getGradualColor().length > 0) {
                    backgroundImage.setImageBitmap(null);
                    backgroundImage.setBackground(createBackgroundDrawable(defaultBgColor));
                } else {
                    backgroundImage.setBackground(null);
                    backgroundImage.setImageBitmap(null);
                }
            } else {
                backgroundImage.setBackground(null);
                Glide.with(this).load(bgImage).transition(new DrawableTransitionOptions().crossFade(500)).into(backgroundImage);
            }
            if (pageParams != null) {
                pageParams.put("id", currentPageData.getScreenId());
                TrackManager.getInstance().trackPageParams(pageParams.toJSONString());
            }
            TrackManager.getInstance().trackEvent(TrackType.epg_tab_selected, currentPageData.getScreenId());
        } catch (Exception e) {
            Logger.d(e.toString());
        }
    }

    /**
     * An empty colour list gives null. One colour gives a flat ColorDrawable. Two or more give a
     * GradientDrawable with the style's orientation and gradient type.
     */
    private Drawable createBackgroundDrawable(BackColorStyle mBackColorStyle) {
        if (mBackColorStyle.getGradualColor() == null || mBackColorStyle.getGradualColor().length == 0)
            return null;
        if (mBackColorStyle.getGradualColor().length == 1) {
            return new ColorDrawable(mBackColorStyle.getGradualColor()[0]);
        }
        GradientDrawable bgDrawable = new GradientDrawable(mBackColorStyle.getGradientOrientation(), mBackColorStyle.getGradualColor());
        bgDrawable.setGradientType(mBackColorStyle.getStyle());
        return bgDrawable;
    }

    private ImageView getBackgroundView() {
        return getBinding().backgroundImage;
    }

    private ViewPager getViewPager() {
        return getBinding().containerViewPager;
    }

    private RelativeLayout getRootLayout() {
        return getBinding().containerLayout;
    }

    /**
     * Switches AutoSize to width-based density and re-applies it to the activity. It does nothing
     * when detached or already width-based.
     */
    @Override
    public void adjustAutoSize() {
        if (getActivity() != null && !AutoSizeConfig.getInstance().isBaseOnWidth()) {
            AutoSizeConfig.getInstance().setBaseOnWidth(true);
            AutoSize.autoConvertDensityOfGlobal(getActivity());
        }
    }

    /**
     * Rebuilds the whole page set: clear, copy, add each page, then notify the adapter. A page
     * that fails in addPage is left out.
     */
    @Override
    public void showPages(@NonNull List<? extends EpgPage> pages) {
        // 刷新所有的Page
        clearPages();
        List<EpgPage> newPages = copyPages(pages);
        for (EpgPage page : newPages) {
            addPage(page);
        }
        refreshPages();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.lifeState = LifeState.RESUME;
    }

    @Override
    public void onStop() {
        super.onStop();
        this.lifeState = LifeState.STOP;
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
    }
    /**
     * Shows the title when one was passed, then shows one generic placeholder page holding only
     * the screenId. Its content comes later through showPage, which matches on this screenId.
     */
    @Override
    protected void onDelayedResume(@Nullable Bundle savedInstanceState) {
        super.onDelayedResume(savedInstanceState);
        if (title != null) {
            getTopicBar().setTitleText(title);
        }
        // 先用只含screenId的占位页面展示
        EpgPage defaultPage = new EpgPage();
        defaultPage.setScreenId(screenId);
        defaultPage.setNs("common");
        List<EpgPage> defaultPages = new ArrayList<>();
        defaultPages.add(defaultPage);
        showPages(defaultPages);

    }
    private TopicBar getTopicBar() {
        return getBinding().topicBar;
    }
    /**
     * Returns 0 when NormalPlayList has no list.
     */
    private int getMusicListSize() {
        List<MusicListInfoBean.MusicInfo> currentMusicList = NormalPlayList.getInstance().getMusicList();
        return currentMusicList == null ? 0 : currentMusicList.size();
    }

    /**
     * Any visible expire dialog is dismissed first. A free-activation user instead posts
     * EventKeyFunction(38) and stops. Otherwise a logged-in user and a config are needed. The
     * check uses the config's server time.
     */
    private void showExpireDialog() {
        if (null != expireDialog && expireDialog.isVisibleNow()) {
            expireDialog.dismissAllowingStateLoss();
        }
        UserBean user = UserManager.getInstance().getCurrentUser();
        if ((user != null && user.isFreeActivation == 1)) {
            EventBus.getDefault().post(new EventKeyFunction(38));
            return;
        }
        ConfigBean config = ConfigInfoUtil.Companion.getInstanceHolder().getConfig(getBaseActivity());
        if (config == null || user == null || !UserManager.getInstance().isLoggedIn()) {
            return;
        }
        long diffTime = user.expireTime - config.currentTime;
        // 1296000000毫秒即15天
        if (diffTime < 1296000000L || user.isRemind == 1) {
            UniversalDialog.Builder builder = new UniversalDialog.Builder(getChildFragmentManager(), CommonEpgFragment.class.getSimpleName());
            builder.setTitleRes(R.string.notitce);
            if (diffTime >= 0 && user.vipStatus == 1) {
                builder.setMessageRes(R.string.dialog_close_expire)
                        .addButton(new UniversalDialog.ButtonConfig().setTextRes(R.string.dialog_choice_renew).setListener((dialog, v) -> onRenewClick(dialog, v)))
                        .addButton(new UniversalDialog.ButtonConfig().setTextRes(R.string.dialog_choice_renew_latter));
            } else {
                builder.setMessage(getString(user.vipStatus == -1 ? R.string.dialog_content_notvip : R.string.dialog_already_expire))
                        .addButton(new UniversalDialog.ButtonConfig().setTextRes(R.string.dialog_choice_repay).setListener((dialog, v) -> onRepayClick(dialog, v)))
                        .addButton(new UniversalDialog.ButtonConfig().setTextRes(R.string.dialog_choice_repay_latter));
            }
            expireDialog = builder.build();
            expireDialog.showDialog();
        }
    }

    /**
     * Changes only a dialog that is already visible, and measures time with TimeUtil instead of
     * the config's server time. Enough time left with no remind flag dismisses it. Otherwise only
     * the message changes, and the buttons chosen when it was built stay.
     */
    private void updateVipDialog() {
        UserBean user = UserManager.getInstance().getCurrentUser();
        if (user == null) return;
        if (expireDialog != null && expireDialog.isVisibleNow()) {
            long diffTime = user.expireTime - TimeUtil.getInstance().getCurrentTimeMillis();
            // 1296000000毫秒即15天
            if (diffTime >= 1296000000L && user.isRemind != 1) {
                expireDialog.dismissAllowingStateLoss();
            } else if (diffTime >= 0 && user.vipStatus == 1) {
                expireDialog.setMessageRes(R.string.dialog_close_expire);
            } else {
                expireDialog.setMessage(getString(user.vipStatus == -1 ? R.string.dialog_content_notvip : R.string.dialog_already_expire));
            }
        }
    }

    /**
     * An empty colour or a height of zero or less leaves the list's divider unchanged. The height
     * is in mm and converted to pixels. A colour Color.parseColor cannot read throws, and
     * onMusicListBound catches it.
     */
    private void applyDivider(String colorHex, float height, FocusListView listView) {
        if (StringUtil.isEmpty(colorHex) || height <= 0) {
            return; // 无分割线
        }
        listView.setDivider(new ColorDrawable(Color.parseColor(colorHex)));
        listView.setDividerHeight(AutoSizeUtils.mm2px(getContext(), height));
    }

    /**
     * Login type 3 turns the prompt off. The prompt also needs a visible fragment, swipe enabled
     * and a logged-out user. It fires the first time for any other type, and every time for type
     * 1. The second flag passed is false only for type 1.
     */
    private void promptLoginIfNeeded() {
        int loginType = BootConfigUtil.Companion.getInstanceHolder().getBootConfig(getBaseActivity()).getLoginType();
        boolean showLogin = loginType != 3;
        boolean isDefaultFragment = this.userVisible;
        if (isDefaultFragment && ConfigManager.getInstance().isSwipeEnabled() && !UserManager.getInstance().isLoggedIn() && showLogin) {
            if (!paymentPromptShown || loginType == 1) {
                if (getBaseActivity() != null) {
                    ConfigManager.getInstance().setActivityFlags(getBaseActivity(), loginType != 1, false);
                    paymentPromptShown = true;
                }
            }
        }
    }

    /**
     * Only APK downloads are handled. Status 2 is dropped unless the fragment is resumed. Status
     * -1 shows the failure tip. Status 3 starts an install when a file path is set, then reports
     * progress like other statuses. Example: progress 30 shows the downloading tip.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventDownloadProgress(EventDownloadSync status) {
        switch (status.mDownloadType) {
            case APK:
                if (isResumed() || status.downStatus != 2) {
                    if (status.downStatus == -1) {
                        updateDownloadState(status.id, true, false, false, getString(R.string.downloadfail), -1);
                        return;
                    }
                    if (status.downStatus == 3) {
                        if (!TextUtils.isEmpty(status.fileAddress))
                            AppInstallService.install(getBaseActivity(), status.fileAddress, status.id);
                    }
                    updateDownloadState(status.id, false, true, false, null, status.getDownProgress());
                }
                break;
        }
    }

    /**
     * Events without a package name are ignored. A storage failure also shows a toast when storage
     * is short. Start and failure actions set a tip; added, removed, replaced and clean actions
     * clear the state. Any other action calls with all flags false, which changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventInstallState(EventInstallState event) {
        if (TextUtils.isEmpty(event.packageName)) {
            return;
        }
        if (event.state.equals("android.intent.action.PACKAGE_INSTALL_FAIL_STORAGE")) {
            if (getContext() != null && !NetworkUtils.hasEnoughStorage(getContext())) {
                ToastUtil.getInstance().showBottomText(getContext(), getString(R.string.filezone_notfull));
            }
        }
        boolean showMessage = false;
        boolean reset = false;
        String message = "";
        switch (event.state) {
            case "android.intent.action.ACTION_INSTALL_START":
                showMessage = true;
                message = getString(R.string.installing);
                break;
            case "android.intent.action.PACKAGE_INSTALL_FAIL":
            case "android.intent.action.PACKAGE_INSTALL_FAIL_STORAGE":
                showMessage = true;
                message = getString(R.string.installfail);
                break;
            case "android.intent.action.PACKAGE_ADDED":
            case "android.intent.action.PACKAGE_REMOVED":
            case "android.intent.action.PACKAGE_REPLACED":
            case "android.intent.action.ACTION_INSTALL_CLEAN":
                reset = true;
                break;
        }
        updateDownloadState(event.packageName, showMessage, false, reset, message, -1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventListUpdateUserInfo(EventEpgUserInfo event) {
        // Updates the user-info item only once that view has been reported.
        if (epgView != null) {
            epgView.setUserInfo(event.isLogin, event.isVip, event.vipTime, event.nickName, event.vipTips, event.actionButtonText, event.headImg);
        }
    }

    /**
     * Types 1 and 3 deliver a bitmap to every view whose path tag is chooseSong or login. Type 2
     * re-requests a QR for every view, using the stored size when both tags are integers and the
     * current view size otherwise. The view is already registered, so onImageBindRequested does
     * not add to the list being walked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventQrCodeUpdate(EventLoginPolling event) {
        switch (event.eventType) {
            case 1:
            case 3:
                for (int i = taggedImageViews.size() - 1; i >= 0; i--) {
                    ImageView imageView = taggedImageViews.get(i);
                    String rewardList = imageView.getTag(R.id.home_content).toString();
                    if ("chooseSong".equals(rewardList) || "login".equals(rewardList)) {
                        imageView.setImageBitmap(event.bitmap);
                    }
                }
                break;
            case 2:
                for (ImageView imageView : taggedImageViews) {
                    int width = imageView.getWidth();
                    int height = imageView.getHeight();
                    if (imageView.getTag(R.id.iv_content_bg) instanceof Integer && imageView.getTag(R.id.mainHeader) instanceof Integer) {
                        width = (int) imageView.getTag(R.id.iv_content_bg);
                        height = (int) imageView.getTag(R.id.mainHeader);
                        imageView.setTag(R.id.home_content, "chooseSong");
                    }
                    // Type 1 here gives a login QR when logged out and the music QR when logged
                    // in.
                    onImageBindRequested(imageView, width, height, "chooseSong", 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes the expire dialog. The user refresh is skipped while VipTransferFragment is the
     * activity's current fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventUserInfo(EventUserInfo event) {
        updateVipDialog();
        if (!(getActivityCurrentFragment() instanceof VipTransferFragment)) {
            refreshUserInfo();
        }
    }

    private void refreshUserInfo() {
        UserBean current = UserManager.getInstance().getCurrentUser();
    }

    /**
     * Refreshes items only on local-app pages; other pages are left alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventAppChange(EventAppChange event) {
        if (pageList != null) {
            for (EpgGlideOptions op : pageList) {
                if (op instanceof AppListPage) {
                    ((AppListPage) op).refreshItems();
                }
            }
        }
    }
}
