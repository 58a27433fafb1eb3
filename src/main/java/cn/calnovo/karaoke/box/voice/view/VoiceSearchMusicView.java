/*
 * Shows a timed dialog listing the songs found for a voice query, or a recommended list when the
 * query is empty, and lets the user order, star or top-play them. showWithKeyword registers with
 * EventBus, shows the dialog and asks MusicListPresenter for page 1. The MusicListView callbacks
 * then record the total, append each page to the shared MusicsAdapter and refresh the title. More
 * 15-item pages are requested as selection or scrolling nears the end of the loaded items, and
 * pageNumber stops repeat requests for the same page. Voice turn-page and item-pick events arrive
 * over EventBus and are consumed here, and most interactions restart the auto-dismiss timer.
 */
package cn.calnovo.karaoke.box.voice.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.adapter.MusicsAdapter;
import cn.calnovo.karaoke.box.api.SearchType;
import cn.calnovo.karaoke.box.databinding.DialogVoiceSearchMusicBinding;
import cn.calnovo.karaoke.box.model.event.EventOrderSong;
import cn.calnovo.karaoke.box.model.event.EventPlayListUpdate;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.presenter.MusicListPresenter;
import cn.calnovo.karaoke.box.presenter.MusicListView;
import cn.calnovo.karaoke.box.utils.DeviceIdProvider;
import cn.calnovo.karaoke.box.utils.FavoriteHelper;
import cn.calnovo.karaoke.box.view.ProgressView;
import cn.calnovo.karaoke.box.voice.model.MediaSeasonsBean;
import cn.calnovo.karaoke.box.voice.model.TurnPageBean;
import cn.calnovo.karaoke.box.voice.model.VoiceResultBean;
import cn.calnovo.karaoke.opera.R;

import com.alibaba.fastjson.JSON;
import com.calnovo.sdk.view.multiview.FocusStateMultiColumnView;
import com.calnovo.ui.dialog.BaseDialog;
import com.calnovo.ui.dialog.UniversalDialog;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself as the grid's inner-click, selection and scroll listener, and as the
 * presenter's view.
 */
public class VoiceSearchMusicView extends BaseDialog<String> implements MusicListView, AdapterView.OnItemSelectedListener, FocusStateMultiColumnView.ItemInnerClickListener, AbsListView.OnScrollListener {

    private AppCompatActivity mActivity;
    private MusicsAdapter musicsAdapter;
    private MusicListPresenter<MusicListView> presenter;
    private TextView resultText;
    private ImageView backToTopView;
    private FocusStateMultiColumnView gridView;
    private ProgressView progressView;
    private DialogVoiceSearchMusicBinding binding;


    /**
     * Shared between a scroll method and the Runnable it posts; the Runnable reads whichever
     * target was computed last.
     */
    private int scrollTarget = 0;
    /**
     * Idle time in milliseconds (60 000) before auto-dismiss; loadPage, eventTurnPage and onKey
     * re-arm it.
     */
    private long dialogTimeout = 60 * 1000L;
    /**
     * Raw voice result, parsed in refreshResultText as a JSON array of VoiceResultBean; empty or
     * null selects recommend mode.
     */
    private String keyword;
    /**
     * Total reported by showResultCount; paging only starts when it exceeds 15, and it drives
     * backToTopView visibility.
     */
    private int totalCount;
    private UniversalDialog dialog;

    /**
     * Highest page index already requested. loadPage sends a request only for a larger index, so
     * repeated scroll callbacks that compute the same page do nothing.
     */
    private int pageNumber =1;

    /**
     * Mode of the last loadPage call. Follow-up pages reuse it, and refreshResultText uses it to
     * pick the title format.
     */
    private SearchMode searchMode;

    public enum SearchMode {
        VOICE_SEARCH,//搜索模式
        RECOMMEND//推荐模式
    }

    /**
     * createView reads musicsAdapter, so initPresenter must have created it before the dialog is
     * first shown.
     */
    public VoiceSearchMusicView(@NonNull AppCompatActivity hostActivity) {
        this.mActivity = hostActivity;
        createDialog();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new MusicListPresenter<>();
        presenter.attachView(this);

        // The adapter starts empty; showMusicList appends to it and a reload in loadPage clears
        // it.
        musicsAdapter = new MusicsAdapter(mActivity, new CopyOnWriteArrayList<>(), MusicsAdapter.SongList.SEARCH);
        musicsAdapter.setFollowStateInnerFocus(true);
        musicsAdapter.setStateInnerViewFocus(true);
    }

    private void createDialog() {
        // The dialog closes itself after dialogTimeout of inactivity and when the host reaches
        // ON_STOP; this view supplies its content.
        dialog = new UniversalDialog.Builder(mActivity.getSupportFragmentManager())
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setNoPadding()
                .setContentProvider(this)
                .setAutoDismiss(true, dialogTimeout)
                .setDismissLifecycle(Lifecycle.Event.ON_STOP)
                .setBackgroundRes(R.drawable.shap_dialogback_lightround_with_stroke)
                .build();
    }

    private void setResultText(String value) {
        if (resultText != null) {
            resultText.setText(value);
        }
    }

    private void onNextClick(View v) {
        scrollDownPage();
    }

    /**
     * The isRegistered check is needed because EventBus throws when the same subscriber registers
     * twice.
     */
    public void showWithKeyword(String keyword) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (dialog != null && !dialog.isVisibleNow())
            dialog.showDialog();
        this.keyword = keyword;
        // A reload at page 1 with 15 items replaces any earlier results.
        loadPage(TextUtils.isEmpty(keyword) ? SearchMode.RECOMMEND : SearchMode.VOICE_SEARCH, true, 1, 15);
    }

    @Override
    public void showResultCount(int start, int count) {
        // Requests the page that follows the items already loaded. For example, with 30 items
        // loaded this asks for page 30/15+1 = 3.
        this.totalCount = count;
        presenter.loadLocalPage(musicsAdapter.getCount() / 15 + 1, 15);
    }

    /**
     * A reload resets pageNumber to 0 and clears the adapter, so page 1 passes the pageIndex >
     * pageNumber check. A non-reload call for a page already requested sends nothing, but the
     * dismiss timer is restarted either way.
     */
    private void loadPage(SearchMode mode, boolean reload, int pageIndex, int pageSize) {
        if (reload) {
            pageNumber = 0;
            musicsAdapter.clear();
        }
        this.searchMode = mode;
        switch (mode) {
            case VOICE_SEARCH:
                if (pageIndex > pageNumber) {
                    pageNumber = pageIndex;
                    presenter.searchByName(reload, SearchType.MEDIA, keyword, pageIndex, pageSize);
                }
                break;
            default:
                if (pageIndex > pageNumber) {
                    pageNumber = pageIndex;
                    // Recommend mode fetches a fixed ranked list with the same paging rule.
                    presenter.loadMusicList(reload, "rank", "playbill", "48", pageIndex, pageSize);
                }
                break;
        }
        dialog.dismissAfter(dialogTimeout);
    }

    /**
     * Runs on the main thread and redraws the visible rows when the playlist update reports
     * isNormal; any failure is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventListUpdate(EventPlayListUpdate event) {
        try {
            boolean update = event.isNormal();
            if (update)
                musicsAdapter.notifyDataSetHasChanged();
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Priority 2 on the posting thread lets this handler run before lower-priority subscribers,
     * and cancelEventDelivery, which EventBus permits only in POSTING mode, then hides the event
     * from them. position is 1-based: position 1 orders adapter item 0, and a position beyond the
     * loaded count is ignored.
     */
    @Subscribe(priority = 2, threadMode = ThreadMode.POSTING)
    public void eventMediaSeasons(MediaSeasonsBean seasonsBean) {
        if (seasonsBean == null)
            return;
        if (seasonsBean.position > musicsAdapter.getCount())
            return;
        if (seasonsBean.topPlay) {
            EventBus.getDefault().post(new EventOrderSong(EventOrderSong.OrderType.TOP_PLAY, (MusicListInfoBean.MusicInfo) musicsAdapter.getItem(seasonsBean.position - 1)));
            // Dismissal is posted to the grid's message queue, so it runs after the current event
            // dispatch finishes.
            gridView.post(this::dismissDialog);
        } else {
            EventBus.getDefault().post(new EventOrderSong((MusicListInfoBean.MusicInfo) musicsAdapter.getItem(seasonsBean.position - 1)));
        }
        EventBus.getDefault().cancelEventDelivery(seasonsBean);
    }

    /**
     * A seasons request goes to jumpToSeasonPage. Otherwise a positive page scrolls down one
     * screen and zero or negative scrolls up. The event is then consumed so lower-priority
     * subscribers do not act on it.
     */
    @Subscribe(priority = 2, threadMode = ThreadMode.POSTING)
    public void eventTurnPage(TurnPageBean turnPageBean) {
        if (turnPageBean == null) return;
        if (turnPageBean.seasons)
            jumpToSeasonPage(turnPageBean.page);
        else {
            if (turnPageBean.page > 0) {
                scrollDownPage();
            } else {
                scrollUpPage();
            }
        }
        dialog.dismissAfter(dialogTimeout);
        EventBus.getDefault().cancelEventDelivery(turnPageBean);
    }

    private void jumpToSeasonPage(int page) {
        // Season paging is not handled here
    }

    /**
     * Appends the page and refreshes the title, then posts a focus request so the grid takes D-pad
     * focus once it has laid out the new rows. Exceptions are logged rather than thrown.
     */
    @Override
    public void showMusicList(List<MusicListInfoBean.MusicInfo> musics) {
        try {
            musicsAdapter.addAll(musics);
            musicsAdapter.notifyDataSetChanged();
            refreshResultText();
            gridView.post(new Runnable() {
                @Override
                public void run() {
                    if (!gridView.isFocused()) {
                        gridView.requestFocus();
                    }
                }
            });
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Uses the all-songs title when there is no keyword or the parsed array is empty. Otherwise it
     * formats the joined params: as a search result in VOICE_SEARCH mode, or with the no-result
     * format after onRequestFailed has fallen back to RECOMMEND while keeping the keyword.
     */
    private void refreshResultText() {
        List<VoiceResultBean> results = null;
        if (!TextUtils.isEmpty(keyword)) {
            results = JSON.parseArray(keyword, VoiceResultBean.class);
        }
        String result = getStringRes(R.string.songchannel_allsongs);
        if (!(results == null || results.size() == 0 || TextUtils.isEmpty(keyword))) {
            String params = joinParams(results);
            if (searchMode == SearchMode.VOICE_SEARCH) {
                result = String.format(Locale.getDefault(), getStringRes(R.string.format_search_result), params);
            } else {
                result = String.format(Locale.getDefault(), getStringRes(R.string.format_search_none), params);
            }
        }
        setResultText(result);
    }

    /**
     * Joins at most the first two params with "-". For example, ["A","B","C"] gives "A-B", ["A"]
     * gives "A" and an empty list gives "". The substring drops the trailing dash left by the
     * loop.
     */
    private String joinParams(List<VoiceResultBean> results) {
        StringBuilder params = new StringBuilder();
        if (results == null || results.size() == 0) {
            return params.toString();
        }
        if (results.size() >= 2) {
            for (int i = 0; i < 2; i++) {
                params.append(results.get(i).getParams()).append("-");
            }
            return params.substring(0, params.length() - 1);
        } else {
            params.append(results.get(0).getParams());
        }
        return params.toString();
    }

    private String getStringRes(int resId) {
        return mActivity.getString(resId);
    }

    /**
     * Binds the views and attaches the adapter and listeners. Clicking backToTopView pages down
     * through onNextClick.
     */
    @Override
    public View createView(Context context, ViewGroup parent) {
        binding = DialogVoiceSearchMusicBinding.inflate(LayoutInflater.from(context), parent, false);
        gridView = binding.multiView;
        resultText = binding.title;
        backToTopView = binding.notice;
        progressView = binding.loadingView;
        gridView.setAdapter(musicsAdapter);
        gridView.setOnItemInnerClickListener(this);
        gridView.setOnItemSelectedListener(this);
        gridView.setOnScrollListener(this);
        backToTopView.setOnClickListener(this::onNextClick);
        return binding.getRoot();
    }

    /**
     * Sends the exit broadcast, unregisters from EventBus and drops the binding; showWithKeyword
     * registers again on the next show.
     */
    @Override
    public void setupDialog() {
        sendExitBroadcast();
        EventBus.getDefault().unregister(this);
        binding = null;
    }

    /**
     * A non-null innerView identifies which button inside the cell was pressed: star toggles the
     * favourite, add orders the song, and play-top orders it at the top and closes the dialog. A
     * click on the cell body orders the song normally.
     */
    @Override
    public void onItemInnerClick(AdapterView<?> parent, View view, int position, long id, View innerView) {
        if (innerView != null) {
            MusicListInfoBean.MusicInfo musicInfo = (MusicListInfoBean.MusicInfo) musicsAdapter.getItem(position);
            switch (innerView.getId()) {
                case R.id.fiv_song_star:
                    FavoriteHelper.starSongFromView(innerView, musicInfo);
                    break;
                case R.id.fiv_song_add:
                    EventBus.getDefault().post(new EventOrderSong(musicInfo));
                    break;
                case R.id.fiv_song_playtop:
                    EventBus.getDefault().post(new EventOrderSong(EventOrderSong.OrderType.TOP_PLAY, musicInfo));
                    dismissDialog();
                    break;
            }
        } else {
            EventBus.getDefault().post(new EventOrderSong((MusicListInfoBean.MusicInfo) musicsAdapter.getItem(position)));
        }
    }

    /**
     * Prefetches the next page when the total exceeds 15 and 10 or fewer loaded items lie past the
     * last visible position. For example, with 30 loaded and last visible 22, 30-22=8 triggers
     * page 30/15+1 = 3, and pageNumber drops repeats.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent == null)
            return;
        try {
            int prepareCount = musicsAdapter.getCount();
            int halfScreenCount = parent.getLastVisiblePosition();
            if (totalCount > 15 && (prepareCount - halfScreenCount <= 10)) {
                loadPage(searchMode, false, prepareCount / 15 + 1, 15);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Page-up and page-down scroll one screen, and Menu is swallowed; these three keys return
     * before the timer restart. Any other key restarts the dismiss timer and is passed on.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int code, KeyEvent event) {
        switch (code) {
            case KeyEvent.KEYCODE_PAGE_UP:
                scrollUpPage();
                return true;
            case KeyEvent.KEYCODE_PAGE_DOWN:
                scrollDownPage();
                return true;
            case KeyEvent.KEYCODE_MENU:
                return true;
        }
        this.dialog.dismissAfter(dialogTimeout);
        return false;
    }

    /**
     * Smooth-scrolls by one grid height plus spacing, then posts a selection of the item after the
     * old last visible one, capped at count minus child count. For example, with 45 items, 12
     * children and last visible 39, the target is 40, which is capped to 33.
     */
    private void scrollDownPage() {
        if (gridView != null) {
            scrollTarget = gridView.getLastVisiblePosition() + 1;
            if (scrollTarget > gridView.getCount() - gridView.getChildCount())
                scrollTarget = gridView.getCount() - gridView.getChildCount();
            int scrollDistance = gridView.getHeight() + gridView.getVerticalSpacing();
            gridView.smoothScrollBy(scrollDistance, 0);
            gridView.post(new Runnable() {
                @Override
                public void run() {
                    gridView.setSelection(scrollTarget);
                }
            });
        }
    }

    /**
     * The target is one screen of children above the first visible item, floored at 0; for
     * example, first visible 24 with 12 children gives 12.
     */
    private void scrollUpPage() {
        if (gridView != null) {
            scrollTarget = gridView.getFirstVisiblePosition() - gridView.getChildCount();
            if (scrollTarget < 0)
                scrollTarget = 0;
            int scrollDistance = gridView.getHeight() + gridView.getVerticalSpacing();
            gridView.smoothScrollBy(-scrollDistance, 0);
            gridView.post(new Runnable() {
                @Override
                public void run() {
                    gridView.setSelection(scrollTarget);
                }
            });
        }
    }

    /**
     * Broadcasts the exit message only for the listed channel values and does nothing for any
     * other channel. Exceptions, for example when there is no dialog, are printed and ignored.
     */
    private void sendExitBroadcast() {
        //全局模糊搜索页面结束：广播通知
        try {
            switch (DeviceIdProvider.getInstance().getChannel()) {
                case "online_fyx_wns":
                case "online_fyx_hxwc":
                case "online_fyx_common":
                case "online_fyx_ylf":
                case "online_fyx_yg":
                case "online_fyx_als":
                case "online_fyx_hs_rx":
                case "online_fyx_hs_cm":
                case "online_fyx_hs_bgn":
                    Intent intent = new Intent();
                    intent.setAction("GlobalFyxMsg");
                    intent.putExtra("cmd", "IFLY_EXIT");
                    intent.putExtra("val", 0);
                    getDialog().getContext().sendBroadcast(intent);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With nothing loaded, falls back once to page 1 of the recommend list, and a failure in
     * recommend mode stops there. With items loaded, pageNumber is rewound to the count of full
     * pages (at least 1) so the failed page can be requested again. For example, 30 items give 2,
     * so page 3 is retried on the next scroll.
     */
    @Override
    public void onRequestFailed(int code, String message) {
        if (musicsAdapter.getCount() <= 0) {
            if (searchMode != SearchMode.RECOMMEND)
                loadPage(SearchMode.RECOMMEND, true, 1, 15);
        } else {
            if (musicsAdapter.getCount() / 15 == 0) {
                pageNumber = 1;
            } else {
                pageNumber = musicsAdapter.getCount() / 15;
            }
        }
    }

    @Override
    public void onRequestPrepared(boolean prepared) {
    }

    /**
     * Keeps backToTopView visible only while the reported total exceeds the items loaded.
     */
    @Override
    public void onRequestSuccess() {
        progressView.hide();
        backToTopView.setVisibility(totalCount > musicsAdapter.getCount() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Uses the same prefetch rule as onItemSelected. backToTopView then stays visible until the
     * last visible position reaches totalCount-1.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        try {
            int prepareCount = musicsAdapter.getCount();
            int halfScreenCount = view.getLastVisiblePosition();
            if (totalCount > 15 && (prepareCount - halfScreenCount <= 10)) {
                loadPage(searchMode, false, prepareCount / 15 + 1, 15);
            }
            if (gridView.getLastVisiblePosition() < totalCount - 1) {
                backToTopView.setVisibility(View.VISIBLE);
            } else {
                backToTopView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also called from the play-top paths after a song is ordered at the top.
     */
    public void dismissDialog() {
        dialog.dismiss();
    }
}
