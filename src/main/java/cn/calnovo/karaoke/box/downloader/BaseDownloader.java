/*
 * Wraps a core Downloader fetched by the type's name, so each subclass drives its own download
 * channel through download, isRunning, cancel, stop and reset. Every download call gets a fresh
 * DownloadCallback tagged with the subclass's type, which turns the core's state changes into bus
 * events.
 */
package cn.calnovo.karaoke.box.downloader;

import download.core.DownloadListener;
import download.core.Downloader;

public abstract class BaseDownloader {

    private Downloader downloader;
    private DownloadType downloadType;

    BaseDownloader(DownloadType downloadType) {
        this.downloadType = downloadType;
        initDownloader(downloadType.typeName, 1);
    }

    BaseDownloader(DownloadType downloadType, int speedLimit) {
        this.downloadType = downloadType;
        initDownloader(downloadType.typeName, speedLimit);
    }

    /**
     * configure runs here, inside the superclass constructor, so subclass overrides execute before
     * the subclass's own field initialisers and must not depend on them.
     */
    private void initDownloader(String filePath, int speedLimit) {
        this.downloader = Downloader.getInstance(filePath);
        this.downloader.setSpeedLimit(speedLimit);
        this.configure();
    }

    public DownloadListener createCallback() {
        return new DownloadCallback(true, downloadType);
    }

    public String download(String id, String url, String uid) {
        return downloader.download(createCallback(), id, url, uid);
    }

    abstract void configure();

    Downloader getDownloader() {
        return downloader;
    }

    public boolean isRunning(String taskId) {
        return downloader.hasTask(taskId);
    }

    public void reset() {
        downloader.clearTasks();
        downloader.stopAll();
    }

    public void cancel(String id) {
        if (downloader.getTaskCount() > 0) {
            downloader.log(id);
        }
    }

    public void stop() {
        downloader.stopAll();
    }
}
