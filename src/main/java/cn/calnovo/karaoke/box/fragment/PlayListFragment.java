/*
 * Shows the current play queue and keeps focus, empty state and counts in step with it. The view
 * getters read frameBinding when a subclass has inflated the frame layout, and the base binding
 * otherwise, so the same logic serves both layouts. onDelayedResume wires listeners and focus
 * routes, then creates a PlayListPresenter and reloads the queue. The presenter answers through
 * onRequestPrepared (spinner), onRequestSuccess (refreshView) and showTotalCount. refreshView
 * switches between the list and the fill layer, then updateFocus picks where focus should sit.
 * EventBus QR-code events refresh the sidebar image.
 */
package cn.calnovo.karaoke.box.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.orhanobut.logger.Logger;
import cn.calnovo.karaoke.box.activity.MainActivity;
import cn.calnovo.karaoke.box.databinding.FragmentPlayListBinding;
import cn.calnovo.karaoke.box.databinding.FragmentPlayListFrameBinding;
import cn.calnovo.karaoke.box.fragment.base.BaseFragment;
import cn.calnovo.karaoke.box.fragment.base.MediaViewFragmentBase;
import cn.calnovo.karaoke.box.model.event.EventLoginPolling;
import cn.calnovo.karaoke.box.musicview.TotalCountView;
import cn.calnovo.karaoke.box.playlist.PlayListPresenter;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.utils.UserManager;
import cn.calnovo.karaoke.box.view.ProgressView;
import cn.calnovo.karaoke.box.view.filllayer.UniformFillLayer;
import cn.calnovo.karaoke.box.view.filllayer.empty.EmptyMusicListContent;
import cn.calnovo.karaoke.box.view.pageside.PageSidebar;
import cn.calnovo.karaoke.box.widget.TopicBar;

import com.calnovo.sdk.view.multiview.FocusStateMultiColumnView;

import java.util.Locale;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayListFragment 
    extends BaseFragment<FragmentPlayListBinding> 
    implements TotalCountView, MediaViewFragmentBase.PlaybackListener {
    
    /**
     * Created in onDelayedResume and null before it; onDestroy and onPlaybackStateChanged check
     * for null.
     */
    PlayListPresenter listController;
    /**
     * Set by subclasses in their own onCreateView; while it is non-null, every view getter here
     * reads from it instead of getBinding().
     */
    protected FragmentPlayListFrameBinding frameBinding;

    private PageSidebar getSidebar() {
        return frameBinding == null ? getBinding().pageSidebar : frameBinding.pageSidebar;
    }

    private ProgressView getProgressView() {
        return frameBinding == null ? getBinding().pvLoading : frameBinding.pvLoading;
    }

    private TopicBar getTopicBar() {
        return frameBinding == null ? getBinding().tbBar : frameBinding.tbBar;
    }

    private UniformFillLayer getFillLayer() {
        return frameBinding == null ? getBinding().uniformFillLayer : frameBinding.uniformFillLayer;
    }

    private void setupFocusRoutes() {
        getSidebar().setChildFocusRoute(getListView().getId());
        // Up and down both point back to the list itself, so vertical key presses never move focus
        // out of it.
        getListView().setNextFocusUpId(getListView().getId());
        getListView().setNextFocusDownId(getListView().getId());
        // Right leaves the list for the sidebar's default focus view.
        getListView().setNextFocusRightId(getSidebar().getDefaultFocusView().getId());
        // The list asks this callback which position it is focused on.
        getListView().setColumnEnquire(this::getCurrentFocusPosition);
    }
    protected FocusStateMultiColumnView getListView(){
        return frameBinding == null ? getBinding().fsmContent : frameBinding.fsmContent;
    }

    private int getCurrentFocusPosition() {
        // Uses the selected position only while something is focused and the selection is on
        // screen. For example, with visible rows 10..17, selection 12 gives 12, while selection 3
        // gives 10.
        return getFocusedView() != null
                && getListView().getSelectedItemPosition() >= getListView().getFirstVisiblePosition()
                && getListView().getSelectedItemPosition() <= getListView().getLastVisiblePosition() ?
                getListView().getSelectedItemPosition() :
                getListView().getFirstVisiblePosition();
    }

    private void updateFocus() {
        // When the page is hidden or the control panel is up, the target is only recorded, not
        // focused. An empty queue records the parent's wheel for the frame subclass, otherwise the
        // sidebar's default view; a non-empty queue records the list.
        if (!isPageVisible()
                || (getActivity() instanceof MainActivity && ((MainActivity) getActivity()).isControlPanelShowing())) {
            setFocusedView(listController.isAdapterEmpty()
                    ? (this instanceof PlayListFrameFragment ? ((PlayListFrameFragment) this).wheelList : getSidebar().getDefaultFocusView())
                    : getListView()
            );
        } else {
            // Focus is posted only if neither the list nor the sidebar already holds it and
            // canShowFocus allows it.
            if (!getListView().hasFocus() && !getSidebar().hasFocus() && canShowFocus()) {
                postFocus(!listController.isAdapterEmpty() ? getListView() : getSidebar().getDefaultFocusView());
            }
        }
    }

    private void refreshView() {
        dismissProgressDialog();
        if (listController.isAdapterEmpty()) {
            setCountTitle(0);
            hideList();
            applyFillLayer();
            // The expand arrow is hidden along with the empty list.
            getExpandView().setVisibility(View.INVISIBLE);
        } else {
            resetFillLayer();
            showList();

            // The arrow shows only for more than six songs: 7 songs show it, while 6 hide it.
            if (listController.getSongs().size() > 6) {
                getExpandView().setVisibility(View.VISIBLE);
            }else {
                getExpandView().setVisibility(View.INVISIBLE);
            }
        }

        // Runs after the visibility changes so the focus target matches what is now shown.
        updateFocus();
    }

    private void updateCoverSize() {
        // With QR codes disabled nothing is requested. A logged-in user gets a user QR code,
        // otherwise a login QR code is requested; both are sized 210 mm converted to pixels.
        if (!ConfigManager.getInstance().isQrCodeEnabled()) {}
        else if (UserManager.getInstance().isLoggedIn()) {
            ConfigManager.getInstance().requestUserQrCode(AutoSizeUtils.mm2px(getContext(), 210.0F), AutoSizeUtils.mm2px(getContext(), 210.0F));
        } else {
            ConfigManager.getInstance().requestLoginQrCode(AutoSizeUtils.mm2px(getContext(), 210.0F), AutoSizeUtils.mm2px(getContext(), 210.0F), 1);
        }
    }

    private void setCountTitle(long totalCount) {
        // A count of 0 or less gives an empty subtitle; 25 gives "(25)".
        setTitleText(totalCount > 0 ? String.format(Locale.getDefault(), "(%d)", totalCount) : "");
    }

    private ImageView getExpandView() {
        return frameBinding == null ? getBinding().downPageIv : frameBinding.downPageIv;
    }

    public void hideList() {
        // Visibility is set only when it differs from the target, skipping redundant layout work.
        if (getListView().getVisibility() != View.INVISIBLE) {
            getListView().setVisibility(View.INVISIBLE);
        }
    }

    public void resetFillLayer() {
        getFillLayer().hide();
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    public boolean isPageVisible() {
        return isVisible();
    }

    public void scrollToFirst() {
        // Bound to the expand arrow's click in onDelayedResume.
        scrollListForwardAsync(getListView(), 1);
    }

    @Override
    protected FragmentPlayListBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentPlayListBinding.inflate(inflater, container, false);
    }

    public void showList() {
        if (getListView().getVisibility() != View.VISIBLE) {
            getListView().setVisibility(View.VISIBLE);
        }
    }

    public void applyFillLayer() {
        getFillLayer().setContent(new EmptyMusicListContent());
    }

    protected void setTitleText(final CharSequence text) {
        // Any exception while setting the subtitle is logged, not rethrown.
        try {
            if(getTopicBar() != null) {
                getTopicBar().setSubtitleText(text);
            }
        } catch (Exception e) {
            Logger.d(e.toString());
        }
    }

    @Override
    public void showActivityOverlay() {
    }

    @Override
    public void onDelayedResume(@Nullable Bundle savedInstanceState) {
        super.onDelayedResume(savedInstanceState);
        // Listeners and focus routes are set before the presenter exists.
        getExpandView().setOnClickListener(v -> scrollToFirst());
        getListView().setOnFocusChangeListener(this);
        getSidebar().setChildOnFocusChangeListener(this);
        setupFocusRoutes();
        // Assigned before reloadQueue so any callback reaching refreshView or updateFocus finds
        // listController set.
        listController = new PlayListPresenter(getListView(), this);
        listController.reloadQueue();
        updateCoverSize();
    }

    @Override
    public void showTotalCount(int totalCount) {
        setCountTitle(totalCount);
    }

    /**
     * MAIN_ORDERED delivers the event on the main thread, queued after work already there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventQrCodeUpdate(EventLoginPolling event) {
        // Types 1 and 3 carry a bitmap for the sidebar, and type 2 re-requests a QR code; other
        // types are ignored.
        switch (event.eventType) {
            case 1:
            case 3:
                getSidebar().setAlbumBitmap(event.bitmap);
                break;
            case 2:
                updateCoverSize();
                break;
        }
    }

    @Override
    public synchronized void showProgressDialog() {
        getProgressView().setDescription("").show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The sidebar chosen by getSidebar is registered with the base class once the activity
        // exists.
        setPageSidebar(getSidebar());
    }

    @Override
    public void onDestroy() {
        // The presenter's bus registration is dropped before the base teardown runs.
        if (listController != null) {
            listController.unregisterBus();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
    }

    @Override
    public void onRequestPrepared(boolean result) {
        // The result flag is ignored; the spinner always shows.
        showProgressDialog();
    }

    @Override
    public void onRequestSuccess() {
        // refreshView also hides the spinner started in onRequestPrepared.
        refreshView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Null-checked, so the playlist button is hidden only when the base binding and its
        // sidebar exist.
        if (null != getBinding() && null != getBinding().pageSidebar) {
            getBinding().pageSidebar.hideBtnPlayList();
        }
    }

    @Override
    public void onPlaybackStateChanged(boolean playing) {
        if (listController != null) listController.updatePlayingIndicator();
    }

    @Override
    protected View getDefaultFocusView() {
        return getListView();
    }

    @Override
    public synchronized void dismissProgressDialog() {
        getProgressView().hide();
    }

    /**
     * The base class always allows posting focus; PlayListFrameFragment narrows this.
     */
    public boolean canShowFocus() {
        return true;
    }

}
