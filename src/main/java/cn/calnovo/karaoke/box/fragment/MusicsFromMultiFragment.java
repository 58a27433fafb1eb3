/*
 * Shows one paged song list, chosen by the title, namespace, type and id read from the fragment
 * arguments, in a focusable grid with a page sidebar. The presenter loads each page and reports
 * back through onRequestPrepared, showMusicList, then onRequestSuccess or onRequestFailed, and
 * refreshListState turns the result into a list, empty or no-network view. Scrolling near the end
 * asks for the next page, while pageIndex keeps the same page from being requested twice. For the
 * user's own list, a row's delete button sends a delete request and removes the row when it
 * succeeds.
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
import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.databinding.FragmentMusicsBinding;
import cn.calnovo.karaoke.box.dialog.ToastUtil;
import cn.calnovo.karaoke.box.fragment.base.BaseMusicListFragment;
import cn.calnovo.karaoke.box.musicview.MusicListPresenter;
import cn.calnovo.karaoke.box.musicview.MusicListView;
import cn.calnovo.karaoke.box.model.net.KaraokeData;
import cn.calnovo.karaoke.box.model.net.OttPicBean;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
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

public class MusicsFromMultiFragment extends BaseMusicListFragment<FragmentMusicsBinding> implements MusicListView, AbsListView.OnScrollListener {

    /**
     * Highest page number requested so far. It starts at 1 because loadFirstPage asks for page 1,
     * and loadNextPageIfNeeded only requests pages above it.
     */
    private int pageIndex = 1;
    //从别的页面跳转过来时设置为true，获得焦点时刷新列表
    boolean refreshOnResume = false;
    //该页面已经显示过，第一次显示不需要刷新
    boolean viewShown = false;

    private MusicListPresenter<MusicListView> presenter;
    private String title;
    private String namespace;
    private String messageType;
    private String musicId;
    private boolean isActorAlbum = false;
    private boolean isStarList = false;
    /**
     * The latest delete call. Each deleteSong replaces it, and onDestroy cancels it.
     */
    private Call<KaraokeData> request;

    /**
     * Deletes one song, identified by serialNo, from list musicId. A status of 1 removes the row;
     * any other status shows the server's message as a toast.
     */
    private void deleteSong(String serialNo, int position) {
        request = ApiManager.getInstance().getKaraokeDataByType(musicId, serialNo);
        request.enqueue(new Callback<KaraokeData>() {
            @Override
            public void onFailure(Call<KaraokeData> call, Throwable t) {
                // The callback can arrive after the fragment is detached, so toasts are shown only
                // while it is still added and has a context.
                if (isAdded() && getContext() != null) {
                    ToastUtil.getInstance().showBottomText(getContext(), getString(R.string.delete_fail));
                }
            }

            @Override
            public void onResponse(Call<KaraokeData> call, Response<KaraokeData> response) {
                if (response.body() != null && isAdded() && getContext() != null) {
                    if (response.body().getStatus() != 1) {
                        ToastUtil.getInstance().showBottomText(getContext(), response.body().getMsg());
                    } else {
                        ToastUtil.getInstance().showBottomText(getContext(), getString(R.string.delete_succed));
                        removeSongRow(serialNo);
                        // When the last row has been deleted, refreshListState switches the screen
                        // to the empty state.
                        if (adapter.isEmpty()) {
                            refreshListState();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected AbsListView getListView() {
        return getBinding().musicGrid;
    }

    @Override
    protected PageSidebar getSidebar() {
        return getBinding().pageSidebar;
    }

    /**
     * The adapter mode depends on isStarList, so readArguments must run before this (onCreate
     * keeps that order). The adapter starts empty and pages are appended to it.
     */
    private void initAdapter() {
        presenter = new MusicListPresenter<>();
        if (isStarList) {
            adapter = new MusicsAdapter(getBaseActivity(), new CopyOnWriteArrayList<>(), MusicsAdapter.SongList.STAR);
        } else {
            adapter = new MusicsAdapter(getBaseActivity(), new CopyOnWriteArrayList<>(), MusicsAdapter.SongList.SEARCH);
        }
        adapter.setFollowStateInnerFocus(true);
        adapter.setStateInnerViewFocus(true);
    }

    /**
     * Sets up D-pad movement out of the grid. Up goes to the header if it is visible, otherwise it
     * stays in the grid. Down and left stay in the grid. Right goes to btn_point if it exists,
     * else to the first sidebar child.
     */
    private void setupFocusLinks() {
        if (getBinding().headerLayout.getVisibility() == View.VISIBLE) {
            getBinding().musicGrid.setNextFocusUpId(getBinding().headerLayout.getId());
        } else {
            getBinding().musicGrid.setNextFocusUpId(getBinding().musicGrid.getId());
        }

        getBinding().musicGrid.setNextFocusDownId(getBinding().musicGrid.getId());
        getBinding().musicGrid.setNextFocusLeftId(getBinding().musicGrid.getId());

        View view = findViewById2(R.id.btn_point);
        if (view != null) {
            getBinding().musicGrid.setNextFocusRightId(view.getId());
        } else {
            getBinding().musicGrid.setNextFocusRightId(getBinding().pageSidebar.getChildAt(0).getId());
        }

        getBinding().musicGrid.setColumnEnquire(this::getCurrentFocusPosition);
    }

    private void bindClickListeners() {
        getBinding().pageSidebar.getBtnAddAll().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicsFromMultiFragment.this.onAddAllClicked(v);
            }
        });
        getBinding().backTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicsFromMultiFragment.this.scrollToTop();
            }
        });
    }

    /**
     * Only keys present in the bundle overwrite fields, so a null bundle or a missing key keeps
     * earlier values. isStarList is the exception and falls back to false. isActorAlbum is
     * recomputed from the namespace and type each time.
     */
    private void readArguments(Bundle args) {
        if (args != null) {
            if (args.containsKey("TITLE"))
                title = args.getString("TITLE");
            if (args.containsKey("MESSAGE_NS"))
                namespace = args.getString("MESSAGE_NS");
            if (args.containsKey("MESSAGE_TYPE"))
                messageType = args.getString("MESSAGE_TYPE");
            if (args.containsKey("MESSAGE_ID"))
                musicId = args.getString("MESSAGE_ID");
            if (args.containsKey("self_song_list")) {
                isStarList = args.getBoolean("self_song_list");
            } else {
                isStarList = false;
            }

            isActorAlbum = "actors".equals(namespace) && "album".equals(messageType);
        }
        Logger.i("title=%s,ns=%s,type=%s,id=%s", title, namespace, messageType, musicId);
    }

    /**
     * Wires the grid and starts loading from page 1. It is called from setFragmentArgs,
     * onDelayedResume and onVisible, so each of these reloads the list.
     */
    private void setupList() {
        View view = findViewById2(R.id.btn_play_list);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        setListId(musicId);
        setActorMode(isActorAlbum);
        getBinding().titleBar.setTitleText(title);
        getBinding().pageSidebar.setChildOnFocusChangeListener(this);
        getBinding().musicGrid.setOnFocusChangeListener(this);
        setupFocusLinks();
        getBinding().musicGrid.setAdapter(adapter);
        getBinding().musicGrid.setOnItemInnerClickListener(this);
        getBinding().musicGrid.setOnScrollListener(this);
        loadFirstPage();
    }

    /**
     * Returns the selected row only when something has focus and the selection lies in the visible
     * range. Otherwise it returns the first visible row. Example: rows 12–23 visible and row 5
     * selected gives 12.
     */
    private int getCurrentFocusPosition() {
        if (getFocusedView() != null && getBinding().musicGrid.getSelectedItemPosition() >= getBinding().musicGrid.getFirstVisiblePosition() && getBinding().musicGrid.getSelectedItemPosition() <= getBinding().musicGrid.getLastVisiblePosition()) {
            return getBinding().musicGrid.getSelectedItemPosition();
        }
        return getBinding().musicGrid.getFirstVisiblePosition();
    }

    /**
     * Triggers when the rows left after the last visible one are no more than calcPageOffset(2).
     * The next page is count / pageSize + 1. With a page size of 30 and 60 rows loaded, that is
     * page 3. It is requested only if it is above pageIndex, so the repeated onScroll calls during
     * one load do not duplicate it. Nothing is requested after the last page.
     */
    private void loadNextPageIfNeeded(AdapterView<?> view) {
        if (view == null) return;
        int remainNumber = adapter.getCount() - view.getLastVisiblePosition();
        if (remainNumber <= calcPageOffset(2)) {
            MusicListInfoBean mInfo = presenter.getMusicListInfo();
            int nextPage = adapter.getCount() / calcPageOffset(3);
            nextPage++;
            if (mInfo != null && !mInfo.isLastPage() && nextPage > pageIndex) {
                pageIndex = nextPage;
                presenter.loadMusicListPage(false, namespace, messageType, musicId, nextPage, calcPageOffset(3));
            }
        }
    }

    /**
     * Acts only when neither a grid row nor the sidebar holds focus. It focuses the grid if it has
     * rows, otherwise the sidebar's default view.
     */
    private void restoreFocus() {
        if (getBinding().musicGrid.getFocusedChild() == null && !getBinding().pageSidebar.hasFocus()) {
            postFocus(!adapter.isEmpty() ? getBinding().musicGrid : getBinding().pageSidebar.getDefaultFocusView());
        }
    }

    /**
     * Shared end step after a load succeeds, a load fails, or a deleted row empties the list. It
     * shows the back-to-top button only when there are more than 6 rows.
     */
    private void refreshListState() {
        dismissProgressDialog();
        if (adapter.isEmpty()) {
            hideList();
            showEmptyState();
            getBinding().backTop.setVisibility(View.INVISIBLE);
        } else {
            showLoading();
            showList();
            getBinding().backTop.setVisibility(adapter.getCount() > 6 ? View.VISIBLE : View.INVISIBLE);
        }
        restoreFocus();
    }

    private void loadFirstPage() {
        if (isStarList && findViewById2(R.id.starLayout) != null) {
            findViewById2(R.id.starLayout).setVisibility(View.GONE);
        }
        presenter.attachView(this);
        // Passing true makes onRequestPrepared clear the adapter and show the progress dialog
        // before page 1 arrives.
        presenter.loadMusicListPage(true, namespace, messageType, musicId, 1, calcPageOffset(3));
    }

    private void showTotalCount(long totalCount) {
        // A count of 0 or less clears the subtitle; a count of 42 shows "(42)".
        setTitleText(totalCount > 0 ? String.format(Locale.getDefault(), "(%d)", totalCount) : "");
    }

    private void setTitleText(CharSequence subTitle) {
        getBinding().titleBar.setSubtitleText(subTitle);
    }

    @Override
    public void setFragmentArgs(Bundle args) {
        // Marks the view as shown, so the next onVisible only arms refreshOnResume instead of
        // reloading a second time.
        viewShown = true;
        refreshOnResume = false;
        readArguments(args);
        setupList();
        pageIndex = 1;
        getBinding().musicGrid.setCurrentSelectItemPosition(0);
    }

    @Override
    public void onDelayedResume(@Nullable Bundle savedInstanceState) {
        super.onDelayedResume(savedInstanceState);
        bindClickListeners();
        setupList();
    }

    public void hideList() {
        if (getBinding().musicGrid.getVisibility() != View.INVISIBLE)
            getBinding().musicGrid.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setTotalCount(int totalCount) {
        showTotalCount(totalCount);
    }

    public void showLoading() {
        getBinding().fillLayer.hide();
    }

    @Override
    public void showPicture(OttPicBean bean) {
        if (bean != null) {
            setExtraFlag(bean.favorited == 1);
            updateStarState(bean.favorited == 1, false);
            if (!TextUtils.isEmpty(bean.background))
                Glide.with(this).load(bean.background).into(getBinding().backgroundImage);
            else getBinding().backgroundImage.setImageBitmap(null);
        }
    }

    @Override
    public void showMusicList(List<MusicListInfoBean.MusicInfo> musics) {
        adapter.addAll(musics);
    }

    /**
     * The first visibility after setFragmentArgs arms refreshOnResume. The visibility after that
     * reloads from getArguments(), not from the bundle given to setFragmentArgs, and then disarms.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        if (refreshOnResume) {
            readArguments(getArguments());
            setupList();
            refreshOnResume = false;
            pageIndex = 1;
            getBinding().musicGrid.setCurrentSelectItemPosition(0);
        } else if (viewShown) {
            refreshOnResume = true;
            viewShown = false;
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
        // Arguments are read before initAdapter because the adapter mode depends on isStarList.
        readArguments(getArguments());
        initAdapter();
    }

    @Override
    public void onDestroy() {
        // Detaching stops presenter callbacks from reaching this destroyed view, and the pending
        // delete is cancelled for the same reason.
        presenter.detach();
        if (request != null) {
            request.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onItemInnerClick(AdapterView<?> parent, View view, int position, long id, View innerView) {
        // Only the delete button of the user's own list is handled here. Every other inner click
        // goes to the base class.
        if (isStarList && innerView.getId() == R.id.fiv_song_delete) {
            MusicListInfoBean.MusicInfo song = adapter.getItem(position);
            if (song != null) {
                deleteSong(song.getSerialNo(), position);
            }
        } else {
            super.onItemInnerClick(parent, view, position, id, innerView);
        }
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        // Resets pageIndex to the page the loaded rows end in, so the next scroll can retry the
        // failed page. Example with a page size of 10: 20 rows gives 20 % 10 == 0 and pageIndex 2,
        // and the next scroll computes page 3 again. 0 rows gives 1.
        if (adapter.getCount() % calcPageOffset(3) > 0) {
            pageIndex = adapter.getCount() / calcPageOffset(3) + 1;
        } else if (adapter.getCount() / calcPageOffset(3) == 0) {
            pageIndex = 1;
        } else {
            pageIndex = adapter.getCount() / calcPageOffset(3);
        }
        refreshListState();
        if (!NetworkUtils.isConnected(getContext())) {
            ToastUtil.getInstance().showBottomText(getContext(), getString(R.string.nonetwork_connect));
        }
    }

    @Override
    public void onRequestPrepared(boolean pullRefresh) {
        // A refresh (page 1) clears the old rows and shows the progress dialog. Later pages append
        // without either.
        if (pullRefresh) {
            adapter.clear();
            showProgressDialog();
        }
        showLoading();
    }

    @Override
    public void onRequestSuccess() {
        refreshListState();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        loadNextPageIfNeeded(view);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When scrolling stops, the selection moves to the first visible row so D-pad focus
        // follows the scrolled view.
        if (scrollState == SCROLL_STATE_IDLE && getBinding().musicGrid != null) {
            getBinding().musicGrid.setCurrentSelectItemPosition(getBinding().musicGrid.getFirstVisiblePosition());
            getBinding().musicGrid.setSelection(getBinding().musicGrid.getFirstVisiblePosition());
        }
    }

    public void scrollToTop() {
        scrollListForwardAsync(getBinding().musicGrid, 1);
    }

    public void onAddAllClicked(View v) {
        // Acts only when the click comes from the add-all button, and adds list musicId of this
        // namespace to the play list.
        if (v.getId() == R.id.btn_add_all) {
            addToPlayList(namespace, musicId);
        }
    }

    @Override
    protected FragmentMusicsBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentMusicsBinding.inflate(inflater, container, false);
    }

    public void showList() {
        if (getBinding().musicGrid.getVisibility() != View.VISIBLE)
            getBinding().musicGrid.setVisibility(View.VISIBLE);
    }

    public void showEmptyState() {
        // The empty placeholder says no data when connected and network lost when not.
        if (NetworkUtils.isConnected(getContext())) {
            getBinding().fillLayer.show(LayerType.NO_DATA, getString(R.string.empty_nomusic));
        } else {
            getBinding().fillLayer.show(LayerType.NO_NET, getString(R.string.network_lose));
        }
    }

    @Override
    protected View getDefaultFocusView() {
        return getBinding().musicGrid;
    }
}
