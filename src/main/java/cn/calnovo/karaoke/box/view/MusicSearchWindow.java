/*
 * Runs a song search popup: the user types on an on-screen keyboard and results fill a grid of
 * seven songs per row. Keyword edits are debounced by 300 ms and pick a voice, recommend or
 * keyword search mode; loadSongs passes the request to MusicListPresenter, which reports back
 * through the MusicListView callbacks to clear or fill the adapter and switch between the grid,
 * notice and loading views. Scrolling close to the end requests the next page, and currentPage
 * keeps repeat requests from firing. Showing the popup attaches the presenter and registers with
 * EventBus, and dismiss undoes both. The EventBus handlers turn voice commands into song orders
 * and grid scrolling.
 */
package cn.calnovo.karaoke.box.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.calnovo.karaoke.box.adapter.MusicsAdapter;
import cn.calnovo.karaoke.box.api.SearchType;
import cn.calnovo.karaoke.box.dialog.ToastUtil;
import cn.calnovo.karaoke.box.fragment.base.BaseFragment;
import cn.calnovo.karaoke.box.presenter.MusicListPresenter;
import cn.calnovo.karaoke.box.presenter.MusicListView;
import cn.calnovo.karaoke.box.model.event.EventOrderSong;
import cn.calnovo.karaoke.box.model.event.EventPlayListUpdate;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.utils.FavoriteHelper;
import cn.calnovo.karaoke.box.view.filllayer.LayerType;
import cn.calnovo.karaoke.box.view.filllayer.UniformFillLayer;
import cn.calnovo.karaoke.box.view.filllayer.empty.EmptyMusicListLayer;
import cn.calnovo.karaoke.box.view.keyboard.KeyboardSingleView;
import cn.calnovo.karaoke.box.voice.model.MediaSeasonsBean;
import cn.calnovo.karaoke.box.voice.model.TurnPageBean;
import cn.calnovo.karaoke.opera.R;

import com.calnovo.sdk.util.NetworkUtils;
import com.calnovo.sdk.util.StringUtil;
import com.calnovo.sdk.view.multiview.FocusStateMultiColumnView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicSearchWindow extends CommonPopupWindow implements MusicListView,
        AbsListView.OnScrollListener, FocusStateMultiColumnView.ItemInnerClickListener {
    private FocusStateMultiColumnView gridView;
    private UniformFillLayer noticeLayer;
    private MusicsAdapter adapter;
    private MusicListPresenter<MusicListView> musicLoader;
    private KeyboardSingleView keyboardView;
    private io.reactivex.disposables.CompositeDisposable disposables;
    private ImageView pageDownIcon;
    private ProgressView loadingView;
    /**
     * The highest 1-based page requested so far; a page is getPageSize(3) = 21 songs.
     */
    private int currentPage = 1;
    private String keywords;
    /**
     * When non-empty, the next keyword change searches in VOICE mode; loadSongs clears it after
     * use.
     */
    private String voiceKeywords;
    private SearchMode searchMode;
    /**
     * Supplies the asynchronous scrolling helpers used for paging the grid.
     */
    BaseFragment fragment;

    private void refreshVisibility() {

    }

    public enum SearchMode {
        SEARCH, RECOMMEND, VOICE
    }

    /**
     * Called after each request finishes or fails. The page-down icon appears only when there are
     * more than 7 songs, that is, more than one row.
     */
    private void updateState() {
        hideLoading();
        applySearchMode();
        if(adapter.isEmpty()){
            hideGrid();
            showNotice();
            pageDownIcon.setVisibility(View.INVISIBLE);
        }else{
            hideNotice();
            showGrid();
            pageDownIcon.setVisibility(adapter.getCount() > 7 ? View.VISIBLE : View.INVISIBLE);
        }
        refreshVisibility();
    }

    /**
     * Clears the keyboard panel selection and input and restarts paging at page 1; used when the
     * popup is shown and when it is dismissed.
     */
    private void resetSearch() {
        keyboardView.resetPanelSelection();
        currentPage = 1;
        keyboardView.clearInput();
    }

    private void showLoading() {
        loadingView.show();
    }

    private void applySearchMode() {
        onModeChanged(searchMode);
    }

    private void onModeChanged(SearchMode mode) {

    }

    /**
     * Used for a positive page turn; it calls the fragment's forward scroll with 4 and does
     * nothing without a grid or fragment.
     */
    private void scrollGridUp() {
        if (gridView == null || fragment == null) return;
        fragment.scrollListForwardAsync(gridView, 4);
    }

    private void onSeasonPage(int seasonPage) {

    }

    /**
     * Used for a zero or negative page turn; it calls the fragment's backward scroll with 4.
     */
    private void scrollGridDown() {
        if (gridView == null || fragment == null) return;
        fragment.scrollListBackwardAsync(gridView, 4);
    }

    private void hideLoading() {
        loadingView.hide();
    }

    /**
     * Pressing down on the grid targets the grid itself, and the grid asks for its selected column
     * through getSelectedPosition.
     */
    private void setupGridFocus() {
        gridView.setNextFocusDownId(gridView.getId());
        gridView.setColumnEnquire(()-> getSelectedPosition());
    }

    /**
     * initData must come first, because initViews binds the adapter and attaches the presenter
     * that it creates.
     */
    public MusicSearchWindow(Context context,  BaseFragment fragment) {
        super(context, R.layout.widget_music_search);
        this.fragment = fragment;
        initData();
        initViews();
    }

    private void initData() {
        disposables = new io.reactivex.disposables.CompositeDisposable();
        musicLoader = new MusicListPresenter<>();
        // The adapter starts empty in SEARCH list style, backed by a CopyOnWriteArrayList.
        adapter = new MusicsAdapter(context, new CopyOnWriteArrayList<>(), MusicsAdapter.SongList.SEARCH);
        adapter.setFollowStateInnerFocus(true);
        adapter.setStateInnerViewFocus(true);
    }

    private void initViews() {
        setAnimationStyle(R.style.dialogmusicpointanimation);
        gridView = getContentView().findViewById(R.id.fsm_content);
        noticeLayer = getContentView().findViewById(R.id.uf_notice);
        loadingView = getContentView().findViewById(R.id.pv_loading);
        keyboardView = getContentView().findViewById(R.id.keyboardsingleview);
        pageDownIcon = getContentView().findViewById(R.id.fragment_down_page_iv);
        pageDownIcon.setOnClickListener(view -> onPageDownClick(view));
        gridView.setOnFocusChangeListener(this);
        gridView.setOnScrollListener(this);
        setFocusListeners(keyboardView);
        setupGridFocus();
        // Also attached again in each show method, since dismiss detaches it.
        musicLoader.attachView(this);
        // 输入停止300毫秒后再按关键字搜索
        disposables.add(rxbinding.widget.RxTextView.textChanges(keyboardView.getEtKeywords())
                .debounce(300, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(sequence -> {
                    onKeywordChanged(sequence);
                }));
        gridView.setAdapter(adapter);
        gridView.setOnItemInnerClickListener(this);
    }

    /**
     * Walks the view tree. A focusable view, including a focusable group, gets this window as its
     * focus listener; a non-focusable group is searched inside; a non-focusable leaf is skipped.
     */
    private void setFocusListeners(ViewGroup vg) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            if (child instanceof ViewGroup) {
                if (!child.isFocusable()) {
                    setFocusListeners((ViewGroup) child);
                    continue;
                }
            } else if (!child.isFocusable())
                continue;
            child.setOnFocusChangeListener(this);
        }
    }

    /**
     * Returns 0 while no view is marked focused, so the grid treats the selection as its first
     * item.
     */
    private int getSelectedPosition() {
        return focusedView == null ? 0 : gridView.getSelectedItemPosition();
    }

    private void onPageDownClick(View view) {
        fragment.scrollListForwardAsync(gridView, 4);
    }

    /**
     * Mode priority is voice keywords first, then RECOMMEND for empty input, otherwise SEARCH.
     * Each change restarts at page 1 and replaces the results with up to 21 songs.
     */
    private void onKeywordChanged(CharSequence s) throws Exception {
        keywords = keyboardView.getRealKeywords();
        searchMode = StringUtil.isNotEmpty(voiceKeywords) ? SearchMode.VOICE : TextUtils.isEmpty(keywords) ? SearchMode.RECOMMEND : SearchMode.SEARCH;
        onModeChanged(searchMode);
        currentPage = 1;
        loadSongs(searchMode, true, 1, getPageSize(3));
    }

    /**
     * The grid selection is reset to 0 on appends as well. In SEARCH mode, keywords containing
     * Chinese search by abbreviation over ACTOR_AND_MEDIA_WRITE, and other keywords over MEDIA
     * only. VOICE searches by name, then clears voiceKeywords so the next typed change falls back
     * to the other modes.
     */
    private void loadSongs(SearchMode mode, boolean replace, int pageNumber, int pageSize) {
        if(gridView != null){
            gridView.setCurrentSelectItemPosition(0);
        }
        this.searchMode = mode;
        switch (mode) {
            case SEARCH:
                if(StringUtil.isNotEmpty(keywords) && StringUtil.containsChinese(keywords)){
                    musicLoader.searchByAbbr(replace, SearchType.ACTOR_AND_MEDIA_WRITE, keywords, pageNumber, pageSize);
                }else{
                    musicLoader.searchByAbbr(replace, SearchType.MEDIA, keywords, pageNumber, pageSize);
                }
                break;
            case VOICE:
                musicLoader.searchByName(replace, SearchType.MEDIA, voiceKeywords, pageNumber, pageSize);
                voiceKeywords = null;
                break;
            case RECOMMEND:
            default:
                musicLoader.loadMusicList(replace,"rank", "playbill", "48", pageNumber, pageSize);
                break;
        }
    }

    /**
     * Loads more once no more than getPageSize(2) = 14 items lie past the last visible position.
     * Example: 21 songs with position 10 last visible leaves 11, so page 21/21 + 1 = 2 is
     * requested. Requiring a page above currentPage stops repeat scroll events from asking for the
     * same page again.
     */
    private void loadMoreIfNeeded(AdapterView<?> grid) {
        if (grid == null) return;
        int threshold = grid.getLastVisiblePosition();
        if (adapter.getCount() - threshold > getPageSize(2)) return;

        MusicListInfoBean result = musicLoader.getLastResult();
        int pageNumber = adapter.getCount() / getPageSize(3) + 1;
        if (result != null && !result.isLastPage() && pageNumber > currentPage) {
            currentPage = pageNumber;
            loadSongs(searchMode, false, pageNumber, getPageSize(3));
        }
    }

    private void bindFocusCallbacks() {
        if (gridView == null) return;
        gridView.onAttachedToWindow(this, this, this);
    }

    public void showGrid() {
        if (gridView.getVisibility() != View.VISIBLE) gridView.setVisibility(View.VISIBLE);
    }

    /**
     * An empty list layer is shown when the network is up, and a no-network notice otherwise.
     */
    public void showNotice() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            noticeLayer.setContent(new EmptyMusicListLayer());
        } else {
            noticeLayer.showLayerWithNotice(LayerType.NO_NET, context.getString(R.string.network_lose));
        }
    }

    /**
     * The arguments are ignored; it asks for the local page after those already loaded, for
     * example page 2 of 21 when 21 songs are shown.
     */
    @Override
    public void showResultCount(int total, int pageSize) {
        musicLoader.loadLocalPage((adapter.getCount() / getPageSize(3)) + 1, getPageSize(3));
    }

    // 每行7首，按行数计算条数
    public int getPageSize(int pageSize) {
        // getPageSize(3) = 21 is the request size and getPageSize(2) = 14 is the load-more
        // threshold.
        return pageSize * 7;
    }

    public void hideGrid() {
        if (gridView.getVisibility() != View.INVISIBLE) gridView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void dismiss() {
        resetSearch();
        musicLoader.detach();
        EventBus.getDefault().unregister(this);
        super.dismiss();
    }

    /**
     * Redraws the items when the play list reports a normal update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventListUpdate(EventPlayListUpdate event) {
        if (event.isNormal()) adapter.notifyDataSetHasChanged();
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    public void eventMediaSeasons(MediaSeasonsBean entity) {
        if (entity == null) return;
        if (entity.position > adapter.getCount()) return;
        if (entity.topPlay) {
            EventBus.getDefault().post(new EventOrderSong(EventOrderSong.OrderType.TOP_PLAY,
                    adapter.getItem(entity.position - 1)));
            gridView.post(this::dismiss);
        } else {
            EventBus.getDefault().post(new EventOrderSong(adapter.getItem(entity.position - 1)));
        }
        EventBus.getDefault().cancelEventDelivery(entity);
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    public void eventTurnPage(TurnPageBean entity) {
        if (entity == null) return;
        if (entity.seasons) {
            onSeasonPage(entity.page);
        } else if (entity.page > 0) {
            scrollGridUp();
        } else {
            scrollGridDown();
        }
        EventBus.getDefault().cancelEventDelivery(entity);
    }

    @Override
    public void showMusicList(List<MusicListInfoBean.MusicInfo> list) {
        adapter.addAll(list);
    }

    public void hideNotice() {
        noticeLayer.hide();
    }

    @Override
    public void onItemInnerClick(AdapterView<?> adapterView, View view, int i, long l, View view1) {
        if (view1 != null) {
            MusicListInfoBean.MusicInfo info = adapter.getItem(i);
            switch (view1.getId()) {
                case R.id.fiv_song_star:
                    FavoriteHelper.starSongFromView(view1, info);
                    break;
                case R.id.fiv_song_playtop:
                    EventBus.getDefault().post(new EventOrderSong(EventOrderSong.OrderType.TOP_PLAY, info));
                    break;
                case R.id.fiv_song_add:
                    EventBus.getDefault().post(new EventOrderSong(info));
                    break;
            }
        } else {
            EventBus.getDefault().post(new EventOrderSong(adapter.getItem(i)));
        }
    }

    /**
     * 网络请求失败调用
     */
    @Override
    public void onRequestFailed(int errorCode, String message) {
        // Sets currentPage back from the number of songs actually loaded: 30 songs leave a partial
        // page, giving page 2; 0 songs give page 1; 42 songs give page 2.
        if ((adapter.getCount() % getPageSize(3)) > 0) {
            currentPage = (adapter.getCount() / getPageSize(3)) + 1;
        } else if (adapter.getCount() / getPageSize(3) == 0) {
            currentPage = 1;
        } else {
            currentPage = adapter.getCount() / getPageSize(3);
        }
        updateState();
        if(!NetworkUtils.isNetworkAvailable(context)){
            ToastUtil.getInstance().showBottomText(context, context.getString(R.string.nonetwork_connect));
        }
    }

    /**
     * @param isRefresh 是否刷新(重新加载)
     */
    @Override
    public void onRequestPrepared(boolean isRefresh) {
        // A refresh empties the grid and shows the loading view; a next-page load keeps what is
        // already shown.
        if (isRefresh) {
            adapter.clear();
            showLoading();
        }
        hideNotice();
    }

    @Override
    public void onRequestSuccess() {
        updateState();
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        // Checked on every scroll callback; loadMoreIfNeeded guards against repeat requests
        // itself.
        loadMoreIfNeeded(absListView);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // When scrolling stops, the selection snaps to the first visible item.
        if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (gridView != null) {
                gridView.setCurrentSelectItemPosition(gridView.getFirstVisiblePosition());
                gridView.setSelection(gridView.getFirstVisiblePosition());
            }
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // Returns at once if already showing, so the presenter is not attached again and EventBus
        // does not see a second register, which it rejects. Unlike showAtLocation, this path loads
        // no list.
        if(isShowing()) return;
        musicLoader.attachView(this);
        EventBus.getDefault().register(this);
        bindFocusCallbacks();
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        resetSearch();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if(isShowing()) return;
        musicLoader.attachView(this);
        EventBus.getDefault().register(this);
        bindFocusCallbacks();
        super.showAtLocation(parent, gravity, x, y);
        resetSearch();
        // Loads the recommended list as a fresh first page each time the popup is shown here.
        loadSongs(SearchMode.RECOMMEND, true, 1, getPageSize(3));
    }
}
