/*
 * Receives state changes from the download core for one task and republishes them on the default
 * EventBus. Each change updates one reused sync event that carries id, status, progress and path.
 * A separate state event is posted only when the status differs from the previous one. Music
 * downloads also add tracking: a completion logs the file size, and a failure is mapped through
 * DownloadFailConvert to an error code.
 */
package cn.calnovo.karaoke.box.downloader;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.model.event.EventDownloadState;
import cn.calnovo.karaoke.box.model.event.EventDownloadSync;
import cn.calnovo.karaoke.box.track.TrackManager;
import cn.calnovo.track.TrackType;

import download.core.DownloadListener;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class DownloadCallback implements DownloadListener {

    private boolean enabled;
    //最近一次回调的下载进度
    private int progress = -1;
    private DownloadType downloadType;
    /**
     * Reused for every callback, so it also remembers the last status seen, and that status
     * decides whether a state event is sent.
     */
    private EventDownloadSync syncEvent;


    DownloadCallback(boolean enabled, DownloadType downloadType) {
        this.enabled = enabled;
        this.downloadType = downloadType;
        this.syncEvent = new EventDownloadSync(downloadType);
    }

    /**
     * 发送下载状态事件
     */
    private void postDownloadState(String id, int downStatus, String fileAddress, Exception e) {
        EventDownloadState event = new EventDownloadState(downloadType, id, downStatus, fileAddress);
        switch (downStatus) {
            // A failure keeps its exception text only when that text equals
            // DOWNLOAD_FILE_CHECK_EXCEPTION's message; any other failure leaves message null,
            // which later maps to code 0.
            case -1:
                if (null != e && "下载的文件校验异常".equals(e.getMessage())) {
                    event.message = e.getMessage();
                }
                break;
            case 3:
                if (event.mDownloadType == DownloadType.MUSIC) {
                    try {
                        File file = new File(fileAddress);
                        long length = file.length(); //取得下载文件的长度
                        // Example: a 30 KB file is 30720 bytes, which is below 51200, so the file
                        // is deleted and the event turns into a failure carrying code 12's
                        // message.
                        if ((50 * 1024) > length) {//小于50KB为下载错误
                            file.delete();
                            event.downStatus = -1;
                            event.message = DownloadFailConvert.DOWNLOAD_FILE_LENGTH_NOT_ENOUGH.getErrorMessage();
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }

        EventBus.getDefault().post(event);
        // Runs after posting, so subscribers get the possibly downgraded status first; a null
        // message becomes a string that matches no entry and is tracked as unknown.
        if (event.downStatus == -1 && event.mDownloadType == DownloadType.MUSIC) {
            String convert = event.message == null ? "unKnow" : event.message;
            DownloadFailConvert downloadErrorCode = DownloadFailConvert.convert(convert);
            TrackManager.getInstance().track(TrackType.song_download_error, event.musicId, downloadErrorCode.getCode(), downloadErrorCode.getErrorMessage());
        }
    }

    /**
     * 更新同步状态信息
     */
    private void updateSyncState(String id, int downStatus, int downProgress, String fileAddress, Exception e) {

        if (this.syncEvent.downStatus != downStatus) {
            //更新状态信息
            postDownloadState(id, downStatus, fileAddress, e);
        }

        this.syncEvent.id = id;
        // Stores the reported status, not the one postDownloadState may have changed, so a
        // too-short music file still shows status 3 here.
        this.syncEvent.downStatus = downStatus;
        this.syncEvent.setDownProgress(downProgress);
        this.syncEvent.fileAddress = fileAddress;

        if (this.syncEvent.mDownloadType == DownloadType.MUSIC) {
            // Checked on every completed-status callback, not only on the transition, so each
            // repeated status 3 call logs its own tracking record.
            if (this.syncEvent.downStatus == 3) {
                File file = new File(fileAddress);
                long length = file.length();

                TrackManager.getInstance().track(TrackType.media_download, this.syncEvent.id, String.valueOf(1), String.valueOf(length));
            }
        }
        EventBus.getDefault().post(this.syncEvent);
    }


    /**
     * 下载状态改变回调
     */
    @Override
    public void onStateChanged(String s, String s1, String s2, String fileAddress, String id, int downStatus, int downProgress, long duration, Exception e) {
        this.progress = downProgress;
        this.updateSyncState(id, downStatus, downProgress, fileAddress, e);

        if (-1 == downStatus) {//下载失败
            Logger.e("DownCallbackImpl-->postDownStateEvent:异常\t" + e);
        }
    }

    /**
     * 是否取消任务
     */
    @Override
    public boolean isCanceled() {
        return enabled;
    }
}
