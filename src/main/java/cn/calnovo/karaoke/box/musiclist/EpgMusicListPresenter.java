/*
 * Loads one page of music entries for a focus-driven list and wires that list for remote-control
 * and touch use. The presenter attaches itself as its own view, so bindRecyclerView must run
 * first: it stores the list view, then starts the request. On success the shared musicInfos list
 * is filled, the adapter is built and click, selection, focus and touch-mode listeners are
 * installed. Failures show a bottom toast. After setup, a delayed task moves focus to the first
 * row when the list's parent already holds focus.
 */
package cn.calnovo.karaoke.box.musiclist;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;

import cn.calnovo.karaoke.box.adapter.MusicListAdapter;
import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.dialog.ToastUtil;
import cn.calnovo.karaoke.box.mvp.BasePresenter;
import cn.calnovo.karaoke.box.mvp.RequestView;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.opera.R;

import com.calnovo.epg.model.EpgMusicListStyle;
import com.calnovo.epg.view.recyclerview.FocusListView;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class EpgMusicListPresenter extends BasePresenter<RequestView> implements RequestView {
    private Context context;
    private EpgMusicListStyle.EpgMusicListParams params;
    /**
     * Backing data for the adapter: a first-page response clears it, and every response appends to
     * it, so the adapter built in onRequestSuccess shares this same list object.
     */
    private List<MusicListInfoBean.MusicInfo> musicInfos = new ArrayList<>();
    private MusicListAdapter adapter;
    /**
     * Set by bindRecyclerView; every callback below dereferences it, so it must be set before a
     * response arrives.
     */
    private FocusListView recyclerView;
    private ItemClickListener itemClickListener;
    private View.OnFocusChangeListener focusChangeListener;

    public EpgMusicListPresenter(Context context,EpgMusicListStyle.EpgMusicListParams params) {
        super(new CompositeDisposable());
        this.context = context;
        this.params = params;
        // Registers itself as the view, so getView() in the request callbacks routes back to the
        // methods below.
        attachView(this);
    }

    @Override
    public void onRequestPrepared(boolean flag) {

    }

    @Override
    public void onRequestFailed(int errorCode, String errorMessage) {
        // Code and message are joined with no separator, e.g. code 0 and message "timeout" show as
        // "0timeout".
        ToastUtil.getInstance().showBottomText(context, errorCode + errorMessage);
    }

    @Override
    public void onRequestSuccess() {
        // Runs after every successful load and rebuilds the adapter from musicInfos; the click
        // handler looks up the item in musicInfos by the clicked position.
        recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(musicInfos.get(position), position, view);
                }
            }
        });
        recyclerView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The outside focus listener is told only when the adapter already tracks a
                // focused row; the highlight then moves to the newly selected row either way.
                if (!adapter.hasNoFocusedView()) {
                    if (null != focusChangeListener) {
                        focusChangeListener.onFocusChange(recyclerView, true);
                    }
                }
                adapter.changeFocus(view);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        recyclerView.addOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The adapter drives the focus highlight only during key navigation; in touch mode
                // the selector drawable set below does it instead.
                if (null != adapter && !view.isInTouchMode()) {
                    adapter.refreshFocus(hasFocus);
                }
            }
        });
        // The listeners above read the adapter field when they fire, so they use this instance.
        adapter = new MusicListAdapter(musicInfos, params, context);
        recyclerView.getViewTreeObserver().addOnTouchModeChangeListener(new ViewTreeObserver.OnTouchModeChangeListener() {
            @Override
            public void onTouchModeChanged(boolean isInTouchMode) {
                // Entering touch mode clears the adapter highlight and shows the list's selector
                // over the rows; leaving it hides the selector behind a transparent drawable so
                // only the adapter highlight is visible.
                if (isInTouchMode) {
                    adapter.refreshFocus(false);
                    //触屏时，使用selector背景
                    recyclerView.setSelector(R.drawable.selector_epgmusiclist_item);
                    //触屏时，selector绘制于内容之上
                    recyclerView.setDrawSelectorOnTop(true);
                } else {
                    recyclerView.setSelector(new ColorDrawable(0));//遥控时，透明背景
                    recyclerView.setDrawSelectorOnTop(false);//遥控时，selector不绘制于内容之上
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // Waits 350 ms so rows are laid out before item 0 is read; focus is taken only if the
        // parent already has it, and the first row becomes the adapter's focused view.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isRecyclerFocused()) {
                    recyclerView.requestFocus();
                    View itemView = recyclerView.getItemView(0);
                    if (null != adapter && null != itemView) {
                        adapter.setFocusedView(itemView);
                    }
                }
            }
        }, 350);
    }

    /**
     * True when the direct parent ViewGroup holds focus; false when the list has no parent.
     */
    private boolean isRecyclerFocused() {
        if (recyclerView.getParent() != null) {
            return ((ViewGroup) (recyclerView.getParent())).hasFocus();
        }
        return false;
    }

    private void loadMusicList(int pageSize, String grouped, String groupName, String sortName, String appId) {
        // Out-of-range sizes are clamped: 0, -5 or 80 all become 50, while 1 to 50 pass through.
        if (pageSize <= 0 || pageSize > 50) {
            pageSize = 50;
        }

        // Always requests page 1; the subscription joins the presenter's disposables.
        getDisposables().add(ApiManager.getInstance().getMusicListPage(grouped, groupName, sortName, appId, 1, pageSize)
                .subscribeWith(new io.reactivex.observers.DisposableObserver<MusicListInfoBean>() {
                    @Override
                    public void onNext(MusicListInfoBean musicListInfoBean) {
                        // Drops the result once the view is detached.
                        if (!isViewAttached()) {
                            return;
                        }
                        if( musicListInfoBean!=null && musicListInfoBean.getResult()!= null){
                            // A first page clears earlier entries before appending, so a reload
                            // replaces the list instead of extending it.
                            if (musicListInfoBean.isFirstPage()) {
                                getView().onRequestPrepared(true);
                                musicInfos.clear();
                            }
                            musicInfos.addAll(musicListInfoBean.getResult());
                            onRequestSuccess();
                        }else{
                            // A null body or null result goes through the same error path as a
                            // network failure.
                            onError(ApiException.handleException(new NullPointerException("data is empty")));
                        }

                    }

                    @Override
                    public void onError(Throwable t) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // The code is always 0 here; only the message carries detail.
                        getView().onRequestFailed(0, t.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }


    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Must be called before results arrive because the callbacks use the stored list view; key1
     * and key2 become the grouped and group-name request arguments.
     */
    public void bindRecyclerView(FocusListView recyclerView, int pageSize, String key1, String key2,
                                 String sort, String appId) {
        this.recyclerView = recyclerView;
        loadMusicList(pageSize, key1, key2, sort, appId);
    }

    /**
     * Receives the clicked row's data item, its position and its row view.
     */
    public interface ItemClickListener {
        void onItemClick(MusicListInfoBean.MusicInfo item, int position, View convertView);
    }

    /**
     * Called from onItemSelected with the list view and true when a row is selected while the
     * adapter already has a focused row.
     */
    public void setFocusChangeListener(View.OnFocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }
}
