/*
 * Shows the songs stored on the device as a paged list that can be searched from an on-screen
 * keyboard. Keyword changes are debounced and passed to requestMusicPage, which waits, counts and
 * fetches a page from MusicDao on a background thread, drops songs whose files are gone, and hands
 * the page to onPageLoaded on the main thread. Scrolling near the end requests the next page. Item
 * buttons either delete a song, after a dialog and a check against the playing song, or run a
 * server check and then post an order event on EventBus. The adapter is created in
 * setAdapterAndListeners, so loads need that to have run first.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calnovo.karaoke.box.adapter.MusicsAdapter;
import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.config.MusicDao;
import cn.calnovo.karaoke.box.consts.ConstPage;
import cn.calnovo.karaoke.box.databinding.FragmentMineMusiclocalBinding;
import cn.calnovo.karaoke.box.databinding.SubViewQrcodeBinding;
import cn.calnovo.karaoke.box.fragment.base.BaseMusicListFragment;
import cn.calnovo.karaoke.box.model.MusicCheckBean;
import cn.calnovo.karaoke.box.model.event.EventOrderSong;
import cn.calnovo.karaoke.box.model.net.KaraokeData;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.player.advise.PlayDispatcherType;
import cn.calnovo.karaoke.box.player.core.LoopPlayList;
import cn.calnovo.karaoke.box.player.core.NormalPlayList;
import cn.calnovo.karaoke.box.player.core.PlayerController;
import cn.calnovo.karaoke.box.retry.FinishObserver;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.storage.MusicFileManager;
import cn.calnovo.karaoke.box.track.TrackManager;
import cn.calnovo.karaoke.box.utils.FavoriteHelper;
import cn.calnovo.karaoke.box.view.filllayer.empty.EmptyMusicListContent;
import cn.calnovo.karaoke.box.view.keyboard.KeyboardView;
import cn.calnovo.karaoke.box.view.pageside.PageSidebar;
import cn.calnovo.karaoke.opera.R;
import cn.calnovo.track.TrackType;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.calnovo.sdk.util.NetworkUtils;
import com.calnovo.sdk.util.StringUtil;
import com.calnovo.sdk.view.multiview.FocusStateMultiColumnView;
import com.calnovo.ui.dialog.UniversalDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 本地音乐
 */
public class MusicLocalFragment extends BaseMusicListFragment<FragmentMineMusiclocalBinding> implements FocusStateMultiColumnView.ItemInnerClickListener, AbsListView.OnScrollListener {
    /**
     * Number of matches counted by MusicDao in the latest load; it is written on the loader
     * thread, and deleteSong decrements it locally when every match is already in the adapter.
     */
    private long totalCount;
    /**
     * Highest page number loaded so far, starting at 1; loadMoreOnScroll only asks for a page
     * above this value.
     */
    private int pageCount = 1;
    /**
     * Set by getSearchKeyword: true when the typed text contains Chinese, which makes the loader
     * search by name instead of by abbreviation.
     */
    private boolean searchFlag = false;
    /**
     * The page request in flight. It is disposed before a new request starts and again when one
     * finishes, so loadMoreOnScroll treats "null or disposed" as "no load running".
     */
    private Disposable searchDisposable;
    /**
     * Handle for the QR image load started in onDelayedResume; it is disposed in onDestroyView.
     */
    private Disposable qrCodeDisposable;
    /**
     * Bound on the root of the same layout in createBinding; every use is null-checked.
     */
    private SubViewQrcodeBinding qrCodeBinding;
    /**
     * Holds server checks and the reloads scheduled by loadLocalMusic so that onDestroy can cancel
     * them.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Button listener of the check-failed dialog: the song that failed the server check is removed
     * from the device. The dialog and view arguments are not read.
     */
    private void deleteSongOnConfirm(int position, UniversalDialog dialog, View view) {
        deleteSong(position);
    }

    /**
     * Moves focus only when the fragment is visible and neither the keyboard, a list with
     * children, nor the sidebar already holds it. The target is the sidebar's default view when
     * the adapter is empty, and the list otherwise.
     */
    private void restoreFocus() {
        if (isHidden()) {
            return;
        }
        if (!getBinding().keyboard.hasFocus()) {
            if (getBinding().content.hasFocus() && getBinding().content.getChildCount() > 0) {
                return;
            }
            if (getBinding().pageSidebar.hasFocus()) {
                return;
            }
            postFocus(adapter.isEmpty() ? getBinding().pageSidebar.getDefaultFocusView() : getBinding().content);
        }
    }

    /**
     * Switches between the empty-state layer and the list, and rewires the D-pad routes so that
     * focus never lands on the hidden list. The down-page icon is shown only when more than six
     * items are loaded.
     */
    private void updateEmptyView() {
        if (adapter == null || adapter.getData().size() <= 0) {
            getBinding().downPageIcon.setVisibility(View.INVISIBLE);
            getBinding().content.setVisibility(View.INVISIBLE);
            getBinding().uniformFillLayer.show(new EmptyMusicListContent());
            // With no list, the keyboard routes to the sidebar's default view and the sidebar
            // routes back to the keyboard.
            getBinding().keyboard.setChildFocusRoute(pageSidebar.getDefaultFocusView().getId());
            pageSidebar.setChildFocusRoute(getBinding().keyboard.getId());
            // In handwriting mode, the sidebar's point button routes to the keyboard's clear
            // button instead.
            if (getBinding().keyboard.isHandwriteShowing()) {
                pageSidebar.setBtnPointFocusRoute(getBinding().keyboard.clearButton.getId());
            }
        } else {
            getBinding().uniformFillLayer.hide();
            getBinding().content.setVisibility(View.VISIBLE);
            if (adapter.getCount() > 6) {
                getBinding().downPageIcon.setVisibility(View.VISIBLE);
            } else {
                getBinding().downPageIcon.setVisibility(View.INVISIBLE);
            }
            getBinding().keyboard.setChildFocusRoute(getBinding().content.getId());
            pageSidebar.setChildFocusRoute(getBinding().content.getId());
        }
        restoreFocus();
    }

    /**
     * Applies one loaded page. With reset, the adapter and the selection are cleared first and the
     * list scrolls back to the top. pageCount changes only when the page is non-empty, or when the
     * page size is 1.
     */
    private void onPageLoaded(final boolean reset, final int page, final int pageSize, List<MusicListInfoBean.MusicInfo> list) {
        refreshTotal();
        if (reset) {
            adapter.clear();
            if (getListView() instanceof FocusStateMultiColumnView) {
                ((FocusStateMultiColumnView) getListView()).setCurrentSelectItemPosition(0);
            }
        }
        if (!list.isEmpty()) {
            pageCount = page;
            adapter.addAll(list);
            if (reset) {
                //返回顶部
                getBinding().content.smoothScrollToPositionFromTop(0, 0, 0);
            }
        }
        //按单条加载时，根据已加载的条数重新计算页数
        if (pageSize == 1) {
            // Example, if calcPageOffset(3) returned 18: 37 loaded items gives 37 % 18 = 1, so
            // pageCount = 37 / 18 + 1 = 3. 36 items gives 2. 0 items gives 1, never 0.
            if (adapter.getCount() % calcPageOffset(3) > 0) {
                pageCount = adapter.getCount() / calcPageOffset(3) + 1;
            } else {
                pageCount = adapter.getCount() / calcPageOffset(3) == 0 ? 1 : adapter.getCount() / calcPageOffset(3);
            }
        }
    }

    /**
     * Tagged dialog in style 5 with a single focused button; pressing it deletes the song at
     * position through deleteSongOnConfirm.
     */
    private void showCheckFailedDialog(int position) {
        new UniversalDialog.Builder(getChildFragmentManager(), "nonetwork").setTitleRes(R.string.notitce).setMessageRes(R.string.media_examine_check_failed)
                .setStyleRes(5).addButton(new UniversalDialog.ButtonConfig().setTextRes(R.string.known).setRequestFocus(true)
                .setListener((dialog, view) -> deleteSongOnConfirm(position, dialog, view))).build().showDialog();
    }

    private void onTotalChanged(long total) {
    }

    /**
     * Runs queryCheckResult for the song's serial number off the main thread and handles the
     * answer on the main thread. An empty result means the song passed and it is ordered; any
     * other text opens the check-failed dialog. A null entry at position does nothing.
     */
    private void checkAndOrderSong(int viewId, int position) {
        MusicListInfoBean.MusicInfo musicInfo = adapter.getData().get(position);
        if (musicInfo != null) {
            Disposable disposable = Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) {
                    String result = null;
                    // Exceptions from the request are printed and swallowed. The finally block
                    // then emits result whether or not the call threw.
                    try {
                        try {
                            result = queryCheckResult(new MusicCheckBean(new String[]{musicInfo.getSerialNo()}));
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    } finally {
                        emitter.onNext(result);
                    }
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new FinishObserver<String>() {
                @Override
                public void onNext(String result) {
                    if (TextUtils.isEmpty(result)) {
                        orderSong(viewId, musicInfo);
                    } else {
                        showCheckFailedDialog(position);
                    }
                }
            });
            // Registered so that onDestroy can cancel a check that is still running.
            compositeDisposable.add(disposable);
        }
    }

    /**
     * The add button posts a plain order event and the play-top button posts a TOP_PLAY event; any
     * other view id posts nothing.
     */
    private void orderSong(int viewId, MusicListInfoBean.MusicInfo musicInfo) {
        if (viewId == R.id.fiv_song_add) {
            EventBus.getDefault().post(new EventOrderSong(musicInfo));
        } else if (viewId != R.id.fiv_song_playtop) {
        } else {
            EventBus.getDefault().post(new EventOrderSong(EventOrderSong.OrderType.TOP_PLAY, musicInfo));
        }
    }

    /**
     * Cancel has no listener and only closes the dialog. Confirm goes through confirmDelete, which
     * can still refuse the deletion.
     */
    private void showDeleteDialog(int position) {
        new UniversalDialog.Builder(getChildFragmentManager()).setTitleRes(R.string.notitce).setMessageRes(R.string.delete_music_local).addButton(new UniversalDialog.ButtonConfig()
                .setTextRes(R.string.cancle)).addButton(new UniversalDialog.ButtonConfig()
                .setTextRes(R.string.ensure).setListener((dialog, view) -> confirmDelete(position, dialog, view))).build().showDialog();
    }

    /**
     * Defers loadLocalMusic until the timer's tick subscribes to it, so the database and file
     * checks run on the timer's background thread and not on the caller's thread.
     */
    private ObservableSource<List<MusicListInfoBean.MusicInfo>> createPageObservable(String keyword, int pageSize, int page, boolean reset, boolean showLoading, Long delay) throws Exception {
        return Observable.create(emitter -> loadLocalMusic(keyword, pageSize, page, reset, showLoading, emitter));
    }

    /**
     * Makes a blocking Retrofit call with execute, so it must not run on the main thread. It
     * parses the body's data as a JSON array and returns the first element's text, e.g. the first
     * of two elements. It returns "" when the body is null, data is empty, or the array is empty.
     */
    private String queryCheckResult(MusicCheckBean musicCheckBean) throws IOException {
        Response<KaraokeData> response = ApiManager.getInstance().getApiService().checkMusic(musicCheckBean).execute();
        String[] results = new String[0];
        if (response.body() != null) {
            KaraokeData body = response.body();
            if (!TextUtils.isEmpty(body.getData())) {
                JSONArray jsonArray = JSON.parseArray(body.getData());
                String[] items = new String[jsonArray.size()];
                for (int i = 0; i < jsonArray.size(); i++) {
                    items[i] = jsonArray.get(i).toString();
                }
                results = items;
            }
        }
        return results.length == 0 ? "" : results[0];
    }

    /**
     * Removes the song from the normal play list, MusicDao and file storage, then from the
     * adapter. If every match was already loaded, only the count and views are refreshed.
     * Otherwise, one more item is requested as page size+1 with page size 1 and appended without
     * reset, so the list keeps its length.
     */
    private void deleteSong(int position) {
        String serialNo = adapter.getData().get(position).getSerialNo();
        NormalPlayList.getInstance().removeBySerialNo(serialNo);
        MusicDao.removeMusicId(serialNo);
        MusicFileManager.getInstance().deleteMusic(serialNo);
        // Both values are taken before adapter.remove. Comparing after the removal would never
        // detect a fully loaded list.
        long total = totalCount;
        long count = adapter.getCount();
        adapter.remove(position);
        if (total == count) {
            totalCount = totalCount - 1;
            refreshTotal();
            updateEmptyView();
            return;
        }
        requestMusicPage(false, getSearchKeyword(), adapter.getData().size() + 1, 1, true, 0L);
    }

    /**
     * Also updates searchFlag as a side effect. Text containing Chinese is searched as typed;
     * other text, including empty text, is replaced by the keyboard's getRealKeywords.
     */
    private String getSearchKeyword() {
        String keywords = getBinding().keyboard.getEtKeywords().getText().toString();
        searchFlag = TextUtils.isEmpty(keywords) ? false : StringUtil.containsChinese(keywords);
        return !searchFlag ? getBinding().keyboard.getRealKeywords() : keywords;
    }

    /**
     * Up and down on the list point back to the list itself, so vertical D-pad moves stay inside
     * it. Left goes to the keyboard and right to the sidebar. The column enquiry reports
     * getCurrentPosition.
     */
    private void bindFocusRoutes() {
        getBinding().pageSidebar.setChildFocusRoute(getBinding().content.getId());
        getBinding().keyboard.setChildFocusRoute(getBinding().content.getId());
        if (qrCodeBinding != null) {
            getBinding().keyboard.setChildUpFocusRoute(qrCodeBinding.qrLayoutSmall.getId());
        }
        getBinding().content.setNextFocusLeftId(getBinding().keyboard.getId());
        getBinding().content.setNextFocusRightId(getBinding().pageSidebar.getDefaultFocusView().getId());
        getBinding().content.setNextFocusUpId(getBinding().content.getId());
        getBinding().content.setNextFocusDownId(getBinding().content.getId());
        getBinding().content.setColumnEnquire(() -> getCurrentPosition());
    }

    /**
     * Wires the sidebar's add-all button and the down-page arrow; each listener only forwards to a
     * public method.
     */
    private void bindClickListeners() {
        getBinding().pageSidebar.getBtnAddAll().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAddAllClick(view);
            }
        });
        getBinding().downPageIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollToTop();
            }
        });
    }

    /**
     * Typing is debounced for 500 ms and then handled on the main thread, so several quick letters
     * start one search; searchByKeyword waits a further 300 ms. RxTextView.textChanges also emits
     * the current text when it subscribes, which triggers an initial load.
     */
    private void setupSearchInput() {
        getBinding().keyboard.setChildOnFocusChangeListener(this);
        getBinding().keyboard.getEtKeywords().setHint(R.string.songchannel_hint_singerandmusic);
        disposables.add(rxbinding.widget.RxTextView.textChanges(getBinding().keyboard.getEtKeywords()).debounce(500L, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(sequence -> onKeywordChanged(sequence)));
        getBinding().keyboard.setOnKeyboardListener(new KeyboardView.KeyboardListener() {
            @Override
            public void onModeChanged(int i) {
                // The focus listener is set on the keyboard's children again after each mode
                // change.
                getBinding().keyboard.setChildOnFocusChangeListener(MusicLocalFragment.this);
            }

            @Override
            public void onInput(String str, String str2) {
            }

            @Override
            public void onClear() {
            }

            @Override
            public void onDelete() {
            }
        });
        // Posted so that the first key is focused only after the keyboard has been laid out.
        getBinding().keyboard.post(() -> initSearchView());
    }

    private void refreshTotal() {
        onTotalChanged(totalCount);
    }

    /**
     * Chooses the loop or the normal play list from the player's play type and refuses to delete
     * the song that list is currently on. Otherwise it deletes the song. Either outcome is
     * reported through postEvent with a message string.
     */
    private void confirmDelete(int position, UniversalDialog dialog, View view) {
        int messageRes;
        MusicListInfoBean.MusicInfo currentMusic = (PlayerController.getInstance().getPlayType() == PlayDispatcherType.LOOP
                ? LoopPlayList.getInstance() : NormalPlayList.getInstance()).getCurrentMusicInfo();
        String serialNo = adapter.getData().get(position).getSerialNo();
        if (currentMusic != null && currentMusic.serialNoEquals(serialNo)) {
            messageRes = R.string.notallow_delete;
        } else {
            deleteSong(position);
            messageRes = R.string.delete_succed;
        }
        postEvent(getString(messageRes));
    }

    /**
     * Uses the selected item when some view has focus and the selection is on screen; otherwise it
     * uses the first visible item.
     */
    private int getCurrentPosition() {
        int position;
        if (getFocusedView() != null
                && getBinding().content.getSelectedItemPosition() >= getBinding().content.getFirstVisiblePosition()
                && getBinding().content.getSelectedItemPosition() <= getBinding().content.getLastVisiblePosition()) {
            position = getBinding().content.getSelectedItemPosition();
        } else {
            position = getBinding().content.getFirstVisiblePosition();
        }
        return position;
    }

    /**
     * The emitted text is ignored. The keyword is read again through getSearchKeyword, which also
     * refreshes searchFlag.
     */
    private void onKeywordChanged(CharSequence charSequence) throws Exception {
        searchByKeyword(getSearchKeyword());
    }

    /**
     * Exceptions thrown while focusing the first key are ignored.
     */
    private void initSearchView() {
        try {
            getBinding().keyboard.focusFirstChild();
        } catch (Exception unused) {
        }
    }

    /**
     * Runs on the background thread. When the count is zero, it emits an empty list. Otherwise it
     * fetches the page and marks each song whose file exists with mDownState 3. Songs whose files
     * are missing are removed from MusicDao and from the page.
     */
    private void loadLocalMusic(String keyword, int pageSize, int page, boolean reset, boolean showLoading, ObservableEmitter<List<MusicListInfoBean.MusicInfo>> emitter) throws Exception {
        List<MusicListInfoBean.MusicInfo> songs;
        totalCount = MusicDao.countSearch(keyword, searchFlag);
        if (totalCount > 0) {
            if (searchFlag) {
                songs = MusicDao.searchPageByName(keyword, pageSize, page);
            } else {
                songs = MusicDao.searchPageByAbbr(keyword, pageSize, page);
            }
            Iterator<MusicListInfoBean.MusicInfo> iterator = songs.iterator();
            boolean deleted = false;
            while (iterator.hasNext()) {
                MusicListInfoBean.MusicInfo next = iterator.next();
                if (MusicFileManager.getInstance().exists(next.getSerialNo())) {
                    next.mDownState = 3;
                } else {
                    MusicDao.removeMusicId(next.getSerialNo());
                    iterator.remove();
                    deleted = true;
                }
            }
            // After a removal, nothing is emitted. The same request is rescheduled on the main
            // thread; it disposes this one and, because the stale rows are gone, it recounts and
            // refetches only songs that are present.
            if (deleted) {
                compositeDisposable.add(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
                        .scheduleDirect(() -> requestMusicPage(reset, keyword, page, pageSize, showLoading, 0L)));
                return;
            }
            // The favorite state is applied to the page before it reaches the adapter.
            FavoriteHelper.onMusicListLoaded(songs);
            emitter.onNext(songs);
            return;
        }
        emitter.onNext(new ArrayList());
    }

    @Override
    protected AbsListView getListView() {
        return getBinding().content;
    }

    @Override
    protected View getDefaultFocusView() {
        return null;
    }

    /**
     * When the number of items after the last visible one drops to calcPageOffset(2) or fewer, it
     * requests page count / calcPageOffset(3) + 1. For example, 36 items with 18 per page gives
     * page 3. The request is made only when that page is beyond pageCount and no load is running.
     */
    public void loadMoreOnScroll(AdapterView<?> adapterView) {
        try {
            if (adapter.getCount() - getBinding().content.getLastVisiblePosition() <= calcPageOffset(2)) {
                int nextPage = (adapter.getCount() / calcPageOffset(3)) + 1;
                if (nextPage > pageCount && (searchDisposable == null || searchDisposable.isDisposed())) {
                    requestMusicPage(false, getSearchKeyword(), nextPage, calcPageOffset(3), false, 0L);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Click action of the down-page arrow; it passes the list and the argument 1 to the base
     * class's scrollListForwardAsync.
     */
    public void scrollToTop() {
        scrollListForwardAsync(getBinding().content, 1);
    }

    /**
     * Acts only for the add-all button: it orders the top 30 songs through the base class and
     * records a tracking event.
     */
    public void onAddAllClick(View view) {
        if (view.getId() == R.id.btn_add_all) {
            orderTopSongs(30);
            TrackManager.getInstance().trackEvent(TrackType.button_click, "0014", "addPlayList");
        }
    }

    @Override
    protected FragmentMineMusiclocalBinding createBinding(@NonNull LayoutInflater layoutInflater,
                                                          @Nullable ViewGroup viewGroup) {
        FragmentMineMusiclocalBinding binding = FragmentMineMusiclocalBinding.inflate(layoutInflater, viewGroup, false);
        // The QR views are bound from the same inflated root, so they are part of this layout and
        // not a separate view.
        qrCodeBinding = SubViewQrcodeBinding.bind(binding.getRoot());
        return binding;
    }

    @Override
    protected PageSidebar getSidebar() {
        return getBinding().pageSidebar;
    }

    /**
     * Shows the loading view if asked, cancels any earlier request, then waits delay ms before
     * loading the page. The result arrives on the main thread and is bound to the fragment's
     * lifecycle.
     */
    public void requestMusicPage(final boolean reset, String keyword, final int page, final int pageSize, final boolean showLoading, long delay) {
        if (showLoading) {
            getBinding().loadingView.setVisibility(View.VISIBLE);
        }
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }
        searchDisposable = Observable.timer(delay, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io()).flatMap(l -> createPageObservable(keyword, pageSize, page, reset, showLoading, l))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(bindLifecycle())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<List<MusicListInfoBean.MusicInfo>>() {
                    @Override
                    public void onNext(List<MusicListInfoBean.MusicInfo> list) {
                        // onComplete is called directly after each page, because the loader emits
                        // one list and may never complete.
                        onPageLoaded(reset, page, pageSize, list);
                        onComplete();
                    }

                    @Override
                    public void onError(Throwable th) {
                        // An error ends the request like a completion and leaves the list
                        // unchanged.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        // Disposing here marks the request as finished, so loadMoreOnScroll can
                        // start the next page.
                        searchDisposable.dispose();
                        getBinding().loadingView.setVisibility(View.GONE);
                        updateEmptyView();
                    }
                });
    }

    /**
     * Back pressed while the small QR code has focus returns focus to the keyboard and consumes
     * the key; every other key goes to the base class.
     */
    @Override
    public boolean handleKeyDown(int key, KeyEvent keyEvent) {
        if (key == KeyEvent.KEYCODE_BACK && keyEvent
                .getAction() == KeyEvent.ACTION_DOWN && qrCodeBinding != null && qrCodeBinding.qrLayoutSmall.hasFocus()) {
            getBinding().keyboard.requestFocus();
            return true;
        }
        return super.handleKeyDown(key, keyEvent);
    }

    /**
     * The adapter and all listeners are created here, after the base resume, and the QR images
     * start loading into both QR views.
     */
    @Override
    public void onDelayedResume(@Nullable Bundle bundle) {
        super.onDelayedResume(bundle);
        bindClickListeners();
        setAdapterAndListeners();
        if (qrCodeBinding != null) {
            qrCodeDisposable = ConfigManager.getInstance().loadMusicWxQr(qrCodeBinding.qrSmallView, qrCodeBinding.qrBigView);
        }
    }

    /**
     * Starts a fresh search from page 1 with calcPageOffset(3) items, shows the loading view and
     * waits 300 ms. A newer call within that time cancels this one.
     */
    public void searchByKeyword(String keyword) {
        com.orhanobut.logger.Logger.e("dev ---------------- keyword : " + keyword);
        requestMusicPage(true, keyword, 1, calcPageOffset(3), true, 300L);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Registers this layout's sidebar with the base class.
        setPageSidebar(getBinding().pageSidebar);
    }

    /**
     * Cancels the page request and any pending checks or reloads. clear also disposes the held
     * tasks but leaves the container usable.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }
        compositeDisposable.clear();
    }

    @Override
    public void onDestroyView() {
        // The QR load is cancelled before the base class tears down the views it draws into.
        if (qrCodeDisposable != null) {
            qrCodeDisposable.dispose();
        }
        super.onDestroyView();
    }

    /**
     * While the small QR code has focus, the large one is shown and the focus is tracked; when
     * focus leaves, the large one is hidden.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        super.onFocusChange(view, hasFocus);
        if (view.getId() == R.id.qrLayoutSmall) {
            if (hasFocus) {
                TrackManager.getInstance().trackEvent(TrackType.button_click,
                        ConstPage.classToPageCode(getClass()), "left_side_qr");
                qrCodeBinding.qrLayoutBig.setVisibility(View.VISIBLE);
            } else {
                qrCodeBinding.qrLayoutBig.setVisibility(View.GONE);
            }
        }
    }

    /**
     * view2 is the inner view that was clicked; null means the row itself, which the base class
     * handles. Delete opens the confirmation dialog. Add and play-top run the server check when
     * the network is connected or no context is attached; offline, they fall back to the base
     * class.
     */
    @Override
    public void onItemInnerClick(AdapterView<?> adapterView, View view, int i, long j, View view2) {
        if (view2 == null) {
            super.onItemInnerClick(adapterView, view, i, j, null);
        } else if (view2.getId() == R.id.fiv_song_delete) {
            showDeleteDialog(i);
        } else if (view2.getId() == R.id.fiv_song_add || view2.getId() == R.id.fiv_song_playtop) {
            if (getContext() == null || NetworkUtils.isNetworkConnected(getContext())) {
                checkAndOrderSong(view2.getId(), i);
                return;
            }
            super.onItemInnerClick(adapterView, view, i, j, view2);
        } else {
            super.onItemInnerClick(adapterView, view, i, j, view2);
        }
    }

    /**
     * Reloads only when the keyword is empty and the adapter exists but holds nothing. Before
     * onDelayedResume, adapter is still null and no reload happens.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (StringUtil.isEmpty(getSearchKeyword())) {
            if (adapter != null && adapter.isEmpty()) {
                searchByKeyword(getSearchKeyword());
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
        // Every scroll callback checks whether the next page is needed.
        loadMoreOnScroll(absListView);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // When scrolling stops, the selection snaps to the first visible row, so the selected item
        // is always on screen.
        if (i == SCROLL_STATE_IDLE && getBinding().content != null) {
            getBinding().content.setCurrentSelectItemPosition(getBinding().content.getFirstVisiblePosition());
            getBinding().content.setSelection(getBinding().content.getFirstVisiblePosition());
        }
    }

    /**
     * Builds a new empty adapter for local songs each time it runs, which drops any loaded rows.
     * The small and large QR codes start hidden. The focus routes are bound before the search
     * input is set up.
     */
    protected void setAdapterAndListeners() {
        adapter = new MusicsAdapter(getContext(), new ArrayList<>(), MusicsAdapter.SongList.LOCAL);
        ((MusicsAdapter) adapter).setFollowStateInnerFocus(true);
        ((MusicsAdapter) adapter).setStateInnerViewFocus(true);
        getBinding().content.setOnItemInnerClickListener(this);
        getBinding().content.setOnScrollListener(this);
        getBinding().content.setAdapter(adapter);
        getBinding().pageSidebar.setChildOnFocusChangeListener(this);
        getBinding().content.setOnFocusChangeListener(this);
        getBinding().uniformFillLayer.setAgentFocusChangeListener(this);
        if (qrCodeBinding != null) {
            qrCodeBinding.qrLayoutSmall.setVisibility(View.GONE);
            qrCodeBinding.qrLayoutSmall.setOnFocusChangeListener(this);
            qrCodeBinding.qrLayoutBig.setVisibility(View.GONE);
        }
        //绑定快速方向焦点
        bindFocusRoutes();
        //绑定搜索键盘输入事件和回调
        setupSearchInput();
    }
}
