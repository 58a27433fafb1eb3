/*
 * Shared base for fragments that show a song list: subclasses supply the list view, the sidebar
 * and, optionally, a lock layout and touch overlay, while this class orders songs from the
 * adapter, drives the content-lock overlay, the star button and event-bus reactions. Ordering
 * never touches the play list directly; it posts EventOrderSong or EventOrderListSong events.
 * showLockOverlay shows the lock while ConfigManager reports content locked, and hideLockLayout
 * removes it after a user-info event of type 19 or 20 once content is unlocked. Subclasses are
 * expected to set the protected adapter before list events or clicks arrive, since several
 * handlers use it without a null check.
 */
package cn.calnovo.karaoke.box.fragment.base;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.box.adapter.MusicsAdapter;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.consts.ConstPage;
import cn.calnovo.karaoke.box.consts.ConstPageButton;
import cn.calnovo.karaoke.box.dialog.ToastUtil;
import cn.calnovo.karaoke.box.fragment.PaymentFragment;
import cn.calnovo.karaoke.box.model.event.EventActorRemove;
import cn.calnovo.karaoke.box.model.event.EventAddPlayList;
import cn.calnovo.karaoke.box.model.event.EventLoginPolling;
import cn.calnovo.karaoke.box.model.event.EventOrderListSong;
import cn.calnovo.karaoke.box.model.event.EventOrderSong;
import cn.calnovo.karaoke.box.model.event.EventPlayListUpdate;
import cn.calnovo.karaoke.box.model.event.EventSongListRemove;
import cn.calnovo.karaoke.box.model.event.EventStarChanged;
import cn.calnovo.karaoke.box.model.event.EventUserInfo;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.player.core.NormalPlayList;
import cn.calnovo.karaoke.box.track.TrackManager;
import cn.calnovo.karaoke.box.utils.FavoriteHelper;
import cn.calnovo.karaoke.box.utils.ToastUtils;
import cn.calnovo.karaoke.box.utils.UserManager;
import cn.calnovo.karaoke.box.view.pageside.PageSidebar;
import cn.calnovo.karaoke.box.voice.model.MediaSeasonsBean;
import cn.calnovo.karaoke.opera.R;
import cn.calnovo.track.TrackType;

import com.calnovo.sdk.view.multiview.FocusStateMultiColumnView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 带列表的fragment共有代码处理
 */
public abstract class BaseMusicListFragment<VV extends ViewBinding> extends BaseFragment<VV> implements FocusStateMultiColumnView.ItemInnerClickListener {

    /**
     * Lock text found inside the overlay by showLockOverlay; it stays null until an overlay with a
     * lockText child has been shown, and handleKeyEvent only redirects focus when it is set.
     */
    protected View lockTextView;
    /**
     * Assigned by subclasses; every ordering, lookup and refresh in this class goes through it.
     */
    protected MusicsAdapter adapter;
    /**
     * Carried in the removal event that updateStarState posts when an item is unstarred.
     */
    private String listId;//歌单
    /**
     * Chooses between the actor and song-list resource sets in buildStarStateMap and between the
     * two removal events in updateStarState.
     */
    private boolean isActorMode = false;//演歌手模式
    private boolean extraFlag = false;

    protected abstract AbsListView getListView();

    protected abstract PageSidebar getSidebar();

    /**
     * Defaults to null, but showLockOverlay calls setBackgroundColor on the result without a
     * check, so subclasses that show the lock must override this.
     */
    protected FrameLayout getLockLayout() {
        return null;
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    /**
     * 锁定时拦截列表的触摸事件
     */
    protected void setTouchLocked(boolean lock) {
        // Acts only for a FocusStateMultiColumnView in touch mode; otherwise neither locking nor
        // unlocking does anything. The listener returns lock, so true consumes every touch and
        // false lets touches reach normal handling; each call replaces the previous listener.
        if (getListView() instanceof FocusStateMultiColumnView && getListView().isInTouchMode()) {
            if (getOverlayView() != null) {
                getOverlayView().setEnabled(!lock);
            }
            getListView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return lock;
                }
            });
        }
    }

    /**
     * 列表遮罩，锁定时被禁用
     */
    protected View getOverlayView() {
        // Default null makes setTouchLocked skip the overlay enable step.
        return null;
    }

    /**
     * Six items per page, so page 3 gives offset 18.
     */
    public int calcPageOffset(int page) {
        return page * 6;
    }

    /** Removes the row of the song with this serial number, wherever the list holds it by now. */
    protected void removeSongRow(String serialNo) {
        // Looks the row up by serial number rather than position, removes only the first match and
        // stops; no match leaves the list unchanged.
        for (int i = 0; i < adapter.getCount(); i++) {
            MusicListInfoBean.MusicInfo info = adapter.getItem(i);
            if (info != null && TextUtils.equals(serialNo, info.getSerialNo())) {
                adapter.remove(i);
                break;
            }
        }
    }

    public void showLockOverlay(ConstraintLayout constraintLayout, View view, boolean canPreview) {
        // Returns without changes when an argument is null, content is not locked, or the view has
        // no lockText child.
        if (constraintLayout == null || view == null) return;
        if (!ConfigManager.getInstance().isContentLocked())
            return;
        // 锁定控件文字
        lockTextView = view.findViewById(R.id.lockText);
        if (lockTextView == null) {
            return;
        }

        view.setVisibility(View.VISIBLE);//显示锁定layout
        setTouchLocked(true);

        ConstraintSet set = new ConstraintSet();
        set.clone(constraintLayout);

        int height = AutoSizeUtils.mm2px(getContext(), 336);
        // Without preview the lock layout is pinned to both top and bottom of fsm_content and made
        // 500mm tall with a nearly opaque background, covering the list; with preview its top is
        // cleared so it hangs from the bottom at 336mm over a more translucent background, leaving
        // upper rows visible.
        if (!canPreview) {
            set.connect(R.id.lockLayout, ConstraintSet.TOP, R.id.fsm_content, ConstraintSet.TOP, 0);
            set.connect(R.id.lockLayout, ConstraintSet.BOTTOM, R.id.fsm_content, ConstraintSet.BOTTOM, 0);
            height = AutoSizeUtils.mm2px(getContext(), 500);

            getLockLayout().setBackgroundColor(Color.parseColor("#FE000000"));
        } else {
            set.clear(R.id.lockLayout, ConstraintSet.TOP);
            set.connect(R.id.lockLayout, ConstraintSet.BOTTOM, R.id.fsm_content, ConstraintSet.BOTTOM, 0);
            getLockLayout().setBackgroundColor(Color.parseColor("#CC000000"));
        }

        // The height is set on the passed view's own id, while the connections above target
        // R.id.lockLayout.
        set.constrainHeight(view.getId(), height);

        // Nothing in the ConstraintSet takes effect until it is applied to the layout it was
        // cloned from.
        set.applyTo(constraintLayout);

        // 锁定layout
        lockTextView.setNextFocusDownId(R.id.lockText); // 焦点锁定
        if (getListView() != null && canPreview) {
            lockTextView.setNextFocusUpId(getListView().getId());
        }

        // 点击事件
        view.setOnClickListener(v -> openPaymentPage());
        lockTextView.setOnClickListener(v -> openPaymentPage());
    }

    /**
     * Hook run by hideLockLayout only when the lock text held focus, before the layout goes GONE,
     * so a subclass can move focus elsewhere.
     */
    protected void onLockHide() {
    }

    /**
     * Hook run after the lock layout is hidden and list touches are unlocked.
     */
    protected void onLockDismissed() {
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        // Consumes DPAD-down only when an overlay has been shown, the list has focus, the
        // selection counts as the last row and content is still locked; every other key falls
        // through to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (lockTextView != null) {
                    if (getListView() != null && getListView().hasFocus()) {
                        if (isAtLastRow() && ConfigManager.getInstance().isContentLocked()) {
                            lockTextView.requestFocus();
                            return true;
                        }
                    }
                }
            }
        }
        return super.handleKeyEvent(event);
    }

    /**
     * start is inclusive and end exclusive into the adapter data, and subList throws if they
     * exceed its size. Songs already in NormalPlayList by serial number are skipped: for range 0
     * to 5 with two already queued, one event carries three songs; if all five are queued only the
     * all-added toast appears.
     */
    private void orderSongsRange(int start, int end) {
        List<MusicListInfoBean.MusicInfo> dataList = new CopyOnWriteArrayList<>();
        for (MusicListInfoBean.MusicInfo musicInfo : adapter.getData().subList(start, end)) {
            if (!NormalPlayList.getInstance().containsSerialNo(musicInfo.getSerialNo())) {
                dataList.add(musicInfo);
            }
        }
        if (dataList.isEmpty()) {
            ToastUtils.showToast(R.string.toast_all_added);
        } else {
            ToastUtils.postEvent(new EventOrderListSong(dataList));
        }
    }

    public void orderTopSongs(int num) {
        if (adapter == null || getListView() == null) {
            return;
        }
        if (adapter.getCount() == 0) {
            ToastUtil.getInstance().showBottomText(getContext(), R.string.page_empty_order_song);
            return;
        }
        // Clamps the request to the data size, so asking for 20 with 8 rows orders rows 0 to 7;
        // num must not be negative or subList throws.
        int endPosition = Math.min(adapter.getData().size(), num);
        orderSongsRange(0, endPosition);
    }

    public void addToPlayList(String pageCode, String pageName) {
        if (adapter == null || getListView() == null) {
            return;
        }
        if (adapter.getCount() == 0) {
            ToastUtil.getInstance().showBottomText(getContext(), R.string.page_empty_order_song);
            return;
        }
        // The event takes the caller's pageCode; the variable is then overwritten, so tracking
        // always uses the code derived from this class, with null turned into an empty string.
        ToastUtils.postEvent(new EventAddPlayList(pageCode, pageName, 1));
        pageCode = ConstPage.classToPageCode(getClass());
        if (pageCode == null) {
            pageCode = "";
        }
        TrackManager.getInstance().trackEvent(TrackType.button_click, pageCode, "addPlayList");
    }

    public void setListId(String listId) {
        this.listId = listId;
        // The star layout is hidden whenever a list id is set, whatever its value.
        hideStarLayout();
    }

    public void setActorMode(boolean isActorMode) {
        this.isActorMode = isActorMode;
    }

    public void setExtraFlag(boolean extraFlag) {
        this.extraFlag = extraFlag;
    }

    private View findStarImage() {
        return findViewById2(R.id.starImg);
    }

    private View findStarLayout() {
        return findViewById2(R.id.starLayout);
    }

    private View findStarButton() {
        return findViewById2(R.id.starBtn);
    }

    private void hideStarLayout() {
        if (findStarLayout() != null) {
            findStarLayout().setVisibility(View.GONE);
        }
    }

    /**
     * Reads the three resource ids chosen by buildStarStateMap. With showTip it toasts the notice
     * and, only on unstar, posts a removal event for listId. Text and image are updated only when
     * the star button exists; starBtn must be a TextView and starImg an ImageView for the casts to
     * hold.
     */
    public void updateStarState(boolean isStar, boolean showTip) {
        Map<String, Integer> stateMap = buildStarStateMap(isStar);
        int noticeResId = stateMap.get("notice").intValue();
        int starTextOrBtnText = stateMap.get("text").intValue();
        int starImage = stateMap.get("img").intValue();

        if (showTip) {
            ToastUtil.getInstance().showBottomText(getContext(), noticeResId);
            if (!isStar) {
                if (isActorMode) {//演歌手删除
                    EventBus.getDefault().post(new EventActorRemove(listId));
                } else {
                    EventBus.getDefault().post(new EventSongListRemove(listId));
                }
            }
        }

        if (findStarButton() != null) {
            if (findStarButton() != null) {
                ((TextView) findStarButton()).setText(starTextOrBtnText);
            }
            if (findStarImage() != null) {
                ((ImageView) findStarImage()).setImageResource(starImage);
            }
        }
    }

    /**
     * Picks one of four resource triples from isActorMode and isStar; the keys notice, text and
     * img must match those read by updateStarState, or unboxing a missing value throws.
     */
    private Map<String, Integer> buildStarStateMap(boolean isStar) {
        int noticeResId, starTextOrBtnText, starImage;
        if (isActorMode) {
            if (!isStar) {
                noticeResId = R.string.actor_star_cancel;
                starTextOrBtnText = R.string.actor_un_star;
                starImage = R.drawable.actor_un_star;
            } else {
                noticeResId = R.string.actor_star_succeed;
                starTextOrBtnText = R.string.actor_star;
                starImage = R.drawable.actor_star;
            }
        } else {
            if (!isStar) {
                noticeResId = R.string.list_star_cancel;
                starTextOrBtnText = R.string.list_un_star;
                starImage = R.drawable.icon_songlist_unstar;
            } else {
                noticeResId = R.string.list_star_succeed;
                starTextOrBtnText = R.string.list_star;
                starImage = R.drawable.icon_songlist_star;
            }
        }
        Map<String, Integer> stateMap = new HashMap<>();
        stateMap.put("notice", noticeResId);
        stateMap.put("text", starTextOrBtnText);
        stateMap.put("img", starImage);

        return stateMap;
    }

    @Override
    public void onDelayedResume(@Nullable Bundle savedInstanceState) {
        super.onDelayedResume(savedInstanceState);
        // Reloads the QR code each time the fragment resumes.
        applyLayoutSize();
    }

    private boolean isAtLastRow() {
        // Any list with at least three items counts as at its last row once the selection reaches
        // position 2, e.g. 10 items with position 4 selected returns true; shorter lists compare
        // the selected position, the real one for a FocusStateMultiColumnView, with count minus
        // one, so 2 items with position 1 selected also returns true.
        if (getListView().getCount() >= 3) {
            int selectedPosition = getListView().getSelectedItemPosition();
            if (selectedPosition >= 2) {
                return true;
            }
        }

        return (getListView() instanceof FocusStateMultiColumnView) ? ((FocusStateMultiColumnView) getListView()).getRealSelectedItemPosition() == getListView().getCount() - 1 : getListView().getSelectedItemPosition() == getListView().getCount() - 1;
    }

    private void hideLockLayout() {
        // Does nothing while content is still locked, when there is no lock layout, or when it is
        // not visible.
        if (ConfigManager.getInstance().isContentLocked()) {
            return;
        }
        if (getLockLayout() != null) {
            if (getLockLayout().getVisibility() == View.VISIBLE) {
                if (getLockLayout().findViewById(R.id.lockText) != null &&
                        getLockLayout().findViewById(R.id.lockText).hasFocus()) {
                    // Runs before the layout goes GONE, while the lock text can still hand focus
                    // away.
                    onLockHide();
                }
                getLockLayout().setVisibility(View.GONE);
                setTouchLocked(false);
                onLockDismissed();
            }
        }
    }

    private void applyLayoutSize() {
        // Nothing loads while QR codes are disabled; otherwise a 210mm square code is requested,
        // the user's own when logged in and the login code otherwise.
        if (!ConfigManager.getInstance().isQrCodeEnabled()) {
            return;
        }
        if (UserManager.getInstance().isLoggedIn()) {
            ConfigManager.getInstance().loadUserQrCode(AutoSizeUtils.mm2px(getContext(), 210), AutoSizeUtils.mm2px(getContext(), 210));
        } else {
            ConfigManager.getInstance().loadLoginQrCode(AutoSizeUtils.mm2px(getContext(), 210), AutoSizeUtils.mm2px(getContext(), 210), 1);
        }
    }

    private void openPaymentPage() {
        Bundle bundle = new Bundle();
        // Falls back to the parent fragment's page code when this class has none; JUMP_FROM is
        // added only if a code was found, and navigation happens either way.
        String pageCode = ConstPage.classToPageCode(getClass());
        if (TextUtils.isEmpty(pageCode) && getParentFragment() != null) {
            pageCode = ConstPage.classToPageCode(getParentFragment().getClass());
        }
        if (!TextUtils.isEmpty(pageCode)) {
            bundle.putString("JUMP_FROM", ConstPageButton.getPageButtonCode(pageCode, ConstPageButton.LOCK_SONG));
        }
        navigateWithArgs(PaymentFragment.class, bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventListUpdate(EventPlayListUpdate event) {
        // Only normal play-list updates refresh, and they redraw the whole adapter.
        if (event.isNormal()) {
            adapter.notifyDataSetHasChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventQrCodeUpdate(EventLoginPolling polling) {
        // Types 1 and 3 put the event bitmap on the sidebar, type 2 requests the code again, and
        // other types are ignored.
        switch (polling.eventType) {
            case 1:
            case 3:
                getSidebar().setAlbumBitmap(polling.bitmap);
                break;
            case 2:
                applyLayoutSize();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventStar(EventStarChanged event) {
        if (getListView() == null || adapter == null || adapter.getData() == null) {
            return;
        }
        boolean refresh = false;

        //增量更新数据源，刷新列表
        for (int i = 0; i < adapter.getData().size(); i++) {
            MusicListInfoBean.MusicInfo bean = adapter.getData().get(i);
            if (bean.getSerialNo().equals(event.musicInfo.getSerialNo())) {
                bean.setMediaIsFavorite(event.isStar ? 1 : 0);
                if (getListView().getFirstVisiblePosition() <= i && getListView().getLastVisiblePosition() >= i) {
                    refresh = true;
                }
                break;
            }
        }

        if (refresh) {
            adapter.notifyDataSetHasChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventUserUpdate(EventUserInfo eventUserInfo) {
        switch (eventUserInfo.mEventType) {
            // Both types try to hide the lock; hideLockLayout itself keeps it while content stays
            // locked.
            case 19:
            case 20:
                hideLockLayout();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemInnerClick(AdapterView<?> parent, View view, int position, long id, View innerV) {
        // A null inner view means the row itself was clicked, which orders the song normally;
        // inner play-top, add and star buttons get their own actions and any other inner id is
        // ignored.
        if (innerV != null) {
            MusicListInfoBean.MusicInfo music = adapter.getItem(position);
            switch (innerV.getId()) {
                case R.id.fiv_song_playtop:
                    EventBus.getDefault().post(new EventOrderSong(EventOrderSong.OrderType.TOP_PLAY, music));
                    break;
                case R.id.fiv_song_add:
                    EventBus.getDefault().post(new EventOrderSong(music));
                    break;
                case R.id.fiv_song_star:
                    FavoriteHelper.starSongFromView(innerV, music);
                    break;
                default:
                    break;
            }
        } else {
            EventBus.getDefault().post(new EventOrderSong(adapter.getItem(position)));
        }
    }

    @Override
    public void scrollListForwardAsync(AbsListView absListView, int selectedPosition) {
        // The passed view and position are ignored: scrolling always uses this fragment's list
        // with 1 as the position.
        super.scrollListForwardAsync(getListView(), 1);
    }

    @Override
    public void onScrolledPage(AbsListView absListView, int visibleItemCount, int totalItemCount) {
        // The passed view is replaced with this fragment's list.
        super.onScrolledPage(getListView(), visibleItemCount, totalItemCount);
    }

    @Override
    public void scrollListBackwardAsync(AbsListView absListView, int selectedPosition) {
        // Same substitution as forward scrolling: this fragment's list and 1 as the position.
        super.scrollListBackwardAsync(getListView(), 1);
    }

    /**
     * 按语音指定的序号点歌
     */
    @Override
    public void onSeasonsChanged(MediaSeasonsBean bean) {
        // bean.position is one-based, so with 10 items position 10 orders index 9 and position 11
        // is ignored.
        if (bean == null || adapter == null || bean.position > adapter.getCount()) {
            return;
        }
        if (bean.topPlay) {
            EventBus.getDefault().post(new EventOrderSong(EventOrderSong.OrderType.TOP_PLAY, adapter.getItem(bean.position - 1)));
        } else {
            EventBus.getDefault().post(new EventOrderSong(adapter.getItem(bean.position - 1)));
        }
    }

    /**
     * 点播当前可见项
     */

    public void orderVisibleSongs() {
        if (adapter == null || getListView() == null) {
            return;
        }
        if (adapter.getCount() == 0) {
            ToastUtil.getInstance().showBottomText(getContext(), R.string.page_empty_order_song);
            return;
        }
        // The last visible position plus one gives the exclusive end, so visible rows 6 to 11
        // order those six songs minus any already queued.
        int startPosition = getListView().getFirstVisiblePosition();
        int endPosition = getListView().getLastVisiblePosition() + 1;
        orderSongsRange(startPosition, endPosition);
    }
}
