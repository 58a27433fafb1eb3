/*
 * Callback contract for a download: it reports its own cancellation and receives state, percent
 * and size updates.
 */
package download.core;

public abstract interface DownloadListener {
    boolean isCanceled();

    void onStateChanged(String url, String srcUrl, String targetFileName, String targetFilePath, String id, int state, int percent, long fileSize, Exception ex);
}
