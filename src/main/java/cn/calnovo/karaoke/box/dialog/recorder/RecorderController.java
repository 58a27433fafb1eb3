/*
 * Runs the karaoke recording flow as one shared instance through a chain of dialogs, each built
 * once: a record dialog that waits for playback before capturing, a share dialog that waits for
 * local encoding or a dongle transfer, a review dialog that plays the take back, an upload-failure
 * dialog, and a QR dialog for the returned link. startRecord must come first so currentSong and
 * recorderInfo are set. Stop, redo, listen, share and cancel arrive from dialog buttons or from
 * onRecorderEvent, and both routes lead into stopRecord, finishRecording, showReviewDialog and
 * uploadRecording. The stages share their state through instance fields, chiefly recordFile, which
 * review and upload read. Because each dialog is built only once, the FragmentManager passed on
 * the first show is the one its button callbacks keep using.
 */
package cn.calnovo.karaoke.box.dialog.recorder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.app.App;
import cn.calnovo.karaoke.box.connection.MediaPlayerController;
import cn.calnovo.karaoke.box.connection.RecordMusicInfo;
import cn.calnovo.karaoke.box.connection.RecorderManager;
import cn.calnovo.karaoke.box.connection.RecordingUploader;
import cn.calnovo.karaoke.box.connection.record.RecordCallback;
import cn.calnovo.karaoke.box.dialog.ProgressDialog;
import cn.calnovo.karaoke.box.dialog.ToastUtil;
import cn.calnovo.karaoke.box.dialog.content.QrCodeDialog;
import cn.calnovo.karaoke.box.dialog.content.RecordsListenDialog;
import cn.calnovo.karaoke.box.dialog.content.RecordsOverDialog;
import cn.calnovo.karaoke.box.dialog.content.RecordingDialog;
import cn.calnovo.karaoke.box.model.event.EventOrderSong;
import cn.calnovo.karaoke.box.model.event.EventRecorder;
import cn.calnovo.karaoke.box.model.net.RecorderNetBean;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.player.core.PlayerController;
import cn.calnovo.karaoke.box.utils.DeviceIdProvider;
import cn.calnovo.karaoke.box.utils.TimeUtil;
import cn.calnovo.karaoke.box.voice.speech.DskSkillHelper;
import cn.calnovo.karaoke.box.track.TrackManager;
import cn.calnovo.karaoke.opera.R;
import cn.calnovo.track.TrackType;

import com.alibaba.fastjson.JSON;
import com.calnovo.karaoke.recorder.DefaultRecorder;
import com.calnovo.karaoke.recorder.Recorder;
import com.calnovo.sdk.util.PathUtils;
import com.calnovo.ui.dialog.UniversalDialog;
import com.calnovo.ui.dialog.DialogManager;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class RecorderController {
    /**
     * Content view of recordDialog: it shows the status text (the reading prompt, then elapsed
     * mm:ss) and the volume meter, and it reports the duration that stopRecord tracks and
     * compares.
     */
    private RecordingDialog countdownDialog;
    private UniversalDialog uploadFailDialog;
    /**
     * Take used by review and upload. stopRecord sets it from RecorderManager, or a dongle
     * progress of 100 with a path sets it; it is deleted after an upload response that parses.
     */
    private File recordFile;
    private UniversalDialog recordDialog;
    /**
     * Share dialog; while the dongle transfers it is non-cancelable with disabled buttons, and
     * resetShareDialog unlocks it.
     */
    private UniversalDialog shareDialog;
    /**
     * Content view of shareDialog whose message shows the encoding state or the dongle transfer
     * percentage.
     */
    private RecordsOverDialog progressDialog;
    private UniversalDialog reviewDialog;
    /**
     * Content view of reviewDialog that plays recordFile and is stopped before every share, redo
     * or cancel.
     */
    private RecordsListenDialog reviewDialogView;
    /**
     * Song given to startRecord; its serial number names the output file, and a redo reorders it
     * to the top.
     */
    private MusicListInfoBean.MusicInfo currentSong;
    /**
     * Player-state snapshot reused across takes and pushed to the dongle; a cancelled take clears
     * it to null.
     */
    private RecordMusicInfo recorderInfo;
    /**
     * Link parsed from the upload response and read when qrDialog attaches, so a reused dialog
     * shows the newest link.
     */
    private String shareCodeUrl;
    private UniversalDialog qrDialog;

    /**
     * Recorder callbacks can arrive off the main thread; progress, elapsed and volume updates are
     * posted through this handler before touching views.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Volatile so the double-checked read in getInstance sees a fully constructed object.
     */
    private static volatile RecorderController instance;

    /**
     * At most one upload progress dialog exists; uploadRecording replaces it, and success or
     * failure dismisses it and nulls it.
     */
    private ProgressDialog uploadProgressDialog;
    /**
     * Subscription that polls local encoding while shareDialog shows; resetShareDialog disposes
     * it, and so does any state change of shareDialog.
     */
    private Disposable timerDisposable;
    private RecordCallback recorderListener = new RecordCallback() {
        // Example: progress 42 sets the message to the over-progress text followed by 42%.
        private void updateProgress(int progress, String filePath) {
            RecorderController.this.progressDialog.setMessage(RecorderController.this.shareDialog.getContext().getString(R.string.dialog_recorder_over_progress) + progress + "%");
            // Only 100 together with a path ends the transfer, unlocking the share dialog and
            // making that file the take; 100 with a null path just updates the text.
            if (progress == 100 && filePath != null) {
                RecorderController.this.resetShareDialog();
                RecorderController.this.recordFile = new File(filePath);
            }
        }

        @Override
        public void onProgress(int progress, String filePath) {
            // Progress is dropped unless the share dialog is showing, because the update writes
            // into its content view.
            if (RecorderController.this.shareDialog != null && RecorderController.this.shareDialog.isVisibleNow()) {
                RecorderController.this.mainHandler.post(() -> updateProgress(progress, filePath));
            }
        }

        @Override
        public void onStart() {
            // Shows zero elapsed time through the same posted onElapsed path.
            onElapsed(0);
            if (RecorderController.this.recorderInfo != null) {
                // Refreshes position with the current pitch value at the moment capture actually
                // begins.
                RecorderController.this.recorderInfo.position = PlayerController.getInstance().getPitch();
            }
        }

        // Local encoding finishing unlocks the share dialog the same way the polling does.
        public void onEncodeFinished() {
            RecorderController.this.resetShareDialog();
        }

        @Override
        public void onElapsed(final long duration) {
            RecorderController.this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The null check covers callbacks that arrive before the record dialog has
                    // been built.
                    if (RecorderController.this.countdownDialog != null) {
                        RecorderController.this.countdownDialog.setStatusText(TimeUtil.getInstance().formatDate(duration, "mm:ss"));
                    }
                }
            });
        }

        public void onRecordEnd() {
        }

        @Override
        public void onFailed(int code) {
            // Not posted, so this runs on the callback's thread: it resets the recorder, shows the
            // not-supported text with the numeric code appended, and closes the record dialog.
            if (RecorderController.this.recordDialog != null) {
                RecorderManager.getInstance().start(RecorderController.this.recordDialog.getContext());
                ToastUtil.getInstance().showBottomText(RecorderController.this.recordDialog.getContext(), RecorderController.this.recordDialog.getContext().getString(R.string.recorder_notsupport) + " " + code);
                RecorderController.this.recordDialog.dismissAllowingStateLoss();
            }
        }

        @Override
        public void onVolume(int volume) {
            RecorderController.this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (RecorderController.this.countdownDialog != null) {
                        // Raw volume goes through RecorderManager.getVolume before it reaches the
                        // meter.
                        RecorderController.this.countdownDialog.setVolumeLevel(RecorderManager.getInstance().getVolume(volume));
                    }
                }
            });
        }

        @Override
        public void onError(int error) {
            // Matters only while the share dialog shows: it is closed and a failure toast replaces
            // it.
            if (RecorderController.this.shareDialog != null && RecorderController.this.shareDialog.isVisibleNow()) {
                RecorderController.this.shareDialog.dismissAllowingStateLoss();
                ToastUtil.getInstance().showBottomText(RecorderController.this.shareDialog.getContext(), R.string.dialog_recorder_over_failed);
            }
        }
    };


    private RecorderController() {
    }

    /**
     * The unsynchronized check skips the lock once the instance exists; the second check inside
     * the lock stops two threads that both saw null from each creating one.
     */
    public static RecorderController getInstance() {
        if (instance == null) {
            synchronized (RecorderController.class) {
                if (instance == null) {
                    instance = new RecorderController();
                }
            }
        }
        return instance;
    }

    private void onShareAndSaveClicked(FragmentManager fm, UniversalDialog dialog, View view) {
        uploadRecording(fm, shareDialog.getContext());
    }

    private void onListenTestClicked(FragmentManager fm, UniversalDialog dialog, View view) {
        showReviewDialog(fm);
    }

    private void onReuploadClicked(FragmentManager fm, UniversalDialog dialog, View view) {
        uploadRecording(fm, uploadFailDialog.getContext());
    }

    private void onCancelUploadClicked(UniversalDialog dialog, View view) {
        // Giving up the upload resets the recorder with RecorderManager.start, the call every
        // cancel path here uses.
        RecorderManager.getInstance().start(uploadFailDialog.getContext());
    }

    /**
     * Review playback must stop and the player reset before the upload starts.
     */
    private void onReviewShareClicked(FragmentManager fm, UniversalDialog dialog, View view) {
        reviewDialogView.stopRecording();
        PlayerController.getInstance().reset();
        uploadRecording(fm, reviewDialog.getContext());
    }

    private void onReviewRedoClicked(FragmentManager fm, UniversalDialog dialog, View view) {
        // Stops playback first; the non-null fm then makes finishRecording reorder the song and
        // reopen the record dialog.
        reviewDialogView.stopRecording();
        finishRecording(fm);
    }

    private void onRecordStopClicked(UniversalDialog dialog, View view) {
        // A take shorter than 2000 by getRecordedDuration is refused with a toast, and the dialog
        // stays open because this button doesn't dismiss on click.
        if (RecorderManager.getInstance().getRecordedDuration() >= 2000) {
            stopRecord(true);
        } else {
            ToastUtil.getInstance().showBottomText(recordDialog.getContext(), R.string.recorder_time_short);
        }
    }

    private void onRecordRedoClicked(UniversalDialog dialog, View view) {
        // Null selects finishRecording's in-place restart, which reuses the open record dialog.
        finishRecording(null);
    }

    /**
     * Event counterpart of the listen action: while recording it acts like the stop button, and on
     * an unlocked share dialog it opens review. The two checks are independent, so one event can
     * act on both if both dialogs report visible.
     */
    private void handleListenEvent() {
        if (recordDialog != null && recordDialog.isVisibleNow()) {
            if (RecorderManager.getInstance().getRecordedDuration() >= 2000) {
                stopRecord(true);
            } else {
                ToastUtil.getInstance().showBottomText(recordDialog.getContext(), R.string.recorder_time_short);
            }
        }
        // shareDialog is made non-cancelable during a dongle transfer, so a listen event is
        // ignored until resetShareDialog unlocks it.
        if (shareDialog != null && shareDialog.isVisibleNow() && shareDialog.isCancelable()) {
            shareDialog.dismiss();
            showReviewDialog(shareDialog.fManager);
        }
    }

    /**
     * Redo restarts in place when the record dialog shows; otherwise a visible review dialog is
     * closed and its FragmentManager reopens recording; with neither dialog shown nothing happens.
     */
    private void handleRedoEvent() {
        FragmentManager fm;
        if (recordDialog != null && recordDialog.isVisibleNow()) {
            fm = null;
        } else {
            if (reviewDialog == null || !reviewDialog.isVisibleNow()) {
                return;
            }
            reviewDialog.dismiss();
            fm = reviewDialog.fManager;
        }
        finishRecording(fm);
    }

    /**
     * Handles each visible stage in turn: stopping a long-enough recording, uploading from an
     * unlocked share dialog, and uploading from review after stopping its playback.
     */
    private void handleShareEvent() {
        if (recordDialog != null && recordDialog.isVisibleNow()) {
            if (RecorderManager.getInstance().getRecordedDuration() >= 2000) {
                stopRecord(true);
            } else {
                ToastUtil.getInstance().showBottomText(recordDialog.getContext(), R.string.recorder_time_short);
            }
        }
        if (shareDialog != null && shareDialog.isVisibleNow() && shareDialog.isCancelable()) {
            shareDialog.dismiss();
            PlayerController.getInstance().reset();
            uploadRecording(shareDialog.fManager, shareDialog.getContext());
        }
        if (reviewDialog != null && reviewDialog.isVisibleNow()) {
            reviewDialogView.stopRecording();
            reviewDialog.dismiss();
            PlayerController.getInstance().reset();
            uploadRecording(reviewDialog.fManager, reviewDialog.getContext());
        }
    }

    /**
     * stopRecord(false) discards a running take only if recordDialog is added; every other visible
     * stage is then closed.
     */
    private void handleCancelEvent() {
        stopRecord(false);
        if (shareDialog != null && shareDialog.isVisibleNow()) {
            shareDialog.dismissSafely();
        }
        if (reviewDialog != null && reviewDialog.isVisibleNow()) {
            reviewDialog.dismissSafely();
        }
        if (qrDialog != null && qrDialog.isVisibleNow()) {
            qrDialog.dismissSafely();
        }
    }

    /**
     * Dispatches on event type to the cancel, listen, share and redo handlers; a null event or any
     * other type does nothing.
     */
    public void onRecorderEvent(EventRecorder event) {
        if (event != null) {
            int type = event.mEventType;
            if (type != EventRecorder.RECORDER_CANCLE) {
                if (type != EventRecorder.RECORDER_lISTEN) {
                    if (type != EventRecorder.RECORDER_SHARED) {
                        if (type == EventRecorder.RECORDER_AGAIN) {
                            handleRedoEvent();
                        }
                    } else {
                        handleShareEvent();
                    }
                } else {
                    handleListenEvent();
                }
            } else {
                handleCancelEvent();
            }
        }
    }

    /**
     * Stops both players and resets the recorder if it is recording. A non-null FragmentManager
     * starts over: the saved song is posted as a TOP_PLAY order (or the player resumes when there
     * is none) and the record dialog is shown. A null one requires recordDialog and
     * countdownDialog to exist already and restarts inside the open dialog.
     */
    public void finishRecording(FragmentManager fragmentManager) {
        MediaPlayerController.getInstance().stop();
        if (recordDialog != null && recordDialog.isVisibleNow()) {
            RecorderManager.getInstance().start(recordDialog.getContext());
        }
        // The player is stopped here so that the countdown poll below sees playing only after the
        // restart.
        PlayerController.getInstance().stop();
        if (fragmentManager != null) {
            if (currentSong != null) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventOrderSong(EventOrderSong.OrderType.TOP_PLAY, currentSong));
            } else {
                PlayerController.getInstance().play();
            }
            showRecordDialog(fragmentManager);
            return;
        }
        PlayerController.getInstance().play();
        ((UniversalDialog.ButtonConfig) recordDialog.getButtons().get(1)).getView().setEnabled(false);
        recordDialog.requestButtonFocus();
        // Status and meter are reset before polling so the previous take's time and volume don't
        // linger.
        countdownDialog.setStatusText(recordDialog.getContext().getString(R.string.recorder_reading));
        countdownDialog.setVolumeLevel(0);
        startRecordingAfterCountdown();
    }

    /**
     * Built on the first call only; the button lambdas keep that call's FragmentManager for every
     * later upload and review.
     */
    public void showShareDialog(final FragmentManager fragmentManager) {
        if (shareDialog == null) {
            progressDialog = new RecordsOverDialog();
            UniversalDialog.Builder buttonWidth = new UniversalDialog.Builder(fragmentManager)
                    .setWidth(AutoSizeUtils.mm2px(App.getInstance(), 550.0f))
                    .setPadding2(new int[]{0, 0, 0, AutoSizeUtils.mm2px(App.getInstance(), 40.0f)})
                    .setDismissOnTouchOutside(false)
                    .setContentProvider(progressDialog);

            UniversalDialog.ButtonConfig shareandsave = new UniversalDialog.ButtonConfig()
                    .setTextRes(R.string.share_and_save)
                    .setRequestFocus(true)
                    .setMargins(AutoSizeUtils.mm2px(App.getInstance(), 40.0f), 0, AutoSizeUtils.mm2px(App.getInstance(), 20.0f), 0)
                    .setListener((dialog,  view) -> onShareAndSaveClicked(fragmentManager,  dialog, view));

            buttonWidth.addButton(shareandsave);

            UniversalDialog.ButtonConfig backConfig  = new UniversalDialog.ButtonConfig()
                    .setTextRes(R.string.listentest)
                    .setMargins(AutoSizeUtils.mm2px(App.getInstance(), 20.0f), 0, AutoSizeUtils.mm2px(App.getInstance(), 40.0f), 0)
                    .setListener((dialog,  view) -> onListenTestClicked(fragmentManager , dialog, view));

            buttonWidth.addButton(backConfig);

            buttonWidth.setLifecycleListener(new UniversalDialog.ContentProvider() {

                @Override
                public void onStateChanged(boolean cancelled) {
                    // Any state change ends the encode polling; only a cancel also resets the
                    // recorder.
                    if (RecorderController.this.timerDisposable != null) {
                        RecorderController.this.timerDisposable.dispose();
                    }
                    if (cancelled) {
                        RecorderManager.getInstance().start(shareDialog.getContext());
                    }
                }

                @Override
                public void onAttached(UniversalDialog dialog) {
                    if (dialog.getView() != null) {
                        // Posted to the dialog view so the button views exist by the time
                        // startCoding disables them.
                        dialog.getView().post(() -> startCoding());
                    }
                }

                private void startCoding() {
                    try {
                        // Buttons stay disabled until resetShareDialog, so neither upload nor
                        // review can start on an unfinished file.
                        for (UniversalDialog.ButtonConfig buttonConfig : shareDialog.getButtons()) {
                            buttonConfig.getView().setEnabled(false);
                        }
                        // In dongle mode the dialog can't be cancelled, and progress then arrives
                        // through recorderListener.onProgress after the music info is pushed.
                        if (RecorderManager.getInstance().isDongleActive()) {
                            RecorderController.this.shareDialog.setCancelable(false);
                            progressDialog.setMessage(shareDialog.getContext().getString(R.string.dialog_recorder_over_progress) + "0%");
                            RecorderManager.getInstance().pushMusicInfo(RecorderController.this.recorderInfo);
                        } else {
                            progressDialog.setMessage(shareDialog.getContext().getString(R.string.dialog_recorder_coding));
                            if (RecorderController.this.timerDisposable != null) {
                                RecorderController.this.timerDisposable.dispose();
                            }
                            try {
                                // Polling runs every 500 ms on an io thread with ticks observed on
                                // the main thread. The first tick that finds isEncodeDone true, or
                                // any exception, unlocks the dialog, and resetShareDialog disposes
                                // the poll.
                                final Recorder recordTask = Recorder.get(DefaultRecorder.class);
                                // With no local recorder, or an encode already done, the dialog is
                                // unlocked at once instead of polling.
                                if (recordTask == null || recordTask.isEncodeDone()) {
                                    resetShareDialog();
                                    return;
                                }
                                // poll until the local encoder has finished
                                RecorderController.this.timerDisposable = Observable
                                        .interval(500, 500, TimeUnit.MILLISECONDS)
                                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                        .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                        .subscribe((tick) -> onCodingTick(recordTask, tick));
                            } catch (Exception e) {
                                // A failure while setting up polling also unlocks the dialog, so
                                // the buttons don't stay disabled.
                                resetShareDialog();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void onCodingTick(Recorder recorder, Long tick) throws Exception {
                    try {
                        if (recorder.isEncodeDone()) {
                            resetShareDialog();
                        }
                    } catch (Exception e) {
                        resetShareDialog();
                    }
                }
            });
            shareDialog = buttonWidth.build();
        }
        if (!shareDialog.isVisibleNow()) {
            shareDialog.showDialog();
        }
    }

    /**
     * Offers retry, which reruns uploadRecording with this dialog's context, and cancel, which
     * resets the recorder; backing out resets it as well.
     */
    public void showUploadFailDialog(final FragmentManager fragmentManager) {
        if (uploadFailDialog == null) {
            UniversalDialog.Builder message = new UniversalDialog.Builder(fragmentManager)
                    .setMessageRes(R.string.dialog_recorder_uploadfalse);
            UniversalDialog.ButtonConfig  addButton = new UniversalDialog.ButtonConfig()
                    .setTextRes(R.string.dialog_recorder_reupload)
                    .setListener (
                            (dialog, view) -> onReuploadClicked(fragmentManager, dialog, view));


            message.addButton(addButton);
            UniversalDialog.ButtonConfig cancelUploadConfig = new UniversalDialog.ButtonConfig()
                    .setTextRes(R.string.dialog_recorder_cancleupload)
                    .setListener(
                            (dialog, view) -> onCancelUploadClicked(dialog, view));

            message.addButton(cancelUploadConfig);

            message.setLifecycleListener(new UniversalDialog.ContentProvider() {
                @Override
                public void onStateChanged(boolean cancelled) {
                    if (cancelled) {
                        RecorderManager.getInstance().start(RecorderController.this.uploadFailDialog.getContext());
                    }
                }

                @Override
                public void onAttached(UniversalDialog dialog) {
                }
            });
            uploadFailDialog = message.build();
        }
        if (!uploadFailDialog.isVisibleNow()) {
            uploadFailDialog.showDialog();
        }
    }

    /**
     * Playback starts from recordFile on every attach, so recordFile must be set before this is
     * shown; share and redo both stop that playback first.
     */
    public void showReviewDialog(final FragmentManager fragmentManager) {
        if (reviewDialog == null) {
            reviewDialogView = new RecordsListenDialog();
            UniversalDialog.Builder buttonWidth = new UniversalDialog.Builder(fragmentManager)
                    .setDismissOnTouchOutside(false)
                    .setWidth(AutoSizeUtils.mm2px(App.getInstance(), 560.0f))
                    .setPadding2(new int[]{0, 0, 0, AutoSizeUtils.mm2px(App.getInstance(), 40.0f)})
                    .setContentProvider(reviewDialogView);

            UniversalDialog.ButtonConfig shareandsave = new UniversalDialog.ButtonConfig()
                    .setTextRes(R.string.share_and_save)
                    .setRequestFocus(true)
                    .setMargins(AutoSizeUtils.mm2px(App.getInstance(), 40.0f), 0, AutoSizeUtils.mm2px(App.getInstance(), 20.0f), 0)
                    .setListener(
                            (dialog, view) -> onReviewShareClicked(fragmentManager, dialog, view));


            buttonWidth.addButton(shareandsave);

            UniversalDialog.ButtonConfig redoConfig = new UniversalDialog.ButtonConfig()
                    .setTextRes(R.string.dialog_recorder_redo)
                    .setMargins(AutoSizeUtils.mm2px(App.getInstance(), 20.0f), 0, AutoSizeUtils.mm2px(App.getInstance(), 40.0f), 0)
                    .setListener(
                            (dialog, view) -> onReviewRedoClicked(fragmentManager, dialog, view));

            buttonWidth.addButton(redoConfig);

            buttonWidth.setLifecycleListener(new UniversalDialog.ContentProvider() {

                @Override
                public void onStateChanged(boolean cancelled) {
                    // Backing out stops playback, resets the recorder and resets the player,
                    // leaving the take unused.
                    if (cancelled) {
                        reviewDialogView.stopRecording();
                        RecorderManager.getInstance().start(reviewDialog.getContext());
                        PlayerController.getInstance().reset();
                    }
                }

                @Override
                public void onAttached(UniversalDialog dialog) {
                    reviewDialogView.startListening(recordFile.getAbsolutePath());
                }
            });
            reviewDialog = buttonWidth.build();
        }
        if (!reviewDialog.isVisibleNow()) {
            reviewDialog.showDialog();
        }
    }

    /**
     * Built once, with stop as button 0 and redo as button 1. Neither dismisses on click, so
     * stopRecord and finishRecording decide when it closes.
     */
    public void showRecordDialog(final FragmentManager fragmentManager) {
        if (recordDialog == null) {
            countdownDialog = new RecordingDialog();
            UniversalDialog.Builder buttonWidth = new UniversalDialog.Builder(fragmentManager)
                    .setWidth(-2)
                    .setGravityAndMargins(53, AutoSizeUtils.mm2px(App.getInstance(), 60.0f), AutoSizeUtils.mm2px(App.getInstance(), 120.0f))
                    .setUniformPadding(AutoSizeUtils.mm2px(App.getInstance(), 10.0f))
                    .setContentProvider(countdownDialog)
                    .setDismissOnTouchOutside(false)
                    .setBackgroundRes(R.drawable.shap_dialogback_lightround);

            UniversalDialog.ButtonConfig recoderConfig = new UniversalDialog.ButtonConfig()
                    .setTextRes(R.string.dialog_recorder_stop)
                    .setDismissOnClick(false)
                    .setRequestFocus(true)
                    .setLayoutRes(R.layout.dialog_universal_button_recorder)
                    .setMargins(AutoSizeUtils.mm2px(App.getInstance(), 10.0f), 0, AutoSizeUtils.mm2px(App.getInstance(), 10.0f), 0)
                    .setListener((dialog,view) ->
                            onRecordStopClicked(dialog,view));

            buttonWidth.addButton(recoderConfig);

            UniversalDialog.ButtonConfig redoConfig = new UniversalDialog.ButtonConfig()
                    .setTextRes(R.string.dialog_recorder_redo)
                    .setDismissOnClick(false)
                    .setLayoutRes(R.layout.dialog_universal_button_recorder)
                    .setMargins(AutoSizeUtils.mm2px(App.getInstance(), 10.0f), 0, AutoSizeUtils.mm2px(App.getInstance(), 10.0f), 0)
                    .setListener(
                            (dialog,view) ->
                                    onRecordRedoClicked(dialog,view));

            buttonWidth.addButton(redoConfig);

            buttonWidth.setLifecycleListener(new UniversalDialog.ContentProvider() {
                @Override
                public void onStateChanged(boolean cancelled) {
                    if (cancelled) {
                        RecorderManager.getInstance().start(RecorderController.this.recordDialog.getContext());
                        ToastUtil.getInstance().showBottomText(RecorderController.this.recordDialog.getContext(), R.string.dialog_cancle_recodering);
                    }

                    // The speech helper's stopRecord on attach and startRecord on any state change
                    // bracket the time this dialog is on screen.
                    DskSkillHelper.Companion companion = DskSkillHelper.Companion;
                    companion.getInstance().startRecord();
                }

                @Override
                public void onAttached(UniversalDialog dialog) {
                    // Each attach restarts the countdown poll, which is how showing this dialog
                    // begins a take.
                    dialog.setDismissOnBackgroundTap(false);
                    countdownDialog.setStatusText(recordDialog.getContext().getString(R.string.recorder_reading));
                    RecorderController.this.startRecordingAfterCountdown();
                    DskSkillHelper.Companion companion = DskSkillHelper.Companion;
                    companion.getInstance().stopRecord();
                }
            });
            recordDialog = buttonWidth.build();
        }
        if (!recordDialog.isVisibleNow()) {
            // Other dialogs tracked by DialogManager are cleared through dismissExceptPriority
            // with Integer.MAX_VALUE before the record dialog shows.
            DialogManager.INSTANCE.dismissExceptPriority(Integer.MAX_VALUE);
            recordDialog.showDialog();
        }
    }

    /**
     * Needs a context and an existing recordFile; otherwise it goes straight to the upload-failure
     * dialog. Any earlier progress dialog is closed and replaced so that only one shows.
     */
    private void uploadRecording(final FragmentManager fragmentManager, final Context context) {
        if (context != null && recordFile != null && recordFile.exists()) {
            if (uploadProgressDialog != null) {
                uploadProgressDialog.dismissAllowingStateLoss();
                uploadProgressDialog = null;
            }
            uploadProgressDialog = new ProgressDialog();
            uploadProgressDialog.bindFragmentManager(fragmentManager);
            uploadProgressDialog.setMessage(context.getString(R.string.uploadoing));
            uploadProgressDialog.showProgress();
            // DeviceIdProvider picks the route: API upload keyed by serial number, or
            // RecordingUploader.transcribe; both end in onUploadSuccess or onUploadFailed.
            if (DeviceIdProvider.getInstance().useApiUpload()) {
                uploadByName(fragmentManager, context);
            } else {
                RecordingUploader.getInstance().transcribe(context, recordFile, new Observer<String>() {

                    @Override
                    public void onNext(String response) {
                        RecorderController.this.onUploadSuccess(fragmentManager, context, response);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        com.orhanobut.logger.Logger.e(throwable.toString());
                        RecorderController.this.onUploadFailed(fragmentManager);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }
                });
            }
        } else {
            showUploadFailDialog(fragmentManager);
        }
    }

    /**
     * Pulls the serial number from the file name: 123_456.m4a splits into 123 and 456.m4a, and the
     * dot cut leaves 456. A name without an underscore yields one element, so index 1 throws.
     */
    private void uploadByName(final FragmentManager fragmentManager, final Context context) {
        // the file name is "<timestamp>_<serialNo>[.ext]"
        String name = recordFile.getName().split("_")[1];
        if (name.contains(".")) {
            name = name.substring(0, name.indexOf("."));
        }
        ArrayList<File> fileParamsList = new ArrayList<>();
        fileParamsList.add(recordFile);

        ApiManager.getInstance().uploadMusic(name, fileParamsList, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                RecorderController.this.onUploadSuccess(fragmentManager, context, response);
            }

            @Override
            public void onError(ApiException e) {
                com.orhanobut.logger.Logger.e(e.toString());
                RecorderController.this.onUploadFailed(fragmentManager);
            }
        }, (bytesWritten, contentLength, done) -> {
        });
    }

    /**
     * The local file is deleted only when the response is non-empty and parses to a
     * RecorderNetBean; the toast and QR dialog follow either way.
     */
    private void onUploadSuccess(FragmentManager fragmentManager, Context context, String s) {
        if (!TextUtils.isEmpty(s) && (RecorderNetBean) JSON.parseObject(s, RecorderNetBean.class) != null) {
            recordFile.delete();
        }
        if (uploadProgressDialog != null) {
            uploadProgressDialog.dismissAllowingStateLoss();
            uploadProgressDialog = null;
        }
        ToastUtil.getInstance().showBottomText(context, R.string.recorder_upload_success);
        // showQrDialog returns without showing anything if the link can't be parsed from the
        // response.
        showQrDialog(fragmentManager, s);
    }

    private void onUploadFailed(FragmentManager fragmentManager) {
        if (uploadProgressDialog != null) {
            uploadProgressDialog.dismissAllowingStateLoss();
            uploadProgressDialog = null;
        }
        showUploadFailDialog(fragmentManager);
    }

    /**
     * Polls every 500 on the record dialog's interval until the player reports playing, then
     * disposes itself and calls onComplete directly, so capture begins in step with playback.
     * onError is empty, so a failing interval just ends without recording.
     */
    private void startRecordingAfterCountdown() {
        io.reactivex.observers.DisposableObserver<Long> intervalObserver = new io.reactivex.observers.DisposableObserver<Long>() {
            @Override
            public void onNext(Long tick) {
                // A tick before playback starts, or with no dialog context, does nothing and waits
                // for the next tick.
                if (PlayerController.getInstance().isPlaying() && recordDialog.getContext() != null) {
                    dispose();
                    onComplete();
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onComplete() {
                // Enables redo and shows zero time before capture starts; currentSong must already
                // be set by startRecord.
                ToastUtil.getInstance().showBottomText(recordDialog.getContext(), R.string.fragment_myrecoder_start);
                ((UniversalDialog.ButtonConfig) recordDialog.getButtons().get(1)).getView().setEnabled(true);
                countdownDialog.setStatusText(TimeUtil.getInstance().formatDate(0, "mm:ss"));
                // The file name is the current millis, an underscore, then the song serial number:
                // the format uploadByName later splits.
                String filename = PathUtils.getStoragePath(recordDialog.getContext(), "/CalnovoBox/Recorder/") + File.separator
                        + System.currentTimeMillis() + "_" + currentSong.getSerialNo();
                RecorderManager.getInstance().startRecording(recordDialog.getContext(), filename, recorderListener);
                // The start is tracked with the serial number of the song being recorded.
                TrackManager.getInstance().track(TrackType.song_record_start, currentSong.getSerialNo());
            }
        };
        recordDialog.startInterval(500, 500, intervalObserver);
    }

    /**
     * Entry point: remembers the song and snapshots player state, then shows the record dialog,
     * whose attach starts the countdown.
     */
    public void startRecord(FragmentManager fragmentManager, MusicListInfoBean.MusicInfo musicInfo) {
        currentSong = musicInfo;
        fillRecorderInfo();
        showRecordDialog(fragmentManager);
    }

    /**
     * Reuses one RecordMusicInfo and overwrites each field from PlayerController; channelCount
     * starts at 0 and is set when stopRecord shares the take.
     */
    private void fillRecorderInfo() {
        if (recorderInfo == null) {
            recorderInfo = new RecordMusicInfo();
        }
        recorderInfo.url = PlayerController.getInstance().getCurrentPlayInfo().getFilePath();
        recorderInfo.duration = PlayerController.getInstance().getTempo();
        recorderInfo.audioIndex = PlayerController.getInstance().getNextTrack().getTrackIndex();
        recorderInfo.position = PlayerController.getInstance().getPitch();
        recorderInfo.channelCount = 0;
        com.orhanobut.logger.Logger.e("riri ------------- " + recorderInfo.toString());
    }

    /**
     * Unlocks the share dialog: stops polling, shows the finished message, makes it cancelable and
     * enables every button. Exceptions, such as shareDialog not yet being built, are only logged.
     */
    private void resetShareDialog() {
        try {
            if (timerDisposable != null) {
                timerDisposable.dispose();
            }
            progressDialog.setMessage(shareDialog.getContext().getString(R.string.dialog_recorder_over));
            shareDialog.setCancelable(true);
            for (UniversalDialog.ButtonConfig buttonConfig : shareDialog.getButtons()) {
                buttonConfig.getView().setEnabled(true);
            }
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e.toString());
        }
    }

    /**
     * Takes the link from the shareCodeUrl field; a parse failure logs and shows nothing. The
     * dialog is built once and auto-dismisses after 50000.
     */
    public void showQrDialog(final FragmentManager fragmentManager, String str) {
        try {
            shareCodeUrl = JSON.parseObject(str).getString("shareCodeUrl");
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e.toString());
            return;
        }
        if (qrDialog == null) {
            UniversalDialog.Builder lifecycleListener = new UniversalDialog.Builder(fragmentManager)
                    .setWidth(-2)
                    .setTitleRes(R.string.qrcode_shared)
                    .setAutoDismiss(true, 50000L)
                    .setLifecycleListener(new UniversalDialog.ContentProvider() {
                        @Override
                        public void onStateChanged(boolean cancelled) {
                        }

                        @Override
                        public void onAttached(UniversalDialog dialog) {
                            // A new QrCodeDialog is made on each attach from the current
                            // shareCodeUrl, so a reused dialog never shows a stale link.
                            qrDialog.setContentProvider(
                                    new QrCodeDialog(shareCodeUrl));
                        }
                    });
            qrDialog = lifecycleListener.build();
        }
        if (!qrDialog.isVisibleNow()) {
            qrDialog.showDialog();
        }
    }

    /**
     * Acts only while recordDialog is added. With share, it tracks the end, dismisses, sets
     * channelCount, fetches the take and opens the share dialog. Without share, it drops
     * recorderInfo, resets the recorder and shows the cancel toast.
     */
    public void stopRecord(boolean share) {
        if (recordDialog != null && recordDialog.isAdded()) {
            if (share) {
                TrackManager tracker = TrackManager.getInstance();
                TrackType secType = TrackType.song_record_end;
                String[] params = new String[2];
                params[0] = TrackManager.getInstance().getLastSongNo();
                // Duration falls back to "0" when the content view was never created.
                params[1] = countdownDialog != null ? String.valueOf(countdownDialog.getRecordDuration()) : "0";
                tracker.track(secType, params);
            }
            recordDialog.dismissAllowingStateLoss();
            if (share) {
                if (recorderInfo != null) {
                    recorderInfo.channelCount = PlayerController.getInstance().getPitch();
                    // Example: pitch 3 with a recorded duration of 5 gives 0, while pitch 8 with
                    // duration 5 keeps 8.
                    if (recorderInfo.channelCount < countdownDialog.getRecordDuration()) {
                        recorderInfo.channelCount = 0;
                    }
                }
                // The take comes from RecorderManager, and the share dialog opens through the
                // record dialog's own FragmentManager.
                recordFile = RecorderManager.getInstance().getRecordFile(recordDialog.getContext());
                showShareDialog(recordDialog.getFragmentManager());
                return;
            }
            // Clearing recorderInfo means the next startRecord builds a new one.
            recorderInfo = null;
            RecorderManager.getInstance().start(recordDialog.getContext());
            ToastUtil.getInstance().showBottomText(recordDialog.getContext(), R.string.dialog_cancle_recodering);
        }
    }
}
