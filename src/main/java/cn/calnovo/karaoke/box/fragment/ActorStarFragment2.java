/*
 * Shows the user's favourite singers in a paged grid, loading them through a SingerPresenter in
 * requests of 45 items and appending each batch to a SingerAdapter. Every view is reached through
 * a getter that reads frameBinding when a subclass has set it and the fragment's own binding
 * otherwise, so one flow serves two layouts. initScreen (from onActivityCreated) creates the
 * presenter and adapter and must run before onDelayedResume, which wires the grid, attaches the
 * presenter and requests the current page. Presenter callbacks then drive the progress view, the
 * grid-or-empty display and the count subtitle. Scrolling near the end requests the next page, and
 * EventBus events remove a singer or update the sidebar's QR image.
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
import androidx.fragment.app.Fragment;

import cn.calnovo.karaoke.box.adapter.SingerAdapter;
import cn.calnovo.karaoke.box.databinding.FragmentActorStarBinding;
import cn.calnovo.karaoke.box.databinding.FragmentActorStarFrameBinding;
import cn.calnovo.karaoke.box.dialog.ToastUtil;
import cn.calnovo.karaoke.box.fragment.base.BaseFragment;
import cn.calnovo.karaoke.box.navigation.TargetOpenHelper;
import cn.calnovo.karaoke.box.model.event.EventActorRemove;
import cn.calnovo.karaoke.box.model.event.EventLoginPolling;
import cn.calnovo.karaoke.box.model.net.SingerDetailBean;
import cn.calnovo.karaoke.box.presenter2.SingerPresenter;
import cn.calnovo.karaoke.box.presenter2.SingerView;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.track.TrackManager;
import cn.calnovo.karaoke.box.utils.UserManager;
import cn.calnovo.karaoke.box.view.BombGridView;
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

public class ActorStarFragment2 extends BaseFragment<FragmentActorStarBinding> implements SingerView, AbsListView.OnScrollListener {


    /**
     * When non-null, every view getter below reads from this binding instead of getBinding(); only
     * a subclass assigns it.
     */
    protected FragmentActorStarFrameBinding frameBinding;
    private SingerAdapter singerAdapter;
    private String title;
    private SingerPresenter<SingerView> dataLoader;
    /**
     * 1-based number of the last page requested; loadMoreIfNeeded only asks for a page above it,
     * onRequestFailed recomputes it and onDestroy resets it.
     */
    private int page =1;


    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    protected BombGridView getGridView() {
        if (frameBinding==null) {
            return getBinding().fsmContent;
        }else {
            return frameBinding.fsmContent;
        }
    }

    protected PageSidebar getSidebar() {
        if (frameBinding==null) {
            return getBinding().pageSidebar;
        }else {
            return frameBinding.pageSidebar;
        }
    }

    protected ProgressView getProgressView() {
        if (frameBinding==null) {
            return getBinding().pvLoading;
        }else {
            return frameBinding.pvLoading;
        }
    }

    protected ImageView getEmptyImage() {
        if (frameBinding==null) {
            return getBinding().fragmentDownPageIv;
        }else {
            return frameBinding.fragmentDownPageIv;
        }
    }

    protected TopicBar getTopicBar() {
        if (frameBinding==null) {
            return getBinding().tbBar;
        }else {
            return frameBinding.tbBar;
        }
    }

    protected UniformFillLayer getFillLayer() {
        if (frameBinding==null) {
            return getBinding().uniformFilllayer;
        }else {
            return frameBinding.uniformFilllayer;
        }
    }

    @Override
    public void showProgressDialog() {
        getProgressView().setDescription("").show();
    }

    @Override
    public void dismissProgressDialog() {
        getProgressView().hide();
    }

    @Override
    public void onRequestPrepared(boolean pulltoloadmore) {
        // A fresh load (true) empties the adapter and shows the spinner; otherwise existing items
        // stay and new ones are appended.
        if (pulltoloadmore) {
            singerAdapter.clear();
            showProgressDialog();
        }
        clearFillLayer();
    }

    @Override
    public void onRequestFailed(int i, String message) {
        // Rolls page back from the adapter size with 45 items per request. Count 50: 50 % 45 = 5,
        // so page = 50 / 45 + 1 = 2. Count 0: page = 1. Count 90: page = 90 / 45 = 2, and
        // loadMoreIfNeeded will compute 3 and request again.
        if(singerAdapter.getCount()%scaleByPageSize(3)>0){//最后一页来的是不完全数据 不累加页数
            page = singerAdapter.getCount()/scaleByPageSize(3)+1;
        }else if(singerAdapter.getCount()/scaleByPageSize(3)==0){//第一页数据为空 回到第一页
            page = 1;
        }else{
            page = singerAdapter.getCount()/scaleByPageSize(3);
        }
        refreshView();
        // The toast appears only when offline; the empty or no-network layer is already handled by
        // refreshView.
        if(!NetworkUtils.isNetworkConnected(getContext())){
            ToastUtil.getInstance().showBottomText(getContext(), getString(R.string.nonetwork_connect));
        }
    }

    @Override
    public void onRequestSuccess() {
        refreshView();
    }

    @Override
    public void onSingersLoaded(List<SingerDetailBean.SingerBean> data) {
        // Only appends; the grid and count are refreshed later in onRequestSuccess.
        singerAdapter.addAll(data);
    }

    @Override
    protected FragmentActorStarBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return FragmentActorStarBinding.inflate(inflater, parent, false);
    }

    /**
     * 以 页的个数（一页15个） 计算下载数量
     */
    public int scaleByPageSize(int scale) {
        // Unit is 15 items: scale 3 gives the 45-item request size, scale 2 the 30-item look-ahead
        // used by loadMoreIfNeeded.
        return 15 * scale;
    }

    @Override
    public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
        // Runs on every scroll callback, so loadMoreIfNeeded must cheaply skip when no new page is
        // due.
        loadMoreIfNeeded(arg0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Creates dataLoader and singerAdapter; onDelayedResume and every callback depend on them
        // existing.
        initScreen();
    }

    @Override
    public void onDelayedResume(@Nullable Bundle savedBundleState) {
        super.onDelayedResume(savedBundleState);
        setupList();
        updateCoverSize();
        // Requests with the current page value, so a later resume asks for that page again rather
        // than starting at 1.
        dataLoader.loadUserSingers(page,scaleByPageSize(3));
    }

    @Override
    public void onDestroy() {
        page = 1;
        super.onDestroy();
    }

    @Override
    protected View getDefaultFocusView() {
        return null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the presenter from calling back into this fragment once it is detached.
        dataLoader.detach();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        super.onFocusChange(view, hasFocus);
    }

    protected void setTitle(String title) {
        this.title = title;
        getTopicBar().setTitleText(this.title);
    }

    protected void setSubtitle(CharSequence subtitle) {
        getTopicBar().setSubtitleText(subtitle);
    }

    public void hideGrid() {
        // Visibility is changed only when it differs, avoiding a redundant layout pass.
        if(getGridView().getVisibility()!=View.INVISIBLE){
            getGridView().setVisibility(View.INVISIBLE);
        }
    }

    public void showGrid() {
        if(getGridView().getVisibility()!=View.VISIBLE){
            getGridView().setVisibility(View.VISIBLE);
        }
    }

    public void showEmptyState(){
        // Online with no items shows the empty-list content; offline shows the no-network notice
        // instead.
        if (NetworkUtils.isNetworkConnected(getContext())) {
            getFillLayer().setContent(new EmptyMusicListContent());
        }else {
            getFillLayer().showLayerWithNotice(LayerType.NO_NET,getString(R.string.nonetwork_connect));
        }
    }

    public void clearFillLayer(){
        getFillLayer().hide();
    }

    public void onMoreClicked() {
        // Goes through the override below, which always scrolls the grid forward by 3 whatever
        // arguments it gets.
        scrollListForwardAsync(getGridView(), 3);
    }

    @Override
    public void onScrollStateChanged(AbsListView grid, int state) {
        if ((state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) && (getBinding()!=null)) {
            // When scrolling stops, selecting the first visible position keeps the selection on
            // screen for D-pad focus.
            getGridView().setSelection(getGridView().getFirstVisiblePosition());
        }
    }

    @Override
    public void showResultCount(int totalItem,int rowCount){
        // The subtitle count uses rowCount; totalItem is not used here.
        updateCount(rowCount);
    }

    @Override
    public void scrollListForwardAsync(AbsListView grid, int firstVisiblePosition) {
        super.scrollListForwardAsync(getGridView(), 3);
    }

    @Override
    public void scrollListBackwardAsync(AbsListView grid, int firstVisiblePosition) {
        super.scrollListBackwardAsync(getGridView(), 3);
    }

    @Override
    public void onScrolledPage(AbsListView grid, int firstVisiblePosition, int lastVisiblePosition) {
        super.onScrolledPage(grid, firstVisiblePosition, lastVisiblePosition);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void refreshData(EventActorRemove event) {
        List<SingerDetailBean.SingerBean> data = singerAdapter.getData();
            if (singerAdapter!=null&&data!=null&&data.size()>0&&event.actorId!=null) {
                for (int i = 0; i < data.size(); i++) {
                    SingerDetailBean.SingerBean singerBean = data.get(i);
                    if (singerBean.getActorNo().equals(event.actorId)) {
                        singerAdapter.remove(singerBean);
                        // Stops after the first match, so only one entry is removed per event.
                        break;
                    }
                }
                int count = singerAdapter.getCount();
                updateCount(count);
                if (count==0){//如果歌手已经被删完 显示空页面
                    showEmptyState();
                    getSidebar().getDefaultFocusView().requestFocus();
                }
            }
    }

    /**
     * Handles clicks from the singer grid only: reports the click, packs the singer's ns, type, id
     * and normalized name into a Bundle and navigates to a songs fragment.
     */
    public void onItemClick(AdapterView<?> pAdapter, View pTarget, int pPosition, long pId) {
        if (!pAdapter.hasFocus()) {
            pAdapter.requestFocus();
        }

        switch (pAdapter.getId()) {
            case R.id.fsm_content :
                SingerDetailBean.SingerBean singerBean = (SingerDetailBean.SingerBean)singerAdapter.getItem(pPosition);
                if (singerBean == null) {
                    return;
                }
                // 上报点击数据
                TrackManager.getInstance().track(TrackType.filter_media_actor,singerBean.getId());
                Bundle arguments = new Bundle();
                arguments.putString("MESSAGE_NS", singerBean.getNs());
                arguments.putString("MESSAGE_TYPE", singerBean.getType());
                arguments.putString("MESSAGE_ID", singerBean.getId());
                arguments.putString("TITLE", singerBean.getNameNorm());
                // Compares simple names, so this is true only for ActorStarFrameFragment itself,
                // which opens MusicsFromMultiFragment; all other instances use TargetOpenHelper's
                // class.
                boolean isFramed  = getClass().getSimpleName().equals(ActorStarFrameFragment.class.getSimpleName());
                Class<? extends Fragment> musicCardFragment = isFramed?MusicsFromMultiFragment.class: TargetOpenHelper.getMusicCardFragmentClass();
                navigateWithArgs(musicCardFragment, arguments);
                break;
        }
    }

    private void setupList(){
        // Listeners, adapter and presenter attachment all happen before the first load in
        // onDelayedResume.
        bindListeners();
        setTitle(title);
        getGridView().setOnFocusChangeListener(this);
        getGridView().setOnScrollListener(this);
        getSidebar().setChildOnFocusChangeListener(this);
        getGridView().setAdapter(singerAdapter);
        dataLoader.attachView(this);
    }

    private void setupFocusRoute() {
        // Up and down keep focus inside the grid, right leaves for the sidebar's default view, and
        // the sidebar routes back to the grid.
        getSidebar().setChildFocusRoute(getGridView().getId());
        getGridView().setNextFocusDownId(getGridView().getId());
        getGridView().setNextFocusUpId(getGridView().getId());
        getGridView().setNextFocusRightId(getSidebar().getDefaultFocusView().getId());
        getGridView().setColumnEnquire(()->getColumnPosition());
    }

    private void bindListeners() {
        getGridView().setOnItemClickListener(this::onItemClick);
        getEmptyImage().setOnClickListener(view -> onMoreClicked());
    }

    private void initFields() {
        dataLoader = new SingerPresenter<>();
        // The adapter is backed by a CopyOnWriteArrayList.
        singerAdapter = new SingerAdapter(this,new CopyOnWriteArrayList<>(), R.layout.item_singer);
    }

    private void initScreen() {
        initFields();
        readTitleArgument();
        setPageSidebar(getSidebar());
        setupFocusRoute();
    }

    private void readTitleArgument() {
        Bundle bundle = getArguments();
        // Title comes from the "TITLE" argument; a missing or empty value falls back to the
        // built-in default.
        if (bundle != null && bundle.containsKey("TITLE")) {
            title = bundle.getString("TITLE");
        }
        if (TextUtils.isEmpty(title)) {
            title = "收藏歌星";
        }
    }

    private void refreshView() {
        // Empty: count cleared, grid hidden, empty state shown, "more" image hidden. Otherwise the
        // "more" image shows only above 15 items, e.g. 16 shows it and 15 does not.
        dismissProgressDialog();
        if (singerAdapter.isEmpty()) {
            updateCount(0);
            hideGrid();
            showEmptyState();
            getEmptyImage().setVisibility(View.GONE);
        } else {
            clearFillLayer();
            showGrid();
            getEmptyImage().setVisibility(singerAdapter.getCount()>15?View.VISIBLE:View.GONE);
        }
        // The framed variant skips grabbing focus because it sits inside a parent screen.
        if (!this.getClass().getSimpleName().equals(ActorStarFrameFragment.class.getSimpleName())){
            requestFocusIfNeeded();
        }
    }

    private void updateCount(long count) {
        // Count 12 gives "(12)"; zero or less clears the subtitle.
        setSubtitle(count > 0 ? String.format(Locale.getDefault(), "(%d)", count) : "");
    }


    private void requestFocusIfNeeded() {
        if (!getSidebar().hasFocus() && !getGridView().hasFocus()) {
            // Focus is posted only if neither the sidebar nor the grid holds it: to the sidebar
            // when empty, else to the grid.
            postFocus(singerAdapter.isEmpty() ? getSidebar().getDefaultFocusView() : getGridView());
        }
    }

    private void loadMoreIfNeeded(AbsListView grid) {
        if (grid == null) {
            return;
        }
        // Example: 45 items, last visible 20, offset 25 ≤ 30; page2 = 45 / 45 + 1 = 2 > page 1, so
        // page 2 is requested. Requires loaded detail that is not the last page.
        int offest = singerAdapter.getCount() - grid.getLastVisiblePosition();
        if (offest <= scaleByPageSize(2)) {
            SingerDetailBean singerDetailBean = dataLoader.getSingerDetail();
            // 只有由后一页才需要加载
            int page2 = singerAdapter.getCount() / scaleByPageSize(3) + 1;
            if (singerDetailBean != null && !singerDetailBean.isLastPage() && page2 > page) {
                page = page2;
                dataLoader.loadUserSingers(page2,scaleByPageSize(3));
            }
        }
    }

    /**
     * 远程控制展示二维码
     */
    @Subscribe( threadMode = ThreadMode.MAIN_ORDERED)
    public void eventQrCodeUpdate(EventLoginPolling event) {
        // Type 2 rebuilds the QR request; types 1 and 3 put the delivered bitmap on the sidebar;
        // other types do nothing.
        switch (event.eventType){
            case 2:
                updateCoverSize();
                break;
            case 1:
            case 3:
                getSidebar().setAlbumBitmap(event.bitmap);
                break;
        }
    }


    private void updateCoverSize(){
        // Skipped unless the microphone can be used; logged-in users get the music QR, others the
        // login QR, both a 210 mm square converted to pixels.
        if(!ConfigManager.getInstance().canUseMicrophone()){
            return;
        }
        if (UserManager.getInstance().isLoggedIn()) {
            ConfigManager.getInstance().sendMusicWxQrEvent(AutoSizeUtils.mm2px(getContext(),210),AutoSizeUtils.mm2px(getContext(),210));
        }else {
            ConfigManager.getInstance().loadLoginQr(AutoSizeUtils.mm2px(getContext(),210),AutoSizeUtils.mm2px(getContext(),210),1);
        }
    }

    private int getColumnPosition(){
        // Returns the selected position when a view has focus and the selection lies within the
        // visible range; otherwise the first visible position.
        if (getFocusedView() == null
                || getGridView().getSelectedItemPosition() < getGridView().getFirstVisiblePosition()
                || getGridView().getSelectedItemPosition() > getGridView().getLastVisiblePosition()) {
            return getGridView().getFirstVisiblePosition();
        }
        return getGridView().getSelectedItemPosition();
    }
}
