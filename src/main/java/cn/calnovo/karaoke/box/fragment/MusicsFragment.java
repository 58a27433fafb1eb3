/*
 * Shows one flat, paged list of songs for a namespace, message type and id, either as search or
 * browse results or, in favourites mode, as a starred list whose rows can be deleted. Arguments
 * are read into fields, then initViews binds the adapter and asks MusicListPresenter for page 1.
 * The presenter reports back through MusicListView callbacks: onRequestPrepared clears the list
 * for a first page, showMusicList appends rows, and onRequestSuccess or onRequestFailed ends in
 * refreshState. Scrolling near the end requests the next page, with pageIndex preventing repeats.
 * Focus moves between the list, the star layout and the page sidebar for remote-control
 * navigation.
 */
package cn.calnovo.karaoke.box.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.adapter.MusicsAdapter;
import cn.calnovo.karaoke.box.api.ApiClient;
import cn.calnovo.karaoke.box.databinding.FragmentMusicsBinding;
import cn.calnovo.karaoke.box.dialog.ToastUtil;
import cn.calnovo.karaoke.box.fragment.base.BaseMusicListFragment;
import cn.calnovo.karaoke.box.model.net.KaraokeData;
import cn.calnovo.karaoke.box.model.net.OttPicBean;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.musicview.MusicListView;
import cn.calnovo.karaoke.box.musicview.MusicListPresenter;
import cn.calnovo.karaoke.box.view.filllayer.LayerType;
import cn.calnovo.karaoke.box.view.pageside.PageSidebar;
import cn.calnovo.karaoke.opera.R;

import com.bumptech.glide.Glide;
import com.calnovo.sdk.util.NetworkUtils;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @Title: 单层列表音乐
 * @Description: 单层列表音乐 搜索结果 点歌
 */
public class MusicsFragment extends BaseMusicListFragment<FragmentMusicsBinding> implements MusicListView, AbsListView.OnScrollListener {
    /**
     * Bundle keys filled by createArguments; SELF_SONG_LIST_FLAG is not set there, so favourites
     * mode is only on when a caller puts that boolean into the bundle itself.
     */
    private static final String TITLE = "TITLE";
    private static final String MESSAGE_NS = "MESSAGE_NS";
    private static final String MESSAGE_TYPE = "MESSAGE_TYPE";
    private static final String MESSAGE_ID = "MESSAGE_ID";
    private static final String SELF_SONG_LIST_FLAG = "self_song_list";
    private MusicListPresenter<MusicListView> presenter;

    private String title;
    private String namespace;
    private String messageType;
    private String messageId;
    private boolean isActorAlbum = false;
    private boolean selfSongList = false;

    /**
     * Highest page already requested; starts at 1 because the first request always asks for page
     * 1.
     */
    private int pageIndex = 1;
    /**
     * Holds only the most recent delete request so onDestroy can cancel it.
     */
    private Call<KaraokeData> songCall;

    /**
     * 参数一：标题
     * 参数二：命名空间
     * 参数三：消息类型
     * 参数四：ID
     */
    public static Bundle createArguments(String title, String namespace, String messageType, String messageId) {
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(MESSAGE_NS, namespace);
        args.putString(MESSAGE_TYPE, messageType);
        args.putString(MESSAGE_ID, messageId);
        return args;
    }

    // 删除收藏歌曲
    private void deleteSong(final String serialNo,final int position) {
        // Removes the song from the list identified by messageId; on success the row is dropped by
        // serial number, and if that empties the adapter, refreshState switches to the empty
        // layer.
        songCall = ApiClient.getInstance().deleteSongFromList(messageId,serialNo);
        songCall.enqueue(new Callback<KaraokeData>() {
            @Override
            public void onFailure(Call<KaraokeData> call, Throwable t) {
                // The callback can arrive after the fragment is detached, when getString and the
                // toast context are no longer usable.
                if (!isAdded() || getContext() == null) {
                    return;
                }
                ToastUtil.getInstance().showBottomText(getContext(), getString(R.string.delete_fail));
            }

            @Override
            public void onResponse(Call<KaraokeData> call, Response<KaraokeData> response) {
                // Retrofit gives a null body for non-2xx responses, so such replies are ignored
                // without a message.
                if (response.body() == null) {
                    return;
                }
                if (!isAdded() || getContext() == null) {
                    return;
                }
                // A status of 1 counts as success; any other status shows the server's own message
                // and leaves the list untouched.
                if (response.body().getStatus() != 1) {
                    ToastUtil.getInstance().showBottomText(getContext(), response.body().getMsg());
                    return;
                }
                ToastUtil.getInstance().showBottomText(getContext(), getString(R.string.delete_succed));
                removeSongRow(serialNo);
                if (adapter.isEmpty()) {
                    refreshState();
                }
            }
        });
    }

    // 初始化适配器
    private void initAdapter() {
        // The presenter is created here but only attached in requestFirstPage, so no view
        // callbacks arrive before then.
        presenter = new MusicListPresenter<>();
        // STAR mode is used for the favourites list and SEARCH mode otherwise; selfSongList must
        // already be read from the arguments.
        if (selfSongList) {
            adapter = new MusicsAdapter(getBaseActivity(), new CopyOnWriteArrayList<>(), MusicsAdapter.SongList.STAR);
        } else {
            adapter = new MusicsAdapter(getBaseActivity(), new CopyOnWriteArrayList<>(), MusicsAdapter.SongList.SEARCH);
        }
        adapter.setFollowStateInnerFocus(true);
        adapter.setStateInnerViewFocus(true);
    }

    // 设置焦点关系
    private void setupFocusLinks() {
        // Up goes to the star button only while it is visible; otherwise up, down and left all
        // keep focus on the list, and only right leaves it for the sidebar.
        if (getBinding().starLayout.getVisibility() == View.VISIBLE) {
            getBinding().content.setNextFocusUpId(getBinding().starLayout.getId());
        } else {
            getBinding().content.setNextFocusUpId(getBinding().content.getId());
        }
        getBinding().content.setNextFocusDownId(getBinding().content.getId());
        getBinding().content.setNextFocusLeftId(getBinding().content.getId());
        getBinding().content.setNextFocusRightId(getBinding().pageSidebar.getDefaultFocusView().getId());
        // The list asks this callback for its current column position when moving focus.
        getBinding().content.setColumnEnquire(() -> getCurrentSelection());
    }

    // 设置点击监听器
    private void bindClickListeners() {
        getBinding().pageSidebar.getBtnAddAll().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddAllClick(v);
            }  });

        getBinding().downPageImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToTop();
            }
        });
    }

    // 读取参数
    private void readArguments(Bundle args) {
        if (args != null) {
            if (args.containsKey(TITLE)) {
                title = args.getString(TITLE);
            }
            if (args.containsKey(MESSAGE_NS)) {
                namespace = args.getString(MESSAGE_NS);
            }
            if (args.containsKey(MESSAGE_TYPE)) {
                messageType = args.getString(MESSAGE_TYPE);
            }
            if (args.containsKey(MESSAGE_ID)) {
                messageId = args.getString(MESSAGE_ID);
            }
            // An absent flag resets the mode to false, so reused arguments without it never keep
            // an earlier favourites state.
            if (args.containsKey(SELF_SONG_LIST_FLAG)) {
                selfSongList = args.getBoolean(SELF_SONG_LIST_FLAG);
            } else {
                selfSongList = false;
            }
            // Actor mode is only on when the namespace is "actors" and the type is "album".
            isActorAlbum = namespace.equals("actors") && messageType.equals("album");
        }

        Logger.i("title=%s,ns=%s,type=%s,id=%s", title, namespace, messageType, messageId);
    }

    // 状态重置辅助方法
    private void initViews() {
        // Passes the list id and actor mode to the base class and rebinds adapter and listeners;
        // it ends by requesting page 1, so every call reloads from scratch.
        setListId(messageId);
        setActorMode(isActorAlbum);
        getBinding().topicBar.setTitleText(title);
        getBinding().pageSidebar.setChildOnFocusChangeListener(this);
        getBinding().content.setOnFocusChangeListener(this);
        setupFocusLinks();

        getBinding().content.setAdapter(adapter);
        getBinding().content.setOnItemInnerClickListener(this);
        getBinding().content.setOnScrollListener(this);
        requestFirstPage();
    }

    // 当前选中项（优先保留焦点）
    private int getCurrentSelection() {
        // Keeps the focused selection only while it lies on screen; for example, with rows 10 to
        // 15 visible, a selection of 12 is returned, but a stale selection of 3 falls back to 10.
        if (getFocusedView() != null && getBinding().content.getSelectedItemPosition() >= getBinding().content.getFirstVisiblePosition()
                && getBinding().content.getSelectedItemPosition() <= getBinding().content.getLastVisiblePosition()) {
            return getBinding().content.getSelectedItemPosition();
        }
        return getBinding().content.getFirstVisiblePosition();
    }

    // 预加载下一页
    private void loadMoreIfNeeded(AdapterView<?> parent) {
        if (parent == null) {
            return;
        }
        // Loads only when the rows left below the last visible one are no more than
        // calcPageOffset(2).
        if (adapter.getCount() - parent.getLastVisiblePosition() > calcPageOffset(2)) {
            return;
        }
        MusicListInfoBean paginationInfo = presenter.getMusicListInfo();
        // The next page follows from rows already loaded: with a page size of 20 and 40 rows,
        // nextPage is 40 / 20 + 1 = 3.
        int nextPage = adapter.getCount() / calcPageOffset(3) + 1;
        // onScroll fires repeatedly, so nextPage <= pageIndex stops the same page being requested
        // twice; the last-page flag stops requests past the end.
        if (paginationInfo == null || paginationInfo.isLastPage() || nextPage <= pageIndex) {
            return;
        }
        // pageIndex is raised before the reply so later scroll events are ignored; onRequestFailed
        // recomputes it if the request fails.
        pageIndex = nextPage;
        presenter.loadMusicListPage(false, namespace, messageType, messageId, pageIndex, calcPageOffset(3));
    }

    // 恢复焦点
    private void restoreFocus() {
        // Only steps in when neither the list nor the sidebar holds focus, so a user's current
        // focus is never taken away.
        if ((getBinding().content.getFocusedChild()) == null && !getBinding().pageSidebar.hasFocus()) {
            // 列表和侧边栏都无焦点时，有数据聚焦列表，否则聚焦侧边栏
            View focus = adapter.isEmpty() ? getBinding().pageSidebar.getDefaultFocusView() : getBinding().content;
            postFocus(focus);
        }
    }

    // 状态重置
    private void refreshState() {
        // Shared end point of success, failure and a delete that empties the list; it closes the
        // progress dialog, picks list or empty layer, and sets the page-down arrow.
        dismissProgressDialog();
        if (adapter.isEmpty()) {
            hideList();//列表隐藏
            showEmptyState();//空界面显示;
            getBinding().downPageImage.setVisibility(View.INVISIBLE);//隐藏翻页箭头
        } else {
            showLoading();
            showList();//列表显示
            // The arrow appears only with more than 6 songs.
            if (adapter.getCount() > 6) {
                getBinding().downPageImage.setVisibility(View.VISIBLE); //超过6首 翻页箭头显示
            } else {
                getBinding().downPageImage.setVisibility(View.INVISIBLE); //没超过6首 翻页箭头隐藏
            }
        }
        restoreFocus();
    }

    // 发送初次请求
    private void requestFirstPage() {
        // 获取我的收藏歌曲列表时不显示收藏布局
        if (selfSongList && findViewById2(R.id.starLayout) != null) {
            findViewById2(R.id.starLayout).setVisibility(View.GONE);
        }
        presenter.attachView(this);
        // Passing true marks a first page, which makes onRequestPrepared clear the adapter and
        // show the progress dialog.
        presenter.loadMusicListPage(true, namespace, messageType, messageId, 1, calcPageOffset(3));
    }

    // 显示统计
    private void showCount(long count) {
        // A total of 25 shows "(25)"; zero or less clears the subtitle.
        setTitleText(count > 0 ? String.format(Locale.getDefault(), "(%d)", count) : "");
    }

    private void setTitleText(CharSequence text) {
        getBinding().topicBar.setSubtitleText(text);
    }

    @Override
    protected AbsListView getListView() {
        return getBinding().content;
    }

    @Override
    protected PageSidebar getSidebar() {
        return getBinding().pageSidebar;
    }

    /**
     * Reload state: setFragmentArgs sets firstShown, the next onVisible turns it into
     * pendingReload, and the visit after that rereads getArguments() and reloads the list.
     */
    boolean pendingReload = false;
    boolean firstShown = false;

    @Override
    public void setFragmentArgs(Bundle args) {
        // 标记需要刷新
        firstShown = true;
        pendingReload = false;

        // 读取参数
        readArguments(args);

        // 重置数据
        initViews();

        // 重置状态
        pageIndex = 1;
        // Selection goes back to the first row because the list has been reloaded.
        getBinding().content.setCurrentSelectItemPosition(0);
    }

    @Override
    public void onDelayedResume(@Nullable Bundle state) {
        super.onDelayedResume(state);
        // A delayed resume binds the buttons and reloads page 1 through initViews.
        bindClickListeners();
        initViews();
    }

    @Override
    public void setTotalCount(int total) {
        showCount(total);
    }


    public void hideList() {
        if (getBinding().content.getVisibility() != View.INVISIBLE) {
            getBinding().content.setVisibility(View.INVISIBLE);
        }
    }

    // 显示背景图片
    @Override
    public void showPicture(OttPicBean ottPicBean) {
        if (ottPicBean != null) {
            // favorited == 1 marks the list as starred, both as the base-class flag and in the
            // star button state.
            setExtraFlag(ottPicBean.favorited == 1);
            updateStarState(ottPicBean.favorited == 1, false);
            if (!TextUtils.isEmpty(ottPicBean.background)) {
                Glide.with(this).load(ottPicBean.background).into(getBinding().backgroundImage);
            } else {
                // Clears any earlier background when the new one has no image address.
                getBinding().backgroundImage.setImageBitmap(null);
            }
        }
    }

    public void showLoading() {
        getBinding().noticeFill.hide();
    }

    @Override
    public void showMusicList(List<MusicListInfoBean.MusicInfo> musicList) {
        // Always appends; the list is cleared only in onRequestPrepared for a first page.
        adapter.addAll(musicList);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (pendingReload) {
            // 读取参数
            readArguments(getArguments());
            // 重置数据
            initViews();

            // 重置状态
            pendingReload = false;
            pageIndex = 1;
            getBinding().content.setCurrentSelectItemPosition(0);
        } else if (firstShown) {
            // 首次显示后，下次可见时重新加载
            pendingReload = true;
            firstShown = false;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setPageSidebar(getBinding().pageSidebar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be read before initAdapter because the adapter mode depends on
        // selfSongList.
        readArguments(getArguments());
        initAdapter();
    }

    @Override
    public void onDestroy() {
        // Detaching the presenter and cancelling the delete call keeps late replies from reaching
        // a destroyed fragment.
        presenter.detach();
        if (songCall != null) {
            songCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onItemInnerClick(AdapterView<?> parent, View view, int position, long id, View inner) {
        // 判断是否是我的收藏界面
        if (selfSongList && inner.getId() == R.id.fiv_song_delete) {
            final MusicListInfoBean.MusicInfo musicInfo = adapter.getItem(position);
            if (musicInfo != null) {
                deleteSong(musicInfo.getSerialNo(),position);
            }
        } else {
            super.onItemInnerClick(parent, view, position, id, inner);
        }
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        // Resets pageIndex from rows loaded so a failed page can be asked for again: with a page
        // size of 20, 40 rows give pageIndex 2 and the next scroll retries page 3, while 45 rows
        // give 3 and 0 rows give 1.
        if (adapter.getCount() % calcPageOffset(3) > 0) {
            pageIndex = adapter.getCount() / calcPageOffset(3) + 1;
        } else if (adapter.getCount() / calcPageOffset(3) == 0) {
            pageIndex = 1;
        } else {
            pageIndex = adapter.getCount() / calcPageOffset(3);
        }
        refreshState();
        // The no-network toast appears only when the failure coincides with no connection.
        if(!NetworkUtils.isNetworkAvailable(getContext())){
            ToastUtil.getInstance().showBottomText(getContext(),getString(R.string.nonetwork_connect));
        }
    }

    @Override
    public void onRequestPrepared(boolean isFirstPage) {
        // Only a first page clears old rows and shows the blocking dialog; later pages just hide
        // the notice layer.
        if (isFirstPage) {
            adapter.clear();
            showProgressDialog();
        }
        showLoading();
    }

    @Override
    public void onRequestSuccess() {
        refreshState();
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        loadMoreIfNeeded(absListView);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // When scrolling stops, selection snaps to the first visible row so keypad focus starts
        // from the top of the page.
        if (i == SCROLL_STATE_IDLE) {
            if (getBinding().content != null) {
                getBinding().content.setCurrentSelectItemPosition(getBinding().content.getFirstVisiblePosition());
                getBinding().content.setSelection(getBinding().content.getFirstVisiblePosition());
            }
        }
    }

    // 翻页
    public void scrollToTop() {
        // Bound to the page-down arrow; it calls scrollListForwardAsync on the list with a step of
        // 1.
        scrollListForwardAsync(getBinding().content, 1);
    }

    // 全部加入
    public void onAddAllClick(View v) {
        // Adds the whole list, by namespace and id, to the play list only when the add-all button
        // was clicked.
        if (v.getId() == R.id.btn_add_all) {
            addToPlayList(namespace, messageId);
        }
    }

    @Override
    protected FragmentMusicsBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // The binding is not attached here; the fragment framework adds the root view to the
        // container itself.
        return FragmentMusicsBinding.inflate(inflater, container, false);
    }

    public void showList() {
        if (getBinding().content.getVisibility() != View.VISIBLE) {
            getBinding().content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected View getDefaultFocusView() {
        return getBinding().content;
    }

    public void showEmptyState() {
        // 检查网络状态决定显示内容
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            // 网络正常，显示无数据
            getBinding().noticeFill.show(LayerType.NO_DATA,getString(R.string.empty_nomusic));
        } else {
            getBinding().noticeFill.show(LayerType.NO_NET,getString(R.string.network_lose));
        }
    }
}
