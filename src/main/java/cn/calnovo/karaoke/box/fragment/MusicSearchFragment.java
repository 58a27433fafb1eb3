/*
 * Runs a song search screen: text typed on the on-screen keyboard is debounced, turned into a
 * search mode, and handed to the presenter, which calls back into the MusicListView methods here
 * to clear, fill and restyle the list. The fields keywords, voiceKeywords, searchMode and
 * currentPage are shared between the keyword handler, the paging logic and the failure handler, so
 * that later pages repeat the same kind of request. The calls must come in order: onCreate builds
 * the presenter and adapter, createBinding binds the QR sub-views, and onDelayedResume wires the
 * views that depend on both. When a result is empty, a notice or QR layer and a row of recommended
 * song labels are shown, and clicking a label orders that song over EventBus.
 */
package cn.calnovo.karaoke.box.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.adapter.MusicsAdapter;
import cn.calnovo.karaoke.box.api.SearchType;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.consts.ConstPage;
import cn.calnovo.karaoke.box.databinding.FragmentMusicSearchBinding;
import cn.calnovo.karaoke.box.databinding.SubViewQrcodeBinding;
import cn.calnovo.karaoke.box.fragment.base.BaseMusicListFragment;
import cn.calnovo.karaoke.box.presenter.MusicListView;
import cn.calnovo.karaoke.box.presenter.MusicListPresenter;
import cn.calnovo.karaoke.box.model.event.EventOrderSong;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.utils.kotlin.BootConfigUtil;
import cn.calnovo.karaoke.box.view.DrawableTextView;
import cn.calnovo.karaoke.box.view.filllayer.LayerType;
import cn.calnovo.karaoke.box.view.keyboard.KeyboardView;
import cn.calnovo.karaoke.box.view.pageside.PageSidebar;
import cn.calnovo.karaoke.box.dialog.ToastUtil;
import cn.calnovo.karaoke.box.track.TrackManager;
import cn.calnovo.karaoke.opera.R;
import cn.calnovo.track.TrackType;

import com.calnovo.sdk.util.NetworkUtils;
import com.calnovo.sdk.util.StringUtil;
import com.calnovo.sdk.view.multiview.FocusStateMultiColumnView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class MusicSearchFragment extends BaseMusicListFragment<FragmentMusicSearchBinding> implements MusicListView, AbsListView.OnScrollListener {
    /**
     * 搜索模式
     */
    public enum SearchMode {
        /**
         * 普通搜索
         */
        SEARCH,
        /**
         * 推荐模式
         */
        RECOMMEND,
        /**
         * 语音搜索
         */
        VOICE_SEARCH;
    }

    private MusicListPresenter<MusicListView> presenter;
    private String keywords;
    private String voiceKeywords;
    private SubViewQrcodeBinding qrBinding;
    private io.reactivex.disposables.Disposable keywordDisposable;

    /**
     * Recommendation mode is the starting state. An empty search box maps back to it, so the list
     * shows ranked songs until something is typed.
     */
    private SearchMode searchMode = SearchMode.RECOMMEND;
    /**
     * Highest page number requested so far. loadMoreIfNeeded only asks for a page greater than
     * this, so repeated scroll callbacks for the same position do not send duplicate requests.
     */
    private int currentPage = 1;

    //设置歌曲数量
    private void updateCountLabel(long count) {
        // A count of 12 shows as "(12)". Zero or a negative count clears the subtitle instead of
        // showing "(0)".
        setCountText(count > 0 ? String.format(Locale.getDefault(), "(%d)", count) : "");
    }

    //设置歌曲数量
    private void setCountText(CharSequence keywords) {
        getBinding().topicBar.setSubtitleText(keywords);
    }

    //初始化适配器
    private void initAdapter() {
        presenter = new MusicListPresenter<>();
        // The adapter starts with a copy-on-write list, so appending a page does not disturb code
        // that is iterating over the current items.
        adapter = new MusicsAdapter(getContext(), new CopyOnWriteArrayList<>(), MusicsAdapter.SongList.SEARCH);
        adapter.setFollowStateInnerFocus(true);
        adapter.setStateInnerViewFocus(true);
    }

    //设置焦点可以上下左右移动
    private void setupFocusRoutes() {
        // Focus leaving the sidebar or the keyboard toward the list lands on the content grid
        // itself, not on some neighbouring view.
        getBinding().pageSidebar.setChildFocusRoute(getBinding().content.getId());
        getBinding().keyboard.setChildFocusRoute(getBinding().content.getId());
        if (qrBinding != null) {
            getBinding().keyboard.setChildUpFocusRoute(qrBinding.qrLayoutSmall.getId());
        }
        // Up and down both point at the grid itself, so vertical key presses stay inside the list
        // instead of jumping to other panels.
        getBinding().content.setNextFocusDownId(getBinding().content.getId());
        getBinding().content.setNextFocusUpId(getBinding().content.getId());
        getBinding().content.setNextFocusRightId(getBinding().pageSidebar.getDefaultFocusView().getId());
        // The grid asks getFocusPosition for its current column position when it needs one.
        getBinding().content.setColumnEnquire(this::getFocusPosition);
    }

    //点击事件
    private void bindClickListeners() {
        getBinding().pageSidebar.getBtnAddAll().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddAllClick(v);
            }
        });
        getBinding().downPageImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToTop();
            }
        });
    }

    //读取传入的关键词
    private void readArguments() {
        Bundle bundle = getArguments();
        // Keywords passed in by the caller are read here. initViews later puts them into the
        // search box, which starts a normal search through the debounced text stream.
        if (bundle != null && bundle.containsKey("MESSAGE_NS")) {
            keywords = bundle.getString("MESSAGE_NS");
        }
    }

    //设置搜索框监听和焦点
    private void setupKeyboard() {
        getBinding().keyboard.setChildOnFocusChangeListener(this);
        getBinding().keyboard.getEtKeywords().setHint(R.string.songchannel_hint_singerandmusic);
        // Posting the call waits until the keyboard has been laid out, so focusFirstChild has
        // children to focus.
        getBinding().keyboard.post(this::showKeyboard);
        getBinding().keyboard.setOnKeyboardListener(new KeyboardView.KeyboardListener() {
            @Override
            public void onInput(String tempText, String finalText) {

            }

            @Override
            public void onDelete() {

            }

            @Override
            public void onClear() {

            }

            @Override
            public void onModeChanged(int mode) {
                // The listener is registered again after each input-mode switch, so focus tracking
                // keeps working on the child views of the new mode.
                getBinding().keyboard.setChildOnFocusChangeListener(MusicSearchFragment.this);
            }
        });
    }

    //初始化控件和焦点
    private void initViews() {
        getBinding().pageSidebar.setChildOnFocusChangeListener(this);
        if (getBinding().pageSidebar.getBtnAddAll() instanceof DrawableTextView) {
            ((DrawableTextView) getBinding().pageSidebar.getBtnAddAll()).setText(R.string.fragment_songhistory_all2);
        }
        // The presenter must be attached before the text stream below is subscribed, because that
        // stream can start a request immediately.
        presenter.attachView(this);

        // RxTextView.textChanges emits the current text as soon as it is subscribed, so the first
        // recommendation load happens without any typing. The 300 ms debounce turns a burst of key
        // presses into a single search on the main thread.
        disposables.add(rxbinding.widget.RxTextView.textChanges(getBinding().keyboard.getEtKeywords())
                .debounce(300L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(keywords -> onKeywordsChanged(keywords)));
        getBinding().content.setAdapter(adapter);
        getBinding().content.setOnItemInnerClickListener(this);
        getBinding().content.setOnFocusChangeListener(this);
        getBinding().content.setOnScrollListener(this);
        if (qrBinding != null) {
            qrBinding.qrLayoutSmall.setOnFocusChangeListener(this);
            qrBinding.qrLayoutSmall.setVisibility(View.GONE);
            qrBinding.qrLayoutBig.setVisibility(View.GONE);
        }
        setupKeyboard();
        // Setting the text after the subscription sends the passed-in keywords through the same
        // debounced path as typed input.
        if (getBinding().keyboard.getEtKeywords() != null && !TextUtils.isEmpty(keywords)) {
            getBinding().keyboard.getEtKeywords().setTag(keywords);
            getBinding().keyboard.getEtKeywords().setText(keywords);
        }
        setupFocusRoutes();
    }

    //获取到焦点的位置
    private int getFocusPosition() {
        // The selected item is used only if something has focus and the selection lies inside the
        // visible range. Otherwise the first visible position is returned, so the grid never
        // reports an off-screen item.
        if (getFocusedView() != null && getBinding().content.getSelectedItemPosition() >= getBinding().content.getFirstVisiblePosition()
                && getBinding().content.getSelectedItemPosition() <= getBinding().content.getLastVisiblePosition()) {
            return getBinding().content.getSelectedItemPosition();
        } else {
            return getBinding().content.getFirstVisiblePosition();
        }
    }

    @Override
    protected AbsListView getListView() {
        return getBinding().content;
    }

    @Override
    protected PageSidebar getSidebar() {
        return getBinding().pageSidebar;
    }

    @Override
    protected View getDefaultFocusView() {
        return null;
    }

    @Override
    public void hideActivityOverlay() {

    }

    //隐藏歌曲列表
    public void hideList() {
        if (getBinding().content.getVisibility() != View.INVISIBLE) {
            getBinding().content.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 展示总个数
     */
    @Override
    public void showResultCount(int personCounts, int songCounts) {
        updateCountLabel(songCounts);
        // The local page number is one more than the number of full pages already in the adapter.
        // With a page size of 20 and 40 items loaded, page 3 is requested.
        presenter.loadLocalPage((adapter.getCount() / calcPageOffset(3)) + 1, calcPageOffset(3));
    }

    public void showResultViews() {
        getBinding().emptyRecommendMusicLayout.setVisibility(View.GONE);
        // With recommendations present, restoreSideFocus may have pointed the keyboard and sidebar
        // routes at the label row. Once results are shown again, those routes are sent back to the
        // content grid.
        if (presenter.getRecommendList().size() > 0) {
            getBinding().keyboard.setChildFocusRoute(getBinding().content.getId());
            pageSidebar.setChildFocusRoute(getBinding().content.getId());
        }
        getBinding().noticeFill.hide();
        // The no-network layer is hidden only if it is showing.
        if (getBinding().noNetworkFill.isShowing()) {
            getBinding().noNetworkFill.hide();
        }
    }

    public void scrollToTop() {
        scrollListForwardAsync(getBinding().content, 1);
    }

    //解散加载数据的滚动条
    @Override
    public synchronized void dismissProgressDialog() {
        getBinding().loadingView.hide();
    }

    //添加到播放列表
    public void onAddAllClick(View view) {
        if (view.getId() == R.id.btn_add_all) {
            orderVisibleSongs();
        }
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Back pressed while the small QR code has focus moves focus to the keyboard and consumes
        // the key. Any other key press goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && qrBinding != null
                && qrBinding.qrLayoutSmall.hasFocus()) {
            getBinding().keyboard.requestFocus();
            return true;
        }
        return super.handleKeyDown(keyCode, event);
    }

    //绑定事件并初始化控件
    @Override
    public void onDelayedResume(@Nullable Bundle savedInstanceState) {
        super.onDelayedResume(savedInstanceState);
        // Listeners and views are wired here, after the binding exists and after onCreate has
        // built the presenter and adapter that initViews uses.
        bindClickListeners();
        initViews();
        if (qrBinding != null) {
            // The returned subscription is kept so onDestroyView can cancel QR image loading when
            // the views go away.
            keywordDisposable = ConfigManager.getInstance().loadMusicWxQr(qrBinding.qrSmallView, qrBinding.qrBigView);
        }
    }

    //显示加载到的数据
    @Override
    public void showMusicList(List<MusicListInfoBean.MusicInfo> data) {
        // Pages are appended, not replaced. The list is cleared only in onRequestPrepared when a
        // request starts from the beginning.
        adapter.addAll(data);
    }

    //显示加载进度
    @Override
    public synchronized void showProgressDialog() {
        getBinding().loadingView.setDescription("").show();
    }

    //激活活动，设置侧边栏
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setPageSidebar(getBinding().pageSidebar);
    }

    //初始化数据和适配器
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAdapter();
        readArguments();
    }

    //结束界面
    @Override
    public void onDestroy() {
        // The presenter is detached before the base class tears down, so late callbacks from it do
        // not reach this fragment.
        presenter.detach();
        super.onDestroy();
    }

    //释放二维码加载的订阅
    @Override
    public void onDestroyView() {
        if (keywordDisposable != null) {
            keywordDisposable.dispose();
        }
        super.onDestroyView();
    }

    /**
     * 根据焦点变化做出反应
     *
     * @param v       变化的View
     * @param hasFocus true：获得焦点，false：失去焦点
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        super.onFocusChange(v, hasFocus);

        // While the small QR code has focus, the large one is visible and a click event is
        // tracked. Losing focus hides the large code again.
        if (v.getId() == R.id.qrLayoutSmall) {
            if (hasFocus) {
                TrackManager.getInstance().trackEvent(TrackType.button_click, ConstPage.classToPageCode(getClass()), "left_side_qr");
                qrBinding.qrLayoutBig.setVisibility(View.VISIBLE);
            } else {
                qrBinding.qrLayoutBig.setVisibility(View.GONE);
            }
        }
    }

    //页面请求失败
    @Override
    public void onRequestFailed(int errorCode, String errorMessage) {
        // currentPage is reset from the adapter size so that a later scroll can ask for the failed
        // page again. With a page size of 20, 0 items gives page 1 and 40 items gives page 2,
        // which lets loadMoreIfNeeded request page 3 once more. A partial page such as 45 items
        // gives page 3.
        int totalItemCount = this.adapter.getCount();
        if ((totalItemCount % calcPageOffset(3)) > 0) {
            this.currentPage = (this.adapter.getCount() / calcPageOffset(3)) + 1;
        } else if ((this.adapter.getCount() / calcPageOffset(3)) == 0) {
            this.currentPage = 1; // 如果未加载过，第一页请求失败 重试page = 1
        } else {
            this.currentPage = this.adapter.getCount() / calcPageOffset(3);
        }
        // The UI is refreshed even after a failure, so the progress view is closed and any empty
        // or no-network layer is shown.
        refreshUi();
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            ToastUtil.getInstance().showBottomText(getContext(), getString(R.string.nonetwork_connect));
        }
    }

    @Override
    public void onRequestPrepared(boolean fromStart) {
        // A request that starts from the beginning resets the selection to the first item and
        // empties the adapter before the loading view appears. Without this, new results would be
        // appended below the old ones.
        if (fromStart) {
            if (getListView() instanceof FocusStateMultiColumnView) {
                ((FocusStateMultiColumnView) getListView()).setCurrentSelectItemPosition(0);
            }
            adapter.clear();
            showProgressDialog();
        }
        showResultViews();
    }

    //页面请求成功,显示
    @Override
    public void onRequestSuccess() {
        refreshUi();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        loadMoreIfNeeded(view);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When scrolling stops, the selection snaps to the first visible item, so the focus
        // highlight stays on screen.
        if (scrollState == SCROLL_STATE_IDLE && getBinding().content != null) {
            getBinding().content.setCurrentSelectItemPosition(getBinding().content.getFirstVisiblePosition());
            getBinding().content.setSelection(getBinding().content.getFirstVisiblePosition());
        }
    }

    //设置推荐标签的焦点路径
    private void restoreSideFocus() {
        try {
            // Up on the top row and down on the bottom row point back at the same view, so focus
            // stays inside the label group. Right on the right edge goes to the sidebar's default
            // view.
            for (View view : getBinding().label.getTopSideViews()) {
                view.setNextFocusUpId(view.getId());
            }
            for (View view : getBinding().label.getBottomSideViews()) {
                view.setNextFocusDownId(view.getId());
            }
            for (View view : getBinding().label.getRightSideViews()) {
                view.setNextFocusRightId(pageSidebar.getDefaultFocusView().getId());
            }
            // get(0) throws if a side list is empty. The catch logs the error and leaves any
            // routes already set unchanged.
            getBinding().keyboard.setChildFocusRoute(getBinding().label.getTopSideViews().get(0).getId());
            pageSidebar.setChildFocusRoute(getBinding().label.getRightSideViews().get(0).getId());
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    //按模式加载歌曲
    private void loadSearchPage(final SearchMode searchMode, final boolean isRefresh, int page, int size) {
        // The mode is stored so that loadMoreIfNeeded requests later pages with the same kind of
        // search.
        this.searchMode = searchMode;

        switch (searchMode) {
            case VOICE_SEARCH:
                presenter.searchByName(isRefresh, SearchType.ACTOR_AND_MEDIAS, voiceKeywords, page, size);
                // The voice text is cleared after use, so the next keyword change is chosen as
                // SEARCH or RECOMMEND instead of voice again.
                voiceKeywords = null;
                break;
            case SEARCH:
                // Purely alphabetic input is searched as an abbreviation across actors and media.
                // Any other text is searched against media only.
                if (StringUtil.isNotEmpty(keywords) && StringUtil.isAlphabetic(keywords)) {
                    presenter.searchByAbbr(isRefresh, SearchType.ACTOR_AND_MEDIA_WRITE, keywords, page, size);
                } else {
                    presenter.searchByAbbr(isRefresh, SearchType.MEDIA, keywords, page, size);
                }
                break;
            case RECOMMEND:
            default:
                presenter.loadMusicList(isRefresh, "rank", "playbill", "48", page, size);
                break;
        }
    }

    // 滚动到列表末尾附近时加载下一页
    private void loadMoreIfNeeded(AdapterView<?> l) {
        if (l == null) {
            return;
        }
        int lastItemPosition = l.getLastVisiblePosition();
        int totalItemCount = adapter.getCount();
        // Nothing is loaded until the last visible item is within calcPageOffset(2) items of the
        // end of the adapter.
        if (totalItemCount - lastItemPosition > calcPageOffset(2)) return;

        MusicListInfoBean lastResult = presenter.getLastResult();
        // The next page is one past the full pages held. With a page size of 20 and 60 items
        // loaded, that is page 4. The request is sent only if the last result exists, is not the
        // last page, and this page has not already been requested.
        int newPage = (adapter.getCount() / calcPageOffset(3)) + 1;

        if (lastResult != null && !lastResult.isLastPage() && newPage > currentPage) {
            currentPage = newPage;

            loadSearchPage(searchMode, false, newPage, calcPageOffset(3));
        }
    }

    //恢复焦点
    private void restoreFocus() {
        // Focus is left alone when the fragment is hidden or focus is already on the keyboard, the
        // sidebar, or a non-empty list.
        if (isHidden() || getBinding().keyboard.hasFocus() || (getBinding().content.hasFocus() && getBinding().content.getChildCount() > 0) || getBinding().pageSidebar.hasFocus()) {
            return;
        }
        View v = getFocusedView();

        if (v != null) {
            // A recorded focus on the keyboard, list or sidebar is restored, unless it is the list
            // and the list is empty; then the sidebar default is used. Any other recorded view is
            // replaced by the first recommendation label if there is one, otherwise by the sidebar
            // default.
            if (v == getBinding().keyboard || v == getBinding().content || v == getBinding().pageSidebar) {
                if (v == getBinding().content && adapter.isEmpty()) {
                    v = getBinding().pageSidebar.getDefaultFocusView();
                }
            } else if (getBinding().label.getChildCount() > 0) {
                v = getBinding().label.getChildAt(0);
            } else {
                v = getBinding().pageSidebar.getDefaultFocusView();
            }
        } else {
            // With no recorded focus, the list is chosen when it has items, otherwise the sidebar
            // default.
            if (!adapter.isEmpty()) {
                v = getBinding().content;
            } else {
                v = getBinding().pageSidebar.getDefaultFocusView();
            }
        }

        postFocus(v);
    }

    //界面样式显示
    private void refreshUi() {
        dismissProgressDialog();

        // Success and failure both come through here, so an empty adapter always gets a zero
        // count, a hidden list and the empty layers.
        if (adapter.isEmpty()) { // 没有数据，直接显示空View，包含recommendsList
            updateCountLabel(0);
            hideList();
            showEmptyView();
            getBinding().downPageImage.setVisibility(View.GONE);
        } else {
            showResultViews();
            showList();
            // The scroll-to-top arrow appears only when there are more than 6 items.
            getBinding().downPageImage.setVisibility(adapter.getCount() > 6 ? View.VISIBLE : View.GONE);
            // The sidebar's play-list button is routed to the grid while results are shown.
            getBinding().pageSidebar.setBtnPlayListFocusRoute(getBinding().content.getId());
        }

        restoreFocus();
    }

    //显示歌曲列表，数据
    public void showList() {
        if (getBinding().content.getVisibility() != View.VISIBLE) {
            getBinding().content.setVisibility(View.VISIBLE);
        }
    }

    //空数据界面显示业务判断
    public void showEmptyView() {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            String wechatVodQrcode =  BootConfigUtil.Companion.getInstanceHolder().getBootConfig(getContext()).getWechatVodQrcode();
            // The empty layer is chosen in order: the WeChat song-request QR when one is
            // configured and the menu is enabled, then a plain notice when the presenter has no
            // fallback URL, otherwise a QR built from that URL.
            if (!TextUtils.isEmpty(wechatVodQrcode) && ConfigManager.getInstance().isMenuEnabled()) { // 微信点歌
                getBinding().noticeFill.showLayerWithQr(LayerType.NO_DATA_QR,
                        "没有找到相关的结果？微信扫码点歌输入完整歌名搜索", wechatVodQrcode);
            } else if (TextUtils.isEmpty(presenter.getFallbackUrl())) {
                getBinding().noticeFill.showLayerWithNotice(LayerType.NO_DATA, getString(R.string.empty_noactors_bysearch));
            } else {
                getBinding().noticeFill.showLayerWithQr(LayerType.NO_DATA_QR, getString(R.string.search_category_empty), presenter.getFallbackUrl());
            }
            getBinding().emptyRecommendMusicLayout.setVisibility(View.VISIBLE);
            // Recommended songs are shown as labels by their normalized names. A label click
            // orders the song at the same index in the presenter's recommend list.
            if (presenter.getRecommendList().size() > 0) {
                List<String> list_name = new ArrayList<>();
                for (MusicListInfoBean.MusicInfo musicInfo : presenter.getRecommendList()) {
                    list_name.add(musicInfo.getNameNorm());
                }
                getBinding().label.setLabels(list_name, false);
                getBinding().label.setChildFocusChangeListener(this);
                getBinding().label.setOnItemClickListener((view, position) -> onSongClick(view, position));
                // Focus routes are set after the labels are laid out, because the side-view lists
                // are read from the laid-out children.
                getBinding().label.post(() -> restoreSideFocus());
            } else if (getBinding().keyboard.isHandwriteShowing()) {
                pageSidebar.setBtnPlayListFocusRoute(getBinding().keyboard.clearButton.getId());
            }

        } else {
            getBinding().noNetworkFill.showLayer(LayerType.NO_NET);
        }

    }

    private void onSongClick(View view, int position) {
        // The clicked recommendation is posted as a top-play order. Whatever subscribes to
        // EventOrderSong acts on it.
        EventBus.getDefault().post(new EventOrderSong(EventOrderSong.OrderType.TOP_PLAY, presenter.getRecommendList().get(position)));
    }

    private void onKeywordsChanged(CharSequence keywords) throws Exception {
        // The keyboard's real keywords are read here, not the emitted text.
        this.keywords = getBinding().keyboard.getRealKeywords();

        // Pending voice text wins. Otherwise an empty box means RECOMMEND and any other text means
        // SEARCH. Each change restarts at page 1 with a refresh.
        SearchMode mode = StringUtil.isNotEmpty(voiceKeywords) ? SearchMode.VOICE_SEARCH
                : (TextUtils.isEmpty(this.keywords) ? SearchMode.RECOMMEND : SearchMode.SEARCH);
        currentPage = 1;
        loadSearchPage(mode, true, currentPage, calcPageOffset(3));
    }

    private void showKeyboard() {
        try {
            if (getBinding().keyboard != null) {
                getBinding().keyboard.focusFirstChild();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected FragmentMusicSearchBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        FragmentMusicSearchBinding binding = FragmentMusicSearchBinding.inflate(inflater, container, false);
        // The QR sub-views are bound from the same root as the main layout, so they exist for
        // exactly as long as the fragment's views.
        qrBinding = SubViewQrcodeBinding.bind(binding.getRoot());
        return binding;
    }
}
