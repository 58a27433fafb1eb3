/*
 * Runs a single update screen for either an app APK or a system OTA package, described by the
 * UpdateBean passed in the fragment's arguments. startUpdate picks a local file path and reuses
 * the file there if its MD5 matches; if not, it starts a FileDownloader task tagged updateTag.
 * EventBus download events then drive the progress bar and, once the download finishes, a second
 * MD5 check that leads to startInstall. App packages are installed through AppInstallService and
 * report back as EventInstallState events; OTA packages go to OtaUpgradeUtils, which reports
 * through this fragment's ProgressListener methods. The installing flag and the disposable field
 * are shared across these paths, and a forceUpdate of "1" takes away the ways to skip or leave.
 */
package cn.calnovo.karaoke.box.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.databinding.FragmentUpgradeBinding;
import cn.calnovo.karaoke.box.dialog.ToastUtil;
import cn.calnovo.karaoke.box.downloader.DownloadType;
import cn.calnovo.karaoke.box.downloader.FileDownloader;
import cn.calnovo.karaoke.box.fragment.base.BaseFragment;
import cn.calnovo.karaoke.box.model.event.EventDownloadSync;
import cn.calnovo.karaoke.box.model.event.EventInstallState;
import cn.calnovo.karaoke.box.model.net.ConfigBean;
import cn.calnovo.karaoke.box.service.AppInstallService;
import cn.calnovo.karaoke.box.utils.APPUtils;
import cn.calnovo.karaoke.opera.R;

import com.lanbelix.dragonenter.OtaUpgradeUtils;
import com.lanbelix.dragonenter.ProgressListener;
import com.calnovo.sdk.util.DeviceUtils;
import com.calnovo.sdk.util.FileUtil;
import com.calnovo.sdk.util.FileUtils;
import com.calnovo.sdk.util.HashUtils;
import com.calnovo.sdk.util.NetworkUtils;
import com.calnovo.sdk.util.PathUtils;
import com.calnovo.sdk.util.StringUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * app更新
 */
public class AppUpdateFragment extends BaseFragment<FragmentUpgradeBinding> implements ProgressListener {

    /**
     * Read from the "update" parcelable argument in onCreate and stays null when there are no
     * arguments; only bindUpdateInfo and interceptBackPressed test it for null.
     */
    private ConfigBean.UpdateBean updateInfo = null;
    /**
     * Assigned in startUpdate before any MD5 check or download, so every later step (hashing,
     * installing, the finished-download check) works on the same file.
     */
    private File apkFile = null;
    /**
     * Task id given to FileDownloader for download, isRunning and cancel; eventDownloadSync drops
     * any event whose id differs.
     */
    private final String updateTag = "CalnoVo_update";

    /**
     * Holds the one pending MD5 check; callers dispose the old one before assigning, so only the
     * newest check's result reaches the UI.
     */
    Disposable disposable;
    /**
     * Captured in startInstall just before AppInstallService.install, and read by onInstallSuccess
     * when the install event arrives to choose between an app restart and a device reboot.
     */
    private boolean rootAvailable;
    private boolean restartRequired;
    private boolean rebootCapable;

    TextView mTitleTV;
    TextView mContentTV;
    TextView mUpdateStatusTV;
    TextView mVersionTV;
    TextView mUpdateNextBtn;
    TextView mUpdateNowBtn;
    TextView mUpdateCancleBtn;
    LinearLayout mDownloadLayout;
    ProgressBar mDownProgressPb;
    TextView mDownFileSizeTv;
    TextView mDownProgressTv;

    /**
     * The field is not cleared after dispose; disposing an already disposed RxJava Disposable has
     * no effect, so repeated calls are harmless.
     */
    private void cancelSubscription() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Set by startInstall and cleared only by showFailedState; while true, handleKeyDown consumes
     * every key and onVisible checks whether the install service is still running.
     */
    private boolean installing = false;

    /**
     * The cancel button is hidden first so the user cannot interrupt an install in progress.
     */
    private void startInstall() {
        installing = true;
        getBinding().statusChangeText.setText(R.string.installing);
        if (getBinding().updateCancel.getVisibility() == View.VISIBLE) {
            getBinding().updateCancel.setVisibility(View.GONE);
        }
        if (updateInfo.isAppUpdate) {
            rootAvailable = DeviceUtils.isRooted(getBaseActivity());
            restartRequired = DeviceUtils.isSystemApp(getBaseActivity());
            rebootCapable = APPUtils.canReboot(getBaseActivity());
            AppInstallService.install(getBaseActivity(), apkFile.getAbsolutePath(), getBaseActivity().getPackageName());
        } else {
            startOtaUpgrade();
        }
    }

    /**
     * Emits exactly one Boolean and never completes: true only when the file exists and its hash
     * equals updateInfo.fileMd5 upper-cased. Hashing runs on the io scheduler and the result is
     * delivered on the main thread.
     */
    private Observable<Boolean> checkFileMd5(boolean fileExist) {
        return
                Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) {
                        Boolean result = false;
                        // When fileExist is false, no hash is computed and false is emitted, which
                        // sends startUpdate down the download path.
                        if (fileExist) {
                            String fileMd5 = HashUtils.fileMd5(apkFile.getAbsolutePath());
                            if (StringUtil.isNotEmpty(fileMd5) && StringUtil.isNotEmpty(updateInfo.fileMd5) && fileMd5.equals(updateInfo.fileMd5.toUpperCase())) {
                                result = true;
                            } else {
                                //md5校验未通过删除文件
                                apkFile.delete();
                                result = false;
                            }
                        }
                        emitter.onNext(result);
                    }
                })
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

    }

    /**
     * All three buttons share onButtonClick, which dispatches on the view id; this is called from
     * onDelayedResume and setOnClickListener replaces any earlier listener, so repeated resumes do
     * not stack handlers.
     */
    private void bindClickListeners() {
        getBinding().updateNextTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(v);
            }
        });

        getBinding().statusUpdateOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(v);
            }
        });

        getBinding().updateCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(v);
            }
        });
    }

    /**
     * Resets the progress widgets to zero, so formatProgress(0, size) shows "0.00MB/" followed by
     * the formatted total. The cancel button is shown and focused only when the update is not
     * forced.
     */
    private void showProgressView() {
        getBinding().upgradeContent.setVisibility(View.GONE);
        getBinding().latestVersion.setVisibility(View.GONE);
        getBinding().downloadFunctionBar.setVisibility(View.VISIBLE);
        getBinding().tipProgress.setVisibility(View.VISIBLE);
        getBinding().tipProgress.setProgress(0);
        getBinding().statusChangeText.setText(R.string.act_upgrade_updating_uploading);
        getBinding().downloadSizeText.setText(formatProgress(0, updateInfo.fileSize));
        getBinding().downloadProgress
                .setText(getString(R.string.act_upgrade_update_tv_progrcess, "0%"));
        getBinding().statusUpdateOk.setVisibility(View.GONE);
        getBinding().updateNextTime.setVisibility(View.GONE);
        if (!"1".equals(updateInfo.forceUpdate)) {
            getBinding().updateCancel.setVisibility(View.VISIBLE);
            getBinding().updateCancel.requestFocus();
        }
    }

    /**
     * @description 显示安装失败
     */
    private void showInstallFailure() {
        // Posts the failure message, then restores the retry layout through showFailedState.
        postEvent(R.string.act_upgrade_update_failed_toast);
        showFailedState();
    }

    /**
     * The fragment passes itself as the listener, so the OTA result arrives in onInstallFailed,
     * onVerifyFailed, onInstallSucceed or onProgress.
     */
    private void startOtaUpgrade() {
        OtaUpgradeUtils otaUpgradeUtils = new OtaUpgradeUtils();
        otaUpgradeUtils.upgredeFromOta(getBaseActivity(), apkFile, this);
    }

    /**
     * 升级成功后的操作
     */
    private void onInstallSuccess() {
        getBinding().upgradeContent.setText(getString(R.string.upgrade_install_suc));
        if (restartRequired) {
            postEvent(R.string.upgrade_install_sucrestar);
        }
        /*
         * 升级完删掉下载的文件（不用升级文件）
         */
        FileUtils.deleteDir(PathUtils.getDir(getBaseActivity(), "/CalnovoBox/update/"));
        // Example: a system app that is not rooted and whose canReboot check is true reboots
        // through PowerManager; a rooted device, or one that cannot reboot, only restarts the app.
        if (restartRequired) {
            if (rootAvailable || !rebootCapable) {
                APPUtils.restartApp(getBaseActivity());
            } else {
                PowerManager pManager = null;
                if (null != getBaseActivity()) {
                    pManager = (PowerManager) getBaseActivity().getSystemService(Context.POWER_SERVICE);
                }
                if (null != pManager) {
                    pManager.reboot(null);
                }
            }
        }
    }

    /**
     * Shared failure layout: it clears installing and relabels the OK button as retry, and
     * onButtonClick routes that button back to startUpdate.
     */
    private void showFailedState() {
        installing = false;
        getBinding().statusChangeText.setText(R.string.act_upgrade_update_faile);
        getBinding().downloadFunctionBar.setVisibility(View.GONE);
        getBinding().upgradeContent.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(updateInfo.remark)) {
            getBinding().upgradeContent.setText(updateInfo.remark);
        }
        getBinding().updateCancel.setVisibility(View.GONE);

        getBinding().statusUpdateOk.setText(R.string.act_upgrade_update_again);
        getBinding().statusUpdateOk.setVisibility(View.VISIBLE);
        getBinding().statusUpdateOk.requestFocus();
    }

    /**
     * A non-forced update just finishes the activity. A forced one either opens Wi-Fi settings for
     * a system app, showing a toast if that activity cannot start, or exits the app; this matches
     * the label bindUpdateInfo puts on the next-time button.
     */
    private void handleSkipOrExit() {
        if (!"1".equals(updateInfo.forceUpdate)) {
            getBaseActivity().finish();
        } else {
            if (DeviceUtils.isSystemApp(getAppContext())) {
                try {
                    this.getBaseActivity().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                } catch (Exception ignored) {
                    ToastUtil.getInstance().showBottomText(getBaseActivity(), R.string.activity_devicedisable_gosetntet_failed);
                }
            } else {
                APPUtils.exitApp(getBaseActivity());
            }
        }
    }

    /**
     * 开始app更新
     */
    private void startUpdate() {
        boolean fileExist = false;
        //无网络返回
        if (!NetworkUtils.isNetworkAvailable(getBaseActivity())) {
            // Without a network the retry layout is shown, so the user can try again once
            // connected.
            showFailedState();
            return;
        }
        String path = FileUtil.getStorageDir(getBaseActivity());
        // With no storage directory, only a toast is shown and the current layout is left as is.
        if (TextUtils.isEmpty(path)) {
            //无内存卡返回
            ToastUtil.getInstance().showBottomText(getBaseActivity(), R.string.dialog_tip_no_sd);
            return;
        }
        // Example: with path "/sdcard" and version "2.1", an app update uses
        // "/sdcard/CalnovoBox/update/CalnoVo2.1.apk" and an OTA uses
        // "/sdcard/cache/tmp/ota/CalnoVo2.1.zip".
        final String filePath = updateInfo.isAppUpdate ? path + "/CalnovoBox/update/" + "CalnoVo" + updateInfo.version + ".apk"
                : path + "/cache/tmp/ota/" + "CalnoVo" + updateInfo.version + ".zip";
        apkFile = new File(filePath);
        // An existing file is shown at 100% before hashing; if the hash then fails, the file is
        // deleted and showProgressView resets the bar to zero for the new download.
        if (apkFile.exists()) {
            fileExist = true;
            //文件已经下载好直接显示tip100%下载完成
            showProgressView();
            getBinding().tipProgress.setProgress(100);
            getBinding().downloadSizeText.setText(formatProgress(100, updateInfo.fileSize));
            getBinding().downloadProgress
                    .setText(getString(R.string.act_upgrade_update_tv_progrcess, "100%"));
        }
        // Any earlier check is dropped so two checks cannot both start an install or a download.
        cancelSubscription();
        disposable = checkFileMd5(fileExist).subscribeWith(new DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean check) {
                if (check) {
                    startInstall();
                } else {
                    //文件目录不存在创建先
                    if (!apkFile.getParentFile().exists()) {
                        apkFile.getParentFile().mkdirs();
                    }
                    // The shared downloader is stopped before this task is queued; after that,
                    // progress arrives only through eventDownloadSync events carrying updateTag.
                    FileDownloader.getInstance().stop();
                    FileDownloader.getInstance().download(updateInfo.downloadAddress, filePath, updateTag);
                    showProgressView();
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Divides before multiplying. Example: for 52,428,800 bytes at 40%, 52,428,800/100 = 524,288,
     * and times 40 gives 20,971,520 bytes. At 0% the left side is the literal "0.00MB", and from
     * 100% upward both sides show the total.
     */
    public String formatProgress(int progress, long totalSize) {
        String total = Formatter.formatFileSize(getBaseActivity(), totalSize);
        String value;

        if (progress >= 100) {
            value = total;
        } else {
            value = Formatter.formatFileSize(getBaseActivity(), totalSize / 100 * progress);
            value = progress == 0 ? "0.00MB" : value;
        }
        return value + "/" + total;
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    public void onButtonClick(View v) {
        switch (v.getId()) {
            // This button starts the first update and also serves as retry once showFailedState
            // has relabeled it.
            case R.id.act_upgrade_status_update_ok:
                startUpdate();
                break;
            case R.id.act_upgrade_update_cancle:
                //如果下载中没有下载完成，停掉更新下载任务
                if (FileDownloader.getInstance().isRunning(updateTag)) {
                    FileDownloader.getInstance().cancel(updateTag);
                }
                // A non-forced cancel leaves the screen; a forced cancel drops the pending MD5
                // check and falls back to the retry layout, because leaving is not allowed.
                if (!"1".equals(updateInfo.forceUpdate)) {
                    handleSkipOrExit();
                } else {
                    cancelSubscription();
                    showFailedState();
                }
                break;
            case R.id.act_upgrade_update_nexttime:
                handleSkipOrExit();
                break;
        }
    }

    @Override
    protected FragmentUpgradeBinding createBinding(@NonNull LayoutInflater inflater, ViewGroup container) {
        return FragmentUpgradeBinding.inflate(inflater, container, false);
    }

    @Override
    public boolean handleKeyDown(int keyCode, @NonNull KeyEvent event) {
        // While installing, every key including back is consumed, so the screen cannot be left
        // mid-install.
        if (installing) {
            return true;
        }
        return super.handleKeyDown(keyCode, event);
    }

    @Override
    public void onDelayedResume(@Nullable Bundle savedState) {
        super.onDelayedResume(savedState);
        // Listeners are bound on delayed resume rather than at view creation.
        bindClickListeners();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventDownloadSync(EventDownloadSync sync) {
        // Only FILE downloads carrying updateTag are handled. Progress events (status 2) are
        // skipped while the fragment is not resumed, but the other statuses are still handled.
        if (sync.mDownloadType == DownloadType.FILE && sync.id.equals(updateTag)) {
            if (!isResumed() && sync.downStatus == 2) {
                return;
            }
            switch (sync.downStatus) {
                // Status -1 shows the download failure toast and the retry layout.
                case -1:
                    getBaseActivity().showToast(R.string.downloadfail);
                    showFailedState();
                    break;
                case 2:
                    getBinding().tipProgress.setProgress(sync.getDownProgress());
                    getBinding().downloadSizeText.setText(formatProgress(sync.getDownProgress(), updateInfo.fileSize));
                    getBinding().downloadProgress
                            .setText(getString(R.string.act_upgrade_update_tv_progrcess, sync.getDownProgress() + "%"));
                    break;
                case 3:
                    // Status 3 re-hashes the finished file: a match installs it, while a mismatch
                    // deletes it and shows the failure state.
                    boolean fileExist = false;
                    if (apkFile != null && apkFile.exists()) {
                        fileExist = true;
                    }
                    cancelSubscription();
                    disposable = checkFileMd5(fileExist).subscribeWith(new DisposableObserver<Boolean>() {
                        @Override
                        public void onNext(Boolean check) {
                            if (check) {
                                startInstall();
                            } else {
                                getBaseActivity().showToast(R.string.downloadfail);
                                showFailedState();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventInstallState(EventInstallState event) {
        // Events for other packages are ignored. Any of the four package actions counts as
        // success, while the storage failure only posts a message and leaves the layout unchanged.
        if (getBaseActivity().getPackageName().equals(event.packageName)) {
            switch (event.state) {
                case Intent.ACTION_PACKAGE_ADDED:
                case Intent.ACTION_PACKAGE_INSTALL:
                case Intent.ACTION_PACKAGE_REPLACED:
                case Intent.ACTION_PACKAGE_CHANGED:
                    onInstallSuccess();
                    break;
                case "android.intent.action.PACKAGE_INSTALL_FAIL":
                    showInstallFailure();
                    break;
                case "android.intent.action.PACKAGE_INSTALL_FAIL_STORAGE":
                    postEvent(R.string.act_upgrade_installzone_notfull);
                    break;
            }
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();

        // On returning to the screen mid-install, a stopped AppInstallService (running is false)
        // is treated as a failed install.
        if (installing) {
            if (!AppInstallService.running) {
                //安装失败
                showFailedState();
            }
        }
    }

    @Override
    public boolean interceptBackPressed() {
        //强制升级无退出
        if (updateInfo != null && "1".equals(updateInfo.forceUpdate)) {
            return true;
        }
        if (FileDownloader.getInstance().isRunning(updateTag)) {
            FileDownloader.getInstance().cancel(updateTag);
        }

        return super.interceptBackPressed();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any exception from binding is only logged, so the screen still shows with the layout's
        // default texts.
        try {
            bindUpdateInfo();
        } catch (Exception exception) {
            Logger.e(exception.toString());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // updateInfo is read here, before onActivityCreated calls bindUpdateInfo.
        if (getArguments() != null) {
            updateInfo = (ConfigBean.UpdateBean) getArguments().getParcelable("update");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here stops a pending MD5 result from reaching a destroyed view.
        cancelSubscription();
    }

    @Override
    public void onInstallFailed(int errorCode, Object msg) {
        showInstallFailure();
    }

    @Override
    public void onInstallSucceed() {
        // OTA success and progress only post messages; the layout is not changed.
        postEvent("系统版本安装成功");
    }

    @Override
    public void onProgress(int percent) {
        postEvent("系统版本安装进度：" + percent + "%");
    }

    @Override
    public void onVerifyFailed(int errorCode, Object msg) {
        showInstallFailure();
    }

    @Override
    protected View getDefaultFocusView() {
        // Focus starts on the OK button, which doubles as retry after a failure.
        return getBinding().statusUpdateOk;
    }

    protected void bindUpdateInfo() {
        if (updateInfo == null) {
            return;
        }
        // The title depends on isAppUpdate. Remark and version replace the layout texts only when
        // non-empty. For a forced update, the next-time button is relabeled to network settings on
        // a system app and to exit otherwise, matching handleSkipOrExit.
        getBinding().setTitle.setText(updateInfo.isAppUpdate ? R.string.app_notitce : R.string.sys_notitce);
        if (!TextUtils.isEmpty(updateInfo.remark)) {
            getBinding().upgradeContent.setText(updateInfo.remark);
        }
        if (!TextUtils.isEmpty(updateInfo.version)) {
            getBinding().latestVersion.setText(updateInfo.version);
        }
        if ("1".equals(updateInfo.forceUpdate)) {
            getBinding().updateNextTime.setText(DeviceUtils.isSystemApp(getAppContext()) ? R.string.fragment_set_netset : R.string.btn_set_exit_app);
        }
    }
}
