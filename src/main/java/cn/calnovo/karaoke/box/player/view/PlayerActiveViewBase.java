/*
 * Drives the karaoke player's overlay: a bottom control bar with progress and time labels, a title
 * line, a full-screen QR panel, a payment QR panel with product details, and a recommendation area
 * with a song row and a song-list row. Remote keys arrive through onControlKey and onKey, and
 * touch arrives through the gesture detector; both lead into setControlsVisible and
 * handleSuggestNavigation, which move between the bar, the recommendation rows and the QR overlays
 * using focusArea, the selected indices and several DelayTimers. Button presses become EventBus
 * events, and playback and queue state is read from the PlayerController and NormalPlayList
 * singletons. setChannelSet must run before initControlBar or reloadControls, because both read
 * controlProvider. The QR and payment panels follow server configuration fetched through
 * ApiManager, ConfigManager and the boot config; refreshQrCode and refreshPayCode decide their
 * visibility, and timers hide them again after configured durations.
 */
package cn.calnovo.karaoke.box.player.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GestureDetectorCompat;

import cn.calnovo.karaoke.box.adapter.PlayerControlAdapter;
import cn.calnovo.karaoke.box.adapter.RecommendSongAdapter;
import cn.calnovo.karaoke.box.adapter.RecommendSongListAdapter;
import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.api.callback.ApiCallback;
import cn.calnovo.karaoke.box.consts.ConstPage;
import cn.calnovo.karaoke.box.dialog.ToastUtil;
import cn.calnovo.karaoke.box.model.event.EventKeyFunction;
import cn.calnovo.karaoke.box.model.event.EventOpenSongListPage;
import cn.calnovo.karaoke.box.model.event.EventOrderSong;
import cn.calnovo.karaoke.box.model.event.EventPayment;
import cn.calnovo.karaoke.box.model.event.EventSongChange;
import cn.calnovo.karaoke.box.model.lang.PlayerControlBean;
import cn.calnovo.karaoke.box.model.net.BootConfigBean;
import cn.calnovo.karaoke.box.model.net.ConfigBean;
import cn.calnovo.karaoke.box.model.net.FullScreenQrBgBean;
import cn.calnovo.karaoke.box.model.net.LoginPayResult;
import cn.calnovo.karaoke.box.model.net.PaymentBean;
import cn.calnovo.karaoke.box.model.net.QrcodeBean;
import cn.calnovo.karaoke.box.model.net.RecommendMusicBean;
import cn.calnovo.karaoke.box.model.net.SongListInfo;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.player.advise.PlayModel;
import cn.calnovo.karaoke.box.player.advise.PlayTrack;
import cn.calnovo.karaoke.box.player.core.NormalPlayList;
import cn.calnovo.karaoke.box.player.core.PlayerController;
import cn.calnovo.karaoke.box.player.notice.NoticeManager;
import cn.calnovo.karaoke.box.presentation.DanmuQrCallback;
import cn.calnovo.karaoke.box.presentation.PlayerPresentation;
import cn.calnovo.karaoke.box.presentation.PresentationManager;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.service2.KaraokeBaseController;
import cn.calnovo.karaoke.box.service2.KeyEventDispatcher;
import cn.calnovo.karaoke.box.track.TrackConst;
import cn.calnovo.karaoke.box.track.TrackDot;
import cn.calnovo.karaoke.box.track.TrackManager;
import cn.calnovo.karaoke.box.utils.APPUtils;
import cn.calnovo.karaoke.box.utils.DeviceIdProvider;
import cn.calnovo.karaoke.box.utils.QrCodeGenerator;
import cn.calnovo.karaoke.box.utils.TimeUtil;
import cn.calnovo.karaoke.box.utils.UserManager;
import cn.calnovo.karaoke.box.utils.kotlin.BootConfigUtil;
import cn.calnovo.karaoke.box.utils.kotlin.ConfigInfoUtil;
import cn.calnovo.karaoke.box.view.PlayerControlBar;
import cn.calnovo.karaoke.box.view.PlayerControlButton;
import androidx.leanback.widget.HorizontalGridView;
import cn.calnovo.karaoke.opera.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.zxing.BarcodeFormat;
import com.calnovo.epg.model.target.TargetUrlOpen;
import com.calnovo.sdk.util.DelayTimer;
import com.calnovo.sdk.util.NetworkUtils;
import com.calnovo.sdk.util.StringUtil;
import com.calnovo.sdk.view.danmu.DanmuBean;
import com.calnovo.sdk.view.danmu.DanmuView;
import com.calnovo.sdk.view.multiview.FocusStateMultiColumnView;
import com.zhouyou.http.cache.model.CacheResult;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 播放器界面视图基类，负责遥控栏、二维码、推荐歌曲等界面。
 */
public abstract class PlayerActiveViewBase extends FrameLayout implements AdapterView.OnItemClickListener, View.OnKeyListener {

    /**
     * Grid position to select the next time the bar is shown, or -1 for none. findAccompanyIndex
     * sets it to the track-switch button, and setControlsVisible consumes it and resets it to -1
     * once applied.
     */
    protected int pendingFocusIndex = -1;
    /** 推荐焦点区域；-1 表示未激活。 */
    private static final int FOCUS_NONE = -1;
    /** 歌曲推荐区域。 */
    private static final int FOCUS_RECOMMEND = 1;
    /** 歌单推荐区域。 */
    private static final int FOCUS_SONG_LIST = 2;
    DanmuView danmuView;
    TextView currentTimeText;
    TextView durationText;
    TextView titleText;
    SeekBar progressBar;
    PlayerControlBar controlBar;
    FocusStateMultiColumnView bottomControlGrid;
    TextView recommendButton;
    LinearLayout qrContentLayout;
    LinearLayout payQrLayout;
    ImageView qrMusicImage;
    ConstraintLayout nextSongLayout;
    ScrollView suggestScroll;
    HorizontalGridView suggestSongGrid;
    HorizontalGridView suggestSongListGrid;
    TextView suggestSongListTitle;
    TextView nextSongCountText;
    TextView nextSongName1;
    TextView nextSongName2;
    TextView nextSongName3;
    ImageView payQrImage;
    LinearLayout payQrContainer;
    TextView saleSignText;
    TextView priceNowText;
    TextView priceEverText;
    TextView productNameText;
    TextView saleDescText;
    TextView productDescText;
    /**
     * Adapter over controlBeans for bottomControlGrid; initControlBar and reloadControls replace
     * it together with the list.
     */
    protected PlayerControlAdapter controlAdapter;
    /**
     * Buttons currently in the bar, in display order. setAccompanyButtonVisible and
     * updateSkipPreludeButton add and remove entries, so positions shift at run time.
     */
    protected List<PlayerControlBean> controlBeans;
    /**
     * Channel-specific control set; it builds the button list and gets first chance at every
     * click. It stays null until setChannelSet is called.
     */
    private KaraokeBaseController controlProvider;

    /**
     * Latest non-null full-screen QR config. setFullScreenQrBgBean(null) clears only the two URLs
     * below, so this object keeps its last value.
     */
    private FullScreenQrBgBean fullScreenQrBg;
    /**
     * Latest non-null payment panel config; showPayQrCode and applyPayBackground return false
     * while it is null, which keeps the payment panel hidden.
     */
    private FullScreenQrBgBean payQrBg;
    /**
     * Background and QR URLs of the current config; setFullScreenQrBgBean compares new values
     * against these to decide whether a refresh is needed.
     */
    private String bgimgUrl;
    private String qrCodeUrl;
    private String payBgimgUrl;
    /**
     * Payment link and the uuid used to poll its status. They are cleared together to force
     * requestPayCode to fetch a new code instead of reusing the cached one.
     */
    private String payCodeUrl;
    private String payUuid;
    /**
     * Purchasable products from requestPayment; once non-empty, getPayCode reuses this list and
     * does not fetch it again.
     */
    private List<PaymentBean.ProductsBean> products;
    /**
     * Hides the control bar 5 s after it was last restarted; every key press on the expanded bar
     * restarts it.
     */
    private DelayTimer hideTimer;
    /** 记录上次加载的二维码链接 */
    private String loadedQrUrl;
    /** 记录上次加载的背景图链接 */
    private String loadedBgUrl;
    /**
     * Hides the full-screen QR panel after qrShowDurationMs; setQrCodeTimer rebuilds it and
     * refreshQrCode starts it.
     */
    private DelayTimer qrTimer;
    /**
     * Hides the payment panel after payQrShowDurationMs; it stays null until setPaymentQrCodeTimer
     * first runs.
     */
    private DelayTimer payQrTimer;
    /**
     * Pending request for the full-screen QR config; loadQrBgInfo disposes the previous one before
     * starting a new request.
     */
    private Disposable bgRequest;
    /**
     * Display durations in ms, replaced by the config's showTime in seconds times 1000; for
     * example showTime 20 gives 20000.
     */
    private long qrShowDurationMs = 30000L;
    private long payQrShowDurationMs = 15000L;
    /**
     * Skip-prelude button, created once on first use and reused each time it is inserted at
     * position 0.
     */
    private PlayerControlBean skipPreludeBean;
    /**
     * Set from the config's showTime: -1 means hidden (the timers stop refreshing), 0 makes
     * refreshQrCode always hide the panel, and 1 means a timed display.
     */
    private int qrShowMode = 1;
    private int payQrShowMode = 1;
    private DelayTimer playTimer;
    /**
     * The three next-song labels, in order; updateNextSongList fills entry i-1 with queue item i.
     */
    private List<TextView> nextSongViews = new ArrayList<>();
    /**
     * Serial number of the song whose recommendations are loaded. It is set only after a non-empty
     * response, so a failed or empty load is retried on the next open.
     */
    private String recommendSerialNo = null;
    private List<MusicListInfoBean.MusicInfo> recommendSongs = new ArrayList<>();
    private List<SongListInfo> songLists = new ArrayList<>();
    /**
     * Position of the highlighted item in the song recommendation row; selectRecommendSong keeps
     * it and the item flags in step.
     */
    private int recommendSelectedIndex = 0;
    private int songListSelectedIndex = 0;
    private int savedSongListIndex = 0;  // 在歌曲推荐与歌单推荐之间切换时保存的另一列表选中位置
    /**
     * Which recommendation row has focus: FOCUS_NONE, FOCUS_RECOMMEND or FOCUS_SONG_LIST.
     * handleSuggestNavigation moves between these states and onKey uses it to route left and right
     * keys.
     */
    private int focusArea = FOCUS_NONE;
    private int productIndex;
    /**
     * Set by openSongList. While true, setActiveInnerViewVisibility does nothing;
     * handleSuggestNavigation clears it when it leaves the recommendation area.
     */
    private boolean songListOpened = false;
    /**
     * True once playback passes 10 s; updateTitle shows the configured prompt only while it is
     * true.
     */
    private boolean longSong = false;
    private long lastPayCodeTime = 0;    // 上次切换产品的时间，用于判断是否需要切换到下一个产品
    private final long payCodeIntervalMs = 10 * 60 * 1000L;  // 每个产品的轮询时长
    private boolean payCodeRequested = false;               // 支付状态返回 1 后是否已重新获取支付码
    private long lastQrShowTime = 0;                           // 首次轮询支付结果的时间，用于判断是否过期
    private long lastSongChangeTime = 0;               // 上次发送换歌事件的时间，防止短时间内重复发送
    private PlayerControlBean removedControlBean = null;   // 移除控件
    private int removedControlIndex = -1;                  // 移除控件的位置
    /**
     * Turns touch events from onTouchEvent into swipe and tap actions.
     */
    GestureDetectorCompat gestureDetector;

    /**
     * The gesture detector is created first, then the layout is inflated, then the timers are
     * built. Timer callbacks touch views, so initViews must run before any timer can fire. The
     * control bar's buttons are not built here; that needs setChannelSet followed by
     * initControlBar.
     */
    public PlayerActiveViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetectorCompat(getContext().getApplicationContext(), new GestureDetector.OnGestureListener() {
            // Minimum travel, in pixels, along one axis for a fling to count as a swipe.
            final float minSwipeDistance = 100.0F;

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector go on to report the later fling or tap
                // of the same gesture.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Horizontal swipes are tested before vertical ones, so a diagonal fling that
                // passes 100 on both axes counts as horizontal. For example, (500,500) to
                // (350,300) has an X drop of 150 and takes this left-swipe branch.
                if (e1.getX() - e2.getX() > minSwipeDistance) {
                    setControlsVisible(false);
                    EventBus.getDefault().post(new EventKeyFunction(16));
                    return true;
                }
                if (e2.getX() - e1.getX() > minSwipeDistance) {
                    setControlsVisible(false);
                    EventBus.getDefault().post(new EventKeyFunction(9));
                    return true;
                }
                // Swiping up reveals the bar and swiping down hides it; neither posts a key event.
                if (e1.getY() - e2.getY() > minSwipeDistance) {
                    setControlsVisible(true);
                    return true;
                }
                if (e2.getY() - e1.getY() > minSwipeDistance) {
                    setControlsVisible(false);
                    return true;
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap on an expanded, idle bar collapses everything: it scrolls the
                // recommendations back and hides them, clears both highlights, stops the auto-hide
                // timer, hides the bar and offers the payment code again. Any other tap shows the
                // bar.
                if (controlBar != null) {
                    if (controlBar.isExpanded() && !controlBar.isScrolling()) {
                        suggestScroll.scrollTo(0, 0);
                        suggestScroll.setVisibility(INVISIBLE);
                        focusArea = FOCUS_NONE;
                        // Passing true clears the highlight and resets the stored index to 0, so
                        // the next opening starts from the first item.
                        selectRecommendSong(0, true);
                        selectSongList(0, true);
                        hideTimer.cancel();
                        controlBar.hideBar();
                        refreshPayCode(true);
                    } else {
                        setControlsVisible(true);
                    }
                }
                return true;
            }
        });
        initViews();
        initTimers();
    }

    /**
     * 构建底部遥控栏配置。
     */
    public void initControlBar() {
        // Starts hidden until setControlsVisible(true) runs. controlProvider must already be set
        // through setChannelSet.
        controlBar.setVisibility(INVISIBLE);

        controlBeans = controlProvider.buildFullscreenControls(getContext());
        // Records the track-switch button position so that the first reveal focuses it.
        findAccompanyIndex();
        controlAdapter = new PlayerControlAdapter(getContext(), controlBeans);
        // One column per button keeps every button on a single row.
        bottomControlGrid.setNumColumns(controlBeans.size());
        bottomControlGrid.setAdapter(controlAdapter);
        bottomControlGrid.setOnItemClickListener(this);
        bottomControlGrid.setOnKeyListener(this);

        // Recenters the bar for the new button count.
        updateControlBarWidth();
    }

    /**
     * Subclasses can return another layout. The override is called from the base constructor
     * through initViews, before the subclass's own field initialisers run.
     */
    protected int getLayoutRes() {
        return R.layout.view_player_active_view;
    }

    /**
     * True when the config's showTime was -1; the QR timer then skips its refresh.
     */
    public boolean isQrCodeHidden() {
        return qrShowMode == -1;
    }

    /**
     * 加载全屏二维码背景配置信息。
     */
    protected void loadQrBgInfo() {
        // Only the latest request should apply, so the previous one is disposed first. In the
        // response, showTime -1 hides the panel, 0 sets mode 0 and any other value sets a timed
        // display. When the full-screen QR is enabled, a login QR is fetched first and written
        // into the config; otherwise the config is applied as is. A missing body clears the URLs.
        cancelBgRequest();
        bgRequest = ApiManager.getInstance().getFullScreenQrBg(new ApiCallback<CacheResult<FullScreenQrBgBean>>() {
            @Override
            public void onSuccess(CacheResult<FullScreenQrBgBean> response) {
                boolean isValid = response != null && response.data != null;
                if (isValid) {
                    long showTime = response.data.getShowTime();
                    if (showTime == -1) {
                        qrShowMode = -1;
                    } else if (showTime != 0) {
                        qrShowMode = 1;
                        // Update timer if time changed
                        long newDuration = showTime * 1000;
                        if (qrShowDurationMs != newDuration) {
                            qrShowDurationMs = newDuration;
                            // A changed duration only rebuilds the timer here; refreshQrCode is
                            // what starts it.
                            setQrCodeTimer(qrShowDurationMs);
                        }
                    } else {
                        qrShowMode = 0;
                    }
                    if (ConfigManager.getInstance().isFullScreenQrEnabled()) {
                        loadQrCode(response.data);
                    } else {
                        setFullScreenQrBgBean(response.data);
                    }
                } else {
                    setFullScreenQrBgBean(null);
                }
            }

            @Override
            public void onError(ApiException e) {
                // Errors are left to the base callback and the current QR state is kept.
                super.onError(e);
            }
        });
    }

    protected void loadPayQrBg() {
        // The payment panel config comes synchronously from the boot config rather than from a
        // network call. showTime is mapped the same way as for the full-screen QR.
        FullScreenQrBgBean payQrBgBean = BootConfigUtil.Companion.getInstanceHolder().getBootConfig(getContext()).getFullScreenPayQrCodeBgimg();
        if (payQrBgBean != null) {
            long showTime = payQrBgBean.getShowTime();
            if (showTime == -1) {
                payQrShowMode = -1;
            } else if (showTime != 0) {
                payQrShowMode = 1;
                long newDuration = showTime * 1000;
                if (payQrShowDurationMs != newDuration) {
                    payQrShowDurationMs = newDuration;
                    setPaymentQrCodeTimer(payQrShowDurationMs);
                }
            } else {
                payQrShowMode = 0;
            }
        }
        // Called even when the config is null; that clears payBgimgUrl but keeps the last payQrBg.
        setPaymentQrBgBean(payQrBgBean);
    }

    /**
     * 点播当前选中的推荐歌曲。
     */
    protected void orderRecommendSong() {
        // recommendSelectedIndex must be inside recommendSongs. The key path in onControlKey
        // checks the size first, and adapter clicks pass a valid position.
        MusicListInfoBean.MusicInfo musicInfo = recommendSongs.get(recommendSelectedIndex);
        // 检查是否已在播放列表中
        if (NormalPlayList.getInstance().containsSerialNo(musicInfo.getSerialNo())) {
            // A song already in the queue, matched by serial number, only shows a toast and is not
            // ordered again.
            ToastUtil.getInstance().showBottomText(getContext(), R.string.pointed_already);
            return;
        }

        EventBus.getDefault().post(new EventOrderSong(1, musicInfo));
    }

    private void showPaymentQr(String url) {
        // The three checks short-circuit in order: background, QR bitmap (or go-to-pay-page mode),
        // product details. The panel shows and its timer starts only when all three succeed;
        // otherwise it is hidden.
        if (applyPayBackground(payBgimgUrl) && showPayQrCode(url) && bindProductInfo()) {
            payQrLayout.setVisibility(VISIBLE);
            // The timer is still null if no config change ever built it, so it is created here
            // with the current duration and then started.
            if (payQrTimer == null) {
                setPaymentQrCodeTimer(payQrShowDurationMs);
                if (payQrTimer != null) {
                    payQrTimer.start(true);
                }
            } else {
                payQrTimer.start(true);
            }
            // Status "1" requests one replacement code: the cached link and uuid are cleared and
            // getPayCode runs, and payCodeRequested blocks further replacements until
            // refreshPayCode resets it. Status "2" hides the panel and stops polling.
            ApiCallback<String> cb = new ApiCallback<String>() {
                @Override
                public void onSuccess(String model) {
                    if ("1".equals(model)) {
                        if (!payCodeRequested) {
                            payCodeUrl = null;
                            payUuid = null;
                            payCodeRequested = true;
                            getPayCode();
                        }
                    } else if ("2".equals(model)) {
                        refreshPayCode(false);
                        ConfigManager.getInstance().cancelPayPolling();
                    }
                }
            };
            // Polling runs only while the code is less than 30 minutes old, counted from the first
            // poll; after that any polling is cancelled.
            if (isPayCodeFresh()) {
                ConfigManager.getInstance().pollPayStatus(payUuid, cb);
            } else {
                ConfigManager.getInstance().cancelPayPolling();
            }
        } else {
            payQrLayout.setVisibility(INVISIBLE);
        }
        // Loads the payment config on demand the first time the panel is needed while this view is
        // visible.
        if (payQrBg == null && getVisibility() == VISIBLE) {
            loadPayQrBg();
        }
    }

    /**
     * Puts the login QR link into the config object before applying it, so setFullScreenQrBgBean
     * compares against the new link. Exceptions in the response handling are caught and only
     * printed.
     */
    private void loadQrCode(FullScreenQrBgBean bean) {
        ApiManager.getInstance().getLoginQrcode(new ApiCallback<QrcodeBean>() {
            @Override
            public void onSuccess(QrcodeBean response) {
                try {
                    bean.setQRCodeUrl(response.qrcode);
                    setFullScreenQrBgBean(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }
        });
    }

    /**
     * An empty product list leaves the panel unchanged. An index at or past the end wraps to 0;
     * with 3 products, index 3 becomes 0. A cached link and uuid are reused; otherwise a code is
     * fetched for the chosen product and shown when it arrives.
     */
    private void requestPayCode(int productIndex) {
        if (products == null || products.size() == 0) {
            return;
        }
        this.productIndex = productIndex >= products.size() ? 0 : productIndex;
        if (TextUtils.isEmpty(payCodeUrl) || TextUtils.isEmpty(payUuid)) {
            ApiManager.getInstance().getLoginPayResult(products.get(this.productIndex).getProductid(), new ApiCallback<LoginPayResult.LoginPayBean>() {
                @Override
                public void onSuccess(LoginPayResult.LoginPayBean loginPayBean) {
                    // The page code is put into the link so the payment can be tied to the player
                    // page.
                    payCodeUrl = loginPayBean.getPayCodeUrlWithPageCode(ConstPage.PLAYER.getCode());
                    payUuid = loginPayBean.getUuid();
                    showPaymentQr(payCodeUrl);
                }
            });
        } else {
            showPaymentQr(payCodeUrl);
        }
    }

    /**
     * 展示或隐藏底部遥控栏。
     */
    @SuppressLint("CheckResult")
    private void setControlsVisible(boolean show) {
        // Showing refreshes the title and the full-screen QR (with a config reload), hides the
        // payment panel, restarts the 5 s auto-hide, closes the recommendation area and focuses
        // the grid. Hiding runs only when the bar is not scrolling, and it offers the payment
        // panel only if the recommendations are not on screen.
        if (controlBar == null) {
            return;
        }

        if (show) {
            if (titleText != null) {
                setTitleVisible(true);
            }

            // 显示控制栏时刷新全屏二维码并隐藏支付码
            refreshQrCode(true, true);
            refreshPayCode(false);
            hideTimer.start(true);
            controlBar.setVisibility(VISIBLE);
            suggestScroll.setVisibility(INVISIBLE);
            focusArea = FOCUS_NONE;
            controlBar.requestFocus();
            bottomControlGrid.requestFocus();
            // With no current selection and nothing pending, the track-switch button becomes the
            // target.
            if (bottomControlGrid.getSelectedItemPosition() < 0 && pendingFocusIndex == -1) {
                findAccompanyIndex();
            }
            // The pending index is applied once and then cleared, so later reveals keep whatever
            // the user last selected.
            if (pendingFocusIndex != -1) {
                bottomControlGrid.setCurrentSelectItemPosition(pendingFocusIndex);
                bottomControlGrid.setSelection(pendingFocusIndex);
                pendingFocusIndex = -1;
            }

            // 布局完成后播放显示动画并同步按钮状态
            controlBar.post(new Runnable() {
                @Override
                public void run() {
                    controlBar.animateShow();
                    try {
                        if (bottomControlGrid.hasFocus()) {
                            int selPos = bottomControlGrid.getSelectedItemPosition();
                            if (selPos < 0) {
                                if (pendingFocusIndex != -1) {
                                    selPos = pendingFocusIndex;
                                    pendingFocusIndex = -1;
                                } else {
                                    selPos = 0;
                                }
                            }
                            // A selection past the end is clamped to the last item; for example, 9
                            // with 8 items gives 7.
                            @SuppressLint("WrongConstant") final int selected = selPos >= bottomControlGrid.getCount() ? bottomControlGrid.getCount() - 1 : selPos;
                            bottomControlGrid.setSelection(selected);
                        }
                    } catch (Exception e) {
                        com.orhanobut.logger.Logger.e(e.toString());
                    }

                    final ConfigInfoUtil configInfoUtil = ConfigInfoUtil.Companion.getInstanceHolder();
                    final ConfigBean config = configInfoUtil.getConfig(null);
                    // With no config, the definition button shows as not H.265.
                    boolean isOpenDefinition = config != null ? config.h265 : false;

                    // 更新底部按钮状态
                    updateTrackButton(PlayerController.getInstance().getNextTrack());
                    updatePlayButton(!PlayerController.getInstance().isPlaying());
                    updateStarButton();
                    updatePlayModeButton();
                    updateDefinitionButton(isOpenDefinition);
                }
            });
        } else {
            if (!controlBar.isScrolling()) {
                hideTimer.cancel();
                controlBar.animateHide();
                if (suggestScroll.getVisibility() != VISIBLE) {
                    refreshPayCode(true);
                }
            }
        }
    }

    /**
     * The loop does not break, so the last matching button wins. If none matches,
     * pendingFocusIndex keeps its previous value.
     */
    private void findAccompanyIndex() {
        for (int index = 0; index < controlBeans.size(); ++index) {
            PlayerControlBean controlBean = controlBeans.get(index);
            if (R.string.videoplay_controllay_yc == controlBean.getTitle() || R.string.videoplay_controllay_bc == controlBean.getTitle()) {
                pendingFocusIndex = index;
            }
        }
    }

    /**
     * Drops a trailing ".0" from the double's text: 12.0 gives "12", while 9.9 stays "9.9".
     */
    private String formatPrice(double price) {
        String priceStr = String.valueOf(price);
        if (priceStr.endsWith(".0") || priceStr.endsWith(".00")) {
            priceStr = priceStr.substring(0, priceStr.lastIndexOf("."));
        }
        return priceStr;
    }

    /**
     * Uses the cached products if there are any. Otherwise it fetches the list, picks the first
     * product marked recommended (productIndex keeps its current value if none is), and then
     * requests its code.
     */
    private void getPayCode() {
        if (products != null && products.size() > 0) {
            requestPayCode(productIndex);
        } else {
            ConfigManager.getInstance().requestPayment(null, new ApiCallback<PaymentBean>() {
                @Override
                public void onSuccess(PaymentBean paymentBean) {
                    products = paymentBean.getProducts();
                    for (int index = 0; index < products.size(); ++index) {
                        if (products.get(index).getIsRecommend() == 1) {
                            productIndex = index;
                            break;
                        }
                    }
                    requestPayCode(productIndex);
                }
            });
        }
    }

    /**
     * Returns false when there are no products or the index is out of range, and showPaymentQr
     * then hides the panel. The optional texts are shown only when non-empty.
     */
    private boolean bindProductInfo() {
        if (products == null || products.size() == 0) {
            return false;
        }
        if (productIndex < 0 || productIndex >= products.size()) {
            return false;
        }

        PaymentBean.ProductsBean product = products.get(productIndex);
        if (TextUtils.isEmpty(product.getActivityIconText())) {
            saleSignText.setVisibility(GONE);
        } else {
            saleSignText.setVisibility(VISIBLE);
            saleSignText.setText(product.getActivityIconText());
        }

        String priceText = formatPrice(product.getPrice());
        priceNowText.setText(priceText);

        // The list price is shown struck through only when it is positive; for example price 30.0
        // with label price 60.0 shows "30" and the label text built from "60".
        double originPrice = product.getLabelPrice();
        if (originPrice > 0) {
            String labelPrice = String.format(getContext().getString(R.string.unit_money_label), formatPrice(product.getLabelPrice()));
            priceEverText.setText(labelPrice);
            priceEverText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            priceEverText.setVisibility(VISIBLE);
        } else {
            priceEverText.setVisibility(GONE);
        }

        String productName = product.getProductName();
        productNameText.setText(productName);

        if (TextUtils.isEmpty(product.getDiscountIconText())) {
            saleDescText.setVisibility(GONE);
        } else {
            saleDescText.setVisibility(VISIBLE);
            saleDescText.setText(product.getDiscountIconText());
        }

        if (StringUtil.isEmpty(product.getRemark())) {
            productDescText.setVisibility(GONE);
        } else {
            String scCharge = product.getRemark();
            productDescText.setText(scCharge);
            productDescText.setVisibility(VISIBLE);
        }

        return true;
    }

    private boolean showPayQrCode(String url) {
        // Without a config, or while this view is not visible, no QR is drawn and the caller hides
        // the panel.
        if (payQrBg == null || getVisibility() != VISIBLE) {
            return false;
        }

        boolean isGoPayPage = payQrBg.isGoPayPage();
        // In go-to-pay-page mode the inner QR is hidden and the tag is set; this tag is what makes
        // clicks and the centre key post EventPayment. The method returns true without building a
        // bitmap.
        if (isGoPayPage) {
            payQrContainer.setVisibility(GONE);
            payQrLayout.setTag(R.id.ll_qr_pay, "GoPayPage");
            return true;
        } else {
            payQrLayout.setTag(R.id.ll_qr_pay, null);
            payQrContainer.setVisibility(VISIBLE);
        }

        FullScreenQrBgBean.QrcodeCoordinateBean coordinate = payQrBg.getQrcodeCoordinate();
        // Config coordinates are in mm and are converted to pixels for the margins and the bitmap
        // size.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) payQrContainer.getLayoutParams();
        layoutParams.leftMargin = AutoSizeUtils.mm2px(getContext(), coordinate.getX());
        layoutParams.topMargin = AutoSizeUtils.mm2px(getContext(), coordinate.getY());
        payQrContainer.setLayoutParams(layoutParams);

        Bitmap payBitmap = null;
        if (!TextUtils.isEmpty(url)) {
            int imgW = AutoSizeUtils.mm2px(getContext(), coordinate.getW());
            int imgH = AutoSizeUtils.mm2px(getContext(), coordinate.getH());

            payBitmap = QrCodeGenerator.getInstance().encode(url, BarcodeFormat.QR_CODE, null, imgW, imgH, null);
        }
        // A null bitmap clears the image; the method then returns false so the panel stays hidden.
        Glide.with(this)
                .load(payBitmap)
                .priority(Priority.IMMEDIATE)
                .into(payQrImage);

        return payBitmap != null;
    }

    private boolean applyPayBackground(String payBgUrl) {
        if (payQrBg == null) {
            return false;
        }

        // The panel is resized and moved on every call, so a config change takes effect at once.
        FullScreenQrBgBean.BgimgCoordinateBean coordinate = payQrBg.getBgimgCoordinate();
        FrameLayout.LayoutParams payLayoutParams = new FrameLayout.LayoutParams(AutoSizeUtils.mm2px(getContext(), coordinate.getW()), AutoSizeUtils.mm2px(getContext(), coordinate.getH()));
        payLayoutParams.leftMargin = AutoSizeUtils.mm2px(getContext(), coordinate.getX());
        payLayoutParams.topMargin = AutoSizeUtils.mm2px(getContext(), coordinate.getY());
        payQrLayout.setLayoutParams(payLayoutParams);

        // The background arrives asynchronously. The return value depends only on the URL being
        // non-empty, not on whether the image loads.
        Glide.with(this).load(payBgUrl).priority(Priority.IMMEDIATE).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                payQrLayout.setBackground(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
            }
        });

        return !TextUtils.isEmpty(payBgUrl);
    }

    /**
     * Handles key-down only. Right stops at the last item and left stops at 0, with no
     * wrap-around; for example with 5 items at position 4, right re-selects 4. The highlight in
     * the data follows the grid selection.
     */
    private void handleRecommendKey(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    int nextPos;
                    if (suggestSongGrid.getSelectedPosition() == (suggestSongGrid.getAdapter().getItemCount() - 1)) {
                        nextPos = suggestSongGrid.getAdapter().getItemCount() - 1;
                    } else {
                        nextPos = suggestSongGrid.getSelectedPosition() + 1;
                    }
                    if (!(nextPos < 0 || nextPos >= suggestSongGrid.getAdapter().getItemCount())) {
                        suggestSongGrid.setSelectedPositionSmooth(nextPos);
                        selectRecommendSong(nextPos, false);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    int nextPos2;
                    if (suggestSongGrid.getSelectedPosition() == 0) {
                        nextPos2 = 0;
                    } else {
                        nextPos2 = suggestSongGrid.getSelectedPosition() - 1;
                    }
                    if (!(nextPos2 < 0 || nextPos2 >= suggestSongGrid.getAdapter().getItemCount())) {
                        suggestSongGrid.setSelectedPositionSmooth(nextPos2);
                        selectRecommendSong(nextPos2, false);
                    }
                    break;
            }
        }
    }

    /**
     * Same clamped movement as handleRecommendKey, applied to the song-list row.
     */
    private void handleSongListKey(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    int nextPos;
                    if (suggestSongListGrid.getSelectedPosition() == (suggestSongListGrid.getAdapter().getItemCount() - 1)) {
                        nextPos = suggestSongListGrid.getAdapter().getItemCount() - 1;
                    } else {
                        nextPos = suggestSongListGrid.getSelectedPosition() + 1;
                    }
                    if (!(nextPos < 0 || nextPos >= suggestSongListGrid.getAdapter().getItemCount())) {
                        suggestSongListGrid.setSelectedPositionSmooth(nextPos);
                        selectSongList(nextPos, false);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    int nextPos2;
                    if (suggestSongListGrid.getSelectedPosition() == 0) {
                        nextPos2 = 0;
                    } else {
                        nextPos2 = suggestSongListGrid.getSelectedPosition() - 1;
                    }
                    if (!(nextPos2 < 0 || nextPos2 >= suggestSongListGrid.getAdapter().getItemCount())) {
                        suggestSongListGrid.setSelectedPositionSmooth(nextPos2);
                        selectSongList(nextPos2, false);
                    }
                    break;
            }
        }
    }

    /**
     * Movement in the bar wraps. Right from the last adapter item goes to 0; left from 0 goes to
     * the child count minus 1, for example 7 with 8 children. Both the grid's current-item record
     * and its selection are updated.
     */
    private void handleControlBarKey(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    int nextPos;
                    if (bottomControlGrid.getSelectedItemPosition() == (controlAdapter.getCount() - 1)) {
                        nextPos = 0;
                    } else {
                        nextPos = bottomControlGrid.getSelectedItemPosition() + 1;
                    }
                    bottomControlGrid.setCurrentSelectItemPosition(nextPos);
                    bottomControlGrid.setSelection(nextPos);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    int nextPos2;
                    if (bottomControlGrid.getSelectedItemPosition() == 0) {
                        nextPos2 = bottomControlGrid.getChildCount();
                    } else {
                        nextPos2 = bottomControlGrid.getSelectedItemPosition();
                    }
                    nextPos2--;
                    bottomControlGrid.setCurrentSelectItemPosition(nextPos2);
                    bottomControlGrid.setSelection(nextPos2);
                    break;
            }
        }
    }

    /**
     * Clears the old highlight, then highlights the new item unless guideToControlBar is set; in
     * that case nothing stays highlighted and the index resets to 0. An index past the list is
     * ignored. Exceptions, such as a missing adapter, are caught and printed.
     */
    private void selectRecommendSong(int index, boolean guideToControlBar) {
        try {
            if (recommendSongs.size() > index) {
                recommendSongs.get(recommendSelectedIndex).isSelected = false;
                recommendSongs.get(index).isSelected = !guideToControlBar;
                recommendSelectedIndex = guideToControlBar ? 0 : index;
                suggestSongGrid.getAdapter().notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean showQrCode(String url) {
        // Returns false without a config or while hidden, which keeps the QR panel invisible.
        if (fullScreenQrBg == null || getVisibility() != VISIBLE) {
            return false;
        }

        FullScreenQrBgBean.QrcodeCoordinateBean coordinate = fullScreenQrBg.getQrcodeCoordinate();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AutoSizeUtils.mm2px(getContext(), coordinate.getW()), AutoSizeUtils.mm2px(getContext(), coordinate.getH()));
        layoutParams.leftMargin = AutoSizeUtils.mm2px(getContext(), coordinate.getX());
        layoutParams.topMargin = AutoSizeUtils.mm2px(getContext(), coordinate.getY());
        // Size and position are reapplied every time, but the bitmap is rebuilt only when the link
        // differs from the last one drawn.
        qrMusicImage.setLayoutParams(layoutParams);
        if (!TextUtils.isEmpty(url) && TextUtils.equals(url, loadedQrUrl)) {
            return true;
        }

        Bitmap qrBitmap = null;
        if (!TextUtils.isEmpty(url)) {
            int imgW = AutoSizeUtils.mm2px(getContext(), coordinate.getW());
            int imgH = AutoSizeUtils.mm2px(getContext(), coordinate.getH());

            qrBitmap = QrCodeGenerator.getInstance().encode(url, BarcodeFormat.QR_CODE, null, imgW, imgH, null);
        }

        // The record is cleared on an encode failure, and also below on a load failure, so the
        // next call tries again.
        if (qrBitmap == null) {
            loadedQrUrl = null;
        } else {
            loadedQrUrl = url;
        }

        Glide.with(this)
                .load(qrBitmap)
                .priority(Priority.IMMEDIATE)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        loadedQrUrl = null;
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(qrMusicImage);

        return qrBitmap != null;
    }

    private boolean applyQrBackground(String bgUrl) {
        // Without a config the caller hides the panel.
        if (fullScreenQrBg == null) {
            return false;
        }

        FullScreenQrBgBean.BgimgCoordinateBean coordinate = fullScreenQrBg.getBgimgCoordinate();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AutoSizeUtils.mm2px(getContext(), coordinate.getW()), AutoSizeUtils.mm2px(getContext(), coordinate.getH()));
        layoutParams.leftMargin = AutoSizeUtils.mm2px(getContext(), coordinate.getX());
        layoutParams.topMargin = AutoSizeUtils.mm2px(getContext(), coordinate.getY());
        qrContentLayout.setLayoutParams(layoutParams);
        // The next-song panel is placed right under the QR background, using the background's
        // pixel box.
        updateNextSongLayout(layoutParams.width, layoutParams.height, layoutParams.leftMargin, layoutParams.topMargin);
        // The same non-empty URL is not reloaded; the record is set below as soon as the load
        // starts and is cleared again if loading fails.
        if (!TextUtils.isEmpty(bgUrl) && TextUtils.equals(bgUrl, loadedBgUrl)) {
            return true;
        }

        Glide.with(this).load(bgUrl).priority(Priority.IMMEDIATE).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                qrContentLayout.setBackground(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // 加载失败时清除记录，允许下次重试
                loadedBgUrl = null;
            }
        });
        loadedBgUrl = bgUrl;
        return !TextUtils.isEmpty(bgUrl);
    }

    /**
     * Stops the title, auto-hide and full-screen QR timers so their callbacks do not run after
     * detach.
     */
    private void cancelTimers() {
        playTimer.cancel();
        hideTimer.cancel();
        qrTimer.cancel();
    }

    /**
     * The first call stamps the time and returns true. Later calls return true until 30 minutes
     * (1,800,000 ms) have passed; for example, with a stamp at t, t+29 min gives true and t+30 min
     * gives false.
     */
    private boolean isPayCodeFresh() {
        long now = System.currentTimeMillis();
        if (lastQrShowTime != 0 && now - lastQrShowTime >= 30 * 60 * 1000L) {
            return false;
        }
        if (lastQrShowTime <= 0) {
            lastQrShowTime = now;
        }
        return true;
    }

    /**
     * The panel is shown only when show is true, adverts are off and the network is up; otherwise
     * it is hidden. Products rotate every 10 minutes: the index moves up and the cached code is
     * cleared, and requestPayCode wraps the index, so with 3 products index 2 goes to 3 and then
     * to 0.
     */
    private void refreshPayCode(boolean show) {
        boolean showQr = !ConfigManager.getInstance().isShowAdvert() && show;
        if (showQr && NetworkUtils.isNetworkAvailable(getContext())) {
            // Allows one more replacement code after status "1", but only while pay polling is on
            // and no user is logged in.
            if (ConfigManager.getInstance().isPayPollingEnabled() && !UserManager.getInstance().isLoggedIn()) {
                payCodeRequested = false;  // 重置标志
            }
            long lastTime = lastPayCodeTime;
            long now = System.currentTimeMillis();
            // The first call only stamps the time, so the first product keeps a full 10-minute
            // slot.
            if (lastTime == 0) {
                lastPayCodeTime = now;
            } else if (now - lastPayCodeTime >= payCodeIntervalMs) {
                // 产品轮询：每个产品一个时间片，轮完一圈回到第一个
                if (this.products != null && this.products.size() > 0) {
                    this.productIndex = this.productIndex + 1;
                    lastPayCodeTime = now;
                    payCodeUrl = null;  // 清除当前支付链接，强制重新请求新产品
                    payUuid = null;
                }
            }
            getPayCode();
        } else {
            payQrLayout.setVisibility(INVISIBLE);
        }
    }

    private void initTimers() {
        // The title hides after 15 s and the bar after 5 s. The payment timer is not built here;
        // it is created when first needed.
        playTimer = new DelayTimer(15000L) {
            @Override
            public void run() {
                setTitleVisible(false);
            }
        };
        hideTimer = new DelayTimer(5000L) {
            @Override
            public void run() {
                setControlsVisible(false);
            }
        };
        setQrCodeTimer(qrShowDurationMs);
    }

    /**
     * Showing rebuilds the title text and restarts the 15 s hide timer; hiding removes the line
     * from layout.
     */
    private void setTitleVisible(boolean visible) {
        if (titleText == null) {
            return;
        }
        if (visible) {
            updateTitle();
            if (titleText != null) {
                titleText.setVisibility(VISIBLE);
            }
            playTimer.start(true);
        } else {
            titleText.setVisibility(GONE);
        }
    }

    private void updateControlBarWidth() {
        // Width is the buttons' width plus the gaps, raised to at least 1400 and capped at the
        // design width; half of what remains becomes each side margin. For example, 8 buttons of
        // 160 with gaps of 20 give 1280 + 140 = 1420, above the minimum.
        FrameLayout.LayoutParams bottomLayoutParams = (FrameLayout.LayoutParams) controlBar.getLayoutParams();

        // Calculate total width needed (count * width + (count-1) * spacing)
        int itemWidth = getResources().getDimensionPixelSize(R.dimen.fragment_videoplay_contorlicon_width);
        int itemSpacing = getResources().getDimensionPixelSize(R.dimen.fragment_videoplay_contorlicon_item_spacing);
        int count = controlBeans.size();
        int totalWidth = (count * itemWidth) + ((count - 1) * itemSpacing);

        // 最小宽度 1400
        int minWidth = 1400;
        if (totalWidth < minWidth) {
            totalWidth = minWidth;
        }

        if (totalWidth > AutoSizeConfig.getInstance().getDesignWidthInDp()) {
            totalWidth = AutoSizeConfig.getInstance().getDesignWidthInDp();
        }

        // Calculate margins to center the bar
        int remaining = AutoSizeConfig.getInstance().getDesignWidthInDp() - totalWidth;
        int margin = AutoSizeUtils.mm2px(getContext(), remaining) / 2;

        bottomLayoutParams.leftMargin = margin;
        bottomLayoutParams.rightMargin = margin;
        controlBar.setLayoutParams(bottomLayoutParams);
    }

    private void updateNextSongLayout(int imageW, int imageH, int imageX, int imageY) {
        // With margin m, the panel is m wider than the QR background and starts m/2 to its left,
        // so it is centred under it. For example, x 100, y 50, w 300, h 300 gives left 100 - m/2,
        // top 350 + m and width 300 + m.
        int margin = AutoSizeUtils.mm2px(getContext(), 30);
        int x = imageX - (margin / 2);
        int y = imageY + imageH + margin;

        int w = imageW + margin;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) nextSongLayout.getLayoutParams();
        layoutParams.width = w;
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;

        nextSongLayout.setLayoutParams(layoutParams);
    }

    /**
     * Entry 0 of the queue is the song now playing, so items 1 to 3 fill the three labels as "1.",
     * "2.", "3.". The count text gives the songs after the first four; for example, a queue of 6
     * shows three names and a count of 2.
     */
    private void updateNextSongList() {
        for (TextView nsnv : nextSongViews) {
            nsnv.setVisibility(GONE);
        }
        List<MusicListInfoBean.MusicInfo> musicList = NormalPlayList.getInstance().getMusicList();
        int musicListSize = musicList.size();
        if (musicListSize > 0) {

            for (int i = 1; i < musicList.size(); i++) {
                if (i >= 4) {
                    break;
                }
                if (nextSongViews.size() <= (i - 1)) {
                    break;
                }
                TextView nsnv = nextSongViews.get(i - 1);
                nsnv.setVisibility(VISIBLE);
                nsnv.setText(i + "." + musicList.get(i).getNameNorm());
            }

            if (musicListSize > 4) {
                nextSongCountText.setText("- 后面还有" + (musicListSize - 4) + "首 -");
            } else {
                nextSongCountText.setText("- 后面还有" + 0 + "首 -");
            }
        } else {
            nextSongCountText.setText("- 后面还有" + 0 + "首 -");
        }
    }

    private void setFullScreenQrBgBean(FullScreenQrBgBean response) {
        // Refreshes only when the QR link or the background link changed, and shows the panel only
        // when both are non-empty. A null config clears both links without refreshing, so the
        // panel keeps its current state until the next refresh.
        boolean urlChanged;
        if (response != null) {
            fullScreenQrBg = response;
            urlChanged = !TextUtils.equals(qrCodeUrl, response.getQRCodeUrl()) || !TextUtils.equals(bgimgUrl, response.getBgimgUrl());
            qrCodeUrl = response.getQRCodeUrl();
            bgimgUrl = response.getBgimgUrl();
        } else {
            qrCodeUrl = null;
            bgimgUrl = null;
            urlChanged = false;
        }
        if (urlChanged) {
            refreshQrCode(!TextUtils.isEmpty(qrCodeUrl) && !TextUtils.isEmpty(bgimgUrl), false);
        }
    }

    private void setPaymentQrBgBean(FullScreenQrBgBean response) {
        // A changed background link triggers refreshPayCode, which shows the panel if the new link
        // is non-empty and hides it otherwise; a null config clears the link silently.
        boolean shouldRefresh;
        if (response != null) {
            payQrBg = response;
            shouldRefresh = !TextUtils.equals(payBgimgUrl, response.getBgimgUrl());
            payBgimgUrl = response.getBgimgUrl();
        } else {
            payBgimgUrl = null;
            shouldRefresh = false;
        }
        if (shouldRefresh) {
            refreshPayCode(!TextUtils.isEmpty(payBgimgUrl));
        }
    }

    /**
     * Mirrors the QR config on the secondary display, if a presentation exists.
     */
    private void showFullScreenQr(FullScreenQrBgBean bgBean) {
        PlayerPresentation presentation = PresentationManager.INSTANCE.getPresentation();
        if (presentation != null) {
            presentation.setQrBackground(bgBean);
        }
    }

    /**
     * Clears everything on the secondary display, if a presentation exists.
     */
    private void hideFullScreenQr() {
        PlayerPresentation presentation = PresentationManager.INSTANCE.getPresentation();
        if (presentation != null) {
            presentation.clearAll();
        }
    }

    /**
     * Replaces any previous timer without starting the new one. When it fires it hides the payment
     * panel, unless the mode is -1.
     */
    private void setPaymentQrCodeTimer(Long durationMs) {
        if (payQrTimer != null) {
            payQrTimer.cancel();
            payQrTimer = null;
        }
        payQrTimer = new DelayTimer(durationMs) {
            @Override
            public void run() {
                if (payQrShowMode != -1) {
                    refreshPayCode(false);
                }
            }
        };
    }

    /**
     * Replaces any previous timer without starting the new one. When it fires it hides the
     * full-screen QR, unless the config hid it already.
     */
    private void setQrCodeTimer(Long durationMs) {
        if (qrTimer != null) {
            qrTimer.cancel();
            qrTimer = null;
        }

        qrTimer = new DelayTimer(durationMs) {
            @Override
            public void run() {
                if (!isQrCodeHidden()) {
                    refreshQrCode(false, false);
                }
            }
        };
    }

    private void cancelBgRequest() {
        if (bgRequest != null && !bgRequest.isDisposed()) {
            bgRequest.dispose();
        }
    }

    /**
     * Runs only with recommendations enabled and a current song. Down opens the song row; down
     * again moves to the song-list row if it has items; up moves back. Up from the song row, or
     * any key while closed, closes the area. Back with show false unwinds through the up steps and
     * hides the bar. Other keys are ignored.
     */
    private void handleSuggestNavigation(boolean show, int keyCode) {
        if (suggestScroll == null) {
            return;
        }
        if (!ConfigManager.getInstance().isRecommendEnabled()) return;
        MusicListInfoBean.MusicInfo musicInfo = PlayerController.getInstance().getCurrentMusicInfo();
        if (musicInfo == null) return;
        // A missing adapter also counts as closed, so down retries the load after an earlier empty
        // or failed response.
        if ((focusArea == FOCUS_NONE || suggestSongGrid.getAdapter() == null) && keyCode == KeyEvent.KEYCODE_DPAD_DOWN && show) {
            suggestScroll.setVisibility(VISIBLE);
            controlBar.setVisibility(INVISIBLE);
            loadRecommendSongs(musicInfo);
            focusArea = FOCUS_RECOMMEND;
        } else if (focusArea == FOCUS_RECOMMEND && keyCode == KeyEvent.KEYCODE_DPAD_DOWN && suggestScroll.isShown()
                && suggestSongListGrid.getAdapter() != null && suggestSongListGrid.getAdapter().getItemCount() > 0) {
            // 按下键切换到歌单推荐，记录当前歌曲位置
            suggestSongListGrid.requestFocus();
            // savedSongListIndex always holds the position of the inactive row. For example, with
            // the song row at 3 and the song-list row last at 1, moving down gives
            // songListSelectedIndex 1 and saved 3; moving up restores 3 and saves 1.
            songListSelectedIndex = savedSongListIndex;   // 恢复歌单上次选中位置
            savedSongListIndex = recommendSelectedIndex;    // 记录歌曲推荐当前位置
            // 更新选中状态：取消歌曲推荐焦点，选中歌单推荐
            selectRecommendSong(0, true);   // 取消歌曲推荐选中
            selectSongList(songListSelectedIndex, false); // 选中歌单推荐
            // Scrolling to the measured height brings the lower row into view; moving up scrolls
            // back to the top.
            suggestScroll.scrollTo(0, suggestScroll.getMeasuredHeight());
            focusArea = FOCUS_SONG_LIST;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && focusArea == FOCUS_SONG_LIST && suggestScroll.isShown()) {
            // 按上键从歌单推荐回到歌曲推荐，恢复上次保存的歌曲位置
            suggestSongGrid.requestFocus();
            recommendSelectedIndex = savedSongListIndex;  // 恢复歌曲推荐上次选中位置
            savedSongListIndex = songListSelectedIndex;     // 保存歌单推荐当前位置
            // 更新选中状态：选中歌曲推荐，取消歌单推荐焦点
            selectRecommendSong(recommendSelectedIndex, false); // 选中歌曲推荐
            selectSongList(0, true); // 取消歌单推荐
            suggestScroll.scrollTo(0, 0);
            focusArea = FOCUS_RECOMMEND;
        } else {
            // This branch closes the area for up on the song row or for any key while closed; back
            // with show false takes the unwinding path below.
            if ((keyCode != KeyEvent.KEYCODE_DPAD_UP || focusArea != FOCUS_RECOMMEND) && focusArea != FOCUS_NONE) {
                if (keyCode != KeyEvent.KEYCODE_BACK || show) {
                    return;
                }
                if (focusArea == FOCUS_SONG_LIST) {
                    // The first up moves from the song-list row to the song row, and the second
                    // closes the area, before the bar is hidden.
                    handleSuggestNavigation(false, KeyEvent.KEYCODE_DPAD_UP);
                    handleSuggestNavigation(false, KeyEvent.KEYCODE_DPAD_UP);
                    setControlsVisible(false);
                } else if (focusArea == FOCUS_RECOMMEND) {
                    handleSuggestNavigation(false, KeyEvent.KEYCODE_DPAD_UP);
                    setControlsVisible(false);
                }
            } else {
                suggestScroll.setVisibility(INVISIBLE);
                controlBar.setVisibility(VISIBLE);
                focusArea = FOCUS_NONE;
            }
            songListOpened = false;
        }
    }

    private void loadRecommendSongs(MusicListInfoBean.MusicInfo musicInfo) {
        // For the same song the loaded adapter is reused. That adapter exists because
        // recommendSerialNo is set only just before showRecommendSongs installs it.
        if (musicInfo.getSerialNo().equals(recommendSerialNo)) {
            suggestSongGrid.getAdapter().notifyDataSetChanged();
            suggestSongGrid.requestFocus();
            return;
        }
        selectRecommendSong(0, true);
        // The request runs on the IO scheduler and its results are delivered on the main thread,
        // where the views are updated.
        Disposable recommendRequest = ApiManager.getInstance().getApiService().getRecommendMusic(musicInfo.getSerialNo())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io())
                .subscribeWith(new DisposableObserver<RecommendMusicBean>() {
                    @Override
                    public void onNext(RecommendMusicBean itemBean) {
                        if (itemBean == null || itemBean.getData() == null ||
                                itemBean.getData().getMedias() == null || itemBean.getData().getMedias().size() == 0) {
                            handleSuggestNavigation(false, -1);
                            return;
                        }

                        // Both song-list positions restart at 0 for a new set of lists.
                        recommendSerialNo = musicInfo.getSerialNo();
                        songListSelectedIndex = 0;
                        savedSongListIndex = 0;
                        showRecommendSongs(itemBean.getData().getMedias());
                        showSongLists(itemBean.getData().getSongList());
                    }

                    @Override
                    public void onError(Throwable e) {
                        com.orhanobut.logger.Logger.e(e.toString());
                        handleSuggestNavigation(false, -1);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void showRecommendSongs(List<MusicListInfoBean.MusicInfo> musicList) {
        // The first item starts highlighted. Clicking an item makes it the selection and orders it
        // at once.
        suggestSongGrid.setNumRows(1);
        recommendSongs = musicList;
        if (musicList.size() > 0) {
            recommendSongs.get(0).isSelected = true;
        }
        suggestSongGrid.setItemSpacing(AutoSizeUtils.mm2px(getContext(), 25));
        RecommendSongAdapter recommendSongAdapter = new RecommendSongAdapter(musicList, new RecommendSongAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                recommendSelectedIndex = position;
                orderRecommendSong();
            }
        });

        suggestSongGrid.setAdapter(recommendSongAdapter);
        suggestSongGrid.requestFocus();
    }

    private void showSongLists(List<SongListInfo> songList) {
        // When there are no lists, the row and its title are hidden; down then stays on the song
        // row, because the move requires items in the song-list adapter.
        if (songList == null || songList.size() == 0) {
            suggestSongListGrid.setVisibility(GONE);
            suggestSongListTitle.setVisibility(GONE);
            return;
        }

        suggestSongListGrid.setVisibility(VISIBLE);
        suggestSongListTitle.setVisibility(VISIBLE);
        suggestSongGrid.setNumRows(1);
        songLists = songList;

        suggestSongListGrid.setItemSpacing(AutoSizeUtils.mm2px(getContext(), 25));
        RecommendSongListAdapter adapter = new RecommendSongListAdapter(songList, new RecommendSongListAdapter.OnSongListClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                songListSelectedIndex = position;
                openSongList();
            }
        });

        suggestSongListGrid.setAdapter(adapter);
    }

    /**
     * Builds the open target from the selected list's fields, posts the open event, and marks
     * songListOpened so setActiveInnerViewVisibility stops toggling the bar.
     */
    private void openSongList() {
        SongListInfo info = songLists.get(songListSelectedIndex);
        TargetUrlOpen targetUrlOpen = new TargetUrlOpen();
        targetUrlOpen.setNs(info.getNs());
        targetUrlOpen.setType(info.getType());
        targetUrlOpen.setId(info.getId());
        targetUrlOpen.setGroupType(info.getGroupType());
        EventBus.getDefault().post(new EventOpenSongListPage(targetUrlOpen, info.getName()));
        songListOpened = true;
    }

    private void selectSongList(int index, boolean guideToControlBar) {
        try {
            if (songLists.size() > index) {
                // A selection left over from a longer, earlier list is replaced by index before it
                // is used; for example, index 4 with 2 lists becomes 0 when index is 0.
                if (songListSelectedIndex >= songLists.size()) {
                    songListSelectedIndex = index;
                }
                songLists.get(songListSelectedIndex).setSelected(false);
                songLists.get(index).setSelected(!guideToControlBar);
                songListSelectedIndex = guideToControlBar ? 0 : index;
                suggestSongListGrid.getAdapter().notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 同步播放进度到 UI 元素。
     */
    public void onProgressUpdate(final int current, final int total) {
        // Times are in ms; after 10,000 the title may show the configured prompt instead of the
        // song names.
        if (current > 10 * 1000) {// 播放超过 10 秒
            longSong = true;
        } else {
            longSong = false;
        }

        if (progressBar == null) {
            return;
        }

        // A total below 1 is raised to 1, so the percentage division never divides by zero.
        final int progressMax = total < 1 ? 1 : total;
        int p;
        // The QR panel and title are refreshed during the first second, and whenever the integer
        // percentage is exactly 50 or 90. Each update in that band triggers it; for example, with
        // a total of 200,000, every update between 100,000 and 101,999 ms. The percentage is
        // computed only once 1000 ms have passed.
        if (current < 1000 || (p = (current * 100) / progressMax) == 50 || p == 90) {
            refreshQrCode(!TextUtils.isEmpty(qrCodeUrl) && !TextUtils.isEmpty(bgimgUrl), false);
            setTitleVisible(true);
        }

        progressBar.setProgress(current);
        progressBar.setMax(progressMax);

        updateTimeLabels(current, progressMax);
    }

    /**
     * 更新当前播放进度与总时长的展示。
     */
    private void updateTimeLabels(int current, int total) {
        if (currentTimeText != null) {
            currentTimeText.setText(TimeUtil.getInstance().formatClockTime(current));
        }
        if (durationText != null) {
            durationText.setText(TimeUtil.getInstance().formatClockTime(total));
        }

        // One model and channel pair treats a track longer than 10 s as finished within its last 2
        // s. Other devices need the position past the total, or, for device type 2, within the
        // last 1.5 s; for example, 178,600 of 180,000 on type 2 passes because it exceeds 178,500.
        final boolean isChdID = "CHD3000iD".equals(DeviceIdProvider.getInstance().getModel())
                && "online_alios_cibn".equals(DeviceIdProvider.getInstance().getChannel());
        final boolean playCompletion =
                isChdID ?
                        (total > 10 * 1000 && current > (total - 2 * 1000)) :
                        ((total > 10 * 1000 && current > total)
                                || (APPUtils.getDeviceType(getContext()) == 2 && total > 10 * 1000 && current > (total - 1500)));

        if (playCompletion) {
            // 上报埋点
            final MusicListInfoBean.MusicInfo currentItem = PlayerController.getInstance().getCurrentMusicInfo();
            if (currentItem != null) {
                // The double-brace map is a LinkedHashMap subclass, so the fields are reported in
                // the order they are put.
                TrackManager.getInstance().track(TrackDot.play_end, new LinkedHashMap<TrackConst, Object>() {
                    {
                        put(TrackConst.seriesID, "");
                        put(TrackConst.programID, currentItem.getSerialNo());
                        put(TrackConst.chargeType, currentItem.getCharge());
                        put(TrackConst.resolution, currentItem.getHd());
                        put(TrackConst.movieLength, total);
                        put(TrackConst.location, total);
                        put(TrackConst.endType, 0);
                        put(TrackConst.playID, PlayerController.getInstance().getSerialTag());
                    }
                });
            }

            if (currentTimeText != null) {
                currentTimeText.setText(TimeUtil.getInstance().formatClockTime(0));
            }

            // After the completion report the label is reset to 0 and the play mode decides what
            // plays next.
            PlayerController.getInstance().playCurrentModel();
        }
    }

    /**
     * 更新顶部歌曲与下一首信息。
     */
    public void refreshNowPlaying() {
        // Also refreshes the accompaniment button and the next-song panel through updateTitle,
        // then clears the secondary display.
        updateTitle();

        hideFullScreenQr();
    }

    /**
     * 通知副屏更新播放状态图标。
     */
    public void notifyFullScreenVisible(boolean visible) {
        PlayerPresentation presentation = PresentationManager.INSTANCE.getPresentation();
        if (presentation != null) {
            presentation.updatePlayStatusIcon(visible);
        }
    }

    /**
     * 根据伴唱状态切换“伴唱/原唱”按钮。
     */
    public void updateTrackButton(PlayTrack track) {
        // Accompaniment presses the track button and original releases it; a null track changes
        // nothing.
        if (track != null) {
            switch (track) {
                case ACCOMPANY:
                    setControlState(R.string.videoplay_controllay_yc, true);
                    break;
                case ORIGINAL:
                    setControlState(R.string.videoplay_controllay_yc, false);
                default:
                    break;
            }
        }
    }

    /**
     * 同步播放/暂停按钮状态。
     */
    public void updatePlayButton(boolean paused) {
        // Callers pass !isPlaying, so the play button is pressed while playback runs.
        if (controlBar == null) return;
        setControlState(R.string.videoplay_controllay_play, !paused);
    }

    /**
     * 同步收藏按钮状态。
     */
    public void updateStarButton() {
        if (controlBar == null) {
            return;
        }
        // Without a current song the star button is shown unpressed.
        MusicListInfoBean.MusicInfo currentSong = PlayerController.getInstance().getCurrentMusicInfo();
        boolean collected = currentSong != null && currentSong.isCollected();
        setControlState(R.string.videoplay_controllay_star, collected);
    }

    /**
     * 根据是否有伴唱音轨显示/隐藏原唱伴唱切换按钮。
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setAccompanyButtonVisible(boolean hasAccompanyTrack) {
        // Without an accompaniment track, the first track-switch button is removed and remembered
        // along with its position, and the replay button is pressed. With a track, the remembered
        // button is put back at the same position and the memory is cleared. updateTitle calls
        // this on every title refresh, and repeated removals find nothing more to remove, so the
        // remembered button is kept.
        if (!hasAccompanyTrack) {
            // 移除伴唱相关按钮
            for (int i = 0; i < controlBeans.size(); i++) {
                PlayerControlBean bean = controlBeans.get(i);
                if (bean.getTitle() == R.string.videoplay_controllay_yc
                        || bean.getTitle() == R.string.videoplay_controllay_bc) {
                    removedControlBean = controlBeans.remove(i);
                    removedControlIndex = i;
                    controlAdapter.notifyItemRemoved(i);
                    bottomControlGrid.setNumColumns(controlBeans.size());
                    break;
                }
            }
            setControlState(R.string.videoplay_controllay_replay, true);
        } else if (removedControlBean != null && removedControlIndex >= 0) {
            // 恢复之前移除的按钮
            setControlState(R.string.videoplay_controllay_replay, false);
            controlBeans.add(removedControlIndex, removedControlBean);

            controlAdapter.setData(controlBeans);
            controlAdapter.notifyItemInserted(removedControlIndex);
            bottomControlGrid.setNumColumns(controlBeans.size());
            removedControlIndex = -1;
            removedControlBean = null;
        }
    }

    /**
     * 未打开歌单页时切换遥控栏显示。
     */
    public void setActiveInnerViewVisibility(boolean visible) {
        // Ignored after a song list has been opened, so returning from that page does not toggle
        // the bar.
        if (!songListOpened) {
            setControlsVisible(visible);
            songListOpened = false;
        }
    }

    /**
     * 根据播放模式更新按钮文案与图标。
     */
    public void updatePlayModeButton() {
        if (controlBar == null) return;
        // Every mode updates the button found by the order-mode title id. Order and recycle show
        // their icon unpressed, while single shows its own icon pressed; without a model nothing
        // changes.
        PlayModel model = PlayerController.getInstance().getCurrentModel();
        if (model == null) return;
        int modeIcon;
        String modeTitleStr;
        switch (model) {
            case ORDER:
                modeIcon = R.drawable.selecter_videoplay_row;
                modeTitleStr = getResources().getString(R.string.videoplay_controllay_playcicle);
                break;
            case RECYCLE:
                modeIcon = R.drawable.selecter_videoplay_recycle;
                modeTitleStr = getResources().getString(R.string.videoplay_controllay_play_recycle);
                break;
            case SINGLE:
                setControlIconAndTitle(R.string.videoplay_controllay_playcicle, true, R.drawable.selecter_videoplay_onlyone,
                        getResources().getString(R.string.videoplay_controllay_playonlyone));
                return;
            default:
                return;
        }
        setControlIconAndTitle(R.string.videoplay_controllay_playcicle, false, modeIcon, modeTitleStr);
    }

    /**
     * 刷新全屏二维码显示，并根据配置展示背景图。
     */
    public void refreshQrCode(boolean show, boolean reloadBg) {
        // Mode 0 always hides. The panel is hidden when QR is disabled, not requested or offline.
        // It shows only when both the QR and the background succeed; the QR is tried first, so the
        // background is skipped if the QR fails. A successful show mirrors the config on the
        // secondary display and starts the hide timer.
        boolean shouldShow = qrShowMode == 0 ? false : show;
        if (!ConfigManager.getInstance().isQrCodeEnabled() || !shouldShow || !NetworkUtils.isNetworkAvailable(getContext())) {
            qrContentLayout.setVisibility(INVISIBLE);
        } else {
            if (showQrCode(qrCodeUrl) && applyQrBackground(bgimgUrl)) {
                showFullScreenQr(fullScreenQrBg);
                qrContentLayout.setVisibility(VISIBLE);
                qrTimer.start(true);
            } else {
                qrContentLayout.setVisibility(INVISIBLE);
            }
            // The config reload runs after the panel is updated; its response calls
            // setFullScreenQrBgBean, which refreshes again only if a link changed.
            if (reloadBg && getVisibility() == VISIBLE) {
                loadQrBgInfo();
            }
        }
        // The next-song panel is hidden on every call, whichever branch ran.
        nextSongLayout.setVisibility(INVISIBLE);
    }

    /**
     * 刷新全屏二维码显示，并根据配置展示背景图。
     */
    public void refreshQrVisibility(boolean show) {
        // The show flag also drives the config reload, so showing fetches fresh config and hiding
        // does not.
        refreshQrCode(show, show);
    }

    /**
     * 重新构建底部控制栏。
     */
    public void reloadControls() {
        // Rebuilds the buttons just as initControlBar does, but leaves the bar's visibility as it
        // is.
        controlBeans = controlProvider.buildFullscreenControls(getContext());
        findAccompanyIndex();
        controlAdapter = new PlayerControlAdapter(getContext(), controlBeans);
        bottomControlGrid.setNumColumns(controlBeans.size());
        bottomControlGrid.setAdapter(controlAdapter);
        bottomControlGrid.setOnItemClickListener(this);
        bottomControlGrid.setOnKeyListener(this);

        updateControlBarWidth();
    }

    public void addDanmu(DanmuBean danmu) {
        danmuView.addDanmu(danmu);
    }

    /**
     * 初始化视图与进度条拖动监听，并依据配置决定推荐按钮是否可见。
     */
    protected void initViews() {
        // Inflates getLayoutRes into this view and caches the child views. The three next-song
        // labels are added in order, and that order sets their numbering in updateNextSongList.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(getLayoutRes(), this);
        controlBar = (PlayerControlBar) findViewById(R.id.player_layout_control_bar);
        suggestScroll = (ScrollView) findViewById(R.id.suggestLayout);
        currentTimeText = (TextView) findViewById(R.id.player_layout_text_current);
        progressBar = (SeekBar) findViewById(R.id.player_videoplay_seekbar);
        durationText = (TextView) findViewById(R.id.player_layout_text_duration);
        bottomControlGrid = (FocusStateMultiColumnView) findViewById(R.id.player_layout_bottom_control);
        titleText = (TextView) findViewById(R.id.fragment_videotitle_title);
        qrContentLayout = (LinearLayout) findViewById(R.id.ll_qr_content);
        payQrLayout = (LinearLayout) findViewById(R.id.ll_qr_pay);
        qrMusicImage = (ImageView) findViewById(R.id.iv_qr_music);
        danmuView = (DanmuView) findViewById(R.id.player_danmu);
        nextSongCountText = (TextView) findViewById(R.id.nextSongCount);
        nextSongLayout = (ConstraintLayout) findViewById(R.id.nextSongLayout);
        nextSongName1 = (TextView) findViewById(R.id.nextSongName1);
        nextSongName2 = (TextView) findViewById(R.id.nextSongName2);
        nextSongName3 = (TextView) findViewById(R.id.nextSongName3);
        payQrImage = (ImageView) findViewById(R.id.iv_qr_pay);
        payQrContainer = (LinearLayout) findViewById(R.id.payQrLayout);
        saleSignText = (TextView) findViewById(R.id.sale_sign);
        priceNowText = (TextView) findViewById(R.id.price_now);
        priceEverText = (TextView) findViewById(R.id.price_ever);
        productNameText = (TextView) findViewById(R.id.product_name);
        saleDescText = (TextView) findViewById(R.id.sale_desc);
        productDescText = (TextView) findViewById(R.id.product_dec);
        suggestSongGrid = (HorizontalGridView) findViewById(R.id.suggestSongView);
        suggestSongListGrid = (HorizontalGridView) findViewById(R.id.suggestSongListView);
        suggestSongListTitle = (TextView) findViewById(R.id.suggestSongListTitleView);
        recommendButton = (TextView) findViewById(R.id.recommendBtn);

        nextSongViews.add(nextSongName1);
        nextSongViews.add(nextSongName2);
        nextSongViews.add(nextSongName3);

        // 拖动进度条时跳转播放位置
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    PlayerController.getInstance().setPitch(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Tapping the recommend button acts like pressing down with the bar shown.
        recommendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                handleSuggestNavigation(true, KeyEvent.KEYCODE_DPAD_DOWN);
            }
        });
        // Clicks post EventPayment(1) only in go-to-pay-page mode, which is marked by the tag
        // showPayQrCode sets.
        payQrLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag(R.id.ll_qr_pay) != null) {
                    EventBus.getDefault().post(new EventPayment(1));
                }
            }
        });

        // The button is made visible only when recommendations are enabled; otherwise it keeps the
        // visibility set in the layout.
        if (ConfigManager.getInstance().isRecommendEnabled()) {
            recommendButton.setVisibility(VISIBLE);
        }
    }

    /**
     * 更新顶部展示的歌曲与提示信息。
     */
    private void updateTitle() {
        // The configured prompt replaces the now-playing text only when it is non-empty, the song
        // has passed 10 s and recommendations are enabled. Otherwise the current and next song
        // texts are joined, with the current one coloured.
        if (titleText == null) {
            return;
        }

        String prompt = null;
        BootConfigBean.BindQrcodeBgimg bgimg = BootConfigUtil.Companion.getInstanceHolder().getBootConfig(getContext()).getBindQrcodeBgimg();
        if (getContext() != null && bgimg != null) {
            prompt = bgimg.getPlaySubtitle();
        }

        String nextSongText;
        boolean hasPrompt = !TextUtils.isEmpty(prompt) && longSong && ConfigManager.getInstance().isRecommendEnabled();
        if (hasPrompt) {
            nextSongText = "<font color=#d91440>" + prompt + "</font>";
        } else {
            String currentSongName = NoticeManager.getInstance().getCurrentSongName(getContext());
            String nextSong = NoticeManager.getInstance().getNextSongText(getContext(), PlayerController.getInstance().getCurrentModel());
            nextSongText = "<font color=#d91440>" + getContext().getString(R.string.music_nowplay) + currentSongName + "</font>" + "        " + nextSong;
        }
        titleText.setText(Html.fromHtml(nextSongText));
        // Each title refresh also syncs the track-switch button with the current song's track
        // count and refills the next-song list.
        setAccompanyButtonVisible(!KeyEventDispatcher.getInstance().isSingleTrack(PlayerController.getInstance().getCurrentMusicInfo()));
        updateNextSongList();

        // 发送换歌事件（1 秒内只发送一次）
        long now = System.currentTimeMillis();
        // Posts at most once per 1000 ms; for example, calls at t, t+400 and t+1200 post at t and
        // at t+1200.
        if (now - lastSongChangeTime >= 1000) {
            lastSongChangeTime = now;
            EventBus.getDefault().post(new EventSongChange());
        }
    }

    /**
     * 更新单个控制按钮在指定文字和状态下的显示。
     */
    protected void setControlState(int title, boolean isPressed) {
        // An icon of -1 and a null text change only the pressed state.
        setControlIconAndTitle(title, isPressed, -1, null);
    }

    /**
     * 更新单个控制按钮的图标或文字。
     */
    protected void setControlIconAndTitle(int title, boolean isPressed, int iconImgDef, String str) {
        // Scans only the grid's existing child views for the one whose content tag equals the
        // title id, and updates the first match. The scan stops at a child without a tag. Before
        // layout there are no children and nothing changes, which is why setControlsVisible posts
        // its updates.
        for (int index = 0; index < bottomControlGrid.getChildCount(); ++index) {
            View childView = bottomControlGrid.getChildAt(index);
            Object tag = childView.findViewById(R.id.content_tag).getTag();
            if (tag == null) {
                break;
            }
            int ch = (int) tag;
            if (title != ch) {
                continue;
            }

            PlayerControlButton controlButton = childView.findViewById(R.id.player_layout_item);
            if (controlButton != null) {
                if (iconImgDef != -1) {
                    if (isPressed) {
                        controlButton.setIconSelected(iconImgDef);
                    } else {
                        controlButton.setIcon(iconImgDef);
                    }
                }
                if (!TextUtils.isEmpty(str)) {
                    if (isPressed) {
                        controlButton.setTitleSelected(str);
                    } else {
                        controlButton.setTitle(str);
                    }
                }
                controlButton.setCurrentState(isPressed);
            }
            break;
        }
    }

    /**
     * 处理左右键在遥控栏和推荐列表中移动选中项。
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Every left or right event, including key-ups, is consumed so the grid's own navigation
        // never runs. It goes to the bar when the bar is shown, otherwise to the active
        // recommendation row if that row is visible and has an adapter.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (controlBar.isShown()) {
                handleControlBarKey(keyCode, event);
            } else if (focusArea == FOCUS_RECOMMEND && suggestSongGrid.isShown() &&
                    suggestSongGrid.getAdapter() != null) {
                handleRecommendKey(keyCode, event);
            } else if (focusArea == FOCUS_SONG_LIST && suggestSongListGrid.isShown() &&
                    suggestSongListGrid.getAdapter() != null) {
                handleSongListKey(keyCode, event);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the gesture detector; its return value is what this view reports.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * 按下遥控器按键时控制底部控制栏和移动光标。
     */
    public boolean onControlKey(KeyEvent event) {
        // Focus moves to the grid first so that later left and right events reach onKey.
        bottomControlGrid.requestFocus();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // On the expanded bar, any key-down restarts the 5 s auto-hide. Menu, back and up step
            // out of the recommendations or hide the bar; down opens or moves down the rows;
            // centre acts on the highlighted recommendation. Other keys return false and are left
            // to the grid.
            if (controlBar.isExpanded()) {
                hideTimer.start(true);
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_MENU:
                    case KeyEvent.KEYCODE_BACK:
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (suggestScroll.isShown()) {
                            handleSuggestNavigation(false, event.getKeyCode());
                        } else {
                            setControlsVisible(false);
                        }
                        return true;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        handleSuggestNavigation(true, event.getKeyCode());
                        return true;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        if (suggestScroll.isShown()) {
                            if (focusArea == FOCUS_RECOMMEND && recommendSongs.size() > recommendSelectedIndex) {
                                orderRecommendSong();
                                return true;
                            } else if (focusArea == FOCUS_SONG_LIST && songLists.size() > songListSelectedIndex) {
                                openSongList();
                                return true;
                            }
                        }
                        return false;
                    default:
                        return false;
                }
            }
            // With the bar collapsed, centre opens the payment page when the tagged panel is
            // visible, otherwise acts on the recommendations if they are visible, and otherwise
            // posts a key function event.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                // 如果支付码叠加层显示中，直接展示付费页面
                if (payQrLayout.getVisibility() == VISIBLE && payQrLayout.getTag(R.id.ll_qr_pay) != null) {
                    payQrLayout.performClick();
                    return true;
                }
                if (suggestScroll.isShown()) {
                    if (focusArea == FOCUS_RECOMMEND && recommendSongs.size() > recommendSelectedIndex) {
                        orderRecommendSong();
                        return true;
                    } else if (focusArea == FOCUS_SONG_LIST && songLists.size() > songListSelectedIndex) {
                        openSongList();
                        return true;
                    }
                    return false;
                }
                EventBus.getDefault().post(new EventKeyFunction(5));
                return true;
            }

            // With the bar collapsed, menu and down show the bar, up first steps the
            // recommendations back, and left and right post key function events without showing
            // the bar.
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_MENU:
                    setControlsVisible(true);
                    return true;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (suggestScroll.isShown()) {
                        handleSuggestNavigation(false, event.getKeyCode());
                    }
                    setControlsVisible(true);
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    EventBus.getDefault().post(new EventKeyFunction(9));
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    EventBus.getDefault().post(new EventKeyFunction(16));
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    setControlsVisible(true);
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * 设置渠道相关的控制提供者。
     */
    public void setChannelSet(KaraokeBaseController controlProvider) {
        // Also gives the provider a reference to this view; this must happen before initControlBar
        // or reloadControls.
        this.controlProvider = controlProvider;
        controlProvider.setPlayerView(this);
    }


    @Override
    protected void onDetachedFromWindow() {
        // Cancels the timers after the base detach so their callbacks do not touch this view
        // afterwards.
        super.onDetachedFromWindow();
        cancelTimers();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The provider writes "true" into this buffer when the bar should hide; an empty buffer
        // parses as false.
        StringBuffer hideControls = new StringBuffer(); // 是否隐藏控制栏标记
        // 优先由渠道控制提供者处理
        if (controlProvider.handleControlClick(getContext(), controlBeans.get(position).getTitle(), hideControls)) {
            // 控制事件需要隐藏底部遥控栏
            if (Boolean.parseBoolean(hideControls.toString())) {
                setControlsVisible(false);
            }
            return;
        }

        // Clicks the provider does not handle are mapped from the button's title id to a key
        // function event. Choosing songs, the queue and recording hide the bar first. Star posts
        // one of two codes depending on whether the current song is collected, and nothing without
        // a song.
        switch (controlBeans.get(position).getTitle()) {
            case R.string.videoplay_controllay_play:
            case R.string.videoplay_controllay_pause:
                EventBus.getDefault().post(new EventKeyFunction(5));
                break;
            case R.string.videoplay_controllay_nextone:
                EventBus.getDefault().post(new EventKeyFunction(1));
                break;
            case R.string.videoplay_controllay_bc:
            case R.string.videoplay_controllay_yc:
                EventBus.getDefault().post(new EventKeyFunction(2));
                break;
            case R.string.videoplay_controllay_definition:
                EventBus.getDefault().post(new EventKeyFunction(48));
                break;
            case R.string.videoplay_controllay_star:
                MusicListInfoBean.MusicInfo info = PlayerController.getInstance().getCurrentMusicInfo();
                if (info != null) {
                    if (info.isCollected()) {
                        EventBus.getDefault().post(new EventKeyFunction(41));
                    } else {
                        EventBus.getDefault().post(new EventKeyFunction(40));
                    }
                }
                break;
            case R.string.videoplay_controllay_replay:
            case R.string.videoplay_controllay_replay_notrack:
                EventBus.getDefault().post(new EventKeyFunction(10));
                break;
            case R.string.videoplay_controllay_playonlyone:
            case R.string.videoplay_controllay_playcicle:
                EventBus.getDefault().post(new EventKeyFunction(8));
                break;
            case R.string.videoplay_controllay_choosesong:
                setControlsVisible(false);
                EventBus.getDefault().post(new EventKeyFunction(9));
                break;
            case R.string.videoplay_controllay_pointed:
                setControlsVisible(false);
                EventBus.getDefault().post(new EventKeyFunction(16));
                break;
            case R.string.videoplay_controllay_skip_prelude:
                EventBus.getDefault().post(new EventKeyFunction(55));
                break;
            case R.string.videoplay_controllay_recorder:
                setControlsVisible(false);
                EventBus.getDefault().post(new EventKeyFunction(17));
                break;
            default:
                break;
        }
    }

    /**
     * 根据当前歌曲是否有前奏，动态显示/隐藏跳过前奏按钮。
     */
    public void updateSkipPreludeButton() {
        // The skip button is kept at position 0 exactly when the current song has a prelude time
        // above 0, and it is not added or removed twice. Without a current song nothing changes.
        MusicListInfoBean.MusicInfo musicInfo = PlayerController.getInstance().getCurrentMusicInfo();
        if (musicInfo == null) {
            return;
        }

        if (skipPreludeBean == null) {
            skipPreludeBean = new PlayerControlBean(R.drawable.selecter_videoplay_skip, R.drawable.selecter_videoplay_skip, R.string.videoplay_controllay_skip_prelude, R.string.videoplay_controllay_skip_prelude);
        }

        if (controlAdapter != null) {
            boolean hasSkipButton = false;
            PlayerControlBean bean = controlAdapter.getItem(0);
            if (bean != null && bean.getTitle() == R.string.videoplay_controllay_skip_prelude) {
                hasSkipButton = true;
            }

            if (musicInfo.getPreludeTime() > 0) {
                if (hasSkipButton) {
                    return;
                }
                // Inserting at 0 shifts every button right, so the selection moves right by one to
                // stay on the same button, capped at the last position; for example, 2 becomes 3.
                bottomControlGrid.setNumColumns(controlBeans.size() + 1);
                controlAdapter.add(0, skipPreludeBean);
                int currentItem = bottomControlGrid.getSelectedItemPosition() + 1;
                if (currentItem >= controlBeans.size()) {
                    currentItem = controlBeans.size() - 1;
                }
                bottomControlGrid.setCurrentSelectItemPosition(currentItem);
                bottomControlGrid.setSelection(currentItem);
            } else {
                if (!hasSkipButton) {
                    return;
                }
                // Removing position 0 shifts buttons left, so the selection moves left by one and
                // is floored at 0.
                bottomControlGrid.setNumColumns(controlBeans.size() - 1);
                controlAdapter.remove(0);
                int currentItem = bottomControlGrid.getSelectedItemPosition() - 1;
                if (currentItem < 0) {
                    currentItem = 0;
                }
                bottomControlGrid.setCurrentSelectItemPosition(currentItem);
                bottomControlGrid.setSelection(currentItem);
            }
            // The bar is recentred for the new button count.
            updateControlBarWidth();
        }
    }

    public void updateDefinitionButton(boolean isH265) {
        // The definition button is pressed when the config reports H.265.
        setControlState(R.string.videoplay_controllay_definition, isH265);
    }
}
