/*
 * Reports download progress. Only the download type is set at construction; progress, status, id
 * and file path are assigned afterwards.
 */
package cn.calnovo.karaoke.box.model.event;

import cn.calnovo.karaoke.box.downloader.DownloadType;

public class EventDownloadSync {

    public DownloadType mDownloadType;               // 下载类型
    public int downProgress;                    // 下载进度
    /**
     * Starts at -10 rather than 0 until a status is assigned.
     */
    public int downStatus = -10;                    // 下载状态
    public String id;         // 歌曲id
    public String fileAddress;                  // 文件地址

    public EventDownloadSync(DownloadType downloadType) {
        mDownloadType = downloadType;
    }

    public int getDownProgress() {
        return downProgress;
    }

    public void setDownProgress(int downProgress) {
        // Clamps progress to 0..100. For example, -5 is replaced by 0 and then stored, 150 stores
        // 100 and returns early, and 42 is stored as it is.
        if (downProgress < 0) {
            downProgress = 0;
        } else if (downProgress > 100) {
            this.downProgress = 100;
            return;
        }
        this.downProgress = downProgress;
    }

    @Override
    public String toString() {
        // Calling Object's version prints the class name and hash, not the fields.
        return super.toString();
    }
}
