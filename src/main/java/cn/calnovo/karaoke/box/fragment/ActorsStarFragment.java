/*
 * Shows the current user's favourite singers in a paged list, asking ApiManager for three rows of
 * 15 (45 singers) per page. Every delayed resume runs initViews, which builds the adapter over
 * singerList and requests currentPage; scrolling then calls loadMoreIfNeeded, which moves
 * currentPage forward when the end of the list comes near. Each response replaces or extends
 * singerList, and refreshViews then chooses between the list and a no-data or no-network layer and
 * moves focus. Only one request runs at a time, because requestSingers disposes the previous one
 * first.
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

import cn.calnovo.karaoke.box.adapter.SingerAdapter;
import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.api.callback.ApiCallback;
import cn.calnovo.karaoke.box.databinding.FragmentStarActorsBinding;
import cn.calnovo.karaoke.box.fragment.base.BaseFragment;
import cn.calnovo.karaoke.box.model.event.EventLoginPolling;
import cn.calnovo.karaoke.box.model.net.SingerDetailBean;
import cn.calnovo.karaoke.box.navigation.TargetOpenHelper;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.track.TrackManager;
import cn.calnovo.karaoke.box.utils.UserManager;
import cn.calnovo.karaoke.box.view.filllayer.LayerType;
import cn.calnovo.karaoke.opera.R;
import cn.calnovo.track.TrackType;

import com.calnovo.sdk.util.NetworkUtils;
import com.zhouyou.http.cache.model.CacheResult;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActorsStarFragment extends BaseFragment<FragmentStarActorsBinding> implements AbsListView.OnScrollListener {
    /**
     * Default title, replaced in initViews when the arguments carry a TITLE key.
     */
    private String title = "收藏歌星";
    /**
     * 1-based page index sent to the server; loadMoreIfNeeded moves it forward and
     * resetPageFromCount sets it again after a failed request.
     */
    private int currentPage = 1;
    /**
     * Last non-null response; it stays null until one arrives, and while it is null
     * loadMoreIfNeeded requests nothing.
     */
    private SingerDetailBean singerDetail;
    /**
     * Request in flight, disposed by cancelRequest before each new request and in onDestroy.
     */
    private Disposable requestDisposable2;
    /**
     * 已加载的歌星数据
     */
    private List<SingerDetailBean.SingerBean> singerList;
    /**
     * 歌星适配器
     */
    private SingerAdapter singerAdapter;

    /**
     * 按行数计算请求数量，每行15个
     */
    public int pageSize(int row) {
        // pageSize(3) = 45 is the request size and page unit, and pageSize(2) = 30 is how close to
        // the end the list must get before loading more.
        return row * 15;
    }

    @Override
    public boolean isEventBusEnabled() {
        // Turns on the base class's event bus handling, which the @Subscribe method below depends
        // on.
        return true;
    }

    protected void initViews() {
        Bundle arguments = getArguments();
        // A TITLE key whose value is empty falls back to a different default text than the field
        // initializer.
        if (arguments != null && arguments.containsKey("TITLE")) {
            title = arguments.getString("TITLE");
            title = TextUtils.isEmpty(title) ? "歌星收藏" : title;
        }
        getBinding().titleBar.setTitleText(title);
        getBinding().singerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onSingerClicked(parent, view, position, id);
            }
        });
        getBinding().scrollTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToTop();
            }
        });
        // The adapter must exist before requestSingers, whose callback fills singerList and
        // notifies singerAdapter.
        initAdapter();
        requestSingers();
        // Down and up keep focus inside the list, and right moves it to the sidebar's default
        // focus view.
        getBinding().sidebar.setChildFocusRoute(getBinding().singerListView.getId());
        getBinding().singerListView.setNextFocusDownId(getBinding().singerListView.getId());
        getBinding().singerListView.setNextFocusUpId(getBinding().singerListView.getId());
        getBinding().singerListView.setNextFocusRightId(getBinding().sidebar.getDefaultFocusView().getId());
    }

    public void scrollToTop() {
        // The override below always scrolls singerListView with a delay of 5, whatever arguments
        // it receives.
        scrollListForwardAsync(getBinding().singerListView, 5);
    }

    @Override
    protected FragmentStarActorsBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentStarActorsBinding.inflate(inflater, container, false);
    }

    @Override
    public void onDelayedResume(@Nullable Bundle savedInstanceState) {
        super.onDelayedResume(savedInstanceState);
        // Runs on each delayed resume, so listeners, the adapter and a new request are set up
        // again every time.
        initViews();
        updateQrCodeSize();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventQrCodeUpdate(EventLoginPolling event) {
        // Types 1 and 3 hand the event bitmap to the sidebar, type 2 recomputes the QR size, and
        // anything else is ignored.
        switch (event.eventType) {
            case 1:
            case 3:
                getBinding().sidebar.setAlbumBitmap(event.bitmap);
                break;
            case 2:
                updateQrCodeSize();
                break;
            case 0:
            default:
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
        setPageSidebar(getBinding().sidebar);
    }

    @Override
    public void onDestroy() {
        // Disposed before super so a pending response stops reaching its callbacks.
        cancelRequest();
        super.onDestroy();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && getBinding().singerListView != null) {
            // When scrolling stops, the first visible row is selected again so the selection
            // matches the scroll position.
            getBinding().singerListView.setSelection(getBinding().singerListView.getFirstVisiblePosition());
        }
    }

    @Override
    public void scrollListForwardAsync(AbsListView listView, int delay) {
        // Ignores both arguments.
        super.scrollListForwardAsync(getBinding().singerListView, 5);
    }

    @Override
    public void onScrolledPage(AbsListView absListView, int firstVisibleItem, int totalItemCount) {
        super.onScrolledPage(absListView, firstVisibleItem, totalItemCount);
    }

    @Override
    public void scrollListBackwardAsync(AbsListView listView, int delay) {
        super.scrollListBackwardAsync(getBinding().singerListView, 5);
    }

    @Override
    public void dismissProgressDialog() {
        getBinding().loadingView.hide();
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Runs on every scroll callback; the currentPage check in loadMoreIfNeeded keeps this from
        // sending the same request twice.
        loadMoreIfNeeded(absListView);
    }

    public void onSingerClicked(AdapterView<?> parent, View view, int position, long id) {
        // A null item at the clicked position is ignored.
        SingerDetailBean.SingerBean item = (SingerDetailBean.SingerBean) singerAdapter.getItem(position);
        if (item == null) {
            return;
        }
        TrackManager.getInstance().track(TrackType.filter_media_actor, item.getId());
        // Opens the music card fragment filtered by this singer's normalized name, ns, type and
        // id.
        navigateWithArgs(TargetOpenHelper.getMusicCardFragmentClass(),
                MusicsFragment.createArguments(item.getNameNorm(), item.getNs(),
                        item.getType(), item.getId()));
    }


    @Override
    protected View getDefaultFocusView() {
        // No fixed default; updateFocus picks the target itself.
        return null;
    }

    /**
     * 加载更多数据
     */
    private void loadMoreIfNeeded(AdapterView<?> parent) {
        if (parent == null) {
            return;
        }
        int totalItemCount = singerAdapter.getCount();
        int lastVisibleItem = parent.getLastVisiblePosition();
        // Example: with 45 singers loaded and last visible position 20, 45 - 20 = 25 is at most
        // 30, so tmpPage = 45 / 45 + 1 = 2, which is above 1, and page 2 is requested. With 60
        // loaded, tmpPage = 60 / 45 + 1 = 2, so page 2 is not asked for again.
        if (totalItemCount - lastVisibleItem <= pageSize(2)) {
            int count = singerAdapter.getCount();
            int tmpPage = count / pageSize(3) + 1;
            if (singerDetail != null && !singerDetail.isLastPage() && tmpPage > currentPage) {
                currentPage = tmpPage;
                requestSingers();
            }
        }
    }

    /**
     * 更新焦点回到适合的view
     */
    private void updateFocus() {
        // A hidden fragment leaves focus alone.
        if (isHidden()) {
            return;
        }
        // Keeps focus if the list already holds it and has rows, or if the sidebar holds it.
        if ((getBinding().singerListView.hasFocus() && getBinding().singerListView.getChildCount() > 0) ||
                getBinding().sidebar.hasFocus()) {
            return;
        }
        // With no singers, focus goes to the sidebar's default view instead of the empty list.
        View defaultFocusView = singerAdapter.isEmpty() ? getBinding().sidebar.getDefaultFocusView() : getBinding().singerListView;
        postFocus(defaultFocusView);
    }

    /**
     * 显示为无数据或error
     */
    private void refreshViews() {
        // Reads the list view's adapter, which is the singerAdapter set in initAdapter.
        if (getBinding().singerListView.getAdapter().getCount() > 0) {
            getBinding().fillLayer.hide();
            getBinding().singerListView.setVisibility(View.VISIBLE);
            // The scroll-top button appears only when there are more than 4 singers.
            if (singerAdapter.getCount() > 4) {
                getBinding().scrollTopButton.setVisibility(View.VISIBLE);
            } else {
                getBinding().scrollTopButton.setVisibility(View.GONE);
            }
            getBinding().sidebar.setChildFocusRoute(getBinding().singerListView.getId());
        } else {
            getBinding().scrollTopButton.setVisibility(View.GONE);
            getBinding().singerListView.setVisibility(View.GONE);
            // An empty list with a network connection shows the no-data notice; without one it
            // shows the no-network layer.
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                getBinding().fillLayer.showLayerWithNotice(LayerType.NO_DATA, getString(R.string.empty_noactors));
            } else {
                getBinding().fillLayer.showLayerWithNotice(LayerType.NO_NET, null);
            }
        }
        updateFocus();
    }

    /**
     * 根据已有数据量修改页数
     */
    private void resetPageFromCount() {
        // Example: 50 singers leave a remainder of 5, so the page becomes 50 / 45 + 1 = 2; 90
        // singers divide evenly, giving page 2; 0 singers give page 1. With exactly 45 the page
        // goes back to 1, so the next scroll computes tmpPage 2 and asks for page 2 again.
        int newPage = 1;
        if ((singerAdapter.getCount() % pageSize(3)) > 0) {
            newPage = singerAdapter.getCount() / pageSize(3) + 1;
            currentPage = newPage;
        } else {
            if ((singerAdapter.getCount() / pageSize(3)) == 0) {
                currentPage = 1;
            } else {
                newPage = singerAdapter.getCount() / pageSize(3);
                currentPage = newPage;
            }
        }
        refreshViews();
    }

    private void initAdapter() {
        this.singerList = new ArrayList<>();
        // The adapter shares singerList, so clear and addAll in the callback, followed by a
        // notify, change what the list shows.
        singerAdapter = new SingerAdapter(this, singerList, R.layout.item_singer_list);
        getBinding().singerListView.setAdapter(singerAdapter);
        getBinding().singerListView.setCanScaleable(false);
        getBinding().singerListView.setOnFocusChangeListener(this);
        getBinding().singerListView.setOnScrollListener(this);
        getBinding().sidebar.setChildOnFocusChangeListener(this);

    }

    private void requestSingers() {
        cancelRequest();
        // Requests page currentPage of 45 singers for the current user's uuid.
        requestDisposable2 = ApiManager.getInstance().getFavoriteSingers(UserManager.getInstance().getCurrentUser().uuid, currentPage, pageSize(3), new ApiCallback<CacheResult<SingerDetailBean>>() {
            @Override
            public void onSuccess(CacheResult<SingerDetailBean> singerDetailCacheResult) {
                dismissProgressDialog();
                // A null result leaves singerList and singerDetail as they were.
                if (singerDetailCacheResult.data.getResult() != null) {
                    singerDetail = singerDetailCacheResult.data;
                    // Page 1 replaces the list; later pages are appended.
                    if (currentPage == 1) {
                        singerList.clear();
                    }
                    singerList.addAll(singerDetailCacheResult.data.getResult());
                }
                if (singerDetail != null) {
                    updateTotalCount(singerDetail.getTotalCount());
                }
                if (singerList.size() > 0) {
                    notifyAdapterChanged();
                    refreshViews();
                } else {
                    // An empty list is sent through onError as a wrapped NullPointerException, so
                    // the page count is reset and the empty layer is shown.
                    onError(ApiException.handleException(new NullPointerException("data is empty")));
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                dismissProgressDialog();
                // Sets currentPage from the rows already loaded and refreshes the views.
                resetPageFromCount();
            }

            @Override
            public void onStart() {
                super.onStart();
                // The spinner appears only for the first page, so loading more does not cover the
                // list.
                if (currentPage == 1) {
                    showProgressDialog();
                }
            }
        });
    }

    private void updateQrCodeSize() {
        // QR codes are only set up when the microphone may be used.
        if (!ConfigManager.getInstance().canUseMicrophone()) {
            return;
        }
        // Logged-in users get the music QR event and others get the login QR, both 210 mm square
        // converted to pixels.
        if (UserManager.getInstance().isLoggedIn()) {
            ConfigManager.getInstance().sendMusicWxQrEvent(AutoSizeUtils.mm2px(getContext(), 210f), AutoSizeUtils.mm2px(getContext(), 210f));
        } else {
            ConfigManager.getInstance().loadLoginQr(AutoSizeUtils.mm2px(getContext(), 210f), AutoSizeUtils.mm2px(getContext(), 210f), 1);
        }
    }

    private void updateTotalCount(long newCount) {
        String countText = "";
        // Zero or less clears the subtitle; for example, 12 becomes "(12)".
        if (newCount > 0) {
            countText = String.format(Locale.getDefault(), "(%d)", newCount);
        }
        setTitleCount(countText);
    }

    private void setTitleCount(CharSequence countText) {
        getBinding().titleBar.setSubtitleText(countText);
    }

    private void notifyAdapterChanged() {
        singerAdapter.notifyDataSetHasChanged();
    }

    private void cancelRequest() {
        // Skips a request that is missing or already disposed.
        if (requestDisposable2 != null && !requestDisposable2.isDisposed()) {
            requestDisposable2.dispose();
        }
    }
}
