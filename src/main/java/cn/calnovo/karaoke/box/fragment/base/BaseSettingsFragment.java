/*
 * Builds a one-row, horizontally scrolling grid of settings tiles and sends each tile click to a
 * dialog, a page or a system screen. Tiles come from three parallel resource arrays (titles,
 * icons, backgrounds), filtered by feature flags and by a CDN/push config cached in preferences as
 * JSON. initGrid is run from onDelayedResume, so the adapter must exist before clicks or icon
 * updates arrive. The decoder, surface-mode and channel dialogs send the choice to the server
 * through ApiManager and change local preferences or playback only in the success callback.
 * EventBus handlers swap tile icons in place and report app-update progress, and subclasses can
 * override the protected hooks.
 */
package cn.calnovo.karaoke.box.fragment.base;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.orhanobut.logger.Logger;
import cn.calnovo.karaoke.box.adapter.SetAdapter;
import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.api.callback.ApiCallback;
import cn.calnovo.karaoke.box.config.PreferenceStore;
import cn.calnovo.karaoke.box.connection.RecorderManager;
import cn.calnovo.karaoke.box.consts.Preference;
import cn.calnovo.karaoke.box.databinding.FragmentSettingsBinding;
import cn.calnovo.karaoke.box.dialog.ToastUtil;
import cn.calnovo.karaoke.box.dialog.content.CdnPushDialog;
import cn.calnovo.karaoke.box.dialog.content.CdnPushDialog2;
import cn.calnovo.karaoke.box.dialog.content.PrivacyDialog;
import cn.calnovo.karaoke.box.fragment.AboutFragment;
import cn.calnovo.karaoke.box.fragment.CampaignFragment;
import cn.calnovo.karaoke.box.fragment.EffectFragment;
import cn.calnovo.karaoke.box.fragment.MediaEffectFragment;
import cn.calnovo.karaoke.box.model.event.EventConfig;
import cn.calnovo.karaoke.box.model.event.EventKeyFunction;
import cn.calnovo.karaoke.box.model.event.EventPushEnableChange;
import cn.calnovo.karaoke.box.model.lang.SetEntity;
import cn.calnovo.karaoke.box.model.net.ConfigBean;
import cn.calnovo.karaoke.box.model.net.ConfigCDNPushBean;
import cn.calnovo.karaoke.box.player.advise.RestorePlay;
import cn.calnovo.karaoke.box.service.MainService;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.storage.StorageInfo;
import cn.calnovo.karaoke.box.storage.StorageUtil;
import cn.calnovo.karaoke.box.utils.APPUtils;
import cn.calnovo.karaoke.box.utils.CacheCleaner;
import cn.calnovo.karaoke.box.utils.ConfigHolder;
import cn.calnovo.karaoke.box.utils.DeviceIdProvider;
import cn.calnovo.karaoke.box.utils.StartupLogger;
import cn.calnovo.karaoke.box.utils.kotlin.ConfigInfoUtil;
import cn.calnovo.karaoke.box.view.CubeFocusGridView;
import cn.calnovo.karaoke.opera.R;

import com.alibaba.fastjson.JSON;
import com.calnovo.sdk.util.NetworkUtils;
import com.calnovo.ui.dialog.UniversalDialog;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.byteam.superadapter.SuperAdapter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseSettingsFragment extends BaseFragment<FragmentSettingsBinding> implements AdapterView.OnItemClickListener {
    /**
     * Holds the tiles from buildSetEntities and stays null until initGrid runs, so updateItemIcon
     * and onItemClick rely on initGrid having run first.
     */
    protected SuperAdapter<SetEntity> adapter;
    /**
     * Only the privacy dialog is kept here, so that onVisible can show it again when the fragment
     * comes back into view.
     */
    private UniversalDialog dialog;
    /**
     * Mode picked in the open decode dialog: 1, 2 or 3 by radio button. It starts equal to
     * savedDecodeMode each time the dialog opens.
     */
    int selectedDecodeMode;
    /**
     * Mode read from APPUtils when the decode dialog opens. On save, it is compared with
     * selectedDecodeMode so that playback is not restarted when nothing changed.
     */
    int savedDecodeMode;
    /**
     * Surface mode currently checked in the surface dialog. Radio changes update it, and confirm
     * sends it to the server.
     */
    int surfaceMode;

    /**
     * Hook called after a changed decoder mode has been saved and playback restored. It is empty
     * here so that subclasses can refresh their own views.
     */
    protected void onSettingsChanged() {
    }

    protected CubeFocusGridView getGridView() {
        return getBinding().gridView;
    }

    protected int getItemLayoutRes() {
        return R.layout.item_activity_set_grid;
    }

    /**
     * Index i of each resource array describes one tile. A title is kept only if it passes the
     * feature guards below and isHiddenItem, and its icon may be replaced before the tile is
     * built.
     */
    protected List<SetEntity> buildSetEntities() {
        List<SetEntity> items = new ArrayList<>();
        String[] titleArray = getResources().getStringArray(R.array.set_title_list);
        TypedArray iconArray = getResources().obtainTypedArray(R.array.set_icon_list);
        TypedArray bgArray = getResources().obtainTypedArray(R.array.set_bg_list);
        // The cached CDN/push JSON is parsed once per build. hasCdnConfig and hasPushConfig treat
        // a null result or an empty list as "no config".
        ConfigCDNPushBean configCDNPushBean = JSON.parseObject(PreferenceStore.getInstance().getString(Preference.CDN_PUSH_INFO, ""), ConfigCDNPushBean.class);
        boolean hasCdn = hasCdnConfig(configCDNPushBean);
        boolean hasPush = hasPushConfig(configCDNPushBean);
        for (int i = 0; i < titleArray.length; i++) {
            String title = titleArray[i];
            int iconResId = iconArray.getResourceId(i, 0);
            int bgResId = bgArray.getResourceId(i, 0);
            // Each of the three guards applies only to its own title, and any other title passes
            // all three. The effect tile needs effects enabled and supported, or BLE or a dongle
            // enabled. The WeChat channel tile needs push entries and push enabled. The video
            // channel tile needs at least one CDN entry. Example: for the video channel title with
            // an empty CDN list, hasCdn is false, so the third guard fails and the tile is
            // dropped.
            if ((!getString(R.string.effect_set).equals(title) || ((ConfigManager.getInstance().isEffectEnabled() && ConfigHolder.getInstance().isEffectSupported()) ||
                    RecorderManager.getInstance().isBleEnabled() || RecorderManager.getInstance().isDongleEnabled())) &&
                    (!getString(R.string.activity_set_text_wechat_pointsong_channel).equals(title) || (hasPush && ConfigManager.getInstance().isPushEnabled())) &&
                    (!getString(R.string.activity_set_text_vedio_play_channel).equals(title) || hasCdn)) {
                // The definition tile starts with the UHD-on icon when the config reports h265.
                // Otherwise it keeps the icon from the array.
                if (getString(R.string.videoplay_controllay_definition_set).equals(title)) {
                    ConfigBean configBean = ConfigInfoUtil.Companion.getInstanceHolder().getConfig(requireContext());
                    if (configBean != null && configBean.h265) {
                        iconResId = R.drawable.videoplay_uhd_on;
                    }
                }
                // The push tile gets the disabled icon while push is off. isHiddenItem is checked
                // after this, so an override that shows the tile still gets the right icon.
                if (getString(R.string.activity_set_text_push).equals(title) && !ConfigManager.getInstance().isPushEnabled()) {
                    iconResId = R.drawable.icon_set_push_unenable;
                }
                if (!isHiddenItem(title)) {
                    SetEntity item = new SetEntity();
                    item.title = title;
                    item.resId = iconResId;
                    item.bgId = bgResId;
                    items.add(item);
                }
            }
        }
        // TypedArrays from obtainTypedArray must be recycled after use, and this happens only
        // after the loop has read every index.
        iconArray.recycle();
        bgArray.recycle();
        return items;
    }

    protected HorizontalScrollView getScrollView() {
        return getBinding().scrollView;
    }

    /**
     * Sets the column count to the tile count so that all tiles sit in one row. The grid width is
     * then sized to fit them, and the enclosing HorizontalScrollView does the scrolling.
     */
    protected void initGrid() {
        adapter = new SetAdapter(getContext(), buildSetEntities(), getItemLayoutRes());
        getGridView().setAdapter(adapter);
        getGridView().setOnItemClickListener(this);
        getGridView().setOnFocusChangeListener(this);
        getGridView().setNumColumns(adapter.getCount());
        ViewGroup.LayoutParams params = getGridView().getLayoutParams();
        // The width in mm is 380 per tile, plus 50 per gap, plus 100, converted to pixels.
        // Example: 4 tiles give 380*4 + 50*3 + 100 = 1770 mm. This relies on the grid already
        // having layout params.
        params.width = AutoSizeUtils.mm2px(getContext(), ((380 * adapter.getCount()) + (50 * (adapter.getCount() - 1))) + 100);
        getGridView().setLayoutParams(params);
        getGridView().requestFocus();
        getGridView().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                // Centers the selected tile by scrolling so that the tile's midpoint lines up with
                // the middle of the scroll view. Example: a tile with left 900 and width 380 in a
                // 1000-wide scroll view gives 1090 - 500 = 590. Negative offsets for the first
                // tiles are clamped to 0 by the scroll view.
                int scrollingOffset = (view.getLeft() + (view.getWidth() / 2)) - (getScrollView().getWidth() / 2);
                getScrollView().smoothScrollTo(scrollingOffset, 0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * The definition tile is hidden only when the device does not support definition switching.
     * Push, privacy and app update are always hidden in this class, even though onItemClick still
     * handles them, so subclasses can override this to show them.
     */
    protected boolean isHiddenItem(String title) {
        if (title.equals(getString(R.string.videoplay_controllay_definition_set))) {
            return !ConfigHolder.getInstance().isDefinitionSupported();
        } else if (title.equals(getString(R.string.activity_set_text_push))) {
            return true;
        } else if (title.equals(getString(R.string.activity_set_text_privacy))) {
            return true;
        } else if (title.equals(getString(R.string.activity_set_text_appupdate))) {
            return true;
        }
        return false;
    }

    /**
     * Opens CampaignFragment with an empty first argument and the "aboutUs" tag.
     */
    protected void openAboutCalnovo() {
        navigateWithArgs(CampaignFragment.class, CampaignFragment.createArguments("", "aboutUs"));
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    protected void openAboutLocal() {
        navigateTo(AboutFragment.class);
    }

    /**
     * Only the confirm button has a listener. Cancel just closes the dialog, and clearCache runs
     * only on confirm.
     */
    protected void showClearCacheDialog() {
        new UniversalDialog.Builder(getChildFragmentManager())
                .setTitleRes(R.string.notitce)
                .setMessageRes(R.string.activity_set_clearcatch_notice)
                .addButton(new UniversalDialog.ButtonConfig().setTextRes(R.string.cancle))
                .addButton(new UniversalDialog.ButtonConfig().setTextRes(R.string.ensure).setListener(this::clearCache))
                .build()
                .showDialog();
    }

    /**
     * Runs clearStorageCache on the io scheduler and delivers results on the main thread. The
     * progress dialog shows at subscription and is dismissed on either completion or error. Only
     * completion posts the success message. bindLifecycle ties the stream to the fragment's
     * lifecycle.
     */
    private void clearCache(UniversalDialog dialog, View view) {
        Observable.<String>create(this::clearStorageCache)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        showProgressDialog();
                    }

                    @Override
                    public void onNext(String s) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures only close the progress dialog. The user sees no message.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog();
                        postEvent(getString(R.string.clearsucced));
                    }
                });
    }

    /**
     * All three options are made visible, and the stored mode is pre-checked. A stored value
     * outside 1 to 3 leaves nothing checked, but selectedDecodeMode still equals it, so confirming
     * without a pick sends that same value.
     */
    protected void showDecodeDialog() {
        View view = LayoutInflater.from(getBaseActivity()).inflate(R.layout.dialog_decode_set_content, null);
        RadioGroup decodeGroup = view.findViewById(R.id.dialog_decode_set_group);
        RadioButton decodeMedia = view.findViewById(R.id.dialog_decode_set_media);
        RadioButton decodeIJK = view.findViewById(R.id.dialog_decode_set_common_ijk);
        RadioButton decodeExo = view.findViewById(R.id.dialog_decode_set_common_exo);
        decodeMedia.setVisibility(View.VISIBLE);
        decodeIJK.setVisibility(View.VISIBLE);
        decodeExo.setVisibility(View.VISIBLE);
        savedDecodeMode = APPUtils.getDecodeMode(getBaseActivity());
        switch (savedDecodeMode) {
            case 3:
                decodeGroup.check(R.id.dialog_decode_set_common_exo);
                break;
            case 2:
                decodeGroup.check(R.id.dialog_decode_set_common_ijk);
                break;
            case 1:
                decodeGroup.check(R.id.dialog_decode_set_media);
                break;
        }
        selectedDecodeMode = savedDecodeMode;
        // The listener is attached after the initial check, so pre-checking the stored mode does
        // not go through onDecodeModeChecked.
        decodeGroup.setOnCheckedChangeListener((group, checkedId) -> onDecodeModeChecked(group, checkedId));
        new UniversalDialog.Builder(getChildFragmentManager())
                .setTitleRes(R.string.dialog_decode_set_title)
                .setContentView(view)
                .addButton(new UniversalDialog.ButtonConfig()
                        .setTextRes(R.string.cancle))
                .addButton(new UniversalDialog.ButtonConfig()
                        .setTextRes(R.string.ensure)
                        .setListener((dialog, view1) -> this.saveDecodeMode(dialog, view1)))
                .build()
                .showDialog();
    }

    /**
     * Maps radio IDs to mode numbers: media is 1, IJK is 2, Exo is 3. An unknown ID leaves the
     * selection unchanged.
     */
    private void onDecodeModeChecked(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.dialog_decode_set_media:
                selectedDecodeMode = 1;
                break;
            case R.id.dialog_decode_set_common_ijk:
                selectedDecodeMode = 2;
                break;
            case R.id.dialog_decode_set_common_exo:
                selectedDecodeMode = 3;
                break;
        }
    }

    /**
     * The selected mode is sent to the server even when it is unchanged. Local work happens only
     * on success and only when the mode differs.
     */
    private void saveDecodeMode(UniversalDialog dialog, View view) {
        ApiManager.getInstance().setDecodeMode(selectedDecodeMode, new ApiCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (savedDecodeMode != selectedDecodeMode) {
                    PreferenceStore.getInstance().put(Preference.USER_DECODE_MODE, String.valueOf(selectedDecodeMode));
                    // The restore state is captured before APPUtils switches the mode, so it
                    // reflects playback from before the change. It is then handed to restorePlay
                    // to resume under the new mode.
                    RestorePlay restorePlay = getRestorePlay();
                    APPUtils.setDecodeMode(getBaseActivity(), selectedDecodeMode);
                    restorePlay(restorePlay);
                    onSettingsChanged();
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                ToastUtil.getInstance().showBottomText(getBaseActivity(), R.string.activity_set_text_save_channel_failure);
            }
        });
    }

    /**
     * Confirm passes the content view to saveWechatChannel, which reads the selected push source
     * from it.
     */
    protected void showWechatChannelDialog() {
        CdnPushDialog wxContent = new CdnPushDialog(getString(R.string.activity_set_text_wechat_pointsong_channel_notice));
        new UniversalDialog.Builder(getChildFragmentManager())
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setTitle(getString(R.string.activity_set_text_wechat_pointsong_channel))
                .setContentProvider(wxContent)
                .addButton(new UniversalDialog.ButtonConfig()
                        .setTextRes(R.string.cancle))
                .addButton(new UniversalDialog.ButtonConfig()
                        .setTextRes(R.string.ensure)
                        .setListener((dialog, view) -> this.saveWechatChannel(wxContent, dialog, view)))
                .build()
                .showDialog();
    }

    private void saveWechatChannel(CdnPushDialog wxContent, UniversalDialog dialog, View view) {
        String type = wxContent.getSelectedSource();
        // The first slot is null and the push source goes in the second. saveVideoChannel uses the
        // opposite layout for CDN.
        ApiManager.getInstance().saveCdnAndPush(null, type, new ApiCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // After the server accepts, the cached JSON is re-read and only the push entry
                // whose source matches is marked selected, so exactly one matching entry ends up
                // selected. The result is then written back so that later builds and dialogs see
                // it.
                ConfigCDNPushBean configCDNPushBean = JSON.parseObject(PreferenceStore.getInstance().getString(Preference.CDN_PUSH_INFO, ""),
                        ConfigCDNPushBean.class);
                for (ConfigCDNPushBean.PushBean push : configCDNPushBean.getPush()) {
                    push.setSelected(push.getSource().equals(type));
                }
                PreferenceStore.getInstance().put(Preference.CDN_PUSH_INFO, JSON.toJSONString(configCDNPushBean));
                postEvent(R.string.activity_set_text_save_channel_suc_wechat);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                postEvent(R.string.activity_set_text_save_channel_failure);
            }
        });
    }

    protected void showSurfaceModeDialog() {
        View view = LayoutInflater.from(getBaseActivity()).inflate(R.layout.dialog_surfacemode_set_content, null);
        RadioGroup surfaceModeGroup = view.findViewById(R.id.dialog_surface_mode_set_group);
        // A stored value outside 1 to 3, including the default "0", falls back to the mode
        // APPUtils reports.
        int mode_ = Integer.parseInt(PreferenceStore.getInstance().getString(Preference.USER_SURFACE_MODE, "0"));
        if (mode_ <= 0 || mode_ > 3) {
            mode_ = APPUtils.getSurfaceMode(getBaseActivity());
        }
        switch (mode_) {
            case 1: {
                surfaceModeGroup.check(R.id.dialog_surface_mode_set_sur);
            }
            break;
            case 2: {
                surfaceModeGroup.check(R.id.dialog_surface_mode_set_tex);
            }
            break;
            case 3: {
                surfaceModeGroup.check(R.id.dialog_surface_mode_set_gls);
            }
            break;
        }
        surfaceMode = mode_;
        // A one-element array serves as a mutable flag shared by the check listener and the
        // confirm lambda, which cannot change a plain local.
        boolean[] changed = new boolean[1];
        surfaceModeGroup.setOnCheckedChangeListener((group, checkedId) -> onSurfaceModeChecked(changed, group, checkedId));
        new UniversalDialog.Builder(getChildFragmentManager())
                .setTitleRes(R.string.dialog_surface_mode_set_title)
                .setContentView(view)
                .addButton(new UniversalDialog.ButtonConfig()
                        .setTextRes(R.string.cancle))
                .addButton(new UniversalDialog.ButtonConfig()
                        .setTextRes(R.string.ensure)
                        .setListener((dialog, view1) -> this.saveSurfaceMode(changed, dialog, view1)))
                .build()
                .showDialog();
    }

    /**
     * Each change sets the flag by comparing the new mode with the previous selection, not with
     * the mode the dialog opened with. Example: open at 2, pick 1 (flag true, mode 1), pick 2
     * (compared with 1, so flag stays true). An unknown ID clears the flag.
     */
    private void onSurfaceModeChecked(boolean[] changed, RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.dialog_surface_mode_set_sur: {
                changed[0] = !(1 == surfaceMode);
                surfaceMode = 1;
            }
            break;
            case R.id.dialog_surface_mode_set_tex: {
                changed[0] = !(2 == surfaceMode);
                surfaceMode = 2;
            }
            break;
            case R.id.dialog_surface_mode_set_gls: {
                changed[0] = !(3 == surfaceMode);
                surfaceMode = 3;
            }
            break;
            default:
                changed[0] = false;
                break;
        }
    }

    /**
     * On success the chosen mode is always stored. Playback is restarted only when the flag says
     * the selection changed.
     */
    private void saveSurfaceMode(boolean[] changed, UniversalDialog dialog, View view) {
        ApiManager.getInstance().setSurfaceMode(surfaceMode, new ApiCallback<String>() {
            @Override
            public void onSuccess(String s) {
                PreferenceStore.getInstance().put(Preference.USER_SURFACE_MODE, String.valueOf(surfaceMode));
                if (changed[0]) {
                    // As with the decoder, the restore state is taken before the surface mode is
                    // switched and replayed afterwards.
                    RestorePlay restorePlay = getRestorePlay();
                    APPUtils.setSurfaceMode(getBaseActivity(), surfaceMode);
                    restorePlay(restorePlay);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                ToastUtil.getInstance().showBottomText(getBaseActivity(), R.string.activity_set_text_save_channel_failure);
            }
        });
    }

    /**
     * startActivity can throw when nothing handles the settings intent. The error is logged, and
     * the user gets no feedback.
     */
    protected void openSystemSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            startActivity(intent);
        } catch (Exception exception) {
            Logger.error(exception.toString());
        }
    }

    /**
     * Asks MainService for a non-silent app-update check. Progress and results come back as
     * EventConfig events handled in eventEventConfig. Without a network, onPageReady is called
     * instead.
     */
    protected void checkAppUpdate() {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            Intent intent = new Intent(getContext(), MainService.class);
            intent.setAction("ACTION_GET_CONFIGER");
            intent.putExtra("ACTION_GET_CONFIGER_TYPE", "ACTION_UPDATE_APPLICATION");
            intent.putExtra("ACTION_UPDATE_SILENCE", false);
            getContext().startService(intent);
        } else {
            onPageReady();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventEventConfig(EventConfig eventConfig) {
        // Events are ignored while the fragment is hidden, so a check started from another page
        // does not show dialogs or toasts here.
        if (isHidden()) return;
        if (EventConfig.ACTION_UPDATE_APPLICATION.equals(eventConfig.mEventAction)) {
            switch (eventConfig.mEventState) {
                case EventConfig.CONFIG_GET_START:
                    showProgressDialog();
                    break;
                case EventConfig.CONFIG_GET_COMPLETED:
                    dismissProgressDialog();
                    break;
                // The error state closes the progress dialog and then shows the current-version
                // toast, the same as a successful check with no changes.
                case EventConfig.CONFIG_GET_ERROR:
                    dismissProgressDialog();
                    // falls through to show the version message
                case EventConfig.CONFIG_GET_SUCCEED:
                    ToastUtil.getInstance().showBottomText(getContext(), getString(R.string.activity_set_leatest_level)
                            + DeviceIdProvider.getInstance().getAppVersion());
                    break;
                // When the config changed, the version toast appears only if no update is
                // available. Update handling itself happens outside this method.
                case EventConfig.CONFIG_GET_SUCCEED_CHANGED:
                    if (!eventConfig.hasUpdate) {
                        ToastUtil.getInstance().showBottomText(getContext(), getString(R.string.activity_set_leatest_level)
                                + DeviceIdProvider.getInstance().getAppVersion());
                    }
                    break;
            }
        } else if (EventConfig.ACTION_UHD_SET.equals(eventConfig.mEventAction)) {
            // UHD on or off swaps the definition tile's icon to match, through updateItemIcon.
            switch (eventConfig.mEventState) {
                case EventConfig.CONFIG_UHD_TURN_ON:
                    updateItemIcon(getResources().getString(R.string.videoplay_controllay_definition_set),
                            R.drawable.videoplay_uhd_on);
                    break;
                case EventConfig.CONFIG_UHD_TURN_OFF:
                    updateItemIcon(getResources().getString(R.string.videoplay_controllay_definition_set),
                            R.drawable.videoplay_uhd_off);
                    break;
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventPushChanged(EventPushEnableChange event) {
        if (event.getEnable()) {
            updateItemIcon(getString(R.string.activity_set_text_push), R.drawable.icon_set_push_enable);
        } else {
            updateItemIcon(getString(R.string.activity_set_text_push), R.drawable.icon_set_push_unenable);
        }
    }

    /**
     * Finds the first tile whose title matches and changes its icon in place. It then calls
     * adapter.set at that position so the row is redrawn. When no tile matches, nothing happens.
     */
    private void updateItemIcon(String content, int icon) {
        int postion = -1;
        SetEntity setEntity = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            setEntity = adapter.getItem(i);
            if (content.equals(setEntity.title)) {
                postion = i;
                setEntity.resId = icon;
                break;
            }
        }
        if (postion >= 0) {
            adapter.set(postion, setEntity);
        }
    }

    /**
     * True only for a non-null config that has a non-null, non-empty CDN list.
     */
    private boolean hasCdnConfig(ConfigCDNPushBean configCDNPushBean) {
        return configCDNPushBean != null && configCDNPushBean.getCdn() != null && configCDNPushBean.getCdn().size() > 0;
    }


    /**
     * True only for a non-null config that has a non-null, non-empty push list.
     */
    private boolean hasPushConfig(ConfigCDNPushBean configCDNPushBean) {
        return configCDNPushBean != null && configCDNPushBean.getPush() != null && configCDNPushBean.getPush().size() > 0;
    }

    /**
     * If the privacy dialog was still marked visible while the fragment was hidden, its underlying
     * Dialog is shown again on return.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        if (dialog != null && dialog.isVisibleNow()) {
            Dialog uiDialog = dialog.getDialog();
            if (uiDialog != null) {
                uiDialog.show();
            }
        }
    }

    @Override
    protected FragmentSettingsBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentSettingsBinding.inflate(inflater, container, false);
    }

    /**
     * No fixed default focus view. Focus goes to the grid from initGrid and from the privacy
     * dialog callbacks.
     */
    @Override
    protected View getDefaultFocusView() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Dispatches on the tile's title string rather than its position, so tile order and filtering
     * do not affect routing. Any exception from a handler is logged, and the click is dropped.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            SetEntity name = adapter.getItem(position);
            if (name.title.equals(getString(R.string.activity_set_text_clearchach))) {
                showClearCacheDialog();
            } else if (name.title.equals(getString(R.string.activity_set_text_appupdate))) {
                checkAppUpdate();
            } else if (name.title.equals(getString(R.string.activity_set_text_aboutjmake))) {
                openAboutCalnovo();
            } else if (name.title.equals(getString(R.string.activity_set_text_aboutlocal))) {
                openAboutLocal();
            } else if (name.title.equals(getString(R.string.activity_set_text_decoder))) {
                showDecodeDialog();
            } else if (name.title.equals(getString(R.string.activity_set_text_surface_mode))) {
                showSurfaceModeDialog();
            } else if (name.title.equals(getString(R.string.activity_set_text_system))) {
                openSystemSettings();
            } else if (name.title.equals(getString(R.string.effect_set))) {
                // Goes to EffectFragment only when the recorder is available and a dongle or BLE
                // is enabled, and to MediaEffectFragment otherwise.
                navigateTo(RecorderManager.getInstance().isAvailable(getContext()) && (RecorderManager.getInstance().isDongleEnabled() || RecorderManager.getInstance().isBleEnabled())
                        ? EffectFragment.class : MediaEffectFragment.class);
            } else if (name.title.equals(getString(R.string.activity_set_text_wechat_pointsong_channel))) {
                showWechatChannelDialog();
            } else if (name.title.equals(getString(R.string.activity_set_text_vedio_play_channel))) {
                showVideoChannelDialog();
            } else if (name.title.equals(getString(R.string.videoplay_controllay_definition_set))) {
                // The definition dialog depends on the current h265 flag. With no config loaded,
                // the click does nothing.
                ConfigBean configBean = ConfigInfoUtil.Companion.getInstanceHolder().getConfig(requireContext());
                if (configBean != null) {
                    if (configBean.h265) {
                        showDefinitionDialog(true);
                    } else {
                        showDefinitionDialog(false);
                    }
                }
            } else if (name.title.equals(getString(R.string.activity_set_text_push))) {
                togglePushEnable();
            } else if (name.title.equals(getString(R.string.activity_set_text_privacy))) {
                showPrivacyDialog();
            }
        } catch (Exception e) {
            Logger.error(e.toString());
        }
    }

    /**
     * Same flow as the WeChat dialog, but for CDN sources. Max height is set to MATCH_PARENT so
     * that a long source list can fill the screen.
     */
    protected void showVideoChannelDialog() {
        CdnPushDialog2 cdnContent = new CdnPushDialog2(getString(R.string.activity_set_text_vedio_play_channel_notice));
        new UniversalDialog.Builder(getChildFragmentManager())
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setMaxHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setTitle(getString(R.string.activity_set_text_vedio_play_channel))
                .setContentProvider(cdnContent)
                .addButton(new UniversalDialog.ButtonConfig()
                        .setTextRes(R.string.cancle))
                .addButton(new UniversalDialog.ButtonConfig()
                        .setTextRes(R.string.ensure)
                        .setListener((dialog, view) -> this.saveVideoChannel(cdnContent, dialog, view)))
                .build()
                .showDialog();
    }

    private void saveVideoChannel(CdnPushDialog2 cdnContent, UniversalDialog cdnDialog, View view) {
        String type = cdnContent.getSelectedSource();
        // The CDN source goes in the first slot, and push is null.
        ApiManager.getInstance().saveCdnAndPush(type, null, new ApiCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Marks only the CDN entry whose source matches the chosen one as selected, then
                // writes the JSON back to preferences.
                ConfigCDNPushBean configCDNPushBean = JSON.parseObject(PreferenceStore.getInstance().getString(Preference.CDN_PUSH_INFO, ""),
                        ConfigCDNPushBean.class);
                for (ConfigCDNPushBean.CdnBean cdn : configCDNPushBean.getCdn()) {
                    cdn.setSelected(cdn.getSource().equals(type));
                }
                PreferenceStore.getInstance().put(Preference.CDN_PUSH_INFO, JSON.toJSONString(configCDNPushBean));
                postEvent(R.string.activity_set_text_save_channel_suc);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                postEvent(R.string.activity_set_text_save_channel_failure);
            }
        });
    }

    /**
     * The grid is built here rather than in onCreate. Each call creates a fresh adapter from the
     * current preferences and config.
     */
    @Override
    public void onDelayedResume(@Nullable Bundle savedInstanceState) {
        super.onDelayedResume(savedInstanceState);
        initGrid();
    }

    /**
     * Flips the global push flag. The tile icon is not changed here; eventPushChanged updates it
     * when an EventPushEnableChange arrives.
     */
    private void togglePushEnable() {
        boolean enable = !APPUtils.isPushEnabled();
        APPUtils.setPushEnabled(enable);
    }

    private void showPrivacyDialog() {
        StartupLogger.getInstance().logEvent("showPrivacyDialog()", "显示权限弹窗");
        // The width is 2464 / 2 = 1232 mm, converted to pixels for this device.
        int width = AutoSizeUtils.mm2px(getContext(), 2464 / 2.0f);

        // The built dialog is stored in the field so that onVisible can re-show it.
        dialog = new UniversalDialog.Builder(getChildFragmentManager())
                .setTitleRes(R.string.privacy_dialog_title)
                .setContentProvider(new PrivacyDialog())
                .setCancelable(true)
                .setLifecycleListener(new UniversalDialog.ContentProvider() {
                    @Override
                    public void onAttached(@NonNull UniversalDialog dialog) {

                    }

                    @Override
                    public void onStateChanged(boolean visible) {
                        // Every visibility change of the dialog returns focus to the grid so that
                        // remote-control navigation continues on the tiles.
                        getGridView().requestFocus();
                    }
                })
                .setWidth(width)
                .addButton(new UniversalDialog.ButtonConfig()
                        .setTextRes(R.string.known)
                        .setRequestFocus(true)
                        .setListener(this::dismissAndFocus))
                .build();
        dialog.showDialog();
    }

    /**
     * Dismisses the dialog and explicitly moves focus back to the grid.
     */
    private void dismissAndFocus(UniversalDialog uiDialog, View view) {
        uiDialog.dismiss();
        getGridView().requestFocus();
    }

    private void showDefinitionDialog(boolean status) {
        // true (h265 on) shows the close tips and false shows the open tips. In both cases confirm
        // posts the same key event.
        int resId = !status ? R.string.dialog_definition_open_tips
                : R.string.dialog_definition_close_tips;
        new UniversalDialog.Builder(getChildFragmentManager())
                .setTitleRes(R.string.notitce)
                .setMessageRes(resId)
                .addButton(new UniversalDialog.ButtonConfig()
                        .setTextRes(R.string.cancle))
                .addButton(new UniversalDialog.ButtonConfig()
                        .setTextRes(R.string.ensure)
                        .setRequestFocus(true)
                        .setListener((dialog, view1) -> {
                            // The toggle itself is left to whatever handles this EventKeyFunction
                            // code. This dialog only posts it and sets no local state.
                            EventBus.getDefault().post(new EventKeyFunction(48));
                        }))
                .build()
                .showDialog();
    }

    /**
     * Runs on the io thread. Each available storage's cache is cleared by path, and the Glide disk
     * cache is cleared again on every loop pass. An exception thrown here reaches the subscriber's
     * onError instead of completing.
     */
    private void clearStorageCache(ObservableEmitter<String> emitter) throws Exception {
        List<StorageInfo> availableStorageList = StorageUtil.Companion.getInstance().listAvailableStorage(getContext());
        for (StorageInfo storageInfo : availableStorageList) {
            CacheCleaner.clearAll(getContext(), storageInfo.getPath());
            CacheCleaner.clearGlideDiskCache(getContext());
        }
        emitter.onComplete();
    }
}
