/*
 * Shows the user's play history as a focusable multi-column list with a sidebar and an empty-state
 * fill layer. When config locks songs, a lock overlay opens the payment page. Each view is reached
 * through an accessor that uses frameBinding when set and the fragment's own binding otherwise, so
 * one body of logic serves two layouts. onDelayedResume wires listeners and focus routes and
 * creates HistoryListPresenter with this RequestView, whose callbacks show the progress view and
 * then rebuild the screen in refreshContent. EventBus events resize the player, set the sidebar
 * album image, or remove the lock overlay after a user update.
 */
package cn.calnovo.karaoke.box.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import cn.calnovo.karaoke.box.activity.MainActivity;
import cn.calnovo.karaoke.box.consts.ConstPage;
import cn.calnovo.karaoke.box.consts.ConstPageButton;
import cn.calnovo.karaoke.box.databinding.FragmentPlayHistoryBinding;
import cn.calnovo.karaoke.box.databinding.FragmentPlayHistoryFrameBinding;
import cn.calnovo.karaoke.box.fragment.base.BaseFragment;
import cn.calnovo.karaoke.box.model.event.EventLoginPolling;
import cn.calnovo.karaoke.box.model.event.EventUserInfo;
import cn.calnovo.karaoke.box.mvp.RequestView;
import cn.calnovo.karaoke.box.playlist.HistoryListPresenter;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.track.TrackManager;
import cn.calnovo.karaoke.box.utils.UserManager;
import cn.calnovo.karaoke.box.view.ProgressView;
import cn.calnovo.karaoke.box.view.filllayer.UniformFillLayer;
import cn.calnovo.karaoke.box.view.filllayer.empty.EmptyMusicListContent;
import cn.calnovo.karaoke.box.view.pageside.PageSidebar;
import cn.calnovo.karaoke.box.widget.TopicBar;
import cn.calnovo.karaoke.opera.R;
import cn.calnovo.track.TrackType;

import com.calnovo.sdk.view.multiview.FocusStateMultiColumnView;

import java.util.Locale;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的播放列表
 */

public class PlayHistoryFragment extends BaseFragment<FragmentPlayHistoryBinding> implements RequestView {

    /**
     * Optional second layout; while null, every accessor below falls back to getBinding().
     */
    protected FragmentPlayHistoryFrameBinding frameBinding;

    /**
     * Null until applyLockLayout finds a lockText view; handleKeyEvent uses it as the focus target
     * when D-pad moves leave the list.
     */
    protected View lockTextView;

    /**
     * Created in onDelayedResume, so refreshContent, updateFocus and addAllToPlayList depend on
     * that having run; onDestroy checks it for null.
     */
    HistoryListPresenter historyController;

    private ImageView getToggleButton() {
        return frameBinding == null ? getBinding().toggleButton : frameBinding.toggleButton;
    }

    private FrameLayout getLockLayout() {
        return frameBinding == null ? getBinding().lockLayout : frameBinding.lockLayout;
    }

    private PageSidebar getSidebar() {
        return frameBinding == null ? getBinding().sidebar : frameBinding.sidebar;
    }

    private ProgressView getProgressView() {
        return frameBinding == null ? getBinding().progressView : frameBinding.progressView;
    }

    private ConstraintLayout getRootLayout() {
        return frameBinding == null ? getBinding().getRoot() : frameBinding.getRoot();
    }

    private TopicBar getTopicBar() {
        return frameBinding == null ? getBinding().topicBar : frameBinding.topicBar;
    }

    private UniformFillLayer getFillLayer() {
        return frameBinding == null ? getBinding().fillLayer : frameBinding.fillLayer;
    }

    /**
     * Up and down stay inside the list and right goes to the sidebar's default view, while the
     * sidebar routes focus back into the list. The column enquirer reports the selected position
     * only while this fragment has a focused view, else 0.
     */
    private void bindFocusRoutes() {
        getSidebar().setChildFocusRoute(getListView().getId());
        getListView().setNextFocusUpId(getListView().getId());
        getListView().setNextFocusDownId(getListView().getId());
        getListView().setNextFocusRightId(getSidebar().getDefaultFocusView().getId());
        getListView().setColumnEnquire(this::getCurrentPosition);
    }

    private void bindClickListeners() {
        // Set up button listeners
        getToggleButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSongList();
            }
        });

        getSidebar().getBtnAddAll().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAllToPlayList();
                TrackManager.getInstance().track(TrackType.button_click, "0005", "addPlayList");
            }
        });
    }

    /**
     * With fewer than 3 items the edge is only the last real item, e.g. 2 items and real position
     * 1 gives true. From 3 items on, any selected position of 2 or more also counts, e.g. 10 items
     * at position 2 gives true and at position 1 (real position 1) gives false.
     */
    private boolean isAtListEdge() {
        int count = getListView().getCount();
        if (count < 3) {
            return getListView().getRealSelectedItemPosition() == getListView().getCount() - 1;
        } else {
            return getListView().getSelectedItemPosition() >= 2 || (getListView().getRealSelectedItemPosition() == getListView().getCount() - 1);
        }
    }

    private int getCurrentPosition() {
        return getFocusedView() != null ? getListView().getSelectedItemPosition() : 0;
    }

    private void updateFocus() {
        // When the fragment is hidden or MainActivity shows an overlay, the target is only stored
        // with setFocusedView. An empty list then targets PlayHistoryFrameFragment's wheelList,
        // else lockText when songs are locked and it exists, else the sidebar's default view. A
        // non-empty list targets the list.
        if (!isFragmentVisible() || (getActivity() instanceof MainActivity && ((MainActivity) getActivity()).isOverlayShowing())) {
            // Fragment不可见时，设置焦点
            setFocusedView(historyController.isAdapterEmpty() ? (this instanceof PlayHistoryFrameFragment ? ((PlayHistoryFrameFragment) this).wheelList :
                    ((ConfigManager.getInstance().isSongLocked()) && (getLockLayout() != null) && (getLockLayout().findViewById(R.id.lockText) != null)) ?
                            getLockLayout().findViewById(R.id.lockText) : getSidebar().getDefaultFocusView())
                    : getListView());
        } else {
            // Focus is posted only when neither the list nor the sidebar already holds it; unlike
            // the hidden branch, this one has no wheelList case.
            if (!getListView().hasFocus() && !getSidebar().hasFocus()) {
                // 处理具体的焦点逻辑
                if (shouldShowLock()) {
                    postFocus(historyController.isAdapterEmpty() ?
                            (ConfigManager.getInstance().isSongLocked()) && (getLockLayout() != null) && (getLockLayout().findViewById(R.id.lockText) != null)
                                    ? getLockLayout().findViewById(R.id.lockText) : getSidebar().getDefaultFocusView()
                            : getListView());
                }
            }
        }
    }

    private void refreshContent() {
        dismissProgressDialog();
        // Empty adapter: the list is hidden, the empty-music fill layer shown and the toggle
        // hidden. Otherwise the fill layer is hidden, the list shown, and the toggle shown only
        // above 6 songs, so 7 songs show it and 6 do not.
        if (historyController.isAdapterEmpty()) {
            hideList();
            showFillLayer();
            getToggleButton().setVisibility(View.INVISIBLE);
        } else {
            showEmptyState();
            showList();

            if (historyController.getSongs().size() > 6) {
                getToggleButton().setVisibility(View.VISIBLE);
            } else {
                getToggleButton().setVisibility(View.INVISIBLE);
            }
        }
        // The count title, focus and lock overlay are refreshed on both paths; the overlay is
        // sized for a song list only when at least one song exists.
        updateCountTitle(historyController.getSongs().size());
        updateFocus();

        applyLockLayout(getRootLayout(), getLockLayout(), historyController.getSongs().size() > 0);
    }

    protected FocusStateMultiColumnView getListView() {
        return frameBinding == null ? getBinding().listView : frameBinding.listView;
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 外部关联侧边栏
        setPageSidebar(getSidebar());
    }

    public void hideList() {
        if (getListView().getVisibility() != View.INVISIBLE) {
            getListView().setVisibility(View.INVISIBLE);
        }
    }

    public void showEmptyState() {
        getFillLayer().hide();
    }

    public boolean isFragmentVisible() {
        return isVisible();
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void setTouchLocked(boolean locked) {
        if (getListView() != null && getListView().isInTouchMode()) {
            getToggleButton().setEnabled(!locked);
            getListView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return locked;
                }
            });
        }
    }

    public void applyLockLayout(ConstraintLayout otherLayout, View lockLayout, boolean hasSongList) {
        // Nothing changes unless both layouts exist, config locks songs and the lock layout
        // contains lockText.
        if (otherLayout == null || lockLayout == null || !ConfigManager.getInstance().isSongLocked()) {
            return;
        }
        int defaultViewWidth = 336;

        lockTextView = lockLayout.findViewById(R.id.lockText);
        if (lockTextView == null) {
            return;
        }
        lockLayout.setVisibility(View.VISIBLE);
        setTouchLocked(true);

        ConstraintSet set = new ConstraintSet();
        set.clone(otherLayout);

        // The overlay height is 336 converted with AutoSizeUtils.mm2px, or 500 converted the same
        // way when there are no songs. With no songs the overlay is pinned to the top and bottom
        // of fsm_content on a different background colour; otherwise its top constraint is cleared
        // so only the bottom anchors it.
        int tempW = AutoSizeUtils.mm2px(getContext(), defaultViewWidth);
        if (!hasSongList) {
            defaultViewWidth = 500;
            set.connect(R.id.lockLayout, ConstraintSet.TOP, R.id.fsm_content, ConstraintSet.TOP, 0);
            set.connect(R.id.lockLayout, ConstraintSet.BOTTOM, R.id.fsm_content, ConstraintSet.BOTTOM, 0);
            getLockLayout().setBackgroundColor(Color.parseColor("#FE000000"));
            tempW = AutoSizeUtils.mm2px(getContext(), defaultViewWidth);
        } else {
            set.clear(R.id.lockLayout, ConstraintSet.TOP);
            set.connect(R.id.lockLayout, ConstraintSet.BOTTOM, R.id.fsm_content, ConstraintSet.BOTTOM, 0);
            getLockLayout().setBackgroundColor(Color.parseColor("#CC000000"));
        }

        // tempW sets the overlay's height, and applyTo replaces the root layout's constraints with
        // the cloned and edited set.
        set.constrainHeight(lockLayout.getId(), tempW);
        set.applyTo(otherLayout);

        // 自定义焦点逻辑
        lockTextView.setNextFocusDownId(R.id.lockText);
        // Down from lockText stays on lockText; up leads to the list only when songs exist.
        if (getListView() != null && hasSongList) {
            lockTextView.setNextFocusUpId(getListView().getId());
        }

        // 设置点击事件
        lockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPaymentPage();
            }
        });

        // Both the overlay and its text open the payment page.
        lockTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPaymentPage();
            }
        });
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        // Only key-down events are intercepted. Down moves from the list to lockText when the list
        // is at its edge and songs are locked. Left moves to lockText when the list is missing or
        // empty and lockText does not already have focus. A handled key returns true; all others
        // go to the base handler.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (lockTextView != null && getListView() != null && getListView().hasFocus() && isAtListEdge()
                        && ConfigManager.getInstance().isSongLocked()) {
                    lockTextView.requestFocus();
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (getListView() == null || getListView().getCount() == 0) {
                    if (lockTextView != null && !lockTextView.hasFocus() && ConfigManager.getInstance().isSongLocked()) {
                        lockTextView.requestFocus();
                        return true;
                    }
                }
            }
        }
        return super.handleKeyEvent(event);
    }

    @Override
    protected View getDefaultFocusView() {
        return getListView();
    }

    public boolean shouldShowLock() {
        return true;
    }

    public void openSongList() {
        // The toggle, visible only above 6 songs, moves the list forward by 1 per click.
        scrollListForwardAsync(getListView(), 1);
    }

    @Override
    public synchronized void showProgressDialog() {
        // Clears any earlier description before showing the progress view.
        getProgressView().setDescription("").show();
    }

    @Override
    public synchronized void dismissProgressDialog() {
        getProgressView().hide();
    }

    @Override
    protected FragmentPlayHistoryBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentPlayHistoryBinding.inflate(inflater, container, false);
    }

    public void showList() {
        if (getListView().getVisibility() != View.VISIBLE) {
            getListView().setVisibility(View.VISIBLE);
        }
    }

    public void showFillLayer() {
        getFillLayer().setContent(new EmptyMusicListContent());
    }

    @Override
    public void onDelayedResume(@Nullable Bundle savedInstanceState) {
        super.onDelayedResume(savedInstanceState);

        // Set up button listeners
        bindClickListeners();

        // 配置列表焦点路由
        getSidebar().setChildOnFocusChangeListener(this);
        getListView().setOnFocusChangeListener(this);
        bindFocusRoutes();

        // This fragment is passed in as the RequestView whose callbacks are below, and playback is
        // stopped right after creation, before the player is resized.
        historyController = new HistoryListPresenter(getListView(), 6, this, getChildFragmentManager(), getContext());
        historyController.stopPlayback();

        adjustPlayerSize();
    }

    public void addAllToPlayList() {
        historyController.orderPageSongs(getContext());
    }

    protected void setCountText(CharSequence text) {
        // Subtitle failures are logged and swallowed so a missing topic bar cannot break a
        // refresh.
        try {
            if (getTopicBar() != null) {
                getTopicBar().setSubtitleText(text);
            }
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e.toString());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventQrCodeUpdate(EventLoginPolling event) {
        // eventType 2 re-checks the player size; 1 and 3 set the event's bitmap on the sidebar;
        // other types are ignored. MAIN_ORDERED delivers on the main thread in posting order.
        switch (event.eventType) {
            case 2:
                adjustPlayerSize();
                break;
            case 1:
            case 3:
                getSidebar().setAlbumBitmap(event.bitmap);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventUserUpdate(EventUserInfo event) {
        // Types 19 and 20 only request removal; hideLockLayer still checks that config no longer
        // locks songs.
        switch (event.mEventType) {
            case 19:
            case 20:
                hideLockLayer();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Skipped when onDelayedResume never ran and no presenter exists.
        if (historyController != null) {
            historyController.unregisterBus();
        }
        super.onDestroy();
    }

    private void hideLockLayer() {
        // Acts only when songs are no longer locked and the overlay is visible. If lockText holds
        // focus, updateFocus runs first, and because songs are now unlocked it targets the sidebar
        // or list rather than the view about to disappear. Touch is then unlocked and playback
        // stopped.
        if (!ConfigManager.getInstance().isSongLocked() && getLockLayout() != null &&
                getLockLayout().getVisibility() == View.VISIBLE) {
            if (getLockLayout().findViewById(R.id.lockText) != null &&
                    getLockLayout().findViewById(R.id.lockText).hasFocus()) {
                updateFocus();
            }
            getLockLayout().setVisibility(View.GONE);
            setTouchLocked(false);

            stopController();
        }
    }

    private void stopController() {
        if (historyController != null) {
            historyController.stopPlayback();
        }
    }

    private void adjustPlayerSize() {
        // Only runs while the small window shows; both branches size the player to 210 by 210 via
        // mm2px, and the logged-out branch goes through resizePlayerWithMode with mode 1.
        if (!ConfigManager.getInstance().isSmallWindowShowing()) {
            return;
        }

        // 处理播放器大小
        if (UserManager.getInstance().isLoggedIn()) {
            ConfigManager.getInstance().resizePlayer(AutoSizeUtils.mm2px(getContext(), 210), AutoSizeUtils.mm2px(getContext(), 210));
        } else {
            ConfigManager.getInstance().resizePlayerWithMode(AutoSizeUtils.mm2px(getContext(), 210), AutoSizeUtils.mm2px(getContext(), 210), 1);
        }
    }

    @Override
    public void onRequestPrepared(boolean isInit) {
        showProgressDialog();
    }

    @Override
    public void onRequestSuccess() {
        refreshContent();
    }

    /**
     * Failure rebuilds the screen just like success, so the progress view is dismissed and the
     * empty state shows when nothing was loaded.
     */
    @Override
    public void onRequestFailed(int code, String msg) {
        refreshContent();
    }

    private void openPaymentPage() {
        Bundle args = new Bundle();
        String pageCode = ConstPage.classToPageCode(getClass());
        // Falls back to the parent fragment's page code when this class has none; with neither,
        // the payment page opens without JUMP_FROM.
        if (TextUtils.isEmpty(pageCode) && getParentFragment() != null) {
            pageCode = ConstPage.classToPageCode(getParentFragment().getClass());
        }
        if (!TextUtils.isEmpty(pageCode)) {
            args.putString("JUMP_FROM", ConstPageButton.getPageButtonCode(pageCode, ConstPageButton.LOCK_SONG));
        }
        navigateWithArgs(PaymentFragment.class, args);
    }

    private void updateCountTitle(long count) {
        // Example: 12 songs give "(12)", while zero clears the subtitle.
        setCountText(count > 0 ? String.format(Locale.getDefault(), "(%d)", count) : "");
    }
}
