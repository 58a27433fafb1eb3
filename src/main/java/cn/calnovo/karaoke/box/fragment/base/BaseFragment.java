/*
 * Base for the app's page fragments: it builds each page's view binding, remembers which view
 * holds focus, reports page open, visible and close events for tracking, fetches an optional popup
 * config per page, and forwards player, navigation and overlay calls to the hosting BaseActivity.
 * Lifecycle order matters. onAttach fixes the screen-scaling base, and onCreate creates the
 * disposable container. onCreateView builds the binding and onViewCreated posts the default focus.
 * onActivityCreated registers with EventBus, wires focus listeners and calls trackPageOpen, which
 * records the start time and starts the popup request. onVisible and onInvisible toggle the paused
 * state, image loading and visibility tracking. onDestroy reports the close with the elapsed time
 * and drops pending subscriptions.
 */
package cn.calnovo.karaoke.box.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.activity.MainActivity;
import cn.calnovo.karaoke.box.activity.base.BaseActivity;
import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.app.ActivityStack;
import cn.calnovo.karaoke.box.consts.ConstPage;
import cn.calnovo.karaoke.box.dialog.ProgressDialog;
import cn.calnovo.karaoke.box.model.event.EventNetwork;
import cn.calnovo.karaoke.box.model.event.EventWebDialog;
import cn.calnovo.karaoke.box.model.net.DyDialogBean;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.playback.control.PlayerControl;
import cn.calnovo.karaoke.box.player.advise.CreatePlayInfo;
import cn.calnovo.karaoke.box.player.advise.PlayerStatus;
import cn.calnovo.karaoke.box.player.advise.RestorePlay;
import cn.calnovo.karaoke.box.player.core.LoopPlayList;
import cn.calnovo.karaoke.box.player.core.NormalPlayList;
import cn.calnovo.karaoke.box.player.core.PlayerEffect;
import cn.calnovo.karaoke.box.player.core.PlayerController;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.track.TrackManager;
import cn.calnovo.karaoke.box.utils.ToastUtils;
import cn.calnovo.karaoke.box.view.pageside.PageSidebar;
import cn.calnovo.karaoke.box.voice.model.MediaSeasonsBean;
import cn.calnovo.karaoke.box.voice.model.TurnPageBean;
import cn.calnovo.karaoke.opera.R;
import cn.calnovo.track.TrackType;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.calnovo.sdk.util.StringUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Locale;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * Subclasses supply the binding through createBinding and the first focus target through
 * getDefaultFocusView. The fragment registers itself as the focus listener on every leaf view, so
 * it can restore the last focused control later.
 */
public abstract class BaseFragment<VB extends ViewBinding> extends RightFragment implements PlayerControl, View.OnFocusChangeListener {
    /**
     * Records whether onActivityCreated asked for EventBus registration, so onDestroy unregisters
     * only in that case.
     */
    private boolean eventBusRegistered = false;

    /**
     * Created in onCreate and cleared in onDestroy; it holds the popup request from
     * loadDynamicDialog, so it must exist before onActivityCreated runs.
     */
    protected CompositeDisposable disposables;
    /**
     * True from onInvisible until the next onVisible; hasBlockingState reports it as a blocking
     * condition.
     */
    protected boolean paused;
    private Disposable requestDisposable;

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private VB binding;
    /**
     * Last leaf view that gained focus, or the one set through rememberFocus or setFocusedView;
     * requestPageFocus prefers it over the default focus view.
     */
    private View focusedView;
    /**
     * Wall-clock milliseconds returned by trackPageOpen; trackPageClose subtracts it to report how
     * long the page stayed open.
     */
    private long startTime;
    /**
     * Built once by trackPageParams and then reused for every later page report.
     */
    protected JSONObject pageParams;
    /**
     * Popup config waiting for its matching trigger in handleDynamicDialog; it is set back to null
     * once shown, so each config shows at most once.
     */
    private DyDialogBean dynamicDialog = null;

    /**
     * Override with false to keep the activity from resuming playback; onVisible passes this value
     * to setResumePlayerEnabled.
     */
    protected boolean shouldResumePlayer() {
        return true;
    }


    /**
     * The || chain short-circuits, so requestPageFocus, which posts a focus request as a side
     * effect, runs only when the mini player is off and the page is not paused. onVisible clears
     * paused just before calling this, so in practice a visible page re-requests focus unless the
     * mini player is enabled.
     */
    public boolean hasBlockingState() {
        final BaseActivity activity = getBaseActivity();
        return (activity != null && activity.isMiniPlayerEnabled()) || paused
                || requestPageFocus();
    }

    /**
     * 获得上下文
     *
     * @return Context
     */
    public Context getAppContext() {
        // Returns null when neither this fragment's activity nor a top activity from ActivityStack
        // is available.
        return getBaseActivity() == null ? null : getBaseActivity().getAppContext();
    }

    @Override
    public void reset() {
        if (getBaseActivity() == null) return;
        getBaseActivity().reset();
    }

    public VB getBinding() {
        return binding;
    }

    /**
     * While attached it casts getActivity(), so the host must be a BaseActivity; while detached it
     * falls back to the top of ActivityStack, which may be null. The many null guards below exist
     * for that case.
     */
    public BaseActivity getBaseActivity() {
        return getActivity() == null ? ActivityStack.getInstance().getTopActivity() : (BaseActivity) getActivity();
    }

    public Fragment getActivityCurrentFragment() {
        if (getBaseActivity() == null) return null;
        return getBaseActivity().getCurrentFragment();
    }

    /**
     * May return null; then no initial focus is posted and requestPageFocus can only use a
     * remembered view.
     */
    protected abstract View getDefaultFocusView();

    /**
     * Throws NullPointerException when called outside the binding's lifetime, because getBinding()
     * is then null.
     */
    protected View findViewById2(int id) {
        return getBinding().getRoot().findViewById(id);
    }

    /**
     * Called from onCreateView, whose return value is the root of this binding, so it must not
     * return null.
     */
    protected abstract VB createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container);

    /**
     * Override with true to have onActivityCreated register this fragment on the default EventBus.
     */
    public boolean isEventBusEnabled() {
        return false;
    }

    public void onNetworkEvent(EventNetwork event) {
    }

    /**
     * Recurses through the view tree and sets the listener only on non-group views; for example, a
     * layout holding two buttons gives both buttons the listener but not the layout. Any focus
     * listener already set on those leaves is replaced, and views added after onActivityCreated
     * are not covered.
     */
    protected void bindFocusListeners(View v) {
        if (v == null) {
            return;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindFocusListeners(group.getChildAt(i));
            }
        } else {
            v.setOnFocusChangeListener(this);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only focus gains are recorded, so when focus leaves the page the field still names the
        // last focused leaf.
        if (hasFocus) {
            focusedView = v;
        }
    }

    /**
     * Posting defers the request to the view's message queue, so it runs after the current layout
     * pass rather than on a view that may not be ready; null is ignored.
     */
    protected void postFocus(View v) {
        if (v == null) return;
        v.post(() -> rememberFocus(v));
    }

    public View getFocusedView() {
        return focusedView;
    }

    public void setFocusedView(View view) {
        focusedView = view;
    }

    private void rememberFocus(View v) {
        try {
            // Remembers the view only when the focus request succeeds, or when the view is in
            // touch mode and focus does not apply; exceptions are logged and leave the field
            // unchanged.
            if (v.requestFocus() || v.isInTouchMode()) {
                focusedView = v;
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Returns true when a focus request was posted, not when focus actually moved, since the move
     * happens later on the view's queue.
     */
    public boolean requestPageFocus() {
        boolean requested = false;

        // 主界面控制面板屏蔽页面焦点
        if (getBaseActivity() instanceof MainActivity && ((MainActivity) getBaseActivity()).isControlPanelShowing()) {
            return false;
        }

        View targetView = null;
        // Priority: the remembered view first, then the subclass default, otherwise nothing is
        // requested and the method returns false.
        if (getFocusedView() != null) {
            // 优先获取焦点
            targetView = getFocusedView();
        } else if (getDefaultFocusView() != null) {
            // 设置默认焦点
            targetView = getDefaultFocusView();
        }

        if (targetView != null) {
            postFocus(targetView);
            requested = true;
        }
        return requested;
    }

    public void handlePageTitle(String title) {
        if (getBaseActivity() == null) return;
        getBaseActivity().loadActiveAction(title);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The assignment inside the condition stores the flag for onDestroy; the isRegistered
        // check skips a second registration if the instance is already subscribed.
        if (eventBusRegistered = isEventBusEnabled()) {
            if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
                org.greenrobot.eventbus.EventBus.getDefault().register(this);
            }
        }
        // Runs after the view exists, so the whole inflated tree gets focus listeners.
        bindFocusListeners(getView());
        // trackPageOpen also reports page parameters and starts the popup request, and its
        // returned time starts the duration measured in trackPageClose.
        startTime = trackPageOpen();
    }

    @Override
    public void onAttach(Context context) {
        // Adjusts the scaling base before the superclass attach; adjustAutoSize itself returns
        // early when getActivity() is null.
        adjustAutoSize();
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disposables = new CompositeDisposable();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = createBinding(inflater, container);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Reports the close before the superclass teardown. Clearing disposables afterwards
        // cancels a popup request that has not returned yet.
        trackPageClose();
        super.onDestroy();
        disposables.clear();
        if (eventBusRegistered) {
            if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
                org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
                // The flag is reset only after an actual unregister, so a later onDestroy on the
                // same instance will not try again.
                eventBusRegistered = false;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the destroyed view tree; getBinding and findViewById2 must
        // not be used after this.
        binding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posts the subclass default focus once the view exists; a null default is ignored inside
        // postFocus.
        postFocus(getDefaultFocusView());
    }

    /**
     * 页面离开
     */
    public void onPageLeave() {
        if (getBaseActivity() == null) return;
        getBaseActivity().onBackAction();
    }

    public void onPageReady() {

    }

    public void updateLayoutBounds(int left, int top, int right, int bottom, boolean gravity) {
        if (getBaseActivity() == null) return;
        getBaseActivity().onVideoLayoutChanged(left, top, right, bottom, gravity);
    }


    public void setSidebarEnabled(boolean enabled) {
        if (getBaseActivity() == null) return;
        getBaseActivity().setFullBackVisible(enabled);
    }

    public void setBottomBarVisible(boolean visible) {
        if (getBaseActivity() == null) return;
        getBaseActivity().onLeftPanelChanged(visible);
    }

    public void navigateTo(@NonNull Class page) {
        if (getBaseActivity() == null) return;
        getBaseActivity().startPage(page);
    }

    public void navigateWithArgs(@NonNull Class page, Bundle bundle) {
        if (getBaseActivity() == null) return;
        getBaseActivity().startPageWithArgs(page, bundle);
    }


    /**
     * Order matters. paused is cleared before hasBlockingState so its paused check does not
     * short-circuit the focus request. Its return value is ignored; it is called only for that
     * focus side effect.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        if (shouldTrackPage()) {
            ConfigManager.getInstance().onPageVisible(getBaseActivity(), getClass());
        }
        trackPageParams();
        resetPageStates();
        paused = false;
        hasBlockingState();
        // Refreshes the sidebar's now-playing text and play-list count without animation;
        // onPlayInfoChanged uses the animated form.
        refreshHeadAction(false);
        if (getBaseActivity() != null)
            getBaseActivity().setResumePlayerEnabled(shouldResumePlayer());

        // Resumes image requests paused in onInvisible.
        Glide.with(this).resumeRequests();
    }

    /**
     * Override with false to keep this page out of the visible and invisible reports sent to
     * ConfigManager.
     */
    protected boolean shouldTrackPage() {
        return true;
    }

    @Override
    public void onInvisible() {

        super.onInvisible();
        // Marks the page paused, pauses its image loading and disposes requestDisposable when it
        // is set.
        paused = true;
        if (shouldTrackPage()) {
            ConfigManager.getInstance().onPageInvisible(getBaseActivity(), getClass());
        }
        Glide.with(this).pauseRequests();
        if (requestDisposable != null) {
            requestDisposable.dispose();
        }
    }

    /**
     * Runs on every onVisible; subclasses that override it should call super to keep the back
     * control hidden and the song list refreshed.
     */
    protected void resetPageStates() {
        setSidebarEnabled(false);
        refreshSongList();
    }

    public void setPageSidebar(PageSidebar pageSidebar) {
        this.pageSidebar = pageSidebar;
    }

    /**
     * Passes the flag to the sidebar's rotation state; this does nothing until setPageSidebar
     * supplies a sidebar.
     */
    public void setSidebarVisible(boolean visible) {
        if (pageSidebar != null) {
            pageSidebar.setRotationPlaying(visible);
        }
    }

    /**
     * Despite the name, this forwards the data to the activity's showToast.
     */
    public void postEvent(Object data) {
        if (getBaseActivity() == null) return;
        getBaseActivity().showToast(data);
    }

    /**
     * False when no dialog has been created since the last dismiss; otherwise it asks the dialog
     * itself.
     */
    protected boolean isDialogShowing() {
        if (progressDialog == null) {
            return false;
        }
        return progressDialog.isVisibleNow();
    }

    public boolean checkKeyPair(String code, String value) {
        if (getBaseActivity() == null) return false;
        return getBaseActivity().handleSchemeUrl(code, value);
    }

    public boolean handleKeyEvent2(KeyEvent event) {
        if (getBaseActivity() == null) return false;
        return getBaseActivity().handleKeyEvent(event);
    }

    /**
     * Pages whose code is excluded send nothing. Otherwise the JSON is built once from the page
     * code plus the argument keys TITLE, MESSAGE_NS, MESSAGE_TYPE and MESSAGE_ID, renamed to
     * title, ns, type and id, and it is sent on every call. For example, arguments holding only
     * TITLE "Hits" give {"code":<page code>,"title":"Hits"}.
     */
    public void trackPageParams() {
        String code = ConstPage.classToPageCode(this.getClass());
        if (StringUtil.isExcludedPage(code)) {
            return;
        }
        if (pageParams == null) {
            // This local shadows the field and is stored into it only after all keys are added.
            JSONObject pageParams = new JSONObject();
            pageParams.put("code", code);
            Bundle bundle = getArguments();
            if (bundle != null) {
                if (bundle.containsKey("TITLE")) {
                    pageParams.put("title", bundle.getString("TITLE"));
                }
                if (bundle.containsKey("MESSAGE_NS")) {
                    pageParams.put("ns", bundle.getString("MESSAGE_NS"));
                }
                if (bundle.containsKey("MESSAGE_TYPE")) {
                    pageParams.put("type", bundle.getString("MESSAGE_TYPE"));
                }
                if (bundle.containsKey("MESSAGE_ID")) {
                    pageParams.put("id", bundle.getString("MESSAGE_ID"));
                }
            }
            this.pageParams = pageParams;
        }
        TrackManager.getInstance().trackPageJson(pageParams.toJSONString());
    }

    protected void clearPageState() {
        if (getBaseActivity() == null) return;
        getBaseActivity().clearVipDialog();
    }

    protected void showNeedLogin() {
        if (getBaseActivity() == null) return;
        ConfigManager.getInstance().showNeedLogin(getBaseActivity());
    }

    /**
     * The popup check with trigger 3 runs before the exclusion test, so an excluded page can still
     * show a pending popup on destroy. The duration sent is the current time minus startTime, in
     * milliseconds.
     */
    protected void trackPageClose() {
        handleDynamicDialog(3);
        if (StringUtil.isExcludedPage(ConstPage.classToPageCode(this.getClass()))) {
            return;
        }
        TrackManager.getInstance().trackEvent(TrackType.page_close, ConstPage.classToPageCode(this.getClass()), String.valueOf(System.currentTimeMillis() - startTime));
    }

    /**
     * Sends page parameters and starts the popup request for any non-empty code, but sends the
     * open event only for trackable codes. With a non-empty JUMP_FROM argument it sends page_open2
     * with that source, otherwise page_open1.
     */
    protected long trackPageOpen() {
        trackPageParams();
        String code = ConstPage.classToPageCode(this.getClass());
        loadDynamicDialog(code);
        if (StringUtil.isTrackablePage(code)) {
            String from = null;
            Bundle bundle = getArguments();
            if (bundle != null) {
                from = bundle.getString("JUMP_FROM");
            }
            if (!TextUtils.isEmpty(from)) {
                TrackManager.getInstance().trackEvent(TrackType.page_open2, code, from);
            } else {
                TrackManager.getInstance().trackEvent(TrackType.page_open1, code);
            }
        }
        return System.currentTimeMillis();
    }

    /**
     * Null results are ignored; a new config replaces any pending one and is immediately checked
     * against trigger 1.
     */
    private void setDynamicDialog(DyDialogBean bean) {
        if (bean == null)
            return;
        dynamicDialog = bean;
        handleDynamicDialog(1);
    }

    /**
     * The return value only says whether the pending config's popTimed equals 2, whatever the
     * trigger passed. The popup is posted only when the trigger equals popTimed, with showTime
     * scaled from seconds to milliseconds. For example, popTimed 3 shows nothing on the trigger-1
     * check in setDynamicDialog and shows on the trigger-3 check in trackPageClose. No config, or
     * a null popTimed, returns false.
     */
    public boolean handleDynamicDialog(int when) {
        if (dynamicDialog != null && dynamicDialog.getPopTimed() != null) {
            boolean isChecked = 2 == dynamicDialog.getPopTimed();
            if (when == dynamicDialog.getPopTimed()) {
                ToastUtils.postEvent(new EventWebDialog(dynamicDialog.getPriority(), true, dynamicDialog.getShowTime() * 1000L, "dynamicDialog", dynamicDialog.getContent()));
                dynamicDialog = null;
            }
            return isChecked;
        }
        return false;
    }

    /**
     * Empty codes skip the request. The request runs on the IO scheduler and its result is
     * delivered on the main thread. Errors and completion are ignored, so a failed request just
     * leaves no popup. The subscription is kept in disposables so onDestroy can cancel it.
     */
    public void loadDynamicDialog(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        Disposable disposable = ApiManager.getInstance().getPayPopup(code).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<DyDialogBean>() {
                    @Override
                    public void onNext(@NonNull DyDialogBean baseGson) {
                        setDynamicDialog(baseGson);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        disposables.add(disposable);
    }

    /**
     * The PlayerControl methods below delegate to the activity. Without an activity, setters do
     * nothing, object getters return null, the boolean checks return false and the tempo and pitch
     * getters return -1.
     */
    @Override
    public RestorePlay getRestorePlay() {
        if (getBaseActivity() == null) return null;
        return getBaseActivity().getRestorePlay();
    }

    @Override
    public RestorePlay getCurrentPlayRestoreData() {
        if (getBaseActivity() == null) return null;
        return getBaseActivity().getCurrentPlayRestoreData();
    }

    @Override
    public PlayerEffect getPlayerEffect() {
        if (getBaseActivity() == null) return null;
        return getBaseActivity().getPlayerEffect();
    }

    /**
     * Defaults: no message, cancelable, focusable, no anchor view and no callback.
     */
    public synchronized void showProgressDialog() {
        showProgressDialogWith(null, true, false, null, null);
    }

    /**
     * Dismisses any existing dialog first, so at most one dialog is tracked. The dialog is shown
     * in the child fragment manager and then configured. The methods that touch progressDialog are
     * synchronized on this fragment.
     */
    public synchronized void showProgressDialogWith(String tip, boolean cancelable, boolean notFocusable, View v, ProgressDialog.Callback cb) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog();
        progressDialog.show(getChildFragmentManager());
        progressDialog.setMessage(tip);
        progressDialog.setCancelable(cancelable);
        progressDialog.setNotFocusableFlag(notFocusable);
        progressDialog.setCallback(cb);
        progressDialog.setAnchorView(v);
    }

    private ProgressDialog progressDialog;

    /**
     * dismissAllowingStateLoss runs only when the dialog is attached to a fragment manager, which
     * avoids dismissing a dialog that was never added. The reference is cleared in every case.
     */
    public synchronized void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.getFragmentManager() != null) {
            progressDialog.dismissAllowingStateLoss();
        }
        progressDialog = null;
    }

    /**
     * 按屏幕宽高比与设计稿宽高比选择以宽或以高为适配基准
     */
    public void adjustAutoSize() {
        if (getActivity() == null) return;
        // Compares the screen-to-design ratios for width and height, with a 0.1 tolerance
        // favouring width. A 1920x1080 screen on a 960x540 design gives 2.0 <= 2.1, so the base is
        // width; a 2560x1080 screen on the same design gives 2.67 <= 2.1, which is false, so the
        // base is height.
        boolean baseOnWidth = (float) AutoSizeConfig.getInstance().getScreenWidth() / AutoSizeConfig.getInstance().getDesignWidthInDp() <=
                (float) AutoSizeConfig.getInstance().getScreenHeight() / AutoSizeConfig.getInstance().getDesignHeightInDp() + 0.1F;
        // Re-applies global density only when the base actually changes, so repeated attaches on
        // one screen cost nothing.
        if (AutoSizeConfig.getInstance().isBaseOnWidth() != baseOnWidth) {
            AutoSizeConfig.getInstance().setBaseOnWidth(baseOnWidth);
            AutoSize.autoConvertDensityOfGlobal(getActivity());
        }
    }

    @Override
    public void setMusicVolume(float volume) {
        if (getBaseActivity() == null) return;
        getBaseActivity().setMusicVolume(volume);
    }

    @Override
    public void setVoiceVolume(float volume) {
        if (getBaseActivity() == null) return;
        getBaseActivity().setVoiceVolume(volume);
    }

    @Override
    public void pause2() {
        if (getBaseActivity() == null) return;
        getBaseActivity().pause2();
    }

    @Override
    public void play() {
        if (getBaseActivity() == null) return;
        getBaseActivity().play();
    }

    @Override
    public void stop() {
        if (getBaseActivity() == null) return;
        getBaseActivity().stop();
    }

    @Override
    public boolean isPlaying() {
        return getBaseActivity() != null && getBaseActivity().isPlaying();
    }

    @Override
    public boolean isPaused() {
        return getBaseActivity() != null && getBaseActivity().isPaused();
    }

    @Override
    public PlayerStatus getPlayerListener() {
        if (getBaseActivity() == null) return null;
        return getBaseActivity().getPlayerListener();
    }

    @Override
    public void restorePlay(RestorePlay restorePlay) {
        if (getBaseActivity() == null) return;
        getBaseActivity().restorePlay(restorePlay);
    }

    @Override
    public void createPlay(CreatePlayInfo createPlayInfo) {
        if (getBaseActivity() == null) return;
        getBaseActivity().createPlay(createPlayInfo);
    }

    /**
     * Uses the animated refresh, unlike onVisible and onPlayListUpdated.
     */
    public void onPlayInfoChanged() {
        refreshHeadAction(true);
    }

    @Override
    public void setTempo(int tempo) {
        if (getBaseActivity() == null) return;
        getBaseActivity().setTempo(tempo);
    }

    @Override
    public int getTempo() {
        return getBaseActivity() == null ? -1 : getBaseActivity().getTempo();
    }

    @Override
    public void setPitch(int pitch) {
        if (getBaseActivity() == null) return;
        getBaseActivity().setPitch(pitch);
    }

    @Override
    public int getPitch() {
        return getBaseActivity() == null ? -1 : getBaseActivity().getPitch();
    }


    /**
     * Set through setPageSidebar; while null, refreshHeadAction and setSidebarVisible do nothing.
     */
    public PageSidebar pageSidebar;

    public void refreshSongList() {
        if (getBaseActivity() == null) return;
        getBaseActivity().onPlayerPrepared();
    }

    public void resetCursor() {
        if (getBaseActivity() == null) return;
        getBaseActivity().onPlayerStopped();
    }

    /**
     * Reads the current song from the list that matches the player's play type, and falls back to
     * PlayerController for other types or a null type. It then pushes the now-playing title and
     * cover to the sidebar. The play-list count is always read from NormalPlayList, whatever the
     * play type.
     */
    private void refreshHeadAction(boolean animate) {
        if (pageSidebar == null) return;

        MusicListInfoBean.MusicInfo info;
        if (PlayerController.getInstance().getPlayType() != null) {
            switch (PlayerController.getInstance().getPlayType()) {
                case NORMAL:
                    info = NormalPlayList.getInstance().getCurrentMusicInfo();
                    break;
                case LOOP:
                    info = LoopPlayList.getInstance().getCurrentMusicInfo();
                    break;
                default:
                    info = PlayerController.getInstance().getCurrentMusicInfo();
                    break;
            }
        } else {
            info = PlayerController.getInstance().getCurrentMusicInfo();
        }
        final String headTitle;
        final String cover;
        if (info == null) {
            // With no current song, the sidebar shows the empty-title hint and an empty cover
            // string.
            headTitle = getString(R.string.hint_head_cover_title_empty);
            cover = "";
        } else {
            String actorsName = info.getActorsName();
            if (TextUtils.isEmpty(actorsName)) {
                actorsName = getResources().getString(R.string.unkonwn);
            }
            // The resource text is prepended to the pattern, giving the prefix, then the song
            // name, then the dash pair, then the actor name or the "unknown" string.
            headTitle = String.format(Locale.getDefault(), getString(R.string.music_nowplay) + "%s——%s",
                    info.getNameNorm(), actorsName);
            cover = info.getOttPic();
        }
        pageSidebar.updateNowPlaying(headTitle, cover, animate);
        int playListSize = NormalPlayList.getInstance().getMusicList().size();
        final String playListTitle;
        // Counts above 99 show "99+", counts from 1 to 99 show the number, and zero shows the bare
        // title; for example 120 songs give "99+" and 5 songs give "5".
        if (playListSize > 99) {
            playListTitle = String.format(Locale.getDefault(), getString(R.string.format_head_action_title_play_list), getString(R.string.fragment_songchoosed_title), "99+");
        } else if (playListSize > 0) {
            playListTitle = String.format(Locale.getDefault(), getString(R.string.format_head_action_title_play_list), getString(R.string.fragment_songchoosed_title), String.valueOf(playListSize));
        } else {
            playListTitle = getString(R.string.fragment_songchoosed_title);
        }
        pageSidebar.setBtnPlayListText(playListTitle);
    }

    public void showActivityOverlay() {
        if (getBaseActivity() != null) {
            getBaseActivity().openPlayList();
        }
    }

    public void hideActivityOverlay() {
        if (getBaseActivity() != null) {
            getBaseActivity().hideOverlay();
        }
    }

    /**
     * 菜单键
     */
    public void onMenuKey() {
    }

    /**
     * 语音结果交给当前页面，返回 true 表示已处理
     */
    public boolean handleVoiceResult(String params, String words) {
        return false;
    }

    /**
     * 已点列表变化：刷新侧栏的已点数
     */
    public void onPlayListUpdated() {
        refreshHeadAction(false);
    }

    /**
     * 播放/暂停：侧栏的唱片随播放转动
     */
    public void onPlayStateChanged(boolean isPlaying) {
        setSidebarVisible(isPlaying);
    }

    /**
     * A seasons event passes the page number to onScrolledPage as the first visible item.
     * Otherwise a positive page scrolls forward, and zero or a negative page scrolls backward.
     * With the base implementations nothing moves, since the list view passed is null; subclasses
     * that override these hooks receive only the direction.
     */
    public void handleTurnPage(TurnPageBean event) {
        if (event == null)
            return;
        boolean season = event.seasons;
        int page = event.page;
        if (season) {
            onScrolledPage(null, page, 0);
        } else {
            if (page > 0) {
                scrollListForwardAsync(null, 0);
            } else {
                scrollListBackwardAsync(null, 0);
            }
        }
    }

    public void onSeasonsChanged(MediaSeasonsBean event) {
    }

    public void onScrolledPage(AbsListView view, int firstVisibleItem, int visibleItemCount) {
    }

    /**
     * Posting runs the scroll after any pending layout of the list; a null list is ignored.
     */
    public void scrollListForwardAsync(AbsListView absListView, int scrollState) {
        if (absListView == null) return;
        absListView.post(() -> scrollListForward(scrollState, absListView));
    }

    public void scrollListBackwardAsync(AbsListView absListView, int scrollState) {
        if (absListView == null) return;
        absListView.post(() -> scrollListBackward(scrollState, absListView));
    }

    /**
     * Scroll states 1 to 5 each pick a fixed distance in mm, converted to pixels for the
     * activity's scale. Any other state leaves the offset at 0, so the list does not move.
     * Exceptions are printed and swallowed.
     */
    private void scrollListForward(int scrollState, AbsListView absListView) {
        try {
            int yOffset = 0;
            switch (scrollState) {
                case 1:
                    yOffset = AutoSizeUtils.mm2px(getBaseActivity(), 720.0F);
                    break;
                case 2:
                    yOffset = AutoSizeUtils.mm2px(getBaseActivity(), 735.0F);
                    break;
                case 3:
                    yOffset = AutoSizeUtils.mm2px(getBaseActivity(), 750.0F);
                    break;
                case 4:
                    yOffset = AutoSizeUtils.mm2px(getBaseActivity(), 840.0F);
                    break;
                case 5:
                    yOffset = AutoSizeUtils.mm2px(getBaseActivity(), 760.0F);
                    break;
                default:
                    break;
            }
            absListView.smoothScrollBy(yOffset, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors scrollListForward with the same distances, negated so the list scrolls up.
     */
    private void scrollListBackward(int scrollState, AbsListView absListView) {
        try {
            int yOffset = 0;
            switch (scrollState) {
                case 1:
                    yOffset = AutoSizeUtils.mm2px(getBaseActivity(), 720.0F);
                    break;
                case 2:
                    yOffset = AutoSizeUtils.mm2px(getBaseActivity(), 735.0F);
                    break;
                case 3:
                    yOffset = AutoSizeUtils.mm2px(getBaseActivity(), 750.0F);
                    break;
                case 4:
                    yOffset = AutoSizeUtils.mm2px(getBaseActivity(), 840.0F);
                    break;
                case 5:
                    yOffset = AutoSizeUtils.mm2px(getBaseActivity(), 760.0F);
                    break;
                default:
                    break;
            }
            absListView.smoothScrollBy(-yOffset, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
