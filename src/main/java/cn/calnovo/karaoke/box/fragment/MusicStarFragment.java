/*
 * Shows the signed-in user's favorite songs as a paged, key-driven list and keeps that list in
 * step with favorite changes made here or elsewhere. loadFirstPage creates a MusicListPresenter,
 * which calls back onRequestPrepared, showMusicList and setTotalCount, then onRequestSuccess or
 * onRequestFailed. Scrolling near the end asks the presenter for the next page through
 * loadNextPageIfNeeded. Removing a song edits the adapter at once, lowers the "(n)" count kept in
 * the topic bar subtitle, then cancels the favorite on the server; on success it fetches one more
 * song to refill the end of the list. Each view getter reads frameBinding when a subclass has set
 * it, and the fragment's own binding otherwise.
 */
package cn.calnovo.karaoke.box.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.activity.MainActivity;
import cn.calnovo.karaoke.box.adapter.MusicsAdapter;
import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.databinding.FragmentMusicStarBinding;
import cn.calnovo.karaoke.box.databinding.FragmentMusicStarFrameBinding;
import cn.calnovo.karaoke.box.dialog.ToastUtil;
import cn.calnovo.karaoke.box.fragment.base.BaseMusicListFragment;
import cn.calnovo.karaoke.box.model.event.EventOrderSong;
import cn.calnovo.karaoke.box.model.event.EventStarChanged;
import cn.calnovo.karaoke.box.model.net.OttPicBean;
import cn.calnovo.karaoke.box.model.net.post.PostMusicCollect;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.musicview.MusicListPresenter;
import cn.calnovo.karaoke.box.musicview.MusicListView;
import cn.calnovo.karaoke.box.player.core.PlayerController;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.utils.FavoriteHelper;
import cn.calnovo.karaoke.box.utils.ToastUtils;
import cn.calnovo.karaoke.box.utils.UserManager;
import cn.calnovo.karaoke.box.track.TrackManager;
import cn.calnovo.karaoke.box.view.ProgressView;
import cn.calnovo.karaoke.box.view.filllayer.UniformFillLayer;
import cn.calnovo.karaoke.box.view.filllayer.empty.EmptyMusicListContent;
import cn.calnovo.karaoke.box.view.pageside.PageSidebar;
import cn.calnovo.karaoke.box.widget.TopicBar;
import cn.calnovo.karaoke.opera.R;
import cn.calnovo.track.TrackType;

import com.calnovo.sdk.util.NetworkUtils;
import com.calnovo.sdk.view.multiview.FocusStateMultiColumnView;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements MusicListView so the presenter can push results in, and OnScrollListener so scrolling
 * drives paging.
 */
public class MusicStarFragment extends BaseMusicListFragment<FragmentMusicStarBinding> implements MusicListView, AbsListView.OnScrollListener {

    private Disposable requestDisposable3;

    /**
     * Highest page requested so far, counted from 1. loadNextPageIfNeeded only requests a page
     * above it, onRequestFailed recomputes it, and onDetach resets it.
     */
    private int currentPage = 1;
    /**
     * Last value passed to setStarCount; adjustStarCount reads the count back from the subtitle
     * text, not from this field.
     */
    private long starCount = 0;
    private final boolean keepFocus = false;

    /**
     * Set only by a subclass that inflates the frame layout; while it is null, the view getters
     * fall back to getBinding().
     */
    protected FragmentMusicStarFrameBinding frameBinding;
    private MusicListPresenter<MusicListView> presenter;
    List<MusicListInfoBean.MusicInfo> musicInfos;

    public boolean isFocusAllowed() {
        return true;
    }

    @Override
    protected FragmentMusicStarBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentMusicStarBinding.inflate(inflater, container, false);
    }

    @Override
    protected void onLockHide() {
        // Focus is moved only while this fragment counts as active and no MainActivity control
        // panel is showing; otherwise the target is only recorded with setFocusedView. The target
        // is the song list, unless the adapter exists and is empty; then it is the lock text when
        // locked and present, or else the sidebar's default view.
        if (isActive() && (!(getActivity() instanceof MainActivity) || !((MainActivity) getActivity()).isControlPanelShowing())) {
            // Skipped when focus already sits in the list or the sidebar, or when the subclass
            // refuses focus.
            if (!getSongList().hasFocus() && !getSidebar2().hasFocus()&&isFocusAllowed())
                postFocus(adapter == null || !adapter.isEmpty() ? getSongList() : ((ConfigManager.getInstance().isLocked() && getLockLayout() != null && getLockLayout().findViewById(R.id.lockText) != null) ? getLockLayout().findViewById(R.id.lockText) : getSidebar2().getDefaultFocusView()));
        } else
            setFocusedView(adapter == null || !adapter.isEmpty() ? getSongList() : (this instanceof MusicStarFrameFragment ? ((MusicStarFrameFragment) this).wheelListView : ((ConfigManager.getInstance().isLocked() && getLockLayout() != null && getLockLayout().findViewById(R.id.lockText) != null) ? getLockLayout().findViewById(R.id.lockText) : getSidebar2().getDefaultFocusView())));
    }

    @Override
    protected void onLockDismissed() {
        // Reloads page 1 from scratch once the lock overlay is dismissed.
        loadFirstPage();
    }

    @Override
    protected View getOverlayView() {
        return getDownPageImage();
    }


    @Override
    protected PageSidebar getSidebar() {
        return getBinding().pageSidebar;
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Left on an empty list while locked sends focus to the lock text and consumes the
                // key; every other key goes to the base class.
                if ((getListView() == null || getListView().getCount() == 0) && (lockTextView != null && !lockTextView.hasFocus() && ConfigManager.getInstance().isLocked())) {
                    lockTextView.requestFocus();
                    return true;
                }
            }
        }
        return super.handleKeyEvent(event);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setPageSidebar(getSidebar2());
    }

    private int getFocusedPosition() {

        // Uses the selected row when a focused view exists and the selection is on screen;
        // otherwise it uses the first visible row, so the column query never points at an
        // off-screen item.
        return (getFocusedView() == null || getSongList().getSelectedItemPosition() < getSongList().getFirstVisiblePosition() || getSongList().getSelectedItemPosition() > getSongList().getLastVisiblePosition()) ? getSongList().getFirstVisiblePosition() : getSongList().getSelectedItemPosition();
    }

    @Override
    public void onDelayedResume(@Nullable Bundle savedInstanceState) {
        super.onDelayedResume(savedInstanceState);
        bindClickListeners();
        getFillLayer().setAgentFocusChangeListener(this);
        getSidebar2().setChildOnFocusChangeListener(this);
        // The backing list and the adapter are rebuilt on every delayed resume. loadFirstPage runs
        // last, so the presenter callbacks find the new adapter already wired to the list.
        musicInfos = new CopyOnWriteArrayList<>();
        adapter = new MusicsAdapter(getContext(), musicInfos, MusicsAdapter.SongList.STAR);
        adapter.setFollowStateInnerFocus(true);
        adapter.setStateInnerViewFocus(true);
        getSongList().setAdapter(adapter);
        getSongList().setOnItemInnerClickListener(this);
        getSongList().setOnFocusChangeListener(this);
        getSongList().setOnScrollListener(this);
        setupFocusRoutes();

        loadFirstPage();
    }


    @Override
    public void setTotalCount(int totalCount) {
        // The presenter's total becomes the "(n)" subtitle through setStarCount.
        setStarCount(totalCount);
    }

    @Override
    public void showPicture(OttPicBean bean) {

    }

    @Override
    public void showMusicList(List<MusicListInfoBean.MusicInfo> musicList) {
        // Appends one loaded page; clearing for a refresh already happened in onRequestPrepared.
        adapter.addAll(musicList);
    }

    private UniformFillLayer getFillLayer() {
        return frameBinding == null ? getBinding().fillLayer : frameBinding.fillLayer;
    }

    protected FocusStateMultiColumnView getSongList() {
        return frameBinding == null ? getBinding().songList : frameBinding.songList;
    }

    private PageSidebar getSidebar2() {
        return frameBinding == null ? getBinding().pageSidebar : frameBinding.pageSidebar;
    }

    /**
     * Requests a single song with page size 1, so page acts as a 1-based position in the favorite
     * list, and appends that song to the end. Download state is synced on the io thread before the
     * result reaches the main thread. Errors and empty results leave the list unchanged.
     */
    private void appendNewStar(int page) {
        if (UserManager.getInstance()!=null&&UserManager.getInstance().getCurrentUser() != null) {
            ApiManager.getInstance().getFavoriteMusic(UserManager.getInstance().getCurrentUser().uuid, page, 1)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .flatMap(musicListInfoBean -> {
                        if (musicListInfoBean != null && musicListInfoBean.getResult() != null) {
                            FavoriteHelper.syncDownloadState(musicListInfoBean.getResult());
                        }
                        return Observable.just(musicListInfoBean);
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new BaseSubscriber<MusicListInfoBean>() {
                        @Override
                        public void onError(ApiException e) {

                        }

                        @Override
                        public void onNext(MusicListInfoBean bean) {
                            if (bean != null && bean.getResult() != null && bean.getResult().size() > 0) {
                                adapter.getData().add(bean.getResult().get(0));
                                adapter.notifyDataSetHasChanged();
                            }
                        }

                    });
        }
    }

    private TopicBar getTopicBar() {
        return frameBinding == null ? getBinding().topicBar : frameBinding.topicBar;
    }

    public void showList() {
        if (getSongList().getVisibility() != View.VISIBLE)
            getSongList().setVisibility(View.VISIBLE);
    }

    @Override
    protected AbsListView getListView() {
        return getSongList();
    }

    public void updateEmptyState() {
        getProgressView().hide();
        // An empty list gets a zero count (blank subtitle), a hidden list, the empty hint and no
        // page-down arrow. Otherwise the arrow shows only when there are more than 6 items.
        if (adapter.isEmpty()) {
            setStarCount(0);
            hideList();
            showEmptyHint();
            getDownPageImage().setVisibility(View.INVISIBLE);
        } else {
            hideLoading();
            showList();
            if (adapter.getCount() > 6)
                getDownPageImage().setVisibility(View.VISIBLE);
            else
                getDownPageImage().setVisibility(View.INVISIBLE);
        }
        // Refocuses after the content changed, then shows the lock overlay, passing whether any
        // items exist.
        onLockHide();
        showLockOverlay(getRootLayout(), getLockLayout(), adapter.getCount() > 0);


    }

    @Override
    protected View getDefaultFocusView() {
        return getSongList();
    }

    public boolean isActive() {
        return isVisible();
    }




    public void hideList() {
        if (getSongList().getVisibility() != View.INVISIBLE)
            getSongList().setVisibility(View.INVISIBLE);
    }

    public void showEmptyHint() {
        getFillLayer().setContent(new EmptyMusicListContent());
    }

    public void hideLoading() {
        getFillLayer().hide();
    }

    public void onBarClick(View view) {
        // The add-all button passes 30 to orderTopSongs and records the click; the page-down image
        // scrolls the list forward by 1.
        if (view.getId() == R.id.btn_add_all) {
            orderTopSongs(30);

            TrackManager.getInstance().track(TrackType.button_click, "0033", "addPlayList");
        } else if (view.getId() == R.id.fragment_down_page_iv) {
            scrollListForwardAsync(getSongList(), 1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposeRequest();
    }

    private void disposeRequest() {
        if (requestDisposable3 != null && !requestDisposable3.isDisposed())
            requestDisposable3.dispose();
    }

    @Override
    public void onItemInnerClick(AdapterView<?> parent, View itemView, final int position, long id, View innerItem) {

        // Clicks on the row itself, rather than on an inner button, go to the base class.
        if (innerItem == null) {
            super.onItemInnerClick(parent, itemView, position, id, innerItem);
            return;
        }

        MusicListInfoBean.MusicInfo orderSongBean = (MusicListInfoBean.MusicInfo) parent.getItemAtPosition(position);

        switch (innerItem.getId()) {
            case R.id.fiv_song_add:
                EventOrderSong eventOrderSong = new EventOrderSong(orderSongBean);
                EventBus.getDefault().post(eventOrderSong);
                break;

            case R.id.fiv_song_playtop:
                EventOrderSong eventOrderSong1 = new EventOrderSong(EventOrderSong.OrderType.TOP_PLAY, orderSongBean);
                EventBus.getDefault().post(eventOrderSong1);
                break;

            case R.id.fiv_song_delete:

                // Ignores a stale position that lies past the current data.
                if (adapter.getData().size() <= position)
                    return;

                adapter.getData().remove(position);
                adapter.notifyDataSetHasChanged();
                // The row is removed and the count lowered before the server call, so the song
                // disappears here even when markUnfavorite returns early because there is no
                // network or no login.
                adjustStarCount(false);

                if (this.adapter.getData().size() <= 0) {
                    updateEmptyState();
                }

                markUnfavorite(orderSongBean);
                // If the removed song is the one playing, matched by serial number, its favorite
                // flag is copied to the player's copy. That flag is 0 only when markUnfavorite got
                // past its network and login checks.
                MusicListInfoBean.MusicInfo playingSong = PlayerController.getInstance().getCurrentMusicInfo();
                if (playingSong != null && orderSongBean.getSerialNo().equals(playingSong.getSerialNo())) {
                    playingSong.setMediaIsFavorite(orderSongBean.getMediaIsFavorite());
                }

                // Tells other screens that the song lost its star. If this also reaches this
                // fragment's eventStar, the song is already gone, so that search finds nothing.
                ToastUtils.postEvent(new EventStarChanged(orderSongBean, false));
                TrackManager.getInstance().track(TrackType.song_collect_cancel, orderSongBean.getSerialNo());
                break;
        }
    }

    @Override
    public void onRequestFailed(int page, String error) {
        // Sets currentPage to the number of pages the loaded items fill, counting a partial page
        // as one. With calcPageOffset(3) returning 30, 45 items give 2, 60 items give 2, and 0
        // items give 1.
        if (this.adapter.getCount() % calcPageOffset(3) > 0) {
            this.currentPage = (this.adapter.getCount() / calcPageOffset(3) + 1);
        } else {
            if (this.adapter.getCount() / calcPageOffset(3) == 0)
                this.currentPage = 1;
            else
                this.currentPage = (this.adapter.getCount() / calcPageOffset(3));
        }
        updateEmptyState();
        // The toast appears only when the device is offline.
        if(!NetworkUtils.isConnected(getContext())){
            ToastUtil.getInstance().showBottomText(getContext(), getString(R.string.nonetwork_connect));
        }
    }

    @Override
    public void onRequestPrepared(boolean refresh) {
        // A refresh empties the list and shows progress; updateEmptyState hides the progress
        // later.
        if (refresh) {
            adapter.clear();
            getProgressView().show();
        }
        hideLoading();
    }


    @Override
    public void onRequestSuccess() {
        updateEmptyState();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Runs on every scroll callback; the currentPage check inside loadNextPageIfNeeded keeps
        // this from repeating the same request.
        loadNextPageIfNeeded(view);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // When scrolling stops, the first visible row becomes the selection, so key navigation
        // restarts from the top of the screen.
        if (scrollState == SCROLL_STATE_IDLE && getSongList() != null) {
            getSongList().setCurrentSelectItemPosition(getSongList().getFirstVisiblePosition());
            getSongList().setSelection(getSongList().getFirstVisiblePosition());

        }
    }

    @Override
    public FrameLayout getLockLayout() {
        return frameBinding == null ? getBinding().lockLayout : frameBinding.lockLayout;
    }

    protected void updateSubtitle(CharSequence subtitle) {
        // Any error while setting the subtitle is only logged.
        try {
            if (getTopicBar() != null) {
                getTopicBar().setSubtitleText(subtitle);
            }
        } catch (Exception e) {
            Logger.d(e.toString());
        }
    }

    private void bindClickListeners() {
        getDownPageImage().setOnClickListener((new View.OnClickListener() {
            public void onClick(View v) {
                MusicStarFragment.this.onBarClick(v);
            }
        }));
        getSidebar2().getBtnAddAll().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MusicStarFragment.this.onBarClick(v);
            }
        });
    }

    private void setupFocusRoutes() {
        // The sidebar leads into the song list, up and down stay inside the list, right goes to
        // the sidebar's default view, and the list asks getFocusedPosition which row to focus.
        getSidebar2().setChildFocusRoute(getSongList().getId());
        getSongList().setNextFocusUpId(getSongList().getId());
        getSongList().setNextFocusDownId(getSongList().getId());
        getSongList().setNextFocusRightId(getSidebar2().getDefaultFocusView().getId());
        getSongList().setColumnEnquire(() -> getFocusedPosition());

    }

    private void loadNextPageIfNeeded(AdapterView<?> view) {
        if (view != null && UserManager.getInstance()!=null&&UserManager.getInstance().getCurrentUser() != null) {
            // Fires when no more than calcPageOffset(2) rows remain below the last visible one.
            // nextPage is the number of whole loaded pages plus one. With a page size of 30 and 30
            // items it is 2, which is above currentPage 1, so currentPage becomes 2 and page 2 is
            // requested. Later scroll calls compute 2 again and do nothing until more items
            // arrive. Nothing is requested once the presenter's last response says it was the last
            // page.
            if (adapter.getCount() > 0 && adapter.getCount() - view.getLastVisiblePosition() <= calcPageOffset(2)) {
                final MusicListInfoBean bean = presenter.getMusicListInfo();
                int nextPage = (adapter.getCount() / calcPageOffset(3) + 1);
                if (bean != null && !bean.isLastPage() && nextPage > currentPage) {
                    currentPage = nextPage;
                    presenter.loadMusicListSimple(false, UserManager.getInstance().getCurrentUser().uuid, currentPage, calcPageOffset(3));
                }
            }
        }
    }

    private ImageView getDownPageImage() {
        return frameBinding == null ? getBinding().fragmentDownPageIv : frameBinding.fragmentDownPageIv;
    }

    private ProgressView getProgressView() {
        return frameBinding == null ? getBinding().progressView : frameBinding.progressView;
    }

    private ConstraintLayout getRootLayout() {
        return frameBinding == null ? getBinding().getRoot() : frameBinding.getRoot();
    }


    @Override
    public void eventStar(EventStarChanged event) {

        // Applies a favorite change made elsewhere; does nothing until the list, the adapter and
        // its data exist.
        if (getListView() == null || adapter == null || adapter.getData() == null)
            return;
        if (!event.isStar) {
            // Unstar: finds the song by serial number; a song not in the list is ignored.
            int delPosition = -1;
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (adapter.getData().get(i).getSerialNo().equals(event.musicInfo.getSerialNo())) {
                    delPosition = i;
                    break;
                }
            }

            if (delPosition < 0)
                return;

            adapter.getData().remove(delPosition);

            adjustStarCount(false);

            // Rebinds only when the removed row was on screen.
            final boolean needRefreshAdapter = getListView().getFirstVisiblePosition() <= delPosition && getListView().getLastVisiblePosition() >= delPosition;
            if (needRefreshAdapter)
                adapter.notifyDataSetHasChanged();
            // Also cancels the favorite on the server, which on success fetches a replacement song
            // for the end of the list.
            markUnfavorite(event.musicInfo);

            // Only a list that has just become empty goes on to updateEmptyState.
            if (adapter.getData().size() > 0)
                return;

        } else {
            // Star: the song goes to the top, and the last row is dropped when the list would
            // exceed currentPage full pages. This keeps the count used by the paging arithmetic in
            // range. With a page size of 30 and currentPage 1, 30 items plus one makes 31, so the
            // 31st is removed.
            adapter.getData().add(0, event.musicInfo);

            if (adapter.getData().size() > this.currentPage * calcPageOffset(3)) {
                adapter.getData().remove(adapter.getData().size() - 1);
            }

            adjustStarCount(true);

            adapter.notifyDataSetHasChanged();

            // Only a list that went from empty to one item needs updateEmptyState.
            if (adapter.getData().size() != 1)
                return;
        }
        updateEmptyState();
    }

    private void adjustStarCount(boolean add) {
        try {
            // the subtitle holds the count as "(n)"
            CharSequence subtitle = getTopicBar().getSubtitleText();
            // Strips the first and last characters to read n. A blank subtitle, which setStarCount
            // writes for 0, makes substring throw; the catch only logs, so the count stays as it
            // was.
            int count = Integer.parseInt(subtitle.toString().substring(1, subtitle.length() - 1));
            if (add)
                ++count;
            else
                --count;

            setStarCount(count);

        } catch (Exception e) {
            Logger.d(e.toString());
        }
    }

    private void setStarCount(long count) {
        starCount = count;
        // A count of 0 or less clears the subtitle instead of showing "(0)".
        updateSubtitle(count > 0 ? String.format(Locale.getDefault(), "(%d)", count) : "");
    }

    private void loadFirstPage() {
        if (UserManager.getInstance() != null && UserManager.getInstance().getCurrentUser() != null) {
            // A new presenter is created and attached for each first-page load. Without a current
            // user nothing is requested and the list stays as it is.
            presenter = new MusicListPresenter<MusicListView>();
            presenter.attachView(this);
            presenter.loadMusicListSimple(true, UserManager.getInstance().getCurrentUser().uuid, 1, calcPageOffset(3));
        }
    }

    private void markUnfavorite(MusicListInfoBean.MusicInfo musicInfo) {
        // With no network a toast is shown, and with no login the login prompt is shown. In both
        // cases neither the local flag nor the server is changed.
        if (!NetworkUtils.isConnected(getContext())) {
            ToastUtil.getInstance().showBottomText(getContext(), R.string.network_lose);
            return;
        }
        if (!UserManager.getInstance().isLoggedIn()) {
            showNeedLogin();
            return;
        }
        musicInfo.setMediaIsFavorite(0);
        cancelCollect(musicInfo);
    }

    private void cancelCollect(MusicListInfoBean.MusicInfo music) {
        if (UserManager.getInstance() != null && UserManager.getInstance().getCurrentUser() != null) {
            // Sends the song's serial number with request type 2 for the current user. Failures
            // and unsuccessful responses are ignored. On success, appendNewStar asks for position
            // size+1: with 29 songs left after a removal it fetches the 30th favorite, which fills
            // the slot the removed song freed.
            ApiManager.getInstance().addMusicCollect(new PostMusicCollect.MusicCollect(music.getSerialNo()), 2, UserManager.getInstance().getCurrentUser().uuid).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (!response.isSuccessful())
                        return;
                    Log.i("AQWA-2", response.body());
                    ToastUtil.getInstance().showBottomText(getContext(), R.string.pointed_unstar_succeed);
                    appendNewStar(adapter.getData().size() + 1);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                }
            });
        }
    }

    @Override
    public void onDetach() {
        if (presenter != null) {
            // The presenter is detached before the base detach, and paging restarts from page 1
            // for the next attach.
            presenter.detach();
        }
        super.onDetach();
        currentPage = 1;
    }
}
