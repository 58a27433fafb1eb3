/*
 * Shows a two-pane browser: a menu list whose entries load a paged song grid beside it, with a
 * sidebar and an optional QR area. The arguments, or fixed defaults, pick the menu source. The
 * menu presenter fills the menu through menuCallback, and its success selects entry 0. That
 * selection then passes through selectMenuAt, the 350 ms delay timer, selectMenuByIndex and
 * selectMenuItem to the song presenter, which reports back through this fragment's MusicListView
 * methods. More pages are requested as the grid scrolls or its selection nears the end, and
 * refreshListState picks grid or notice and where focus goes. initViews runs at activity creation;
 * listeners and views are wired later, in onDelayedResume.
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

import cn.calnovo.karaoke.box.adapter.MenuAdapter;
import cn.calnovo.karaoke.box.adapter.MusicsAdapter;
import cn.calnovo.karaoke.box.consts.ConstPage;
import cn.calnovo.karaoke.box.databinding.FragmentRecommendBinding;
import cn.calnovo.karaoke.box.databinding.SubViewQrcodeSmallBinding;
import cn.calnovo.karaoke.box.dialog.ToastUtil;
import cn.calnovo.karaoke.box.fragment.base.BaseMusicListFragment;
import cn.calnovo.karaoke.box.listing.MenuPresenter;
import cn.calnovo.karaoke.box.listing.MenuPresenterImpl;
import cn.calnovo.karaoke.box.listing.MenuView;
import cn.calnovo.karaoke.box.musicview.MusicListPresenter;
import cn.calnovo.karaoke.box.musicview.MusicListView;
import cn.calnovo.karaoke.box.model.net.OttPicBean;
import cn.calnovo.karaoke.box.model.response.MenuBean;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.track.TrackManager;
import cn.calnovo.karaoke.box.view.ProgressView;
import cn.calnovo.karaoke.box.view.WheelFocusListView;
import cn.calnovo.karaoke.box.view.filllayer.LayerType;
import cn.calnovo.karaoke.box.view.filllayer.UniformFillLayer;
import cn.calnovo.karaoke.box.view.pageside.PageSidebar;
import cn.calnovo.karaoke.box.widget.TopicBar;
import cn.calnovo.karaoke.opera.R;
import cn.calnovo.track.TrackType;

import com.calnovo.sdk.util.DelayTimer;
import com.calnovo.sdk.util.NetworkUtils;
import com.calnovo.sdk.view.multiview.FocusStateMultiColumnView;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class RecommendFragment extends BaseMusicListFragment<FragmentRecommendBinding> implements MusicListView, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, AbsListView.OnScrollListener {
    private MenuPresenter<MenuView> presenter;
    private MusicListPresenter<MusicListView> musicsModel;
    private MenuAdapter menuAdapter;
    /**
     * Debounces menu moves: each change of selectedMenuPosition restarts it, and songs load only
     * when it fires.
     */
    private DelayTimer menuSelectDelay;
    private String title;
    /**
     * The three message fields hold the menu source from the arguments at first; selectMenuItem
     * then replaces them with the chosen entry's ids, which song paging and add-all use.
     */
    private String messageId;
    private String messageNs;
    private String messageType;
    /**
     * 1-based number of the last song page requested; loadMoreIfNeeded only asks for a page above
     * this.
     */
    private int currentPage = 1;
    /**
     * -1 means nothing chosen yet; selectMenuAt treats it as 0.
     */
    private int selectedMenuPosition = -1;
    /**
     * Entry whose songs are loaded; null makes the next selection reload even for the same ids.
     */
    private MenuBean.MenuItemBean selectedMenuItem;
    /**
     * Bound onto the main binding's root in createBinding.
     */
    private SubViewQrcodeSmallBinding qrBinding;
    /**
     * QR load started in onDelayedResume and disposed in onDestroyView.
     */
    private Disposable requestDisposable4;
    TopicBar tbBar;
    WheelFocusListView fslMenus;
    FocusStateMultiColumnView fsmContent;
    UniformFillLayer ufNotice;
    ProgressView pvLoading;
    ImageView downPageIv;
    /**
     * Receives menu presenter results, kept apart from the fragment's own MusicListView callbacks,
     * which serve the song presenter.
     */
    private MenuView menuCallback = new MenuView() {
        @Override
        public void showMenu(List<MenuBean.MenuItemBean> list) {
            RecommendFragment.this.menuAdapter.clear();
            RecommendFragment.this.menuAdapter.addAll(list);
        }

        @Override
        public void onRequestFailed(int code, String message) {
            // A failed menu load still updates progress, grid visibility and focus.
            RecommendFragment.this.refreshListState();
        }

        @Override
        public void onRequestPrepared(boolean firstLoad) {
            RecommendFragment.this.hideFillLayer();
            RecommendFragment.this.showProgressDialog();
        }

        @Override
        public void onRequestSuccess() {
            RecommendFragment.this.postFocus(RecommendFragment.this.getMenuListView());
            // Selecting index 0 is posted so it runs after the current UI work. Any exception
            // there is only printed.
            RecommendFragment.this.getMenuListView().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        RecommendFragment.this.getMenuListView().setSelection(0);
                        RecommendFragment.this.selectMenuAt(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    };

    /**
     * Loads page 1 of the entry's songs unless it matches the current entry by id, ns and type, so
     * highlighting the same entry again does not reload. The count subtitle is cleared until
     * setTotalCount reports. Moving right from the menu points back at the menu until restoreFocus
     * sets it to the grid again.
     */
    private void selectMenuItem(MenuBean.MenuItemBean menuItem) {
        if (menuItem != null) {
            if (!this.isSameMenuItem(menuItem)) {
                this.selectedMenuItem = menuItem;
                this.setTitle(menuItem.getName());
                this.setTitleCount(0L);
                this.messageNs = menuItem.getNs();
                this.messageType = menuItem.getType();
                this.messageId = menuItem.getId();
                this.setListId(this.messageId);
                TrackManager.getInstance().trackEvent(TrackType.filter_media_type, menuItem.getLeikeName(), this.messageId);
                this.getMenuListView().setNextFocusRightId(this.getMenuListView().getId());
                this.currentPage = 1;
                // The true flag marks a first load, which clears the grid in onRequestPrepared;
                // the page size is calcPageOffset(3).
                this.musicsModel.loadMusicListPage(true, this.messageNs, this.messageType, this.messageId, 1, this.calcPageOffset(3));
            }
        }
    }

    /**
     * Allows moving right into the grid again. It moves focus only when none of menu, grid or
     * sidebar holds it: to the grid if it has songs, else to the menu if it has entries, else to
     * the sidebar's default view.
     */
    private void restoreFocus() {
        this.getMenuListView().setNextFocusRightId(this.getMusicGridView().getId());
        if (!this.getMenuListView().hasFocus() && !this.getMusicGridView().hasFocus() && !this.getSidebarView().hasFocus()) {
            View nextFocus = null;
            if (this.adapter.getCount() > 0) {
                nextFocus = this.getMusicGridView();
            } else if (this.menuAdapter.getCount() > 0) {
                nextFocus = this.getMenuListView();
            } else {
                nextFocus = this.getSidebarView().getDefaultFocusView();
            }

            this.postFocus(nextFocus);
        }

    }

    /**
     * Runs on song success and failure and on menu failure. It switches between the grid and the
     * empty notice, then fixes focus.
     */
    private void refreshListState() {
        this.dismissProgressDialog();
        if (this.adapter.isEmpty()) {
            this.setTitleCount(0L);
            this.hideGridView();
            this.showEmptyLayer();
            this.getBackView().setVisibility(View.GONE);
        } else {
            this.hideFillLayer();
            this.showGridView();
            // The page-forward image shows only with more than 6 songs; with 6 or fewer, or none,
            // it stays hidden.
            if (this.adapter.getCount() > 6) {
                this.getBackView().setVisibility(View.VISIBLE);
            } else {
                this.getBackView().setVisibility(View.GONE);
            }
        }

        this.restoreFocus();
    }

    /**
     * The adapter highlight is refreshed on every call, for example when focus enters or leaves
     * the menu. The list selection and timer change only when the position differs, so repeated
     * calls for the same position do not restart the delay.
     */
    private void selectMenuAt(int position) {
        if (position == -1) {
            position = 0;
        }

        // Highlight only when navigating by keys and the menu holds focus.
        boolean highlight = !this.getMenuListView().isInTouchMode() && this.getMenuListView().hasFocus();
        this.menuAdapter.setSelection(position, highlight);
        if (this.selectedMenuPosition != position) {
            this.selectedMenuPosition = position;
            this.getMenuListView().setSelection(position);
            this.menuSelectDelay.restart(true);
        }
    }

    private void setTitleCount(long count) {
        // Zero or less clears the subtitle; 25 becomes "(25)".
        this.setTitleText(count > 0L ? String.format(Locale.getDefault(), "(%d)", count) : "");
    }

    private void setTitleText(CharSequence text) {
        this.getTopicBar().setSubtitleText(text);
    }

    private ImageView getBackView() {
        return this.getBinding().downPageImage;
    }

    private WheelFocusListView getMenuListView() {
        return this.getBinding().menuList;
    }

    private FocusStateMultiColumnView getMusicGridView() {
        return this.getBinding().contentView;
    }

    private PageSidebar getSidebarView() {
        return this.getBinding().pageSidebar;
    }

    private ProgressView getProgressView() {
        return this.getBinding().loadingView;
    }

    private TopicBar getTopicBar() {
        return this.getBinding().topicBar;
    }

    private UniformFillLayer getFillLayer() {
        return this.getBinding().noticeLayer;
    }

    private void initAdapters() {
        // Loads the songs of the selected menu entry once the selection has settled.
        this.menuSelectDelay = new DelayTimer(350L) {
            @Override
            public void run() {
                try {
                    RecommendFragment.this.selectMenuByIndex(RecommendFragment.this.selectedMenuPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        this.presenter = new MenuPresenterImpl<>();
        this.menuAdapter = new MenuAdapter(this.getContext(), new CopyOnWriteArrayList<>(), R.layout.item_menu);
        this.musicsModel = new MusicListPresenter<>();
        this.adapter = new MusicsAdapter(this.getBaseActivity(), new CopyOnWriteArrayList<>(), MusicsAdapter.SongList.SEARCH);
        ((MusicsAdapter)this.adapter).setFollowStateInnerFocus(true);
        this.adapter.setStateInnerViewFocus(true);
    }

    /**
     * Sets D-pad routes. The menu keeps focus on left and down, goes up to the small QR area when
     * bound, and goes right to the grid. The grid stays put on down, goes up to the star layout,
     * left to the menu and right to the sidebar.
     */
    private void initFocusRoutes() {
        this.getSidebarView().setChildFocusRoute(this.getMusicGridView().getId());
        this.getMenuListView().setNextFocusLeftId(this.getMenuListView().getId());
        this.getMenuListView().setNextFocusRightId(this.getMusicGridView().getId());
        if (this.qrBinding != null) {
            this.getMenuListView().setNextFocusUpId(this.qrBinding.qrLayoutSmall.getId());
        } else {
            this.getMenuListView().setNextFocusUpId(this.getMenuListView().getId());
        }

        this.getMenuListView().setNextFocusDownId(this.getMenuListView().getId());
        this.getMusicGridView().setNextFocusDownId(this.getMusicGridView().getId());
        this.getMusicGridView().setNextFocusUpId(this.getBinding().starLayout.getId());
        this.getMusicGridView().setNextFocusLeftId(this.getMenuListView().getId());
        this.getMusicGridView().setNextFocusRightId(this.getSidebarView().getDefaultFocusView().getId());
        // The grid asks getCurrentPosition through this callback.
        this.getMusicGridView().setColumnEnquire(() -> {
            return this.getCurrentPosition();
        });
    }

    private void bindListeners() {
        // Both selection listeners forward to onItemSelected, which tells the two lists apart by
        // view id.
        this.getBinding().menuList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                RecommendFragment.this.onItemSelected(parent, view, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        this.getBinding().contentView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                RecommendFragment.this.onItemSelected(parent, view, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        this.getBinding().pageSidebar.getBtnAddAll().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendFragment.this.onAddAllClick(v);
            }
        });
        this.getBinding().downPageImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendFragment.this.onBackClick();
            }
        });
    }

    /**
     * Keys that are absent keep earlier values, so a new Bundle only overrides what it carries.
     * With no Bundle the recommend/album/home source is used, and the title keeps its earlier
     * value.
     */
    private void readArguments() {
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            if (arguments.containsKey("TITLE")) {
                this.title = arguments.getString("TITLE");
            }

            if (arguments.containsKey("MESSAGE_NS")) {
                this.messageNs = arguments.getString("MESSAGE_NS");
            }

            if (arguments.containsKey("MESSAGE_TYPE")) {
                this.messageType = arguments.getString("MESSAGE_TYPE");
            }

            if (arguments.containsKey("MESSAGE_ID")) {
                this.messageId = arguments.getString("MESSAGE_ID");
            }
        } else {
            this.messageNs = "recommend";
            this.messageType = "album";
            this.messageId = "home";
        }

        Logger.i("title=%s,ns=%s,type=%s,id=%s", new Object[]{this.title, this.messageNs, this.messageType, this.messageId});
    }

    /**
     * Wires adapters, listeners and focus routes, then requests the menu. The song presenter is
     * attached here too, while songs only start loading from a menu selection.
     */
    private void setupViews() {
        this.setTitle(this.title);
        this.getSidebarView().setChildOnFocusChangeListener(this);
        this.getMenuListView().setAdapter(this.menuAdapter);
        this.getMenuListView().setOnItemClickListener(this);
        this.getMenuListView().setOnFocusChangeListener(this);
        this.getMusicGridView().setOnFocusChangeListener(this);
        this.getMusicGridView().setOnItemSelectedListener(this);
        if (this.qrBinding != null) {
            this.qrBinding.qrLayoutSmall.setOnFocusChangeListener(this);
            // Both QR layouts start hidden; focus handling in onFocusChange shows the big one.
            this.qrBinding.qrLayoutSmall.setVisibility(View.GONE);
            this.qrBinding.qrLayoutBig.setVisibility(View.GONE);
        }

        this.getMusicGridView().setOnScrollListener(this);
        this.initFocusRoutes();
        this.presenter.attachView(this.menuCallback);
        this.presenter.loadMenu(true, this.messageNs, this.messageType, this.messageId);
        this.getMusicGridView().setAdapter(this.adapter);
        this.getMusicGridView().setOnItemInnerClickListener(this);
        this.musicsModel.attachView(this);
    }

    /**
     * Compares with TextUtils.equals, so null ids match each other; false when nothing is
     * selected.
     */
    private boolean isSameMenuItem(MenuBean.MenuItemBean menuItem) {
        return this.selectedMenuItem != null && TextUtils.equals(this.selectedMenuItem.getId(), menuItem.getId()) && TextUtils.equals(this.selectedMenuItem.getNs(), menuItem.getNs()) && TextUtils.equals(this.selectedMenuItem.getType(), menuItem.getType());
    }

    @Override
    protected AbsListView getListView() {
        return this.getMusicGridView();
    }

    /**
     * Uses the grid's selected position when some view has focus and that position is on screen;
     * otherwise the first visible position.
     */
    private int getCurrentPosition() {
        if (this.getFocusedView() != null && this.getMusicGridView().getSelectedItemPosition() >= this.getMusicGridView().getFirstVisiblePosition() && this.getMusicGridView().getSelectedItemPosition() <= this.getMusicGridView().getLastVisiblePosition()) {
            return this.getMusicGridView().getSelectedItemPosition();
        } else {
            return this.getMusicGridView().getFirstVisiblePosition();
        }
    }

    /**
     * Runs when at most calcPageOffset(2) items remain after the last visible one. The next page
     * is count / calcPageOffset(3) + 1. With a page size of 30 and 30 songs this asks for page 2.
     * With 45 songs it is also page 2, which the page > currentPage check blocks if page 2 was
     * already requested. Nothing is asked while the list info is missing or reports the last page.
     */
    private void loadMoreIfNeeded(AdapterView<?> adapterView) {
        if (adapterView != null) {
            if (this.adapter.getCount() - adapterView.getLastVisiblePosition() <= this.calcPageOffset(2)) {
                MusicListInfoBean musicListInfo = this.musicsModel.getMusicListInfo();
                int page = this.adapter.getCount() / this.calcPageOffset(3) + 1;
                if (musicListInfo != null && !musicListInfo.isLastPage() && page > this.currentPage) {
                    this.currentPage = page;
                    this.musicsModel.loadMusicListPage(false, this.messageNs, this.messageType, this.messageId, this.currentPage, this.calcPageOffset(3));
                }
            }

        }
    }

    /**
     * Bounds-checked because the timer may fire after showMenu has cleared or refilled the menu.
     */
    private void selectMenuByIndex(int position) {
        if (!this.menuAdapter.isEmpty() && position >= 0 && this.menuAdapter.getCount() > position) {
            this.selectMenuItem((MenuBean.MenuItemBean) this.menuAdapter.getItem(position));
        }
    }

    /**
     * Wired to the page-down image; scrolls the grid forward one step through the base class.
     */
    public void onBackClick() {
        this.scrollListForwardAsync(this.getMusicGridView(), 1);
    }

    @Override
    protected FragmentRecommendBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        FragmentRecommendBinding binding = FragmentRecommendBinding.inflate(inflater, container, false);
        // The QR sub-layout is bound on the same inflated root, so its views belong to this
        // fragment's layout.
        this.qrBinding = SubViewQrcodeSmallBinding.bind(binding.getRoot());
        return binding;
    }

    public void showGridView() {
        if (this.getMusicGridView().getVisibility() != View.VISIBLE) {
            this.getMusicGridView().setVisibility(View.VISIBLE);
        }

    }

    /**
     * Chooses between the no-data and no-network notices by connectivity at call time.
     */
    public void showEmptyLayer() {
        if (NetworkUtils.isNetworkAvailable(this.getContext())) {
            this.getFillLayer().showLayerWithNotice(LayerType.NO_DATA, this.getString(R.string.empty_nomusic));
        } else {
            this.getFillLayer().showLayerWithNotice(LayerType.NO_NET, this.getString(R.string.network_lose));
        }

    }

    @Override
    protected PageSidebar getSidebar() {
        return this.getBinding().pageSidebar;
    }

    /**
     * selectMenuItem calls this with the entry name, which replaces the argument title.
     */
    protected void setTitle(String title) {
        this.title = title;
        this.getTopicBar().setTitleText(this.title);
    }

    @Override
    public void onPlayInfoChanged() {
        super.onPlayInfoChanged();
        if (this.adapter != null) {
            // Redraws the visible rows so they reflect the new play state.
            this.adapter.notifyDataSetHasChanged();
        }

    }

    /**
     * Adapters are created before setupViews attaches them. readArguments fills the source fields
     * before the menu request.
     */
    protected void initViews() {
        this.initAdapters();
        this.readArguments();
        this.setPageSidebar(this.getSidebarView());
    }

    /**
     * Reuses the fragment for a new source. Clearing selectedMenuItem and selectedMenuPosition
     * makes the next selection load again, even for the same ids.
     */
    @Override
    public void setFragmentArgs(Bundle args) {
        super.setFragmentArgs(args);
        this.readArguments();
        this.getBinding().topicBar.setTitleText(this.title);
        this.selectedMenuItem = null;
        this.selectedMenuPosition = -1;
        this.presenter.loadMenu(true, this.messageNs, this.messageType, this.messageId);
    }

    @Override
    public void setTag2(Object tag) {
        // A Bundle tag is taken as new arguments; any other tag goes to the base class.
        if (tag instanceof Bundle) {
            this.setFragmentArgs((Bundle)tag);
        } else {
            super.setTag2(tag);
        }

    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back on the small QR area returns focus to the menu and consumes the key.
            if (this.qrBinding != null && this.qrBinding.qrLayoutSmall.hasFocus()) {
                this.getBinding().menuList.requestFocus();
                return true;
            }

            return super.handleKeyDown(keyCode, event);
        } else {
            return super.handleKeyDown(keyCode, event);
        }
    }

    @Override
    public void onDelayedResume(@Nullable Bundle savedInstanceState) {
        super.onDelayedResume(savedInstanceState);
        this.bindListeners();
        this.setupViews();
        if (this.qrBinding != null) {
            // Kept so onDestroyView can dispose the QR load.
            this.requestDisposable4 = ConfigManager.getInstance().loadMusicWxQr(this.qrBinding.qrSmallView, this.qrBinding.qrBigView);
        }

    }

    @Override
    public void setTotalCount(int count) {
        this.setTitleCount((long)count);
    }

    @Override
    public void showPicture(OttPicBean picture) {
        if (picture != null) {
            // Only favorited == 1 counts as favorited.
            this.setExtraFlag(picture.favorited == 1);
            this.updateStarState(picture.favorited == 1, false);
        }

    }

    @Override
    public void showMusicList(List<MusicListInfoBean.MusicInfo> datas) {
        // Appends; only a first-page load in onRequestPrepared clears the list.
        this.adapter.addAll(datas);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void showProgressDialog() {
        this.getProgressView().setDescription("").show();
    }

    public void hideGridView() {
        if (this.getMusicGridView().getVisibility() != View.GONE) {
            this.getMusicGridView().setVisibility(View.GONE);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled here and in onDetach, so a pending delayed selection does not fire after
        // teardown.
        this.menuSelectDelay.cancel();
    }

    @Override
    public void onDestroyView() {
        if (this.requestDisposable4 != null) {
            this.requestDisposable4.dispose();
        }

        // The QR load is disposed before the base view teardown.
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.menuSelectDelay.cancel();
        this.presenter.detach();
        // Detaching both presenters stops them from calling back into this fragment.
        this.musicsModel.detach();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        super.onFocusChange(view, hasFocus);
        if (view.getId() == R.id.fsl_menus) {
            this.selectMenuAt(this.selectedMenuPosition);
        } else if (view.getId() == R.id.qrLayoutSmall) {
            if (hasFocus) {
                TrackManager.getInstance().trackEvent(TrackType.button_click, ConstPage.classToPageCode(this.getClass()), "left_side_qr");
                this.qrBinding.qrLayoutBig.setVisibility(View.VISIBLE);
            } else {
                this.qrBinding.qrLayoutBig.setVisibility(View.GONE);
            }
        }

    }

    public void onAddAllClick(View view) {
        if (view.getId() == R.id.btn_add_all) {
            // Adds the current source's songs, by messageNs and messageId, to the play list.
            this.addToPlayList(this.messageNs, this.messageId);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Focus is taken first, so the menu holds it by the time selectMenuAt checks.
        if (!parent.hasFocus()) {
            parent.requestFocus();
        }

        if (parent.getId() == R.id.fsl_menus) {
            this.selectMenuAt(position);
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent != null) {
            if (parent.getId() == R.id.fsl_menus) {
                this.selectMenuAt(position);
            } else if (parent.getId() == R.id.fsm_content) {
                // Selection moves in the grid also check for more pages.
                this.loadMoreIfNeeded(parent);
            }
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Sets currentPage from the songs actually loaded. With a page size of 30: 45 songs give 2, 0
     * songs give 1, and 60 songs give 2.
     */
    @Override
    public void onRequestFailed(int errorCode, String error) {
        if (this.adapter.getCount() % this.calcPageOffset(3) > 0) {
            this.currentPage = this.adapter.getCount() / this.calcPageOffset(3) + 1;
        } else if (this.adapter.getCount() / this.calcPageOffset(3) == 0) {
            this.currentPage = 1;
        } else {
            this.currentPage = this.adapter.getCount() / this.calcPageOffset(3);
        }

        this.refreshListState();
        // The toast appears only when the network is down; other failures show just the empty
        // notice.
        if (!NetworkUtils.isNetworkAvailable(this.getContext())) {
            ToastUtil.getInstance().showBottomText(this.getContext(), this.getString(R.string.nonetwork_connect));
        }

    }

    @Override
    public void onRequestPrepared(boolean firstLoad) {
        if (firstLoad) {
            if (this.getListView() instanceof FocusStateMultiColumnView) {
                ((FocusStateMultiColumnView)this.getListView()).setCurrentSelectItemPosition(0);
            }

            this.adapter.clear();
            this.adapter.notifyDataSetChanged();
            this.showProgressDialog();
        }

        this.hideFillLayer();
    }

    @Override
    public void onRequestSuccess() {
        this.refreshListState();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.loadMoreIfNeeded(view);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 0 is idle: once scrolling stops, the selection snaps to the first visible item.
        if (scrollState == 0 && this.getMusicGridView() != null) {
            this.getMusicGridView().setCurrentSelectItemPosition(this.getMusicGridView().getFirstVisiblePosition());
            this.getMusicGridView().setSelection(this.getMusicGridView().getFirstVisiblePosition());
        }

    }

    public void hideFillLayer() {
        this.getFillLayer().hide();
    }

    @Override
    protected View getDefaultFocusView() {
        return this.getMenuListView();
    }

    @Override
    public void dismissProgressDialog() {
        this.getProgressView().hide();
    }
}
