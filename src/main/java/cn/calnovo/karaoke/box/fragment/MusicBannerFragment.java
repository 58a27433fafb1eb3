/*
 * Shows a screen that pairs a banner of menu entries with a multi-column song list, and the list's
 * content follows whichever banner page is selected. onCreate reads the starting ns, type and id
 * from the arguments. onActivityCreated builds the timer, the adapter and both presenters, which
 * setupViews needs later. onDelayedResume then asks the menu presenter for the banner pages, and
 * once they arrive the banner takes focus and the first page's songs are requested. Each later
 * page change loads that page's songs after a delay, and the list presenter's callbacks clear,
 * append and show results while scrolling requests further pages.
 */
package cn.calnovo.karaoke.box.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import cn.calnovo.karaoke.box.adapter.MusicsAdapter;
import cn.calnovo.karaoke.box.databinding.FragmentMusicBannerBinding;
import cn.calnovo.karaoke.box.dialog.ToastUtil;
import cn.calnovo.karaoke.box.fragment.base.BaseMusicListFragment;
import cn.calnovo.karaoke.box.listing.MenuPresenterImpl;
import cn.calnovo.karaoke.box.listing.MenuView;
import cn.calnovo.karaoke.box.musicview.MusicListPresenter;
import cn.calnovo.karaoke.box.musicview.MusicListView;
import cn.calnovo.karaoke.box.model.net.OttPicBean;
import cn.calnovo.karaoke.box.model.response.MenuBean;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.track.TrackManager;
import cn.calnovo.karaoke.box.view.filllayer.LayerType;
import cn.calnovo.karaoke.box.view.mzbanner.BannerItemCreator;
import cn.calnovo.karaoke.box.view.pageside.PageSidebar;
import cn.calnovo.karaoke.opera.R;
import cn.calnovo.track.TrackType;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calnovo.sdk.util.DelayTimer;
import com.calnovo.sdk.util.NetworkUtils;
import com.calnovo.sdk.util.image.ImageOptions;
import com.calnovo.sdk.view.multiview.FocusStateMultiColumnView;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class MusicBannerFragment extends BaseMusicListFragment<FragmentMusicBannerBinding>
        implements MusicListView, AbsListView.OnScrollListener {
    /**
     * Starts from the arguments and is replaced by the selected banner item's name in
     * setTitleText.
     */
    private String title;
    /**
     * The ns, type and messageId fields hold the query for the list on screen: first from the
     * arguments, then overwritten by applyMenuItem for each selected banner page.
     */
    private String ns;
    private String type;
    private String messageId;
    private String groupKey;

    private DelayTimer delayedTask;
    private MenuPresenterImpl searchRequester;
    private MusicListPresenter<MusicListView> pagingLoader;

    /**
     * Index of the banner page last selected; delayedTask reads it when it fires.
     */
    private int currentPage = 0;
    /**
     * Highest page number already requested for the current list; loadNextPageIfNeeded uses it to
     * avoid asking for the same page twice.
     */
    private int nextPage = 1;

    private void bindPageListener() {
        getBinding().banner.addPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                currentPage = i;
                delayedTask.start(true);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private void initTimerAndAdapter() {
        // Loads the list of the selected banner page once paging has settled
        delayedTask = new DelayTimer(550L) {
            @Override
            public void run() {
                try {
                    selectItem(currentPage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        searchRequester = new MenuPresenterImpl<>();
        pagingLoader = new MusicListPresenter<>();

        // The adapter starts empty; showMusicList appends to it and onRequestPrepared clears it
        // for a fresh load.
        adapter = new MusicsAdapter(getBaseActivity(), new CopyOnWriteArrayList<>(), MusicsAdapter.SongList.SEARCH);
        adapter.setFollowStateInnerFocus(true);
        adapter.setStateInnerViewFocus(true);
    }

    private void setupFocusRoutes() {
        // Pressing up on the banner keeps focus on the banner itself.
        getBinding().banner.setNextFocusUpId(getBinding().banner.getId());
        getBinding().pageSidebar.setChildFocusRoute(getBinding().listMusic.getId());

        // Up and down both point back at the list, so focus cannot leave it vertically at the
        // edges; right goes to the sidebar and left to the banner.
        getBinding().listMusic.setNextFocusDownId(getBinding().listMusic.getId());
        getBinding().listMusic.setNextFocusUpId(getBinding().listMusic.getId());
        getBinding().listMusic.setNextFocusRightId(getBinding().pageSidebar.getDefaultFocusView().getId());
        getBinding().listMusic.setNextFocusLeftId(getBinding().banner.getId());
        // The list asks for its current position through getCurrentPosition.
        getBinding().listMusic.setColumnEnquire(MusicBannerFragment.this::getCurrentPosition);


    }

    private void bindClickListeners() {
        getBinding().pageSidebar.getBtnAddAll().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAddAllClick(view);
            }
        });
        getBinding().ivTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollToTop();
            }
        });
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("TITLE")) {
                title = bundle.getString("TITLE");
            }
            if (bundle.containsKey("MESSAGE_NS")) {
                ns = bundle.getString("MESSAGE_NS");
            }
            if (bundle.containsKey("MESSAGE_TYPE")) {
                type = bundle.getString("MESSAGE_TYPE");
            }
            if (bundle.containsKey("MESSAGE_ID")) {
                messageId = bundle.getString("MESSAGE_ID");
            }
        }
        // The group key is fixed, and an empty or missing ns falls back to a default.
        groupKey = "singleGroup1";

        if (TextUtils.isEmpty(ns)) {
            ns = "songAlbum";
        }
        com.orhanobut.logger.Logger.i("title=%s,ns=%s,type=%s,id=%s", title, ns, type, messageId);
    }

    private void setupViews() {
        setTitleText(title);
        getBinding().pageSidebar.setChildOnFocusChangeListener(this);
        getBinding().listMusic.setOnFocusChangeListener(MusicBannerFragment.this);
        setupFocusRoutes();
        getBinding().listMusic.setAdapter(adapter);
        getBinding().listMusic.setOnItemInnerClickListener(this);
        getBinding().listMusic.setOnScrollListener(this);

        bindPageListener();

        pagingLoader.attachView(this);
        searchRequester.attachView(musicListCallback);
        // Only the banner menu is requested here; the song list waits until musicListCallback
        // reports success and picks the first page.
        searchRequester.loadMenuPage(true, ns, type, groupKey, messageId);
    }

    private int getCurrentPosition() {
        View v = getFocusedView();
        int pos;
        // Falls back to the first visible row when nothing is focused or the selected row has
        // scrolled out of view, so the result is always a row on screen.
        if (v == null || getBinding().listMusic.getSelectedItemPosition() < getBinding().listMusic.getFirstVisiblePosition() || getBinding().listMusic.getSelectedItemPosition() > getBinding().listMusic.getLastVisiblePosition()) {
            pos = getBinding().listMusic.getFirstVisiblePosition();
        } else {
            pos = getBinding().listMusic.getSelectedItemPosition();
        }
        return pos;
    }

    private void loadNextPageIfNeeded(AdapterView<?> adapterView) {
        if (adapterView == null) {
            return;
        }
        // Does nothing while more than calcPageOffset(2) items remain below the last visible row.
        if (adapter.getCount() - adapterView.getLastVisiblePosition() > calcPageOffset(2)) {
            return;
        }

        MusicListInfoBean info = pagingLoader.getMusicListInfo();
        // Derives the page to fetch from the loaded count; for example, if calcPageOffset(3) gives
        // 30 and 60 items are loaded, this is 60/30+1 = 3.
        int nextPage = adapter.getCount() / calcPageOffset(3) + 1;

        // The local value must exceed the field, so the many onScroll calls made while near the
        // end send each page request only once, and no request follows the last page.
        if (info == null || info.isLastPage() || nextPage <= this.nextPage) {
            return;
        }

        this.nextPage = nextPage;
        pagingLoader.loadMusicListPage(
                false,
                ns,
                type,
                messageId,
                nextPage,
                calcPageOffset(3));
    }

    @Override
    public void setTotalCount(int total) {
        showCount(total);
    }

    private void selectItem(int position) {
        // Ignores positions outside the banner's data, which also covers an empty banner.
        if (!getBinding().banner.getDatas().isEmpty()) {
            if (position >= 0 && getBinding().banner.getDatas().size() > position) {
                applyMenuItem((MenuBean.MenuItemBean) getBinding().banner.getDatas().get(position));
            }
        }
    }

    private void applyMenuItem(MenuBean.MenuItemBean menuItem) {
        if (menuItem == null) {
            return;
        }

        if (!TextUtils.isEmpty(menuItem.background)) {
            Glide.with(this)
                    .load(menuItem.background)
                    .error(0)
                    .into(getBinding().ivBackground);
        } else {
            // With no background URL, any previous background is cleared.
            getBinding().ivBackground.setImageResource(0);
        }

        setTitleText(menuItem.getName());
        // Resets the count shown in the title bar until the new list reports its total.
        showCount(0L);

        ns = menuItem.getNs();
        type = menuItem.getType();
        messageId = menuItem.getId();
        setListId(messageId);
        // pageParams is only filled and sent to tracking when it is set.
        if (pageParams != null) {
            pageParams.put("ns", ns);
            pageParams.put("type", type);
            pageParams.put("id", messageId);
            pageParams.put("title", menuItem.getLeikeName());
            TrackManager.getInstance().setPageParams(pageParams.toJSONString());
        }
        TrackManager.getInstance().trackEvent(TrackType.filter_media_type, menuItem.getLeikeName(), messageId);
        // A new banner item starts paging again from page 1, with a first-load request that clears
        // the old list in onRequestPrepared.
        nextPage = 1;
        pagingLoader.loadMusicList(true, ns, type, groupKey, messageId, 1, calcPageOffset(3));
    }

    private void restoreFocus() {
        // Focus is moved only when none of the three areas holds it. It then goes to the list if
        // it has items, otherwise to the banner if it has pages, otherwise to the sidebar's
        // default view.
        if (!getBinding().banner.hasFocus()
                && !getBinding().listMusic.hasFocus()
                && !getBinding().pageSidebar.hasFocus()) {
            postFocus(adapter.getCount() > 0 ? getBinding().listMusic : (getBinding().banner.getDatas() != null && getBinding().banner.getDatas().size() > 0) ? getBinding().banner : getBinding().pageSidebar.getDefaultFocusView());
        }
    }

    private void updateEmptyState() {
        dismissProgressDialog();
        if (adapter.isEmpty()) {
            showEmptyViews();
            showEmptyLayer();
            getBinding().ivTop.setVisibility(View.GONE);
        } else {
            hideLoading();
            showListViews();
            // The back-to-top button shows only when the list holds more than 6 items.
            getBinding().ivTop.setVisibility(adapter.getCount() > 6 ? View.VISIBLE : View.GONE);
        }
        restoreFocus();
    }

    private void showCount(long count) {
        // A count of 0 or less shows nothing; for example, 125 shows as "(125)".
        setCountText(count > 0 ?
                String.format(Locale.getDefault(), "(%d)", count) : "");
    }

    private void setCountText(CharSequence count) {
        getBinding().titleBar.setSubtitleText(count);
    }

    protected void setTitleText(String title) {
        this.title = title;
        getBinding().titleBar.setTitleText(this.title);
    }

    @Override
    protected AbsListView getListView() {
        return getBinding().listMusic;
    }

    @Override
    protected PageSidebar getSidebar() {
        return getBinding().pageSidebar;
    }

    @Override
    public void onDelayedResume(@Nullable Bundle savedInstanceState) {
        super.onDelayedResume(savedInstanceState);
        bindClickListeners();
        setupViews();
    }

    public void showEmptyViews() {
        // The banner is hidden only when it has no pages, so an empty song list still leaves the
        // banner usable.
        if (getBinding().banner.getDatas() == null || getBinding().banner.getDatas().size() == 0) {
            getBinding().banner.setVisibility(View.INVISIBLE);
        }
        if (getBinding().listMusic.getVisibility() != View.INVISIBLE) {
            getBinding().listMusic.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showPicture(OttPicBean data) {
        if (data != null) {
            // A favorited value of 1 marks the list as favorited; any other value clears the star.
            setExtraFlag(data.favorited == 1);
            updateStarState(data.favorited == 1, false);
        }
    }

    public void hideLoading() {
        getBinding().fillLayer.hide();
    }

    @Override
    public void showMusicList(List<MusicListInfoBean.MusicInfo> musicInfoList) {
        adapter.addAll(musicInfoList);
    }

    @Override
    public void showProgressDialog() {
        getBinding().loadingView.setDescription("").show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTimerAndAdapter();
        setPageSidebar(getBinding().pageSidebar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Override
    public void onDestroy() {
        delayedTask.cancel();
        searchRequester.detach();
        pagingLoader.detach();
        super.onDestroy();
    }

    @Override
    public void onRequestFailed(int errorCode, String errorInfo) {
        // After a failure, nextPage is rolled back to a count based on the loaded items. With a
        // page size of 30, 45 items give 2, 60 give 2 and 0 give 1. With 60 items,
        // loadNextPageIfNeeded then computes 3, which is above 2, so the page can be asked for
        // again.
        if (adapter.getCount() % calcPageOffset(3) > 0) {
            nextPage = adapter.getCount() / calcPageOffset(3) + 1;
        } else {
            if (adapter.getCount() / calcPageOffset(3) == 0) {
                nextPage = 1;
            } else {
                nextPage = adapter.getCount() / calcPageOffset(3);
            }
        }
        updateEmptyState();
        // The toast appears only when there is no network connection; the empty layer itself is
        // chosen in showEmptyLayer.
        if (!NetworkUtils.isConnected(getContext())) {
            ToastUtil.getInstance().showBottomText(getContext(), getString(R.string.nonetwork_connect));
        }
    }

    @Override
    public void onRequestPrepared(boolean showProgress) {
        // showProgress marks a first load: the selection goes back to the top and old items are
        // dropped before the new ones are appended.
        if (showProgress) {
            if (getListView() instanceof FocusStateMultiColumnView) {
                ((FocusStateMultiColumnView) getListView()).setCurrentSelectItemPosition(0);
            }
            adapter.clear();
            showProgressDialog();
        }
        hideLoading();
    }

    @Override
    public void onRequestSuccess() {
        updateEmptyState();
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        loadNextPageIfNeeded(absListView);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // When scrolling stops, the selection moves to the first visible row so that key focus
        // matches what is on screen.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (getBinding().listMusic != null) {
                getBinding().listMusic.setCurrentSelectItemPosition(getBinding().listMusic.getFirstVisiblePosition());
                getBinding().listMusic.setSelection(getBinding().listMusic.getFirstVisiblePosition());
            }
        }
    }

    public void scrollToTop() {
        scrollListForwardAsync(getBinding().listMusic,1);
    }

    public void onAddAllClick(View view) {
        // Only the add-all button acts, and it adds the list currently shown, identified by ns and
        // messageId.
        if (view.getId() == R.id.btn_add_all) {
            addToPlayList(ns, messageId);
        }
    }

    @Override
    protected View getDefaultFocusView() {
        return getBinding().listMusic;
    }

    @Override
    protected FragmentMusicBannerBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentMusicBannerBinding.inflate(inflater, container, false);
    }

    @Override
    public void dismissProgressDialog() {
        getBinding().loadingView.hide();
    }

    public void showListViews() {
        if (getBinding().banner.getDatas() != null && getBinding().banner.getDatas().size() > 0) {
            getBinding().banner.setVisibility(View.VISIBLE);
        }
        if (getBinding().listMusic.getVisibility() != View.VISIBLE) {
            getBinding().listMusic.setVisibility(View.VISIBLE);
        }
    }

    public void showEmptyLayer() {
        if (NetworkUtils.isConnected(getContext())) {
            getBinding().fillLayer.show(LayerType.NO_DATA, getString(R.string.empty_nomusic));
        } else {
            getBinding().fillLayer.show(LayerType.NO_NET, getString(R.string.network_lose));
        }
    }

    /**
     * Receives the banner menu results from searchRequester, separate from the song-list callbacks
     * the fragment itself implements.
     */
    private MenuView musicListCallback = new MenuView() {

        private BannerItemHolder createBannerHolder() {
            return new BannerItemHolder();
        }

        @Override
        public void showMenu(List<MenuBean.MenuItemBean> menu) {
            // Each banner page gets a new BannerItemHolder that builds and fills its view.
            getBinding().banner.setPages(menu, () -> createBannerHolder());
        }

        @Override
        public void onRequestFailed(int errorCode, String errorInfo) {
            updateEmptyState();
        }

        @Override
        public void onRequestPrepared(boolean showProgress) {

        }

        @Override
        public void onRequestSuccess() {
            // With no banner pages there is nothing to select, so the empty layer is shown
            // instead.
            if (getBinding().banner.getDatas() == null || getBinding().banner.getDatas().size() == 0) {
                updateEmptyState();
                return;
            }
            getBinding().banner.requestFocus();
            selectItem(0);
        }
    };

    /**
     * Builds one banner page view, shows its picture and marks it when focused.
     */
    public class BannerItemHolder implements BannerItemCreator<MenuBean.MenuItemBean> {
        private ImageView image;
        private RequestOptions requestOptions = ImageOptions.getInstance().getRequestOptions()
                .placeholder(R.drawable.placeholder_horizontal);

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_banner_item_album, null);
            image = view.findViewById(R.id.banner_image);
            // The focus listener also records the page view as the focused view and shows or hides
            // its v_focused overlay.
            view.setOnFocusChangeListener((itemView, hasFocus) -> onItemFocusChanged(view, itemView, hasFocus));
            // Pressing right on a banner page moves focus to the song list.
            view.setNextFocusRightId(getBinding().listMusic.getId());
            return view;
        }

        @Override
        public void onBind(Context context, int position, MenuBean.MenuItemBean data) {
            // Loads the item's ott picture, with a horizontal placeholder while it loads.
            Glide.with(image).load(data.getOttPic3()).apply(requestOptions).into(image);
        }

        private void onItemFocusChanged(View parent, View itemView, boolean hasFocus) {
            int visibility;
            if (hasFocus) {
                setFocusedView(parent);
                visibility = View.VISIBLE;
                // In both branches the overlay view inside the page is looked up, replacing the
                // view passed in, so only the visibility value differs.
                itemView = parent.findViewById(R.id.v_focused);
            } else {
                visibility = View.GONE;
                itemView = parent.findViewById(R.id.v_focused);
            }
            itemView.setVisibility(visibility);
        }
    }
}
