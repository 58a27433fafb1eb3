/*
 * Shows the current play queue in a multi-column grid inside an auto-dismissing popup, with a
 * loading view, an empty-list notice and a page-down button. PlayListPresenter owns the data and
 * reports progress through onRequestPrepared and onRequestSuccess, which switch between the
 * loading, empty and grid states. Each show call registers the presenter on the event bus, reloads
 * the queue, attaches the presenter to the grid and posts a focus request. Dismissing unregisters
 * the presenter. Two priority-1 subscribers handle voice commands: one orders or top-plays a song
 * by its list position, the other pages the grid. Both then cancel the event.
 */
package cn.calnovo.karaoke.box.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.calnovo.karaoke.box.adapter.MusicsAdapter;
import cn.calnovo.karaoke.box.fragment.base.BaseFragment;
import cn.calnovo.karaoke.box.model.event.EventOrderSong;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.musicview.TotalCountView;
import cn.calnovo.karaoke.box.playlist.PlayListPresenter;
import cn.calnovo.karaoke.box.view.filllayer.UniformFillLayer;
import cn.calnovo.karaoke.box.view.filllayer.empty.EmptyMusicListLayer;
import cn.calnovo.karaoke.box.voice.model.MediaSeasonsBean;
import cn.calnovo.karaoke.box.voice.model.TurnPageBean;
import cn.calnovo.karaoke.opera.R;

import com.calnovo.sdk.view.multiview.FocusStateMultiColumnView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 播放列表
 */
public class PlayListPopupWindow extends CommonPopupWindow implements TotalCountView {
    private FocusStateMultiColumnView contentGrid;
    private UniformFillLayer noticeLayer;
    private ProgressView loadingView;
    private ImageView pageDownButton;

    private PlayListPresenter presenter;

    private BaseFragment fragment;

    public PlayListPopupWindow(Context context, BaseFragment fragment) {
        // This uses the two-argument constructor, so auto-dismiss is on.
        super(context, R.layout.widget_play_list);

        this.fragment = fragment;

        initViews();
    }

    private void initViews() {
        contentGrid = getContentView().findViewById(R.id.fsm_content);
        noticeLayer = getContentView().findViewById(R.id.uf_notice);
        loadingView = getContentView().findViewById(R.id.pv_loading);

        contentGrid.setOnFocusChangeListener(this);
        // The grid is made its own neighbour in all four directions, so D-pad navigation cannot
        // move focus out of it.
        clearFocusLinks();

        presenter = new PlayListPresenter(contentGrid, this);

        pageDownButton = getContentView().findViewById(R.id.fragment_down_page_iv);

        pageDownButton.setOnClickListener(this::onPageDownClick);
    }

    private void clearFocusLinks() {
        contentGrid.setNextFocusUpId(contentGrid.getId());
        contentGrid.setNextFocusDownId(contentGrid.getId());
        contentGrid.setNextFocusLeftId(contentGrid.getId());
        contentGrid.setNextFocusRightId(contentGrid.getId());
    }

    private void onPageDownClick(View view) {
        // The grid scrolls forward by 4 through the owning fragment.
        fragment.scrollListForwardAsync(contentGrid, 4);
    }

    private void requestGridFocus() {
        contentGrid.setFocusable(true);
        contentGrid.setFocusableInTouchMode(true);
        // Selecting item 0 after requesting focus puts the highlight on the first song each time
        // the grid gets focus here.
        contentGrid.requestFocus();
        contentGrid.setSelection(0);
    }

    private void attachPresenter() {
        // attachPresenter is a no-op until both the grid and the presenter exist.
        if (contentGrid == null || presenter == null) {
            return;
        }
        contentGrid.onAttachedToWindow(presenter, this, null);
    }

    @Override
    public void dismiss() {
        // The presenter is unregistered first, so it stops receiving bus events before the window
        // closes.
        presenter.unregisterBus();
        super.dismiss();
    }

    @Override
    public void showTotalCount(int count) {
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    public void eventMediaSeasons(MediaSeasonsBean bean) {
        if (bean == null) {
            return;
        }

        // Positions count from 1. With 10 songs, position 10 maps to getItem(9); position 11 is
        // ignored.
        if (bean.position > contentGrid.getAdapter().getCount()) {
            return;
        }

        if (bean.topPlay) {
            EventBus.getDefault()
                    .post(
                            new EventOrderSong(
                                    EventOrderSong.OrderType.TOP_PLAY,
                                    (MusicListInfoBean.MusicInfo)
                                            ((MusicsAdapter) contentGrid.getAdapter())
                                                    .getItem(bean.position - 1)));
            // Dismiss is posted to the view's queue rather than called directly, so it runs after
            // this event handler returns.
            contentGrid.post(this::dismiss);
        } else {
            EventBus.getDefault()
                    .post(
                            new EventOrderSong(
                                    (MusicListInfoBean.MusicInfo)
                                            ((MusicsAdapter) contentGrid.getAdapter())
                                                    .getItem(bean.position - 1)));
        }

        // Cancelling the event stops lower-priority subscribers from also acting on it. EventBus
        // allows this only in POSTING mode, which both handlers use.
        EventBus.getDefault().cancelEventDelivery(bean);
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    public void eventTurnPage(TurnPageBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.seasons) {
            onSeasonPage(bean.page);
        } else {
            // A positive page value scrolls the grid forward by 4. Zero or a negative value
            // scrolls it backward by 4.
            if (bean.page > 0) {
                showPrevPage();
            } else {
                showNextPage();
            }
        }

        EventBus.getDefault().cancelEventDelivery(bean);
    }

    private void onSeasonPage(int page) {
    }

    private void showPrevPage() {
        if (contentGrid != null && fragment != null) {
            fragment.scrollListForwardAsync(contentGrid, 4);
        }
    }

    private void showNextPage() {
        if (contentGrid != null && fragment != null) {
            fragment.scrollListBackwardAsync(contentGrid, 4);
        }
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMessage) {
    }

    @Override
    public void onRequestPrepared(boolean showProgress) {
        showLoadingView();
    }

    @Override
    public void onRequestSuccess() {
        refreshContent();
    }

    private void refreshContent() {
        hideLoadingView();
        // An empty queue hides the grid and the page-down button and shows the empty-list layer in
        // their place.
        if (presenter.isAdapterEmpty()) {
            hideGrid();
            showEmptyNotice();
            pageDownButton.setVisibility(View.INVISIBLE);
        } else {
            hideNotice();
            showGrid();
            // The button appears only when there are more than 7 songs. With 8 songs it is
            // visible; with 7 it is invisible.
            pageDownButton.setVisibility(
                    presenter.getSongs().size() > 7 ? View.VISIBLE : View.INVISIBLE);
        }

        onUpdateDone();
    }

    private void onUpdateDone() {
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);

        // The base show runs first, which restarts the idle timer and clears focusedView. Only
        // then are the bus registration and reload done.
        onPopupShown();
        attachPresenter();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);

        onPopupShown();
        attachPresenter();
    }

    private void onPopupShown() {
        // The focus request is posted so it runs after the window's views have been laid out.
        getContentView().post(this::requestGridFocus);
        presenter.registerBus();
        presenter.reloadQueue();
    }

    public void reloadData() {
        if (presenter != null) {
            // Only the playing indicator is refreshed; the queue itself is not reloaded.
            presenter.updatePlayingIndicator();
        }
    }

    private void hideLoadingView() {
        loadingView.hide();
    }

    private void showLoadingView() {
        loadingView.show();
    }

    public void hideNotice() {
        noticeLayer.hide();
    }

    public void showEmptyNotice() {
        noticeLayer.setContent(new EmptyMusicListLayer());
    }

    public void hideGrid() {
        // Visibility is set only when it would change, which avoids redundant layout requests.
        if (contentGrid.getVisibility() != View.INVISIBLE) {
            contentGrid.setVisibility(View.INVISIBLE);
        }
    }

    public void showGrid() {
        if (contentGrid.getVisibility() != View.VISIBLE) {
            contentGrid.setVisibility(View.VISIBLE);
        }
    }
}
