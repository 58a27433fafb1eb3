/*
 * Shows the user's collected song lists in a paged grid beside a page sidebar, loading 45 items
 * per request through SongListPresenter and appending each page to the adapter. onActivityCreated
 * creates the presenter and adapter. onDelayedResume then wires the views, attaches the presenter
 * and starts the first load, so that order must hold. The presenter reports back through the
 * SongListView callbacks: onRequestPrepared clears the list on an initial load, onSongsLoaded
 * appends, and onRequestSuccess or onRequestFailed redraw the grid, the empty state and focus.
 * Each view getter reads frameBinding when a subclass has set it and otherwise falls back to the
 * base binding; EventBus events remove deleted lists and update the sidebar QR code.
 */
package cn.calnovo.karaoke.box.fragment;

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

import cn.calnovo.karaoke.box.adapter.SongListAdapter;
import cn.calnovo.karaoke.box.databinding.FragmentSongListStarBinding;
import cn.calnovo.karaoke.box.databinding.FragmentSongListStarFrameBinding;
import cn.calnovo.karaoke.box.dialog.ToastUtil;
import cn.calnovo.karaoke.box.fragment.base.BaseFragment;
import cn.calnovo.karaoke.box.model.event.EventLoginPolling;
import cn.calnovo.karaoke.box.model.event.EventSongListRemove;
import cn.calnovo.karaoke.box.model.net.SongListBean;
import cn.calnovo.karaoke.box.presenter2.SongListPresenter;
import cn.calnovo.karaoke.box.presenter2.SongListView;
import cn.calnovo.karaoke.box.navigation.TargetOpenHelper;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.track.TrackManager;
import cn.calnovo.karaoke.box.utils.UserManager;
import cn.calnovo.karaoke.box.view.BombGridView;
import cn.calnovo.karaoke.box.view.DrawableTextView;
import cn.calnovo.karaoke.box.view.ProgressView;
import cn.calnovo.karaoke.box.view.filllayer.LayerType;
import cn.calnovo.karaoke.box.view.filllayer.UniformFillLayer;
import cn.calnovo.karaoke.box.view.filllayer.empty.EmptyMusicListContent;
import cn.calnovo.karaoke.box.view.pageside.PageSidebar;
import cn.calnovo.karaoke.box.widget.TopicBar;
import cn.calnovo.karaoke.opera.R;
import cn.calnovo.track.TrackType;

import com.calnovo.sdk.util.NetworkUtils;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SongListStarFragment extends BaseFragment<FragmentSongListStarBinding>
        implements SongListView, AbsListView.OnScrollListener {

    /**
     * Created in initAdapter, attached to this view in initView and detached in onDetach.
     */
    private SongListPresenter<SongListView> presenter;
    /**
     * Stays null in this class; a subclass that inflates its own layout sets it, and every view
     * getter then reads from it instead of getBinding().
     */
    protected FragmentSongListStarFrameBinding frameBinding;
    /**
     * Backed by a CopyOnWriteArrayList; pages are appended to it, and it is emptied only when an
     * initial request is prepared.
     */
    private SongListAdapter adapter;
    /**
     * Filled from the TITLE argument or a default in readTitleArgument, then shown by setTitle
     * during initView.
     */
    private String title;

    /**
     * Highest page number already requested; loadMoreIfNeeded only asks for a larger one. It is
     * reset to 1 in onDestroy and recomputed from the item count when a request fails.
     */
    private int page = 1;

    @Override
    public void onSongsLoaded(List<SongListBean.SongListResult> songListResults) {
        adapter.addAll(songListResults);
    }

    /**
     * Converts a count of 15-item pages into an item count: 3 gives the 45-item request size, and
     * 2 gives the 30-item look-ahead used for loading more.
     */
    public int toPageSize(int pageCount) {
        return pageCount * 15;
    }

    protected TopicBar getTopicBar() {
        return frameBinding == null ? getBinding().topicBar : frameBinding.topicBar;
    }

    protected UniformFillLayer getFillLayer() {
        return frameBinding == null ? getBinding().uniformFillLayer : frameBinding.uniformFillLayer;
    }

    protected ProgressView getProgressView() {
        return frameBinding == null ? getBinding().progressView : frameBinding.progressView;
    }

    public void hideGrid() {
        if (getGridView().getVisibility() != View.INVISIBLE)
            getGridView().setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Hides the fill layer and removes the add-playlist button from the layout; the frame subclass
     * overrides this so the fill layer is left alone.
     */
    public void hideEmptyState() {
        getFillLayer().hide();
        getEmptyButton().setVisibility(View.GONE);
    }

    /**
     * Sends no request; it asks the base class to scroll the grid forward and is wired to the
     * down-page image click.
     */
    public void reloadList() {
        scrollListForwardAsync(getGridView(), 3);
    }

    @Override
    protected FragmentSongListStarBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentSongListStarBinding.inflate(inflater, container, false);
    }

    @Override
    protected View getDefaultFocusView() {
        return null;
    }

    public void showGrid() {
        if (getGridView().getVisibility() != View.VISIBLE)
            getGridView().setVisibility(View.VISIBLE);
    }

    /**
     * With a network connection the layer shows the empty-list content plus the button that leads
     * to the category page; without one it shows the no-network notice and the button keeps its
     * current visibility.
     */
    public void showEmptyState() {
        if (NetworkUtils.isConnected(getContext())) {
            getFillLayer().setContent(new EmptyMusicListContent());
            getEmptyButton().setVisibility(View.VISIBLE);
        } else {
            getFillLayer().showLayerWithNotice(LayerType.NO_NET, getString(R.string.nonetwork_connect));
        }
    }

    @Override
    public void onListCountUpdated(int showCount, int totalCount) {
        setCountTitle(totalCount);
    }

    protected void setTitleText(CharSequence subtitle) {
        getTopicBar().setSubtitleText(subtitle);
    }

    protected void setTitle(String title) {
        this.title = title;

        // Set the heading title.
        getTopicBar().setTitleText(this.title);
    }

    @Override
    public void onDelayedResume(@Nullable Bundle savedInstanceState) {
        // initView must run before the load so that the adapter is on the grid and the presenter
        // has this view attached when results arrive; the first load uses the current page with 45
        // items.
        super.onDelayedResume(savedInstanceState);
        initView();
        updateQrCodeSize();
        presenter.loadSongLists(page, toPageSize(3));//歌单

    }

    /**
     * Event type 2 recomputes the sidebar QR code size, types 1 and 3 put the event's bitmap into
     * the sidebar, and any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventQrCodeUpdate(EventLoginPolling loginPolling) {
        switch (loginPolling.eventType) {
            case 2:
                updateQrCodeSize();
                break;
            case 1:
            case 3:
                getSidebar().setAlbumBitmap(loginPolling.bitmap);
                break;
            default:
                break;
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // 已经获取过数据显示了这里就不需要再调用加载歌单网络请求了
        if (adapter == null || adapter.getCount() == 0) {
            // Reloads with the current page value, which onRequestFailed may have recomputed.
            presenter.loadSongLists(page, toPageSize(3));
        }
    }

    @Override
    public void showProgressDialog() {
        // Clears any previous description before showing the progress view.
        getProgressView().setDescription("").show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter and adapter are created here, before onDelayedResume and onVisible
        // dereference them.
        initData();
    }

    @Override
    public void onDestroy() {
        // The page counter is reset so that a recreated fragment starts again from page 1.
        page = 1;
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Counterpart of attachView in initView; the presenter is detached when the fragment
        // leaves its host.
        presenter.detach();
    }

    /**
     * Runs on every delayed resume; attaching the presenter last hands it a view whose grid
     * already has the adapter and listeners.
     */
    private void initView() {
        bindListeners();//初始化监听

        setTitle(title);
        getGridView().setOnFocusChangeListener(this);
        getGridView().setOnScrollListener(this);
        getSidebar().setChildOnFocusChangeListener(this);
        getGridView().setAdapter(adapter);
        presenter.attachView(this);
    }

    /**
     * Sets up the adapter, title, page sidebar and focus routes.
     */
    private void initData() {
        initAdapter();//初始化适配器
        readTitleArgument();
        // Configure the page sidebar.
        setPageSidebar(getSidebar());
        setupFocusRoutes();
    }

    private void initAdapter() {
        presenter = new SongListPresenter<>();
        // Items use the item_songlist layout; the list starts empty and is filled by
        // onSongsLoaded.
        adapter = new SongListAdapter(this, new CopyOnWriteArrayList<>(), R.layout.item_songlist);
    }

    /**
     * Reads the title from the fragment arguments, falling back to a default title.
     */
    private void readTitleArgument() {
        Bundle parameters = getArguments();
        // A missing TITLE key keeps the current title; a present but null or empty value falls
        // through to the default below.
        if (parameters != null && parameters.containsKey("TITLE"))
            title = parameters.getString("TITLE");

        if (TextUtils.isEmpty(title)) {
            title = "收藏歌单";
        }
    }

    /**
     * Configures navigation focus between panel grid and page sidebar.
     */
    private void setupFocusRoutes() {
        // Focus leaving the sidebar's children returns to the grid.
        getSidebar().setChildFocusRoute(getGridView().getId());
        // Up and down both point at the grid itself, so vertical moves at its edges stay inside
        // the grid instead of leaving it.
        getGridView().setNextFocusDownId(getGridView().getId());
        getGridView().setNextFocusUpId(getGridView().getId());

        View rightTarget = getSidebar().getDefaultFocusView();
        // Right moves into the sidebar's default focus view, which is read once here, so the
        // sidebar must already provide that view.
        getGridView().setNextFocusRightId(rightTarget.getId());

        // The current column is computed from the selected position.
        getGridView().setColumnEnquire(() -> getCurrentPosition());
    }

    private void bindListeners() {
        getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemSelected(parent, view, position, id);
            }
        });
        getEmptyImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadList();
            }
        });
        getEmptyButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转歌单分类界面
                navigateTo(MusicCategoryFragment.class);
            }
        });
    }

    protected DrawableTextView getEmptyButton() {
        return frameBinding == null ? getBinding().addPlayListButton : frameBinding.addPlayListButton;
    }

    protected ImageView getEmptyImage() {
        return frameBinding == null ? getBinding().downPageImage : frameBinding.downPageImage;
    }

    protected BombGridView getGridView() {
        return frameBinding == null ? getBinding().contentGrid : frameBinding.contentGrid;
    }

    protected PageSidebar getSidebar() {
        return frameBinding == null ? getBinding().pageSidebar : frameBinding.pageSidebar;
    }

    /**
     * Returns the selected position when getFocusedView returns a view and the selection is on
     * screen; otherwise it returns the first visible position. For example, selection 50 with
     * positions 30 to 44 visible gives 30.
     */
    private int getCurrentPosition() {
        int position = 0;
        if (getFocusedView() != null) {
            if (getGridView().getSelectedItemPosition() >= getGridView().getFirstVisiblePosition() &&
                    getGridView().getSelectedItemPosition() <= getGridView().getLastVisiblePosition()) {
                // valid selected item
                position = getGridView().getSelectedItemPosition();
            } else {
                // fallback item is the first
                position = getGridView().getFirstVisiblePosition();
            }
        } else {
            position = getGridView().getFirstVisiblePosition();
        }
        return position;
    }

    /**
     * Called from every scroll callback. When 30 or fewer items remain below the last visible one,
     * the next page is count / 45 + 1, so 45 loaded items ask for page 2 and 90 ask for page 3.
     * The request is sent only when the presenter has list data that is not the last page and the
     * page is above the one already requested, which keeps repeated scroll callbacks from
     * requesting the same page again.
     */
    private void loadMoreIfNeeded(AdapterView<?> adapterview) {
        // Return early if nothing to do.
        if (adapterview == null)
            return;
        if (adapter.getCount() - adapterview.getLastVisiblePosition() <= toPageSize(2)) {
            SongListBean.SongListDate listDate = presenter.getListDate();
            int page = adapter.getCount() / toPageSize(3) + 1;
            if (listDate != null && !listDate.lastPage &&
                    page > this.page) {
                this.page = page;
                presenter.loadSongLists(page, toPageSize(3));
            }
        }
    }

    private void focusFirstItem() {
        // Only when neither the sidebar nor the grid holds focus.
        if (!getSidebar().hasFocus() && !getGridView().hasFocus()) {
            // An empty grid is skipped, so focus goes to the sidebar's default view instead.
            View target = (!adapter.isEmpty()) ? getGridView() : getSidebar().getDefaultFocusView();
            postFocus(target);
        }
    }

    /**
     * Shared final step for success and failure: it hides the progress view, switches between the
     * grid and the empty state, and shows the down-page image only when more than 15 items are
     * loaded.
     */
    private void refreshViewState() {
        dismissProgressDialog();
        if (adapter.isEmpty()) {
            setCountTitle(0);
            hideGrid();
            showEmptyState();
            getEmptyImage().setVisibility(View.GONE);
        } else {
            hideEmptyState();
            showGrid();
            getEmptyImage().setVisibility(adapter.getCount() > 15 ? View.VISIBLE : View.GONE);
        }
        //混合收藏页面不在这里处理焦点
        if (!getClass().getSimpleName().equals(SongListStarFrameFragment.class.getSimpleName())) {
            // The check compares simple class names, so only SongListStarFrameFragment skips this;
            // other subclasses still move focus here.
            focusFirstItem();
        }
    }

    /**
     * 根据登录状态设置侧边栏二维码的大小
     */
    private void updateQrCodeSize() {
        // Does nothing when ConfigManager has the QR code disabled; both branches request 210 by
        // 210 after mm2px conversion, and the logged-out branch also passes mode 1.
        if (!ConfigManager.getInstance().isQrCodeEnabled()) return;
        if (UserManager.getInstance().isLoggedIn()) {
            ConfigManager.getInstance().setQrCodeSize(AutoSizeUtils.mm2px(getContext(), 210), AutoSizeUtils.mm2px(getContext(), 210));
        } else {
            ConfigManager.getInstance().setQrCodeSizeAndMode(AutoSizeUtils.mm2px(getContext(), 210), AutoSizeUtils.mm2px(getContext(), 210), 1);
        }
    }

    /**
     * Shows the list count in the subtitle, or clears it when the count is zero.
     */
    private void setCountTitle(long totalCount) {
        // For 12 the subtitle reads (12); a count of 0 or below leaves it empty, and the default
        // locale decides the digit formatting.
        CharSequence songCount = "";
        if (totalCount > 0) {
            songCount = String.format(Locale.getDefault(), "(%d)", totalCount);
        }
        setTitleText(songCount);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        super.onFocusChange(v, hasFocus);
    }

    /**
     * Resets page to the page holding the last loaded item so that a later scroll can ask again:
     * 90 items give 2, 50 items give 2 because a partial page counts, and 0 items give 1. The
     * views are then redrawn, and a toast appears only when the network is down.
     */
    @Override
    public void onRequestFailed(int status, String message) {
        if (adapter.getCount() % toPageSize(3) > 0) {
            page = adapter.getCount() / toPageSize(3) + 1;
        } else if (adapter.getCount() / toPageSize(3) == 0) {
            page = 1;
        } else {
            page = adapter.getCount() / toPageSize(3);
        }
        refreshViewState();
        if (!NetworkUtils.isConnected(getContext())) {
            ToastUtil.getInstance().showBottomText(getContext(), getString(R.string.nonetwork_connect));
        }
    }

    @Override
    public void onRequestPrepared(boolean initial) {
        // On an initial request the list is emptied and the progress view shown; every request,
        // initial or not, hides the empty state.
        if (initial) {
            adapter.clear();
            showProgressDialog();
        }
        hideEmptyState();
    }

    @Override
    public void onRequestSuccess() {
        refreshViewState();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        loadMoreIfNeeded(view);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // When scrolling stops and the binding still exists, the selection moves to the first
        // visible item so that it stays on screen.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && this.getBinding() != null) {
            getGridView().setSelection(getGridView().getFirstVisiblePosition());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void refreshData(EventSongListRemove event) {
        List<SongListBean.SongListResult> songListResultList = adapter.getData();
        if (adapter == null || songListResultList == null || songListResultList.size() <= 0 || event.songListId == null) {
            return;
        }
        for (int i = 0; i < songListResultList.size(); i++) {
            SongListBean.SongListResult songListResult = songListResultList.get(i);
            if (songListResult.uuid.equals(event.songListId)) {
                adapter.remove(songListResult);
                break;
            }
        }
        int totalCount = adapter.getCount();
        setCountTitle(totalCount);

        if (totalCount == 0) {
            showEmptyState();
            getSidebar().getDefaultFocusView().requestFocus();
        }
    }

    @Override
    public void scrollListForwardAsync(AbsListView list, int delay) {
        // Call the parent implementation for the grid scroll.
        super.scrollListForwardAsync(getGridView(), 3);
    }

    @Override
    public void onScrolledPage(AbsListView absListView, int i, int j) {
        super.onScrolledPage(absListView, i, j);
    }

    @Override
    public void dismissProgressDialog() {
        getProgressView().hide();
    }

    @Override
    public void scrollListBackwardAsync(AbsListView list, int delay) {
        // Like the forward case, backward scrolling targets the grid with delay 3 whatever
        // arguments arrive.
        super.scrollListBackwardAsync(getGridView(), 3);
    }

    /**
     * Only clicks on the view with id fsm_content whose item has a target open anything. The
     * target's ns, type and id plus the list name go into the arguments, and self_song_list is
     * true when the list type is 3. The embedded frame subclass opens MusicsFromMultiFragment; any
     * other class opens the fragment that TargetOpenHelper chooses.
     */
    public void onItemSelected(AdapterView<?> adapterview, View view, int i, long l) {
        // Focus is taken first so that a touch click also leaves the grid focused.
        if (!adapterview.hasFocus())
            adapterview.requestFocus();
        if (adapterview.getId() == R.id.fsm_content) {
            SongListBean.SongListResult data = (SongListBean.SongListResult) adapter.getItem(i);
            if (data != null && data.target != null) {
                // 上报歌单ID
                TrackManager.getInstance().track(TrackType.filter_media_abbr, data.target.id);
                Bundle bundle = new Bundle();
                bundle.putString("MESSAGE_NS", data.target.ns);
                bundle.putString("MESSAGE_TYPE", data.target.type);
                bundle.putString("MESSAGE_ID", data.target.id);
                bundle.putString("TITLE", data.name);
                bundle.putBoolean("self_song_list", data.type == 3);
                this.navigateWithArgs(getClass().getSimpleName().equals(SongListStarFrameFragment.class.getSimpleName()) ? MusicsFromMultiFragment.class : TargetOpenHelper.getMusicCardFragmentClass(), bundle);
            }
        }
    }
}
