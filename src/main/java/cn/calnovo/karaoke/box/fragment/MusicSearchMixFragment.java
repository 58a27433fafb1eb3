/*
 * A TV-style search screen with an on-screen keyboard and two tabs, songs and singers, each a page
 * of a non-swipeable pager with its own result grid and page bar. Keyword changes are debounced by
 * 300 ms, turned into a search mode, and sent as a page-1 request to the presenter of the active
 * tab. The presenter answers through onRequestPrepared, showResultCount, showMusicList or
 * onSingersLoaded, and onRequestSuccess or onRequestFailed, which fill the adapter, set the page
 * bar and switch between the result list and the empty layer. The fields isSongTab, searchMode and
 * keyword are shared by every path and decide which adapter, page bar and presenter each callback
 * touches.
 */
package cn.calnovo.karaoke.box.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.adapter.MusicsAdapter;
import cn.calnovo.karaoke.box.adapter.SearchPagerAdapter;
import cn.calnovo.karaoke.box.adapter.SingerAdapter;
import cn.calnovo.karaoke.box.api.SearchType;
import cn.calnovo.karaoke.box.databinding.FragmentMusicSearchMixBinding;
import cn.calnovo.karaoke.box.fragment.base.BaseMusicListFragment;
import cn.calnovo.karaoke.box.presenter.MusicListPresenter;
import cn.calnovo.karaoke.box.presenter.MusicListView;
import cn.calnovo.karaoke.box.presenter2.SingerPresenter;
import cn.calnovo.karaoke.box.presenter2.SingerView;
import cn.calnovo.karaoke.box.model.event.EventOrderListSong;
import cn.calnovo.karaoke.box.model.event.EventOrderSong;
import cn.calnovo.karaoke.box.model.net.SingerDetailBean;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.player.core.NormalPlayList;
import cn.calnovo.karaoke.box.track.TrackManager;
import cn.calnovo.karaoke.box.utils.ToastUtils;
import cn.calnovo.karaoke.box.view.filllayer.LayerType;
import cn.calnovo.karaoke.box.view.keyboard.KeyboardView;
import cn.calnovo.karaoke.box.view.pager.PageListener;
import cn.calnovo.karaoke.box.view.pageside.PageSidebar;
import cn.calnovo.karaoke.opera.R;
import cn.calnovo.track.TrackType;

import com.calnovo.sdk.util.NetworkUtils;
import com.calnovo.sdk.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class MusicSearchMixFragment extends BaseMusicListFragment<FragmentMusicSearchMixBinding> implements
        MusicListView, SingerView, PageListener {

    /**
     * Chooses which presenter request loadSearchPage makes on the songs tab; the singers tab runs
     * the same singer search in every mode.
     */
    public enum SearchMode {
        SEARCH,
        RECOMMEND,
        VOICE_SEARCH
    }

    private SingerAdapter singerListAdapter; // 歌星列表适配器
    private SearchPagerAdapter pagerAdapter;
    /**
     * Filled from the fragment arguments, then replaced by the keyboard text on each search; the
     * singer search sends it as is, even when null or empty.
     */
    private String keyword; // 搜索关键字
    /**
     * When non-empty, the next performSearch picks VOICE_SEARCH; loadSearchPage clears it after
     * that one request.
     */
    private String voiceKeyword; // 语音搜索关键字
    /**
     * Kept after each load so page requests from the page bars repeat the last mode.
     */
    private SearchMode searchMode = SearchMode.RECOMMEND;
    // 数据加载
    private MusicListPresenter<MusicListView> musicListPresenter;
    private SingerPresenter<SingerView> singerListPresenter;
    /**
     * True while the songs tab is active; read by every callback to pick the songs or the singers
     * adapter, page bar and presenter.
     */
    private boolean isSongTab = true;

    @Override
    protected FragmentMusicSearchMixBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentMusicSearchMixBinding.inflate(inflater, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initAdapters();

    }

    /**
     * Creates both presenters and adapters before any view listener is bound. Both adapters start
     * on a CopyOnWriteArrayList, and both page bars report paging back to this fragment.
     */
    private void initAdapters() {
        // 歌曲适配器
        musicListPresenter = new MusicListPresenter<>();
        adapter = new MusicsAdapter(getContext(), new CopyOnWriteArrayList<>(), MusicsAdapter.SongList.SEARCH);
        adapter.setFollowStateInnerFocus(true);
        adapter.setStateInnerViewFocus(true);

        // 歌星适配器
        singerListPresenter = new SingerPresenter<>();
        singerListAdapter = new SingerAdapter(this, new CopyOnWriteArrayList<>(), R.layout.item_singer_list);
        pagerAdapter = new SearchPagerAdapter(getContext());

        // Songs pages hold 6 rows and singer pages hold 4; the page bars pass these sizes to
        // loadLocalPage and loadLocalSingers.
        pagerAdapter.getFirstPage().pageBar.setPageSize(6);
        pagerAdapter.getFirstPage().pageBar.setPageListener(this);

        pagerAdapter.getSecondPage().pageBar.setPageSize(4);
        pagerAdapter.getSecondPage().pageBar.setPageListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the arguments here sets keyword before setupKeywordInput writes it into the
        // keyboard in onDelayedResume.
        readArguments();
    }

    @Override
    public void onDelayedResume(@Nullable Bundle savedInstanceState) {
        super.onDelayedResume(savedInstanceState);

        // The tab listeners go on first; bindListeners then attaches the presenters and starts the
        // keyword stream.
        bindCheckListeners();
        bindListeners();
    }

    @Override
    public void onDestroy() {
        // Both presenters are detached before the base teardown, so they keep no reference to this
        // view afterwards.
        musicListPresenter.detach();
        singerListPresenter.detach();
        super.onDestroy();
    }

    /**
     * 跳转歌星明细
     */
    private void onSingerItemClick(AdapterView parent, View view, int position, long id) {
        // The position indexes the presenter's recommended singers because this handler is only
        // set on recommendSingerGrid, whose adapter wraps that same list. A null entry returns
        // before tracking or navigation.
        SingerDetailBean.SingerBean singer = singerListPresenter.getRecommendedSingers().get(position);
        if (singer == null) return;
        TrackManager.getInstance().trackEvent(TrackType.filter_media_actor, singer.getId());

        navigateWithArgs(
                MusicsFragment.class,
                MusicsFragment.createArguments(
                        singer.getNameNorm(),
                        singer.getNs(),
                        singer.getType(),
                        singer.getId()
                )
        );
    }

    /**
     * 搜索歌曲列表请求
     */
    private void loadSearchPage(SearchMode mode, boolean isFirstPage, int page, int rowSize) {
        // Stores the mode for later page requests and hides both fallback containers before asking
        // a presenter. On the songs tab the mode picks the request; on the singers tab the mode is
        // ignored and searchSingers runs with keyword.
        searchMode = mode;
        getBinding().recommendSongContainer.setVisibility(View.GONE);
        getBinding().recommendSingerContainer.setVisibility(View.GONE);
        if (isSongTab) {
            switch (mode) {
                case SEARCH: // 搜索
                    // An all-letter keyword such as "abc" goes out as an abbreviation search over
                    // actors and media; "abc1" or any other non-letter text searches media only.
                    if (StringUtil.isNotEmpty(keyword) && StringUtil.isLetters(keyword)) {
                        // 简拼
                        musicListPresenter.searchByAbbr(isFirstPage, SearchType.ACTOR_AND_MEDIA_WRITE, keyword, page, rowSize);
                    } else {
                        musicListPresenter.searchByAbbr(isFirstPage, SearchType.MEDIA, keyword, page, rowSize);
                    }
                    break;

                case RECOMMEND: // 推荐歌曲
                    // The fixed arguments are passed to the presenter unchanged.
                    musicListPresenter.loadMusicList(isFirstPage, "rank", "playbill", "48", page, rowSize);
                    break;

                case VOICE_SEARCH: // 语音搜索:
                    musicListPresenter.searchByName(isFirstPage, SearchType.MEDIA, voiceKeyword, page, rowSize);
                    // The voice keyword is used for one request only, so the next typed change
                    // falls back to RECOMMEND or SEARCH.
                    voiceKeyword = null;
                    break;
            }
        } else {
            singerListPresenter.searchSingers(isFirstPage, keyword, "singer_catagory", "album", "search", page, rowSize);
        }
    }

    /**
     * 无焦点时将焦点移到结果列表或标签栏
     */
    private void focusFirstResult() {
        // Acts only when none of the keyboard, the two page bars, the top, tab or side buttons or
        // the add-all button holds focus. Focus then goes to the active tab's result grid, or to
        // tabGroup when that tab's adapter is empty.
        if (!(getBinding().keyboardView.getFocusedChild() != null || pagerAdapter.getFirstPage().pageBar.getFocusedChild() != null || pagerAdapter.getSecondPage().pageBar.getFocusedChild() != null || (getBinding().topButton.hasFocus() || (getBinding().tabGroup.hasFocus() || (getBinding().sideButton.hasFocus() || pagerAdapter.getFirstPage().addAllButton.hasFocus()))))) {
            ViewGroup searchRst;
            if (!isSongTab) {
                searchRst = singerListAdapter.isEmpty() ? getBinding().tabGroup : pagerAdapter.getSecondPage().resultGrid;
            } else {
                searchRst = adapter.isEmpty() ? getBinding().tabGroup : pagerAdapter.getFirstPage().resultGrid;
            }
            postFocus(searchRst);
        }

    }

    /**
     * 刷新内容状态
     */
    private void refreshContentState() {
        // Shared final step of success and failure: it hides the loading view, shows the empty
        // layer or the result list according to the active tab's adapter, then moves focus.
        dismissProgressDialog();

        boolean b = isSongTab ? adapter.isEmpty() : singerListAdapter.isEmpty();
        if (b) {
            // With no rows the subtitle count is cleared.
            setCountText(0);
            hideResultList();
            showEmptyLayer();
        } else {

            hideEmptyState();
            showResultList();
        }

        focusFirstResult();
    }

    private void setCountText(long count) {
        // A count of 0 gives an empty subtitle; 25 gives "(25)".
        String text = count > 0 ? String.format(Locale.getDefault(), "(%d)", count) : "";
        setCountLabel(text);
    }

    private void setCountLabel(CharSequence text) {
        getBinding().titleView.setSubtitleText(text);
    }

    @Override
    protected AbsListView getListView() {
        return null;
    }

    /**
     * 首页
     *
     * @param currentPage
     * @param requestChange
     */
    @Override
    public void onFirstPage(int currentPage, boolean requestChange) {
        // Reloads from the presenter's cached rows using the page bar's own current page and page
        // size instead of the currentPage argument, so no network request is made.
        if (isSongTab) musicListPresenter.loadLocalPage(pagerAdapter.getFirstPage().pageBar.getCurrentPage(), pagerAdapter.getFirstPage().pageBar.getPageSize());
        else singerListPresenter.loadLocalSingers(pagerAdapter.getSecondPage().pageBar.getCurrentPage(), pagerAdapter.getSecondPage().pageBar.getPageSize());
    }

    /**
     * 获取右侧功能栏
     */
    @Override
    protected PageSidebar getSidebar() {
        return null;
    }

    /**
     * 末页/下一页
     *
     * @param currentPage
     * @param rowSize
     */
    @Override
    public void onRequestPage(int currentPage, int rowSize) {
        // Network request for a page that is not cached yet, reusing the last mode; isFirstPage is
        // false, so onRequestPrepared keeps the current list on screen.
        loadSearchPage(this.searchMode, false, currentPage, rowSize);
    }

    /**
     * 上一页
     *
     * @param currentPage
     * @param requestChange
     */
    @Override
    public void onPreviousPage(int currentPage, boolean requestChange) {
        // Moving back reads the cached rows the same way as onFirstPage.
        if (isSongTab) musicListPresenter.loadLocalPage(pagerAdapter.getFirstPage().pageBar.getCurrentPage(), pagerAdapter.getFirstPage().pageBar.getPageSize());
        else singerListPresenter.loadLocalSingers(pagerAdapter.getSecondPage().pageBar.getCurrentPage(), pagerAdapter.getSecondPage().pageBar.getPageSize());
    }

    /**
     * 显示结果列表
     */
    public void showResultList() {
        // The add-all button belongs to the songs page only, so only that branch shows it.
        getBinding().resultPager.setVisibility(View.VISIBLE);
        if (isSongTab) {
            pagerAdapter.getFirstPage().addAllButton.setVisibility(View.VISIBLE);
            pagerAdapter.getFirstPage().pageBar.showBar();
        } else {
            pagerAdapter.getSecondPage().pageBar.showBar();
        }
    }

    /**
     * 显示空状态布局
     */
    public void showEmptyLayer() {
        // Offline hides the whole content area behind the no-network layer and shows no
        // recommendations. Online, the empty layer shows a QR code when the active presenter has a
        // URL and plain text otherwise, then the matching recommendation container is shown.
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            getBinding().contentLayout.setVisibility(View.INVISIBLE);
            getBinding().netErrorLayer.showLayer(LayerType.NO_NET);
        } else {
            if (isSongTab) {
                if (TextUtils.isEmpty(musicListPresenter.getFallbackUrl())) {
                    getBinding().emptyLayer.showLayer(LayerType.NO_DATA, getString(R.string.empty_noactors_bysearch));
                } else {
                    getBinding().emptyLayer.showLayerWithQr(LayerType.NO_DATA_QR, getString(R.string.search_category_empty), musicListPresenter.getFallbackUrl());
                }
                getBinding().recommendSongContainer.setVisibility(View.VISIBLE);

                // Labels are built only when recommendations exist; otherwise the container is
                // shown with no labels.
                if (musicListPresenter.getRecommendList().size() > 0) {
                    List<String> songList = new ArrayList<>();
                    for (MusicListInfoBean.MusicInfo song : musicListPresenter.getRecommendList()) {
                        songList.add(song.getNameNorm());
                    }
                    getBinding().recommendSongGroup.setLabels(songList, false);
                    getBinding().recommendSongGroup.setChildFocusChangeListener(this);
                    // A label's position matches its index in getRecommendList, which
                    // onOrderSongClick reads again.
                    getBinding().recommendSongGroup.setOnItemClickListener((view, position) -> onOrderSongClick(view, position));
                    // Posted so the label views exist before their edge focus targets are set.
                    getBinding().recommendSongGroup.post(() -> setupSideViewFocus());
                }
            } else {
                if (TextUtils.isEmpty(singerListPresenter.getCachedUrl())) {
                    getBinding().emptyLayer.showLayer(LayerType.NO_DATA, getString(R.string.empty_noactors_bysearch));
                } else {
                    getBinding().emptyLayer.showLayerWithQr(LayerType.NO_DATA_QR, getString(R.string.search_category_empty), singerListPresenter.getCachedUrl());
                }
                getBinding().recommendSingerContainer.setVisibility(View.VISIBLE);
                if (singerListPresenter.getRecommendedSingers().size() > 0) {
                    // A new adapter wraps the presenter's list each time; onSingerItemClick reads
                    // that list by the same position. Up moves to topButton, while down and right
                    // stay inside the grid.
                    getBinding().recommendSingerGrid.setAdapter(new SingerAdapter(this, singerListPresenter.getRecommendedSingers(), R.layout.item_singer_recommend));
                    getBinding().recommendSingerGrid.setOnItemClickListener((view, view2, i, j) -> onSingerItemClick(view, view2, i, j));
                    getBinding().recommendSingerGrid.setNextFocusUpId(getBinding().topButton.getId());
                    getBinding().recommendSingerGrid.setNextFocusDownId(getBinding().recommendSingerGrid.getId());
                    getBinding().recommendSingerGrid.setNextFocusRightId(getBinding().recommendSingerGrid.getId());
                }
            }
        }
    }

    public void onTabChanged(CompoundButton view, boolean isChecked) {
        // Both tab buttons call here. Only the checked event changes isSongTab; an unchecked event
        // keeps the current tab but still runs the steps below.
        if (isChecked) isSongTab = view.getId() == R.id.rb_search_music ? true : false;
        // Both presenters' disposables are cleared before the new load, dropping the subscriptions
        // made for the previous tab.
        musicListPresenter.getDisposables().clear();
        singerListPresenter.getDisposables().clear();
        hideEmptyState();
        if (isSongTab) {
            getBinding().resultPager.setCurrentItem(0);
            // A disabled page is still shown, but nothing is loaded for it.
            if (!pagerAdapter.getFirstPage().isEnabled()) return;
            pagerAdapter.getFirstPage().pageBar.setRequestCurrentPage(1);
            // A tab switch always restarts at page 1 with the current searchMode and that page
            // bar's request size.
            loadSearchPage(searchMode, true, 1, pagerAdapter.getFirstPage().pageBar.getRequestPageSize());
        } else {
            getBinding().resultPager.setCurrentItem(1);
            if (!pagerAdapter.getSecondPage().isEnabled()) return;
            pagerAdapter.getSecondPage().pageBar.setRequestCurrentPage(1);
            loadSearchPage(searchMode, true, 1, pagerAdapter.getSecondPage().pageBar.getRequestPageSize());
        }
    }

    /**
     * 隐藏搜索结果列表
     */
    public void hideResultList() {
        // INVISIBLE keeps the pager's layout space while the empty layer is up.
        getBinding().resultPager.setVisibility(View.INVISIBLE);
        if (isSongTab) {
            pagerAdapter.getFirstPage().addAllButton.setVisibility(View.INVISIBLE);
            pagerAdapter.getFirstPage().pageBar.hideBar();
        } else {
            pagerAdapter.getSecondPage().pageBar.hideBar();
        }
    }

    /**
     * 隐藏空数据状态
     */
    public void hideEmptyState() {
        getBinding().recommendSingerContainer.setVisibility(View.GONE);
        getBinding().recommendSongContainer.setVisibility(View.GONE);
        getBinding().emptyLayer.hide();
        // contentLayout is restored only when the no-network layer was showing, undoing the
        // offline branch of showEmptyLayer.
        if (getBinding().netErrorLayer.isShowing()) {
            getBinding().netErrorLayer.hide();
            getBinding().contentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示歌曲列表
     * @param musicInfoList
     */
    @Override
    public void showMusicList(List<MusicListInfoBean.MusicInfo> musicInfoList) {
        // Results that arrive while the singers tab is active are ignored. Otherwise the adapter
        // is replaced with this single page of rows.
        if (isSongTab) {
            adapter.clear();
            adapter.addAll(musicInfoList);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * 显示进度条
     */
    @Override
    public synchronized void showProgressDialog() {
        // Both progress methods lock on the fragment instance.
        getBinding().loadingView.setDescription("").show();
    }

    /**
     * 隐藏进度条
     */
    @Override
    public synchronized void dismissProgressDialog() {
        getBinding().loadingView.hide();
    }

    /**
     * 展示歌星列表
     * @param singers
     */
    @Override
    public void onSingersLoaded(List<SingerDetailBean.SingerBean> singers) {
        // Singer results are dropped while the songs tab is active; otherwise they replace the
        // adapter contents.
        if (!isSongTab) {
            singerListAdapter.clear();
            singerListAdapter.addAll(singers);
            singerListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 加载开始
     * @param isFirstPage
     */
    @Override
    public void onRequestPrepared(boolean isFirstPage) {
        // A first-page request clears the active adapter, resets its page bar to no pages and
        // hides the list. Every request, first page or not, hides the empty state and shows the
        // loading view.
        if (isFirstPage) {
            if (isSongTab) {
                adapter.clear();
                adapter.notifyDataSetChanged();
                pagerAdapter.getFirstPage().pageBar.setPageInfo(0, 0);
            } else {
                singerListAdapter.clear();
                singerListAdapter.notifyDataSetChanged();
                pagerAdapter.getSecondPage().pageBar.setPageInfo(0, 0);
            }

            hideResultList();
        }
        hideEmptyState();
        showProgressDialog();
    }

    /**
     * 加载成功
     */
    @Override
    public void onRequestSuccess() {
        refreshContentState();
    }

    /**
     * 加载失败
     * @param errorNo
     * @param errorMessage
     */
    @Override
    public void onRequestFailed(int errorNo, String errorMessage) {
        if (isSongTab) {
            // If the page bar was mid-turn, it is rolled back so the page number it shows matches
            // the rows still displayed; the screen is then refreshed as on success.
            if (pagerAdapter.getFirstPage().pageBar.isTurningPage()) {
                pagerAdapter.getFirstPage().pageBar.rollbackPage();
            }
        } else {
            if (pagerAdapter.getSecondPage().pageBar.isTurningPage()) {
                pagerAdapter.getSecondPage().pageBar.rollbackPage();
            }
        }
        refreshContentState();
    }

    /**
     * 更新分页信息通知
     * @param currentPage
     * @param rowCount
     */
    @Override
    public void showResultCount(int currentPage, int rowCount) {
        // The subtitle gets the total row count. The active page bar gets the current page and
        // total, and the presenter is then asked for that page's cached rows, which reach
        // showMusicList or onSingersLoaded.
        setCountText(rowCount);
        if (isSongTab) {
            pagerAdapter.getFirstPage().pageBar.setPageInfo(currentPage, rowCount);
            musicListPresenter.loadLocalPage(pagerAdapter.getFirstPage().pageBar.getCurrentPage(), pagerAdapter.getFirstPage().pageBar.getPageSize()); // 初始化页列表数据
        } else {
            pagerAdapter.getSecondPage().pageBar.setPageInfo(currentPage, rowCount);
            singerListPresenter.loadLocalSingers(pagerAdapter.getSecondPage().pageBar.getCurrentPage(), pagerAdapter.getSecondPage().pageBar.getPageSize());
        }

    }

    /**
     * 读取参数
     */
    private void readArguments() {
        Bundle args = getArguments();
        // Without a "MESSAGE_NS" argument, keyword stays null until the first search reads the
        // keyboard.
        if (args != null && args.containsKey("MESSAGE_NS")) {
            keyword = args.getString("MESSAGE_NS");
        }
    }

    private void bindCheckListeners() {
        // Both tab buttons share onTabChanged, which tells them apart by view id.
        getBinding().firstTabButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                onTabChanged(compoundButton, b);
            }
        });
        getBinding().secondTabButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                onTabChanged(compoundButton, b);
            }
        });
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        // Presenters attach here, after onActivityCreated has created the adapters their callbacks
        // fill.
        musicListPresenter.attachView(this);
        singerListPresenter.attachView(this);
        getBinding().tabGroup.setOnFocusChangeListener(this);
        getBinding().sideButton.setOnFocusChangeListener(this);
        pagerAdapter.getFirstPage().resultGrid.setOnFocusChangeListener(this);
        pagerAdapter.getSecondPage().resultGrid.setOnFocusChangeListener(this);
        pagerAdapter.getFirstPage().pageBar.setAgentFocusChangeListener(this);
        pagerAdapter.getSecondPage().pageBar.setAgentFocusChangeListener(this);
        getBinding().topButton.setOnFocusChangeListener(this);

        pagerAdapter.getFirstPage().addAllButton.setOnFocusChangeListener(this);
        // Adds the rows of the current songs page that are not ordered yet; see addAllToOrder.
        pagerAdapter.getFirstPage().addAllButton.setOnClickListener((buttonView) -> onAddAllClick(buttonView));


        // 适配器
        pagerAdapter.getFirstPage().resultGrid.setAdapter(adapter);
        // Item clicks inside song cells go to this fragment's inner click handling.
        pagerAdapter.getFirstPage().resultGrid.setOnItemInnerClickListener(this);

        pagerAdapter.getSecondPage().resultGrid.setAdapter(singerListAdapter);
        // Singer cells open that singer's song list through onSingerGridItemClick.
        pagerAdapter.getSecondPage().resultGrid.setOnItemClickListener((parent, view, position, id) -> onSingerGridItemClick(parent, view, position, id));

        getBinding().recommendSingerGrid.setCanScaleable(false);
        getBinding().recommendSingerGrid.setOnFocusChangeListener(this);

        setupPagerFocus();
        setupKeywordInput();

        getBinding().resultPager.setAdapter(pagerAdapter);
        // Pages change only through setCurrentItem in onTabChanged.
        getBinding().resultPager.setScrollable(false);

        // 搜索输入框监听
        disposables.add(rxbinding.widget.RxTextView.textChanges(
                getBinding().keyboardView.getEtKeywords()).debounce(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()
        ).subscribe(charSequence -> performSearch(charSequence)));
    }

    /**
     * Up from either page button returns to that page's grid, and down from the grid goes to the
     * next-page button. Up from the grid leads to tabGroup, and right from the grid stays on the
     * grid. The column callbacks let each grid ask which column focus is coming from.
     */
    private void setupPagerFocus() {
        // 设置分页栏焦点顺序
        pagerAdapter.getFirstPage().pageBar.getLastPageBtn().setNextFocusUpId(pagerAdapter.getFirstPage().resultGrid.getId());
        pagerAdapter.getFirstPage().pageBar.getNextPageBtn().setNextFocusUpId(pagerAdapter.getFirstPage().resultGrid.getId());

        pagerAdapter.getSecondPage().pageBar.getLastPageBtn().setNextFocusUpId(pagerAdapter.getSecondPage().resultGrid.getId());
        pagerAdapter.getSecondPage().pageBar.getNextPageBtn().setNextFocusUpId(pagerAdapter.getSecondPage().resultGrid.getId());

        // Right from the singers next-page button keeps focus on that button.
        pagerAdapter.getSecondPage().pageBar.getNextPageBtn().setNextFocusRightId(pagerAdapter.getSecondPage().pageBar.getNextPageBtn().getId());

        // 设置歌曲列表焦点顺序
        pagerAdapter.getFirstPage().resultGrid.setNextFocusDownId(pagerAdapter.getFirstPage().pageBar.getNextPageBtn().getId());
        pagerAdapter.getFirstPage().resultGrid.setNextFocusUpId(getBinding().tabGroup.getId());
        pagerAdapter.getFirstPage().resultGrid.setNextFocusRightId(pagerAdapter.getFirstPage().resultGrid.getId());
        pagerAdapter.getFirstPage().resultGrid.setColumnEnquire(() -> getSongColumnPosition());

        // 设置歌星列表焦点顺序
        pagerAdapter.getSecondPage().resultGrid.setNextFocusDownId(pagerAdapter.getSecondPage().pageBar.getNextPageBtn().getId());
        pagerAdapter.getSecondPage().resultGrid.setNextFocusUpId(getBinding().tabGroup.getId());
        pagerAdapter.getSecondPage().resultGrid.setNextFocusRightId(pagerAdapter.getSecondPage().resultGrid.getId());
        pagerAdapter.getSecondPage().resultGrid.setColumnEnquire(() -> getSingerColumnPosition());
    }

    /**
     * 设置输入法焦点监听
     */
    private void setupKeywordInput() {
        // Only focusable keyboard children get the listener; it is set again on each mode change
        // so keys present after the change get it too.
        setFocusListenerRecursive(getBinding().keyboardView);
        getBinding().keyboardView.getEtKeywords().setHint(R.string.songchannel_hint_singerandmusic);
        // Posted so the keyboard's children exist before the first one takes focus.
        getBinding().keyboardView.post(() -> refreshKeyboardInput());
        getBinding().keyboardView.setOnKeyboardListener(new KeyboardView.KeyboardListener() {
            @Override
            public void onInput(String keyword, String code) {}

            @Override
            public void onDelete() {}

            @Override
            public void onClear() {}

            @Override
            public void onModeChanged(int mode) {
                setFocusListenerRecursive(getBinding().keyboardView);
            }
        });
        // Writing the argument keyword into the box feeds the debounced text stream subscribed
        // later in bindListeners.
        if (getBinding().keyboardView.getEtKeywords() != null && !TextUtils.isEmpty(keyword)) {
            getBinding().keyboardView.getEtKeywords().setTag(keyword);
            getBinding().keyboardView.getEtKeywords().setText(keyword);
        }
    }

    /**
     * A focusable ViewGroup gets the listener itself and its children are not visited; a
     * non-focusable group is searched recursively.
     */
    private void setFocusListenerRecursive(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof ViewGroup) {
                if (!child.isFocusable()) {
                    setFocusListenerRecursive((ViewGroup) child);
                } else {
                    child.setOnFocusChangeListener(this);
                }
            } else if (child.isFocusable()) {
                child.setOnFocusChangeListener(this);
            }
        }
    }

    /**
     * Focus on the last-page button, next-page button or add-all button returns the grid's last
     * child index (6 visible cells give 5). Focus on the grid returns its selected position;
     * anything else returns 0.
     */
    private int getSongColumnPosition() {
        View v = getFocusedView();

        if (v != null) {
            if (v.getId() == pagerAdapter.getFirstPage().pageBar.getLastPageBtn().getId() || v.getId() == pagerAdapter.getFirstPage().pageBar.getNextPageBtn().getId() || v.getId() == pagerAdapter.getFirstPage().addAllButton.getId()) {
                return pagerAdapter.getFirstPage().resultGrid.getChildCount() - 1;
            } else if (v == pagerAdapter.getFirstPage().resultGrid) {
                return pagerAdapter.getFirstPage().resultGrid.getSelectedItemPosition();
            }
        }
        return 0;
    }

    /**
     * Same rule as getSongColumnPosition for the singers page, without an add-all button.
     */
    private int getSingerColumnPosition() {
        View v = getFocusedView();

        if (v != null) {
            if (v.getId() == pagerAdapter.getSecondPage().pageBar.getLastPageBtn().getId() || v.getId() == pagerAdapter.getSecondPage().pageBar.getNextPageBtn().getId()) {
                return pagerAdapter.getSecondPage().resultGrid.getChildCount() - 1;
            } else if (v == pagerAdapter.getSecondPage().resultGrid) {
                return pagerAdapter.getSecondPage().resultGrid.getSelectedItemPosition();
            }
        }
        return 0;
    }

    private void refreshKeyboardInput() {
        // Any exception while moving focus into the keyboard is ignored.
        try {
            if (getBinding().keyboardView != null) {
                getBinding().keyboardView.focusFirstChild();
            }
        } catch (Exception ignored) {
        }
    }

    private void onAddAllClick(View view) {
        addAllToOrder();
    }

    /**
     * 歌星列表点击
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    private void onSingerGridItemClick(AdapterView parent, View view, int position, long id) {
        // The position indexes the singers adapter, which holds only the current page.
        final SingerDetailBean.SingerBean singerBean = singerListAdapter.getItem(position);
        if (singerBean == null) return;
        TrackManager.getInstance().trackEvent(TrackType.filter_media_actor, singerBean.getId());
        navigateWithArgs(
                MusicsFragment.class,
                MusicsFragment.createArguments(
                        singerBean.getNameNorm(),
                        singerBean.getNs(),
                        singerBean.getType(),
                        singerBean.getId()
                )
        );
    }

    /**
     * 执行搜索
     *
     * @param text
     * @throws Exception
     */
    private void performSearch(CharSequence text) throws Exception {
        // The keyword is read from the keyboard view rather than the emitted text. A pending voice
        // keyword outranks an empty box, and an empty box gives RECOMMEND.
        keyword = getBinding().keyboardView.getRealKeywords();

        // 根据搜索框关键字判断模式：
        // RECOMMEND 未输入任何关键字
        // VOICE_SEARCH 语音搜索
        // SEARCH 搜索
        SearchMode mode;
        if (StringUtil.isNotEmpty(voiceKeyword)) {
            mode = SearchMode.VOICE_SEARCH;
        } else if (TextUtils.isEmpty(keyword)) {
            mode = SearchMode.RECOMMEND;
        } else {
            mode = SearchMode.SEARCH;
        }

        // 搜索从第一页开始
        pagerAdapter.getFirstPage().pageBar.setRequestCurrentPage(1);
        pagerAdapter.getSecondPage().pageBar.setRequestCurrentPage(1);
        // The page size comes from the page bar of the active tab.
        loadSearchPage(mode, true, 1, isSongTab ? pagerAdapter.getFirstPage().pageBar.getRequestPageSize() : pagerAdapter.getSecondPage().pageBar.getRequestPageSize());
    }

    /**
     * 兜底推荐 点击.
     *
     * @param view
     * @param position
     */
    private void onOrderSongClick(View view, int position) {
        // The position indexes the same recommendation list whose names were turned into labels in
        // showEmptyLayer.
        EventBus.getDefault().post(
                new EventOrderSong(
                        EventOrderSong.OrderType.TOP_PLAY,
                        musicListPresenter.getRecommendList().get(position)
                )
        );
    }


    /**
     * 添加所有到已点列表
     */
    public void addAllToOrder() {
        // Uses the adapter's rows, which are the current page only, and skips any row whose serial
        // number is already in the play list. With 6 rows, 2 of them already ordered, an event
        // with the other 4 is posted; with none left, a toast is shown instead.
        List<MusicListInfoBean.MusicInfo> selected = new CopyOnWriteArrayList<>();
        for (MusicListInfoBean.MusicInfo song : adapter.getData()) {
            if (NormalPlayList.getInstance().containsSerialNo(song.getSerialNo())) continue;
            selected.add(song);
        }
        if (selected.isEmpty()) {
            ToastUtils.showToast(R.string.toast_all_added);
        } else {
            ToastUtils.postEvent(new EventOrderListSong(selected));
        }
    }

    @Override
    protected View getDefaultFocusView() {
        // tabGroup is also where focusFirstResult sends focus when the active tab has no rows.
        return getBinding().tabGroup;
    }

    /**
     * Labels on the right and bottom edges keep focus on themselves, and labels on the top edge
     * lead up to topButton. Any exception is logged and the rest of the edges are left unset.
     */
    private void setupSideViewFocus() {
        try {
            for (View v : getBinding().recommendSongGroup.getRightSideViews()) {
                v.setNextFocusRightId(v.getId());
            }
            for (View v : getBinding().recommendSongGroup.getTopSideViews()) {
                v.setNextFocusUpId(getBinding().topButton.getId());
            }
            for (View v : getBinding().recommendSongGroup.getBottomSideViews()) {
                v.setNextFocusDownId(v.getId());
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }
}
