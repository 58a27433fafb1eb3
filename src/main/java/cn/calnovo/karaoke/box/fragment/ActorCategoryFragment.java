/*
 * Shows a two-pane singer browser: category names from the category presenter fill the left menu,
 * and singers of the chosen category fill the right grid from the singer presenter.
 * onActivityCreated builds the adapters, presenters and focus routes; onDelayedResume then
 * attaches both presenters and requests the categories. When the categories arrive, item 0 is
 * selected, and a DelayTimer later loads that category's singers in pages of 45, with more pages
 * requested while the grid is scrolled. The request keys (namespace, type, id), selectedIndex and
 * page are shared state that all of these steps read and overwrite. Login-polling events from
 * EventBus update the QR panes.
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
import cn.calnovo.karaoke.box.adapter.SingerMenuAdapter;
import cn.calnovo.karaoke.box.consts.ConstPage;
import cn.calnovo.karaoke.box.databinding.FragmentActorCategoryBinding;
import cn.calnovo.karaoke.box.databinding.SubViewQrcodeSmallBinding;
import cn.calnovo.karaoke.box.dialog.ToastUtil;
import cn.calnovo.karaoke.box.fragment.base.BaseFragment;
import cn.calnovo.karaoke.box.model.event.EventLoginPolling;
import cn.calnovo.karaoke.box.model.net.SingerCategoryBean;
import cn.calnovo.karaoke.box.model.net.SingerDetailBean;
import cn.calnovo.karaoke.box.listing.SingerCategoryPresenter;
import cn.calnovo.karaoke.box.listing.SingerCategoryPresenterImpl;
import cn.calnovo.karaoke.box.listing.SingerCategoryView;
import cn.calnovo.karaoke.box.presenter2.SingerPresenter;
import cn.calnovo.karaoke.box.presenter2.SingerView;
import cn.calnovo.karaoke.box.navigation.TargetOpenHelper;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.track.TrackManager;
import cn.calnovo.karaoke.box.utils.UserManager;
import cn.calnovo.karaoke.box.view.BombGridView;
import cn.calnovo.karaoke.box.view.ProgressView;
import cn.calnovo.karaoke.box.view.WheelFocusListView;
import cn.calnovo.karaoke.box.view.filllayer.UniformFillLayer;
import cn.calnovo.karaoke.box.widget.TopicBar;
import cn.calnovo.karaoke.box.view.filllayer.LayerType;
import cn.calnovo.karaoke.box.view.filllayer.empty.EmptyMusicListContent;
import cn.calnovo.karaoke.opera.R;
import cn.calnovo.track.TrackType;

import com.calnovo.sdk.util.DelayTimer;
import com.calnovo.sdk.util.NetworkUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActorCategoryFragment extends BaseFragment<FragmentActorCategoryBinding> implements SingerView, AbsListView.OnScrollListener {
    private SingerAdapter singerAdapter;
    private SingerPresenter<SingerView> singerLoader;
    private SubViewQrcodeSmallBinding qrCodeBinding;
    private Disposable qrSubscription;
    /**
     * Runs selectCategoryAt(selectedIndex) and reads selectedIndex when it fires, not when it is
     * started, so it loads whichever menu item was selected last.
     */
    private DelayTimer delayTask;
    private String keyword;
    /**
     * Starts at -1, so the first selectMenuItem(0) differs from it and triggers the first singer
     * load.
     */
    private int selectedIndex = -1;
    private String title;
    /**
     * messageNs, messageType and messageId key every singer request; they come from the arguments
     * or defaults, and selectCategory later overwrites them.
     */
    private String messageNs = null;
    private String messageType = null;
    private String messageId = null;
    /**
     * Highest page already requested; loadMoreIfNeeded asks only for pages above it, and
     * onRequestFailed recomputes it from the loaded count.
     */
    private int page = 1;
    /**
     * Last category whose singers were requested; isSameCategory compares against it to skip a
     * reload.
     */
    private SingerCategoryBean.SingerCategoryData selectedCategory;
    /**
     * Callbacks of the left-menu presenter; they share the progress view and content state with
     * the singer callbacks below.
     */
    private SingerCategoryView categoryListener = new SingerCategoryView() {
        @Override
        public void showSingerCategories(List<SingerCategoryBean.SingerCategoryData> datas) {
            // Clearing first makes each delivery replace the menu rather than append to it.
            menuAdapter.clear();
            menuAdapter.addAll(datas);
        }

        @Override
        public void onRequestFailed(int what, String msg) {
            // A failed category request falls back to the singer grid's state, which shows the
            // empty or no-network layer while the grid is empty.
            updateContentState();
        }

        @Override
        public void onRequestPrepared(boolean pulldown) {
            hideLoading();
            showProgressDialog();
        }

        @Override
        public void onRequestSuccess() {
            // After the menu is filled it takes focus and item 0 is selected, which schedules the
            // first singer load through delayTask.
            menuAdapter.notifyDataSetHasChanged();
            postFocus(getBinding().fslMenus);
            selectMenuItem(0);
        }
    };
    private SingerMenuAdapter menuAdapter;
    private SingerCategoryPresenter<SingerCategoryView> menuLoader;
    TopicBar tbBar;
    WheelFocusListView fslMenus;
    BombGridView mGridView;
    UniformFillLayer mUniformFillLayer;
    ProgressView pvLoading;
    ImageView downPageIv;

    /**
     * Must run before setupData, which binds these adapters and attaches these presenters.
     */
    private void initViews() {
        delayTask = new DelayTimer(350L) {
            @Override
            public void run() {
                try {
                    selectCategoryAt(selectedIndex);
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        };
        menuLoader = new SingerCategoryPresenterImpl<>();
        menuAdapter = new SingerMenuAdapter(getContext(), new CopyOnWriteArrayList<>(), R.layout.item_menu);
        singerLoader = new SingerPresenter<>();
        singerAdapter = new SingerAdapter(this, new CopyOnWriteArrayList<>(), R.layout.item_singer);
    }

    @Override
    protected View getDefaultFocusView() {
        return null;
    }

    private void bindFocusRoutes() {
        // Sets the D-pad routes: Right from the menu enters the grid, and Down on the menu stays
        // on the menu.
        getBinding().fslMenus.setNextFocusRightId(getBinding().fsmContent.getId());

        getBinding().fslMenus.setNextFocusDownId(getBinding().fslMenus.getId());
        if (qrCodeBinding != null) {
            // Up from the menu reaches the small QR pane, when the layout has one.
            getBinding().fslMenus.setNextFocusUpId(qrCodeBinding.qrLayoutSmall.getId());
        }

        getBinding().pageSidebar.setChildFocusRoute(getBinding().fsmContent.getId());

        // Up and Down in the grid stay inside the grid; Left returns to the menu and Right goes to
        // the sidebar's default focus view, which must not be null here.
        getBinding().fsmContent.setNextFocusDownId(getBinding().fsmContent.getId());
        getBinding().fsmContent.setNextFocusUpId(getBinding().fsmContent.getId());
        getBinding().fsmContent.setNextFocusRightId(getBinding().pageSidebar.getDefaultFocusView().getId());
        getBinding().fsmContent.setNextFocusLeftId(getBinding().fslMenus.getId());
        // The grid asks currentMenuPosition for the grid position it treats as the current column.
        getBinding().fsmContent.setColumnEnquire(() -> currentMenuPosition());
    }

    /**
     * Clicks in both the menu and the grid go to onItemClicked, which tells them apart by view id.
     */
    private void bindListeners() {
        getBinding().fslMenus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ActorCategoryFragment.this.onItemSelected(parent, view, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        getBinding().fslMenus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ActorCategoryFragment.this.onItemClicked(adapterView, view, i, l);
            }
        });
        getBinding().fsmContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ActorCategoryFragment.this.onItemClicked(adapterView, view, i, l);
            }
        });
        getBinding().fragmentDownPageIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The down-page arrow scrolls the grid forward by 3, like scrollListForwardAsync.
                onFilterClick();
            }
        });

    }

    /**
     * Reads TITLE, MESSAGE_NS, MESSAGE_TYPE and MESSAGE_ID, the same keys that onItemClicked
     * writes when it opens a singer.
     */
    private void readArguments() {
        Bundle args = this.getArguments();
        if (args != null) {
            if (args.containsKey("TITLE")) {
                title = args.getString("TITLE");
            }
            if (args.containsKey("MESSAGE_NS")) {
                messageNs = args.getString("MESSAGE_NS");
            }
            if (args.containsKey("MESSAGE_TYPE")) {
                messageType = args.getString("MESSAGE_TYPE");
            }
            if (args.containsKey("MESSAGE_ID")) {
                messageId = args.getString("MESSAGE_ID");
            }
        }

        // With no namespace, all four values, including any TITLE passed in, are replaced by the
        // defaults of the category home screen.
        if (TextUtils.isEmpty(messageNs)) {
            title = getString(R.string.fragment_actorcatagory_title);
            messageNs = "singer_catagory";
            messageType = "album";
            messageId = "home";
        }
        Logger.i("title=%s,ns=%s,type=%s,id=%s", title, messageNs, messageType, messageId);
    }

    /**
     * Order matters: listeners and adapters are bound first, and each presenter is attached before
     * its first request so the callbacks reach a view.
     */
    private void setupData() {
        // 绑定 View 事件订阅 
        bindListeners();
        setTitle(title);

        // 左侧分类数据加载
        getBinding().fslMenus.setAdapter(menuAdapter);
        getBinding().fslMenus.setOnFocusChangeListener(this);
        getBinding().fsmContent.setOnFocusChangeListener(this);
        getBinding().fsmContent.setOnScrollListener(this);
        getBinding().pageSidebar.setChildOnFocusChangeListener(this);

        if (qrCodeBinding != null) {
            qrCodeBinding.qrLayoutSmall.setOnFocusChangeListener(this);
            // Both QR panes start hidden; onFocusChange shows the big pane only while the small
            // one has focus.
            qrCodeBinding.qrLayoutSmall.setVisibility(View.GONE);
            qrCodeBinding.qrLayoutBig.setVisibility(View.GONE);
        }
        menuLoader.attachView(categoryListener);
        // This first category request passes true; the singer requests in this class pass true
        // only for a new category's first page, and onRequestPrepared then clears the grid.
        menuLoader.loadSingerCategories(true, messageNs, messageType, messageId);

        // 右侧列表数据加载
        getBinding().fsmContent.setAdapter(singerAdapter);
        // No singer request is made here; the first one comes from selectCategory after the
        // categories arrive.
        singerLoader.attachView(this);
    }

    /**
     * Runs from onActivityCreated, before onDelayedResume calls setupData, so the adapters and
     * presenters exist by then.
     */
    private void initFragment() {
        initViews();
        readArguments();
        setPageSidebar(getBinding().pageSidebar);
        bindFocusRoutes();
    }

    /**
     * Compares id, namespace and type with TextUtils.equals, so two nulls count as equal and the
     * name is not compared; with nothing selected yet the result is false, so the first category
     * always loads.
     */
    private boolean isSameCategory(SingerCategoryBean.SingerCategoryData category) {
        if (selectedCategory == null) {
            return false;
        }

        if (!TextUtils.equals(selectedCategory.getId(), category.getId())) {
            return false;
        }

        if (!TextUtils.equals(selectedCategory.getNs(), category.getNs())) {
            return false;
        }

        if (!TextUtils.equals(selectedCategory.getType(), category.getType())) {
            return false;
        }

        return true;
    }

    /**
     * Gives the grid position: the selected item when it is on screen, otherwise the first visible
     * one. For example, item 40 selected with items 10 to 25 visible gives 10, and with no focused
     * view the result is also the first visible item.
     */
    private int currentMenuPosition() {
        int cur;
        // 获取右侧列表当前选中位置
        if (getFocusedView() != null) {
            // 不在可视范围内的焦点转化为第一个可见项的选中项
            if (getBinding().fsmContent.getSelectedItemPosition() < getBinding().fsmContent.getFirstVisiblePosition() ||
                    getBinding().fsmContent.getSelectedItemPosition() > getBinding().fsmContent.getLastVisiblePosition()) {
                cur = getBinding().fsmContent.getFirstVisiblePosition();
            } else {
                cur = getBinding().fsmContent.getSelectedItemPosition();
            }
        } else {
            cur = getBinding().fsmContent.getFirstVisiblePosition();
        }
        return cur;
    }

    /**
     * Requests the next page once 30 or fewer items remain past the last visible one. Example:
     * with 45 items, last visible 20 and page 1, 45 - 20 = 25 ≤ 30 and nextPage = 45 / 45 + 1 = 2
     * > 1, so page 2 is requested and page becomes 2. Later scroll events compute 2 again, which
     * is not above page, so no duplicate request is sent.
     */
    private void loadMoreIfNeeded(AdapterView<?> listView) {
        if (listView == null) {
            return;
        }

        if (singerAdapter.getCount() - listView.getLastVisiblePosition() <= pageSizeFor(2)) {
            SingerDetailBean detailData = singerLoader.getSingerDetail();
            int nextPage = singerAdapter.getCount() / pageSizeFor(3) + 1;
            // Stops when there is no result yet or the last result is marked as the last page.
            if (detailData != null && !detailData.isLastPage() && nextPage > page) {
                page = nextPage;
                singerLoader.loadFilteredSingers(false, keyword, messageNs, messageType, messageId, "", nextPage, pageSizeFor(3));
            }
        }
    }

    private void selectCategoryAt(int someIndex) {
        // Ignores an empty menu and out-of-range indexes, including -1.
        if (menuAdapter.isEmpty() || someIndex < 0 || menuAdapter.getCount() <= someIndex) {
            return;
        }
        selectCategory((SingerCategoryBean.SingerCategoryData) menuAdapter.getItem(someIndex));
    }

    /**
     * Switching category resets the title, count, keyword, request keys and page to 1, then
     * requests page 1 with pulldown true so the old singers are cleared.
     */
    private void selectCategory(SingerCategoryBean.SingerCategoryData category) {
        if (category == null) {
            return;
        }
        if (isSameCategory(category)) {
            return;
        }
        selectedCategory = category;
        setTitle(category.getName());
        setCount(0);
        keyword = "";
        messageNs = category.getNs();
        messageType = category.getType();
        messageId = category.getId();
        page = 1;
        // pageParams may be null; tracking parameters are updated only when it exists.
        if (pageParams != null) {
            pageParams.put("ns", messageNs);
            pageParams.put("type", messageType);
            pageParams.put("id", messageId);
            pageParams.put("title", category.getLeikeName());
            TrackManager.getInstance().updatePageParams(pageParams.toJSONString());
        }

        TrackManager.getInstance().trackEvent(TrackType.filter_actor_type, category.getLeikeName(), messageId);
        singerLoader.loadFilteredSingers(true, keyword, messageNs, messageType, messageId, "", page, pageSizeFor(3));
    }

    /**
     * Acts only when none of the three focus areas holds focus; it prefers the menu, then a
     * non-empty grid, then the sidebar.
     */
    private void restoreFocus() {
        if (getBinding().pageSidebar.hasFocus() || getBinding().fslMenus.hasFocus() || getBinding().fsmContent.hasFocus()) {
            return;
        }

        postFocus(!menuAdapter.isEmpty() ? getBinding().fslMenus
                : !singerAdapter.isEmpty() ? getBinding().fsmContent : getBinding().pageSidebar.getDefaultFocusView());
    }

    /**
     * Called after every singer request, and after a failed category request. An empty grid hides
     * the list and shows the empty or no-network layer; otherwise the grid is shown, and the
     * down-page arrow appears only with more than 15 items.
     */
    private void updateContentState() {
        dismissProgressDialog();
        if (singerAdapter.isEmpty()) {
            setCount(0);
            hideContent();
            showNetworkState();
            getBinding().fragmentDownPageIv.setVisibility(View.GONE);
        } else {
            hideLoading();
            showContent();
            if (singerAdapter.getCount() > 15) {
                getBinding().fragmentDownPageIv.setVisibility(View.VISIBLE);
            } else {
                getBinding().fragmentDownPageIv.setVisibility(View.GONE);
            }
        }
        restoreFocus();
    }

    /**
     * The highlight is always refreshed, marked focused only in key mode with the menu focused. An
     * unchanged index returns early, so focus changes don't reload; a new index moves the
     * selection and starts delayTask.
     */
    private void selectMenuItem(int position) {
        if (position == -1) {
            position = 0;
        }
        boolean hasFocus = false;
        if (!getBinding().fslMenus.isInTouchMode() && getBinding().fslMenus.hasFocus()) {
            hasFocus = true;
        }
        menuAdapter.setSelectedPosition(position, hasFocus);
        if (selectedIndex == position) {
            return;
        }
        selectedIndex = position;

        getBinding().fslMenus.setSelection(position);
        delayTask.start(true);
    }

    /**
     * Does nothing unless the microphone config allows it; otherwise it requests a music QR when
     * logged in or a login QR when not, 210 mm square in pixels.
     */
    private void updateQrSize() {
        if (!ConfigManager.getInstance().canUseMicrophone()) {
            return;
        }
        if (UserManager.getInstance().isLoggedIn()) {
            ConfigManager.getInstance().sendMusicWxQrEvent(AutoSizeUtils.mm2px(getContext(), 210), AutoSizeUtils.mm2px(getContext(), 210));
        } else {
            ConfigManager.getInstance().loadLoginQr(AutoSizeUtils.mm2px(getContext(), 210), AutoSizeUtils.mm2px(getContext(), 210), 1);
        }
    }

    /**
     * Zero or a negative count clears the subtitle; 12 shows "(12)".
     */
    private void setCount(long count) {
        String countText = "";
        if (count > 0) {
            countText = String.format(Locale.getDefault(), "(%d)", count);
        }
        setCountText(countText);
    }

    private void setCountText(CharSequence countText) {
        getBinding().tbBar.setSubtitleText(countText);
    }

    /**
     * 15 items per level: level 2 gives 30, the load-more threshold, and level 3 gives 45, the
     * page size.
     */
    public int pageSizeFor(int someLevel) {
        return 15 * someLevel;
    }

    public void hideContent() {
        if (getBinding().fsmContent.getVisibility() != View.GONE) {
            getBinding().fsmContent.setVisibility(View.GONE);
        }
    }

    public void hideLoading() {
        getBinding().uniformFilllayer.hide();
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    public void onFilterClick() {
        scrollListForwardAsync(getBinding().fsmContent, 3);
    }

    /**
     * The QR views are bound from the same root, so they belong to this layout.
     */
    @Override
    protected FragmentActorCategoryBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        FragmentActorCategoryBinding binding = FragmentActorCategoryBinding.inflate(inflater, container, false);
        qrCodeBinding = SubViewQrcodeSmallBinding.bind(binding.getRoot());
        return binding;
    }

    @Override
    public void showResultCount(int page, int count) {
        setCount(count);
    }

    public void showContent() {
        if (getBinding().fsmContent.getVisibility() != View.VISIBLE) {
            getBinding().fsmContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When connected, an empty grid shows the empty-list content; when offline, it shows the
     * no-network layer.
     */
    public void showNetworkState() {
        if (NetworkUtils.isConnected(getContext())) {
            getBinding().uniformFilllayer.setContent(new EmptyMusicListContent());
        } else {
            getBinding().uniformFilllayer.showLayer(LayerType.NO_NET, getString(R.string.nonetwork_connect));
        }
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back while the small QR pane has focus moves focus to the menu and consumes the key;
            // other keys go to the base class.
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (qrCodeBinding != null && qrCodeBinding.qrLayoutSmall.hasFocus()) {
                        // 二维码返回左侧分类
                        getBinding().fslMenus.requestFocus();
                        return true;
                    }
                }
                break;
        }
        return super.handleKeyDown(keyCode, event);
    }

    /**
     * Runs setupData, asks for the QR code, and keeps the QR subscription so onDestroyView can
     * dispose it.
     */
    @Override
    public void onDelayedResume(@Nullable Bundle savedInstanceState) {
        super.onDelayedResume(savedInstanceState);
        setupData();
        updateQrSize();
        if (qrCodeBinding != null) {
            qrSubscription = ConfigManager.getInstance().loadMusicWxQr(qrCodeBinding.qrSmallView, qrCodeBinding.qrBigView);
        }
    }

    protected void setTitle(@Nullable String titleText) {
        this.title = titleText;
        getBinding().tbBar.setTitleText(title);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventQrCodeUpdate(EventLoginPolling polling) {
        // Types 1 and 3 put the event's bitmap into the sidebar, type 2 regenerates the QR code
        // through updateQrSize, and every other type is ignored.
        switch (polling.eventType) {
            case 1:
            case 3:
                break;
            case 2:
                updateQrSize();
                return;
            default:
                return;
        }
        getBinding().pageSidebar.setAlbumBitmap(polling.bitmap);
    }

    @Override
    public void showProgressDialog() {
        getBinding().pvLoading.setDescription("").show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initFragment();
    }

    /**
     * Cancelling the timer keeps a pending run from calling selectCategoryAt after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (delayTask != null) {
            delayTask.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        // Disposed before super.onDestroyView, while the QR views still exist.
        if (qrSubscription != null) {
            qrSubscription.dispose();
        }
        super.onDestroyView();
    }

    /**
     * Cancels the timer again and detaches both presenters.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (delayTask != null) {
            delayTask.cancel();
        }
        if (menuLoader != null) {
            menuLoader.detach();
        }
        if (singerLoader != null) {
            singerLoader.detach();
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        super.onFocusChange(view, hasFocus);
        // Any focus change on the menu reruns selectMenuItem with the current index, which only
        // refreshes the focused highlight; if selectedIndex is still -1, it becomes 0 and the
        // first load starts.
        if (view.getId() == R.id.fsl_menus) {
            selectMenuItem(selectedIndex);
        } else if (view.getId() == R.id.qrLayoutSmall) {
            // Focus on the small QR pane is tracked and shows the big pane; losing focus hides it.
            if (hasFocus) {
                TrackManager.getInstance().trackEvent(TrackType.button_click, ConstPage.classToPageCode(getClass()), "left_side_qr");
                qrCodeBinding.qrLayoutBig.setVisibility(View.VISIBLE);
            } else {
                qrCodeBinding.qrLayoutBig.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The clicked list takes focus first. A menu click selects that category; a grid click opens
     * the singer's card with the same argument keys that readArguments reads, and a null item is
     * ignored.
     */
    public void onItemClicked(AdapterView<?> adapterView, View view, int i, long l) {
        if (!adapterView.hasFocus()) {
            adapterView.requestFocus();
        }
        switch (adapterView.getId()) {
            case R.id.fsl_menus:
                selectMenuItem(i);
                break;
            case R.id.fsm_content:
                SingerDetailBean.SingerBean singer = (SingerDetailBean.SingerBean) singerAdapter.getItem(i);
                if (singer == null) {
                    return;
                }
                TrackManager.getInstance().trackEvent(TrackType.filter_media_actor, singer.getId());
                Bundle args = new Bundle();
                args.putString("MESSAGE_NS", singer.getNs());
                args.putString("MESSAGE_TYPE", singer.getType());
                args.putString("MESSAGE_ID", singer.getId());
                args.putString("TITLE", singer.getNameNorm());
                navigateWithArgs(TargetOpenHelper.getMusicCardFragmentClass(), args);
                break;
        }
    }

    /**
     * Only the menu reacts to selection; moving in the grid does not load anything.
     */
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (adapterView == null) {
            return;
        }
        switch (adapterView.getId()) {
            case R.id.fsl_menus:
                selectMenuItem(i);
                break;
        }
    }

    /**
     * Recomputes page from the items already loaded. Examples: 0 items gives page 1; 50 items
     * gives 50 % 45 = 5 > 0, so page 2; 90 items gives 90 / 45 = 2, so page 2, and
     * loadMoreIfNeeded's next page 3 exceeds it again.
     */
    @Override
    public void onRequestFailed(int what, String msg) {
        if (singerAdapter.getCount() % pageSizeFor(3) > 0) {
            page = singerAdapter.getCount() / pageSizeFor(3) + 1;
        } else if (singerAdapter.getCount() / pageSizeFor(3) == 0) {
            page = 1;
        } else {
            page = singerAdapter.getCount() / pageSizeFor(3);
        }
        updateContentState();
        if (!NetworkUtils.isConnected(getContext())) {
            ToastUtil.getInstance().showBottomText(getContext(), getString(R.string.nonetwork_connect));
        }
    }

    /**
     * A pulldown request, the first page of a category, clears the grid and shows progress; a
     * load-more request keeps the loaded items.
     */
    @Override
    public void onRequestPrepared(boolean pulldown) {
        if (pulldown) {
            singerAdapter.clear();
            showProgressDialog();
        }
        hideLoading();
    }

    @Override
    public void onRequestSuccess() {
        updateContentState();
    }

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Every scroll callback checks whether the next page is needed.
        loadMoreIfNeeded(listView);
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState) {
        // When scrolling stops, the selection moves to the first visible item so it stays on
        // screen.
        if (scrollState == SCROLL_STATE_IDLE && getBinding() != null) {
            getBinding().fsmContent.setSelection(getBinding().fsmContent.getFirstVisiblePosition());
        }
    }

    @Override
    public void onScrolledPage(AbsListView view, int firstVisibleItem, int visibleItemCount) {
        super.onScrolledPage(view, firstVisibleItem, visibleItemCount);
    }

    @Override
    public void onSingersLoaded(List<SingerDetailBean.SingerBean> beans) {
        // Appends to the grid; a new category replaces its items only because onRequestPrepared
        // clears the grid on pulldown.
        singerAdapter.addAll(beans);
    }

    @Override
    public void dismissProgressDialog() {
        getBinding().pvLoading.hide();
    }

    @Override
    public void scrollListForwardAsync(AbsListView list, int scrollAmount) {
        // Always scrolls the singer grid by 3, whatever list and amount are passed; the backward
        // version does the same.
        super.scrollListForwardAsync(getBinding().fsmContent, 3);
    }

    @Override
    public void scrollListBackwardAsync(AbsListView list, int scrollAmount) {
        super.scrollListBackwardAsync(getBinding().fsmContent, 3);
    }
}
