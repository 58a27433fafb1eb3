/*
 * Shows a song list with its cover, background, description and a QR panel, and pages more songs
 * in from the presenter as the user scrolls near the end. The lifecycle sets it up in order:
 * onCreate reads the arguments, onActivityCreated builds the presenter and adapter, and
 * onDelayedResume binds listeners, attaches the presenter and requests page one. The presenter
 * reports back through the MusicListView callbacks, which fill the adapter, the count and the
 * picture, then refresh the empty or list state. currentPage is shared by the scroll-driven loader
 * and the failure handler so the same page is not requested twice.
 */
package cn.calnovo.karaoke.box.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calnovo.karaoke.box.adapter.MusicsAdapter;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.consts.ConstPage;
import cn.calnovo.karaoke.box.databinding.FragmentMusicIntroduceBinding;
import cn.calnovo.karaoke.box.databinding.SubViewQrcodeSmall2Binding;
import cn.calnovo.karaoke.box.dialog.ToastUtil;
import cn.calnovo.karaoke.box.fragment.base.BaseMusicListFragment;
import cn.calnovo.karaoke.box.musicview.MusicListView;
import cn.calnovo.karaoke.box.musicview.MusicListPresenter;
import cn.calnovo.karaoke.box.model.net.OttPicBean;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.track.TrackManager;
import cn.calnovo.karaoke.box.view.filllayer.LayerType;
import cn.calnovo.karaoke.box.view.filllayer.empty.EmptyMusicListContent;
import cn.calnovo.karaoke.box.view.pageside.PageSidebar;
import cn.calnovo.karaoke.opera.R;
import cn.calnovo.track.TrackType;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calnovo.sdk.util.NetworkUtils;

import com.orhanobut.logger.Logger;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.disposables.Disposable;

public class MusicIntroduceFragment extends BaseMusicListFragment<FragmentMusicIntroduceBinding>
        implements MusicListView, AbsListView.OnScrollListener {

    /**
     * Created in initAdapter during onActivityCreated, so every later use, including
     * setFragmentArgs and onDestroy, depends on that having run first.
     */
    private MusicListPresenter<MusicListView> presenter;

    private RequestOptions imageOptions;

    /**
     * Highest page already requested; checkLoadMore raises it before each request, and
     * onRequestFailed recomputes it from the loaded item count.
     */
    private int currentPage = 1;

    protected String messageId;
    protected String messageScene;
    protected String messageType;
    protected String messageNamespace;

    private String title;
    private SubViewQrcodeSmall2Binding qrBinding;
    /**
     * Subscription from the QR loader, disposed in onDestroyView so it does not outlive the views
     * it draws into.
     */
    private Disposable qrDisposable;

    private void initAdapter() {
        presenter = new MusicListPresenter<>();
        // Starts with an empty copy-on-write list that showMusicList appends to and
        // onRequestPrepared clears on a fresh load.
        adapter = new MusicsAdapter(getBaseActivity(), new CopyOnWriteArrayList<>(), MusicsAdapter.SongList.SEARCH);
        adapter.setFollowStateInnerFocus(true);
        adapter.setStateInnerViewFocus(true);

        imageOptions = new RequestOptions()
                .error(R.drawable.placeholder_horizontal)
                .placeholder(R.drawable.placeholder_horizontal)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    private void setFocusIds() {
        // The up link to the small QR view is set only when the QR container is visible and its
        // binding exists.
        if (getBinding().qrContainer.getVisibility() == View.VISIBLE) {
            if (qrBinding != null) {
                getBinding().focusAnchor.setNextFocusUpId(qrBinding.qrLayoutSmall.getId());
            }
        }
        // Up, down and left point back at the list itself, so D-pad focus cannot leave it in those
        // directions; right goes to the sidebar's default focus view.
        getBinding().musicList.setNextFocusUpId(getBinding().musicList.getId());
        getBinding().musicList.setNextFocusDownId(getBinding().musicList.getId());
        getBinding().musicList.setNextFocusLeftId(getBinding().musicList.getId());
        getBinding().musicList.setNextFocusRightId(getBinding().pageSidebar.getDefaultFocusView().getId());

        // Lets the list ask which item is current, answered by getCurrentItemPosition.
        getBinding().musicList.setColumnEnquire(() -> getCurrentItemPosition());
    }

    private void bindListeners() {
        getBinding().pageSidebar.getBtnAddAll().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAddAllClick(view);
            }
        });
        getBinding().ivBackTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollToTop();
            }
        });
    }

    /**
     * Needs the presenter and adapter from onActivityCreated; it attaches the presenter before the
     * initial request so the callbacks have a view to reach.
     */
    private void initList() {
        setListId(messageId);
        getBinding().titleView.setTitleText(title);
        getBinding().pageSidebar.setChildOnFocusChangeListener(this);
        getBinding().musicList.setOnFocusChangeListener(this);
        setFocusIds();
        // 设置适配器
        getBinding().musicList.setAdapter(adapter);
        getBinding().musicList.setOnItemInnerClickListener(this);
        getBinding().musicList.setOnScrollListener(this);

        // Both QR panels start hidden; the big one is shown only while the small one has focus, in
        // onFocusChange.
        if (qrBinding != null) {
            qrBinding.qrLayoutSmall.setOnFocusChangeListener(this);
            qrBinding.qrLayoutSmall.setVisibility(View.GONE);
            qrBinding.qrLayoutBig.setVisibility(View.GONE);
        }

        presenter.attachView(this);
        // An initial (true) load of page 1, sized by calcPageOffset(3), which the rest of the
        // paging arithmetic also treats as the page size.
        presenter.loadMusicListByKey(true, messageNamespace, messageType, messageScene, messageId, 1, calcPageOffset(3));
    }

    private int getCurrentItemPosition() {
        int position;
        // 初始化值使用当前焦点位置
        if (getFocusedView() != null && getBinding().musicList.getSelectedItemPosition() >= getBinding().musicList.getFirstVisiblePosition()
                && getBinding().musicList.getSelectedItemPosition() <= getBinding().musicList.getLastVisiblePosition()) {
            position = getBinding().musicList.getSelectedItemPosition();
        } else {
            position = getBinding().musicList.getFirstVisiblePosition();
        }
        return position;
    }

    private void checkLoadMore(AdapterView<?> view) {
        if (view == null) {
            return;
        }
        // Triggers when few rows remain below the last visible one. With calcPageOffset(3)
        // returning 30 and 60 items loaded, nextPage is 60 / 30 + 1 = 3.
        if (adapter.getCount() - view.getLastVisiblePosition() <= calcPageOffset(2)) {
            MusicListInfoBean musicListInfoBean = presenter.getMusicListInfo();
            int nextPage = adapter.getCount() / calcPageOffset(3) + 1;
            // Nothing is requested until the presenter has list info, and never past the last
            // page; the nextPage > currentPage check, with currentPage set before the call, stops
            // the many onScroll events from requesting one page repeatedly.
            if (musicListInfoBean != null && !musicListInfoBean.isLastPage() && nextPage > currentPage) {
                currentPage = nextPage;
                presenter.loadMusicListByKey(false, messageNamespace, messageType, messageScene, messageId, nextPage, calcPageOffset(3));
            }
        }
    }

    private void requestListFocus() {
        // Focus is moved only when neither the sidebar nor a list row already holds it, so a
        // refresh does not pull focus away from the user.
        if (!getBinding().pageSidebar.hasFocus() && getBinding().musicList.getFocusedChild() == null) {
            // 若内容为空则焦点给翻页
            postFocus(!adapter.isEmpty() ? getBinding().musicList : getBinding().pageSidebar.getDefaultFocusView());
        }
    }

    private void refreshState() {
        dismissProgressDialog();
        if (adapter.isEmpty()) {
            hideList();
            showEmptyState();
            getBinding().ivBackTop.setVisibility(View.GONE);
        } else {
            hideStateLayer();
            showList();
            // The back-to-top button appears only when more than six songs are loaded.
            if (adapter.getCount() > 6) {
                getBinding().ivBackTop.setVisibility(View.VISIBLE);
            } else {
                getBinding().ivBackTop.setVisibility(View.GONE);
            }
        }
        requestListFocus();
    }

    private void updateCount(long count) {
        // A count of zero or less clears the subtitle instead of showing "(0)".
        setCountText(count > 0 ? String.format(Locale.getDefault(), "(%d)", count) : "");
    }

    private void setCountText(CharSequence text) {
        getBinding().titleView.setSubtitleText(text);
    }

    @Override
    protected AbsListView getListView() {
        return getBinding().musicList;
    }

    @Override
    protected PageSidebar getSidebar() {
        return getBinding().pageSidebar;
    }

    public void hideList() {
        if (getBinding().musicList.getVisibility() != View.INVISIBLE) {
            getBinding().musicList.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setFragmentArgs(Bundle args) {
        super.setFragmentArgs(args);
        // Re-reads the arguments and restarts paging at page 1; it uses the presenter, so it must
        // not run before onActivityCreated.
        readArguments();
        // 设置标题
        getBinding().titleView.setTitleText(title);
        currentPage = 1;
        presenter.loadMusicListByKey(true, messageNamespace, messageType, messageScene, messageId, 1, calcPageOffset(3));
    }

    public void hideStateLayer() {
        getBinding().fillLayer.hide();
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // 关闭二维码
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back while the small QR view has focus moves focus to the anchor and consumes the
            // key, which also hides the big QR through onFocusChange.
            if (qrBinding != null && qrBinding.qrLayoutSmall.hasFocus()) {
                getBinding().focusAnchor.requestFocus();
                return true;
            }
        }
        return super.handleKeyDown(keyCode, event);
    }

    @Override
    public void onDelayedResume(@Nullable Bundle savedInstanceState) {
        super.onDelayedResume(savedInstanceState);
        bindListeners();
        initList();
        if (qrBinding != null) {
            // Loads the QR image into both the small and big views.
            qrDisposable = ConfigManager.getInstance().loadMusicWxQr(qrBinding.qrSmallView, qrBinding.qrBigView);
        }
    }

    @Override
    public void setTotalCount(int count) {
        updateCount(count);
    }

    protected void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("TITLE")) {
                title = args.getString("TITLE");
            }
            if (args.containsKey("MESSAGE_NS")) {
                messageNamespace = args.getString("MESSAGE_NS");
            }
            if (args.containsKey("MESSAGE_TYPE")) {
                messageType = args.getString("MESSAGE_TYPE");
            }
            if (args.containsKey("MESSAGE_ID")) {
                messageId = args.getString("MESSAGE_ID");
            }
        }
        // The scene is always fixed, and an absent or empty namespace falls back to songAlbum, so
        // requests never go out with an empty namespace.
        messageScene = "single1";
        if (TextUtils.isEmpty(messageNamespace)) {
            messageNamespace = "songAlbum";
        }
        Logger.log("title=%s,ns=%s,type=%s,id=%s", title, messageNamespace, messageType, messageId);
    }

    @Override
    public void showPicture(OttPicBean picBean) {
        // A favorited value of 1 marks the item as favorited; any other value clears the flag and
        // star state.
        if (picBean != null) {
            // 添加收藏标识
            setExtraFlag(picBean.favorited == 1 ? true : false);
            // 更新收藏状态
            updateStarState(picBean.favorited == 1 ? true : false, false);
            // 加载背景
            if (!TextUtils.isEmpty(picBean.background)) {
                // The background is loaded only when a URL is given, whereas the cover is loaded
                // even when ottPic2 is empty.
                Glide.with(this)
                        .load(picBean.background)
                        .into(getBinding().ivBackground);
            }
            // 加载图片
            Glide.with(this)
                    .load(picBean.ottPic2)
                    .into(getBinding().ivCover);
            // 介绍
            if (!TextUtils.isEmpty(picBean.description)) {
                // The description is parsed as HTML, so markup from the server is rendered and not
                // shown as raw text.
                getBinding().tvDescription.setText(Html.fromHtml(picBean.description));
            }
        }
    }

    @Override
    public void showMusicList(List<MusicListInfoBean.MusicInfo> musicList) {
        // Appends and does not replace; a fresh load relies on onRequestPrepared having cleared
        // the adapter first.
        adapter.addAll(musicList);
    }

    public void scrollToTop() {
        scrollListForwardAsync(getBinding().musicList, 1);
    }

    @Override
    public synchronized void showProgressDialog() {
        getBinding().loadingView.setDescription("")
                .show();
    }

    public void onAddAllClick(View view) {
        switch (view.getId()) {
            // Only the add-all button's id acts; clicks from any other view are ignored.
            case R.id.btn_add_all: {
                addToPlayList(messageNamespace, messageId);
                break;
            }
        }
    }

    @Override
    protected FragmentMusicIntroduceBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        FragmentMusicIntroduceBinding viewBinding = FragmentMusicIntroduceBinding.inflate(inflater, parent, false);
        // Binds the QR sub-layout onto the same root view, so its views live inside this
        // fragment's layout.
        qrBinding = SubViewQrcodeSmall2Binding.bind(viewBinding.getRoot());
        return viewBinding;
    }

    public void showList() {
        if (getBinding().musicList.getVisibility() != View.VISIBLE) {
            getBinding().musicList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initAdapter();
        setPageSidebar(getBinding().pageSidebar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Override
    public void onDestroy() {
        // Detaches the presenter so late responses do not call back into a destroyed fragment.
        presenter.detach();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (qrDisposable != null) {
            qrDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        super.onFocusChange(v, hasFocus);
        if (v.getId() == R.id.qrLayoutSmall) {
            if (hasFocus) {
                TrackManager.getInstance().onEvent(TrackType.button_click, ConstPage.classToPageCode(getClass()), "left_side_qr");
                qrBinding.qrLayoutBig.setVisibility(View.VISIBLE);
            } else {
                qrBinding.qrLayoutBig.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRequestFailed(int lastLoadTimes, String msg) {
        // Rolls currentPage back to match what actually loaded, so a failed page can be asked for
        // again. With a page size of 30 and 60 items: no remainder, so currentPage is 60 / 30 = 2,
        // and checkLoadMore's next nextPage of 3 exceeds it and retries. With 45 items it is 45 /
        // 30 + 1 = 2. With fewer than 30 items and no remainder it resets to 1.
        if (adapter.getCount() % calcPageOffset(3) > 0) {
            currentPage = adapter.getCount() / calcPageOffset(3) + 1;
        } else if (adapter.getCount() / calcPageOffset(3) == 0) {
            currentPage = 1;
        } else {
            currentPage = adapter.getCount() / calcPageOffset(3);
        }

        refreshState();

        // The no-network toast is added only when connectivity is actually missing, on top of the
        // state refresh.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            ToastUtil.getInstance().showBottomText(getContext(), getString(R.string.nonetwork_connect));
        }
    }

    @Override
    public void onRequestPrepared(boolean isInit) {
        if (isInit) {
            // Only an initial load clears the list and shows the loading view; page loads keep the
            // existing rows.
            adapter.clear();
            showProgressDialog();
        }
        hideStateLayer();
    }

    @Override
    public void onRequestSuccess() {
        refreshState();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        checkLoadMore(view);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When scrolling stops, the selection snaps to the first visible row so focus and the
        // current-item position stay on screen.
        if (scrollState == SCROLL_STATE_IDLE && getBinding().musicList != null) {
            getBinding().musicList.setCurrentSelectItemPosition(getBinding().musicList.getFirstVisiblePosition());
            getBinding().musicList.setSelection(getBinding().musicList.getFirstVisiblePosition());
        }
    }

    /**
     * 显示空内容状态提示
     */
    public void showEmptyState() {
        // An empty list shows the empty-content layer when online and the no-network layer
        // otherwise.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            getBinding().fillLayer.setContent(new EmptyMusicListContent());
        } else {
            getBinding().fillLayer.showLayer(LayerType.NO_NET, getString(R.string.network_lose));
        }
    }

    @Override
    protected View getDefaultFocusView() {
        return getBinding().musicList;
    }

    @Override
    public synchronized void dismissProgressDialog() {
        getBinding().loadingView.hide();
    }
}
