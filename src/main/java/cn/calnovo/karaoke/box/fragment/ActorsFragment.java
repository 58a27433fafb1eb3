/*
 * Shows a pageable list of singers for one category, filtered by words typed on an on-screen
 * keyboard. Bundle arguments pick the category and title, with defaults when absent. Keyboard text
 * reaches accept through SearchWatcher; accept resets to page 1 and calls searchSingers. Results
 * are added to the singers list the adapter shares, and scrolling near the end asks for the next
 * 45-item page. refreshView then chooses between the list and an empty or offline layer, rewires
 * focus among keyboard, list and sidebar, and restores focus. A QR panel's images load on resume
 * and are updated by EventBus login-polling events.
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
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.adapter.SingerAdapter;
import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.api.SearchType;
import cn.calnovo.karaoke.box.api.callback.ApiCallback;
import cn.calnovo.karaoke.box.consts.ConstPage;
import cn.calnovo.karaoke.box.databinding.FragmentActorsBinding;
import cn.calnovo.karaoke.box.databinding.SubViewQrcodeBinding;
import cn.calnovo.karaoke.box.fragment.base.BaseFragment;
import cn.calnovo.karaoke.box.loading.SearchWatcher;
import cn.calnovo.karaoke.box.model.event.EventLoginPolling;
import cn.calnovo.karaoke.box.model.net.SingerDetailBean;
import cn.calnovo.karaoke.box.navigation.TargetOpenHelper;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.track.TrackManager;
import cn.calnovo.karaoke.box.utils.kotlin.BootConfigUtil;
import cn.calnovo.karaoke.box.utils.UserManager;
import cn.calnovo.karaoke.box.view.BombGridView;
import cn.calnovo.karaoke.box.view.ProgressView;
import cn.calnovo.karaoke.box.view.filllayer.UniformFillLayer;
import cn.calnovo.karaoke.box.view.filllayer.LayerType;
import cn.calnovo.karaoke.box.view.filllayer.empty.EmptySingerSearchContent;
import cn.calnovo.karaoke.box.view.keyboard.KeyboardView;
import cn.calnovo.karaoke.box.widget.TopicBar;
import cn.calnovo.karaoke.opera.R;
import cn.calnovo.track.TrackType;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calnovo.sdk.util.NetworkUtils;
import com.calnovo.sdk.util.StringUtil;
import com.zhouyou.http.cache.model.CacheResult;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActorsFragment extends BaseFragment<FragmentActorsBinding> implements SearchWatcher.SearchListener, AbsListView.OnScrollListener {

    private SearchWatcher keywordWatcher;
    private SingerAdapter adapter;

    private String searchNs;
    private String searchType;
    private String searchId;
    private String title;

    private List<SingerDetailBean.SingerBean> singers;
    /**
     * Most recent response whose result list was non-null; its isLastPage flag stops loading more,
     * and its total count sets the subtitle.
     */
    private SingerDetailBean lastPage;

    /**
     * 1-based page number sent with the next request; load-more only ever raises it, and accept
     * and recalcPages reset it.
     */
    private int page = 1;
    /**
     * In-flight request: a singer search or, after an error, the feedback QR fetch. Each new
     * search disposes it first.
     */
    private Disposable searchCall;
    private String keywords;
    /**
     * Feedback QR link from the server; once set, later errors skip refetching it and the empty
     * layer can show it.
     */
    private String wechatQrUrl;
    private Disposable qrCall;
    /**
     * Bound to the same root view as the main binding in createBinding, so its QR views sit inside
     * this fragment's layout.
     */
    private SubViewQrcodeBinding qrBinding;
    TopicBar tbBar;
    BombGridView mGridView;
    UniformFillLayer mUniformFillLayer;
    KeyboardView mKeyboardView;
    ProgressView pvLoading;
    ImageView downPageIv;

    /**
     * Disposes only a call that is still active.
     */
    private void cancelSearch() {
        if(searchCall != null && !searchCall.isDisposed()) {
            searchCall.dispose();
        }
    }

    /**
     * Returns an empty string when the argument is absent, which searches with no keywords.
     */
    private String getSearchWords() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("SEARCH_WORDS_TAG")) {
            return bundle.getString("SEARCH_WORDS_TAG");
        }
        return "";
    }

    /**
     * Up and down from the list lead back to the list, so vertical moves stay inside it; right
     * leads to the sidebar's default view. Up from the keyboard reaches the small QR tile when
     * that binding exists.
     */
    private void bindFocusRoutes() {
        // 关联数字键盘与侧边页面的焦点
        getBinding().pageSidebar.setChildFocusRoute(getBinding().content.getId());
        getBinding().keyboard.setChildFocusRoute(getBinding().content.getId());
        if (qrBinding != null) {
            getBinding().keyboard.setChildUpFocusRoute(qrBinding.qrLayoutSmall.getId());
        }
        // 关联列表焦点
        getBinding().content.setNextFocusDownId(getBinding().content.getId());
        getBinding().content.setNextFocusUpId(getBinding().content.getId());
        getBinding().content.setNextFocusRightId(getBinding().pageSidebar.getDefaultFocusView().getId());
    }

    private void bindListeners() {
        getBinding().content.setOnItemClickListener((parent, view, position, id) -> onSingerClick(parent, view, position, id));
        getBinding().downPageImage.setOnClickListener(v -> scrollToTop());
    }

    /**
     * Each missing or empty argument falls back to a fixed default, so the request fields are
     * never empty.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("TITLE")) {
                title = bundle.getString("TITLE");
            }
            if (bundle.containsKey("MESSAGE_NS")) {
                searchNs = bundle.getString("MESSAGE_NS");
            }
            if (bundle.containsKey("MESSAGE_TYPE")) {
                searchType = bundle.getString("MESSAGE_TYPE");
            }
            if (bundle.containsKey("MESSAGE_ID")) {
                searchId = bundle.getString("MESSAGE_ID");
            }
        }
        searchNs = TextUtils.isEmpty(searchNs) ? "singer_catagory" : searchNs ;
        searchType = TextUtils.isEmpty(searchType) ? "album" : searchType;
        searchId = TextUtils.isEmpty(searchId) ? "search" : searchId;
        title = TextUtils.isEmpty(title) ? getString(R.string.singerchannel_all_letter) : title;
        Logger.i("title=%s,ns=%s,type=%s,id=%s", title, searchNs, searchType, searchId);
    }

    private void initKeyboard() {
        // 设置键盘
        getBinding().keyboard.setChildOnFocusChangeListener(this);
        getBinding().keyboard.getEtKeywords().setHint(R.string.actors_hint_search);
        // accept is called back with the keyword field's text; 500L is the delay argument handed
        // to the watcher.
        keywordWatcher = new SearchWatcher(getBinding().keyboard.getEtKeywords(), 500L, this);
        // Posted so the first key is focused only after the keyboard has been laid out.
        getBinding().keyboard.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (null != getBinding().keyboard) {
                        getBinding().keyboard.focusFirstChild();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        getBinding().keyboard.setOnKeyboardListener(new KeyboardView.KeyboardListener() {

            @Override
            public void onInput(String letter, String symbol) {

            }

            @Override
            public void onModeChanged(int mode) {
                // Sets the fragment as the keyboard's child focus listener again on each mode
                // change, as done at start.
                getBinding().keyboard.setChildOnFocusChangeListener(ActorsFragment.this);
            }

            @Override
            public void onClear() {

            }

            @Override
            public void onDelete() {

            }
        });
    }

    /**
     * Example with 45 items loaded and item 20 last visible: remain is 25, at most 30, so nextPage
     * is 45/45+1 = 2. Since 2 > page 1, page becomes 2 and a search starts. Later scroll callbacks
     * compute 2 again, which is not above page, so no duplicate request is made until more items
     * arrive.
     */
    private void loadMoreIfNeeded(AdapterView<?> view) {
        if (null == view) {
            return;
        }
        final int remain = adapter.getCount() - view.getLastVisiblePosition();
        // 剩余未显示的条目不多时，就去加载新的数据
        if (remain <= scaleSize(2)) {
            int nextPage = adapter.getCount() / scaleSize(3) + 1;
            // 数据没有加载完毕，同时nextPage大于当前的page，则加载新的数据
            if (null != lastPage && !lastPage.isLastPage() && nextPage > page) {
                page = nextPage;
                searchSingers(keywords);
            }
        }
    }

    /**
     * Posts focus only when none of keyboard, list with children, or sidebar holds it; the list is
     * chosen when it has items, else the sidebar's default view.
     */
    private void restoreFocus() {
        if (isHidden()) {
            return;
        }
        if (!getBinding().keyboard.hasFocus() && (!getBinding().content.hasFocus() || getBinding().content.getChildCount() <= 0)
                && !getBinding().pageSidebar.hasFocus()) {
            postFocus(!adapter.isEmpty() ? getBinding().content : getBinding().pageSidebar.getDefaultFocusView());
        }
    }

    /**
     * The list-or-empty choice reads the list view's adapter count, and the down-page button needs
     * more than 4 items.
     */
    private void refreshView() {
        if (getBinding().content.getAdapter().getCount() > 0) {
            getBinding().uniformFillLayer.hide();
            getBinding().content.setVisibility(View.VISIBLE);
            if (adapter.getCount() > 4) {
                getBinding().downPageImage.setVisibility(View.VISIBLE);
            } else {
                getBinding().downPageImage.setVisibility(View.GONE);
            }
            getBinding().pageSidebar.setChildFocusRoute(getBinding().content.getId());
            getBinding().keyboard.setChildFocusRoute(getBinding().content.getId());
        } else {
            getBinding().downPageImage.setVisibility(View.GONE);
            getBinding().content.setVisibility(View.GONE);
            // Empty-layer choice: with a network, a boot-config QR while the menu is enabled, else
            // the feedback QR with a generic message, else a plain no-data notice; without a
            // network, the offline layer.
            if (NetworkUtils.isNetworkConnected(getContext())) {
                String wechatVodStr = BootConfigUtil.Companion.getInstanceHolder().getBootConfig(getContext()).getWechatVodQrcode();
                if (!TextUtils.isEmpty(wechatVodStr) && ConfigManager.getInstance().isMenuEnabled()) {
                    getBinding().uniformFillLayer.setContent(new EmptySingerSearchContent("没有找到相关的结果？微信扫码点歌输入完整歌手名搜索", wechatVodStr));
                } else {
                    if (!TextUtils.isEmpty(wechatQrUrl)) {
                        getBinding().uniformFillLayer.setContent(new EmptySingerSearchContent(getString(R.string.page_empty_singer_search), wechatQrUrl));
                    } else {
                        getBinding().uniformFillLayer.showLayerWithNotice(LayerType.NO_DATA, getString(R.string.empty_noactors_bysearch));
                    }
                }
            } else {
                getBinding().uniformFillLayer.showLayerWithNotice(LayerType.NO_NET, null);
            }
            // 关联数字键盘与侧边页面的焦点
            getBinding().keyboard.setChildFocusRoute(getBinding().pageSidebar.getDefaultFocusView().getId());
            getBinding().pageSidebar.setChildFocusRoute(getBinding().keyboard.getId());
            // 虚拟键盘点按钮
            if (getBinding().keyboard.isHandwriteShowing()) {
                getBinding().pageSidebar.setBtnPointFocusRoute(getBinding().keyboard.clearButton.getId());
            }
        }
        // 重新唤回焦点
        restoreFocus();

    }

    /**
     * Rounds the item count up to pages of 45: 50 items give 50%45 = 5, so page 2; 90 items give
     * exactly 2; 0 items give page 1. Then redraws the view.
     */
    private void recalcPages() {
        if (adapter.getCount() % scaleSize(3) > 0) {
            page = adapter.getCount() / scaleSize(3) + 1;
        } else if (adapter.getCount() / scaleSize(3) == 0) {
            page = 1;
        } else {
            page = adapter.getCount() / scaleSize(3);
        }
        refreshView();
    }

    /**
     * The adapter was built on the singers list, so changes made to that list show after this
     * call.
     */
    private void notifyAdapter() {
        adapter.notifyDataSetHasChanged();
    }

    // 搜索歌手（输入的搜索词）
    private void searchSingers(String searchWords) {
        // Drops any earlier request so a slow older response cannot add its items after a new
        // search.
        cancelSearch();
        String typeDesc = "";
        if (StringUtil.isNotEmpty(searchWords)) {
            // typeDesc stays empty for words that are not full keywords; both kinds are tracked
            // under different events.
            if (StringUtil.isFullKeyword(searchWords)) {
                typeDesc = SearchType.ACTOR_WRITE.getType();
                TrackManager.getInstance().track(TrackType.actor_search, searchWords);
            } else {
                TrackManager.getInstance().track(TrackType.filter_actor_abbr, searchWords);
            }
        }
        // Page size is scaleSize(3), that is 45, and matches the divisor used by load-more and
        // recalcPages.
        searchCall = ApiManager.getInstance().getSingerDetail(searchNs, searchType, searchId, typeDesc, page, scaleSize(3), searchWords, new ApiCallback<CacheResult<SingerDetailBean>>() {

            @Override
            public void onSuccess(CacheResult<SingerDetailBean> cacheResult) {
                dismissProgressDialog();
                if (null != cacheResult.data.getResult()) {
                    lastPage = cacheResult.data;
                    // Only the first page replaces the list; later pages append.
                    if (page == 1) {
                        singers.clear();
                    }
                    singers.addAll(cacheResult.data.getResult());
                } else {
                    // Misses served from cache are not tracked again.
                    if (!cacheResult.isFromCache && StringUtil.isNotEmpty(searchWords)) {
                        TrackManager.getInstance().track(TrackType.actor_nodata_search, searchWords);
                    }
                }
                if (null != lastPage) {
                    setTotalCount(lastPage.getTotalCount());
                }
                if (singers.size() > 0) {
                    notifyAdapter();
                    refreshView();
                } else {
                    onError(ApiException.handleException(new NullPointerException("data is empty")));
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                dismissProgressDialog();
                // Once the feedback QR link is known, only the page count and view are refreshed;
                // otherwise the link is fetched first, and the view is refreshed whether that
                // fetch succeeds or fails.
                if (!TextUtils.isEmpty(wechatQrUrl)) {
                    recalcPages();
                } else {
                    cancelSearch();
                    // Stored in searchCall so cancelSearch and onDestroy also dispose this fetch.
                    searchCall = ApiManager.getInstance().getFeedbackQrcode(new ApiCallback<CacheResult<String>>() {
                        @Override
                        public void onSuccess(CacheResult<String> cacheResult) {
                            if (cacheResult.data != null) {
                                // The response body is JSON whose "url" field holds the QR link.
                                JSONObject jsonObject = JSON.parseObject(cacheResult.data);
                                wechatQrUrl = jsonObject.getString("url");
                            }
                            recalcPages();
                        }

                        @Override
                        public void onError(ApiException e) {
                            super.onError(e);
                            recalcPages();
                        }
                    });
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // Only first-page loads show the loading overlay, so loading more while scrolling
                // leaves the list visible.
                if (page == 1) {
                    showProgressDialog();
                }
            }
        });
    }

    /**
     * Does nothing unless the microphone may be used; the QR is requested square at 210 mm
     * converted to pixels, either as a music QR event for a logged-in user or as a login QR.
     */
    private void applyQrSize() {
        if (ConfigManager.getInstance().canUseMicrophone()) {
            if (UserManager.getInstance().isLoggedIn()) {
                int qrSize = AutoSizeUtils.mm2px(getContext(), 210);
                ConfigManager.getInstance().sendMusicWxQrEvent(qrSize, qrSize);
            } else {
                ConfigManager.getInstance().loadLoginQr(AutoSizeUtils.mm2px(getContext(), 210), AutoSizeUtils.mm2px(getContext(), 210), 1);
            }
        }
    }

    private void setTotalCount(long totalCount) {
        // A positive total shows as "(n)" beside the title; zero or less clears it.
        setTitleCount(totalCount > 0 ? String.format(Locale.getDefault(), "(%d)", totalCount) : "");
    }

    private void setTitleCount(CharSequence msg) {
        getBinding().topicBar.setSubtitleText(msg);
    }

    /**
     * The fragment listens for focus on the list, the sidebar's children and the small QR tile,
     * and for scrolling of the list; both QR layouts start hidden.
     */
    private void initAdapter() {
        singers = new ArrayList<>();
        adapter = new SingerAdapter(this, singers, R.layout.item_singer_list);
        getBinding().content.setAdapter(adapter);
        getBinding().content.setCanScaleable(false);
        getBinding().content.setOnFocusChangeListener(this);
        getBinding().content.setOnScrollListener(this);
        getBinding().pageSidebar.setChildOnFocusChangeListener(this);
        if (qrBinding != null) {
            qrBinding.qrLayoutSmall.setOnFocusChangeListener(this);
            qrBinding.qrLayoutSmall.setVisibility(View.GONE);
            qrBinding.qrLayoutBig.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Multiplies by 15: scaleSize(3) = 45 is the page size and scaleSize(2) = 30 the load-more
     * threshold.
     */
    public int scaleSize(int size){
        return size * 15;
    }

    /**
     * Reads arguments before setting the title, and creates the adapter before the first search
     * fills it; focus routes are bound last.
     */
    protected void initViews() {
        readArguments();
        getBinding().topicBar.setTitleText(title);
        initKeyboard();
        bindListeners();
        initAdapter();
        keywords = getSearchWords();
        this.searchSingers(keywords);
        bindFocusRoutes();
    }

    public void scrollToTop() {
        scrollListForwardAsync(getBinding().content, 5);
    }

    @Override
    protected FragmentActorsBinding createBinding(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup) {
        FragmentActorsBinding inflate = FragmentActorsBinding.inflate(layoutInflater, viewGroup, false);
        qrBinding = SubViewQrcodeBinding.bind(inflate.getRoot());
        return inflate;
    }

    /**
     * Back while the small QR tile has focus moves focus to the keyboard and consumes the key;
     * other keys go to the base class.
     */
    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(qrBinding != null && qrBinding.qrLayoutSmall.hasFocus()) {
                getBinding().keyboard.requestFocus();
                return true;
            }
        }
        return super.handleKeyDown(keyCode, event);
    }

    @Override
    public void onDelayedResume(@Nullable Bundle bundle) {
        super.onDelayedResume(bundle);
        initViews();
        applyQrSize();
        if(qrBinding != null) {
            qrCall = ConfigManager.getInstance().loadMusicWxQr(qrBinding.qrSmallView, qrBinding.qrBigView);
        }
    }

    /**
     * Types 1 and 3 put the event's bitmap on the sidebar, type 2 requests the QR again, and other
     * types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventQrCodeUpdate(EventLoginPolling eventLoginPolling){
        switch (eventLoginPolling.eventType) {
            case 1:
            case 3:
                getBinding().pageSidebar.setAlbumBitmap(eventLoginPolling.bitmap);
                break;
            case 2:
                applyQrSize();
                break;
        }
    }

    @Override
    public void showProgressDialog() {
        getBinding().loadingView.setDescription("").show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setPageSidebar(getBinding().pageSidebar);
    }

    /**
     * keywordWatcher is created in initViews, so this assumes onDelayedResume ran at least once.
     */
    @Override
    public void onDestroy() {
        cancelSearch();
        keywordWatcher.dispose();
        super.onDestroy();
    }

    /**
     * Disposes the QR image load started on resume.
     */
    @Override
    public void onDestroyView() {
        if (qrCall != null) {
            qrCall.dispose();
        }
        super.onDestroyView();
    }

    /**
     * Focusing the small QR tile tracks a click and shows the big QR; losing focus hides it again.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        super.onFocusChange(v, hasFocus);
        if (v.getId() == R.id.qrLayoutSmall) {
            if (hasFocus) {
                TrackManager.getInstance().track(TrackType.button_click, ConstPage.classToPageCode(getClass()), "left_side_qr");
                qrBinding.qrLayoutBig.setVisibility(View.VISIBLE);
            } else {
                qrBinding.qrLayoutBig.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Each scroll callback checks whether the next page should load.
        loadMoreIfNeeded(view);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 当list滚动停止的时候，需要设置从第一个选项开始选中
        if (SCROLL_STATE_IDLE == scrollState && getBinding().content != null) {
            getBinding().content.setSelection(getBinding().content.getFirstVisiblePosition());
        }
    }

    /**
     * Ignores its arguments and always scrolls the singer list by 5; scrollListBackwardAsync below
     * does the same.
     */
    @Override
    public void scrollListForwardAsync(AbsListView listview, int offset) {
        super.scrollListForwardAsync(getBinding().content, 5);
    }

    /**
     * Returns null; restoreFocus picks the list or sidebar instead.
     */
    @Override
    protected View getDefaultFocusView() {
        return null;
    }

    @Override
    public void onScrolledPage(AbsListView lv, int firstVisibleItem, int lastVisibleItem) {
        super.onScrolledPage(lv, firstVisibleItem, lastVisibleItem);
    }

    @Override
    public void dismissProgressDialog() {
        getBinding().loadingView.hide();
    }

    @Override
    public void scrollListBackwardAsync(AbsListView listview, int offset) {
        super.scrollListBackwardAsync(getBinding().content, 5);
    }

    /**
     * Opens the music card fragment for the tapped singer with its normalized name, ns, type and
     * id; a null item is ignored.
     */
    public void onSingerClick(AdapterView<?> parent, View view, int position, long id) {
        SingerDetailBean.SingerBean singerBean = (SingerDetailBean.SingerBean) adapter.getItem(position);
        if (singerBean == null) {
            return;
        }
        TrackManager.getInstance().track(TrackType.filter_media_actor, singerBean.getId());
        navigateWithArgs(TargetOpenHelper.getMusicCardFragmentClass(), MusicsFragment.createArguments(singerBean.getNameNorm(), singerBean.getNs(), singerBean.getType(), singerBean.getId()));
    }

    /**
     * Ignores the watcher's searchWords and reads the keyboard's real keywords, restarting from
     * page 1 with an empty list.
     */
    @Override
    public void accept(String searchWords) throws Exception {
        page = 1;
        singers.clear();
        keywords = getBinding().keyboard.getRealKeywords();
        ActorsFragment.this.searchSingers(keywords);
    }
}
