/*
 * Reports the download state of one song: the download type, the song id, an int status, the file
 * path and an optional message. The two constructors differ only in whether notifyPlayList is
 * passed in.
 */
package cn.calnovo.karaoke.box.model.event;

import cn.calnovo.karaoke.box.downloader.DownloadType;

/**
 * 分为两种情况:
 * 1. 个人中心下载URL歌曲
 * 2. 正常状态下载URL歌曲
 */

public class EventDownloadState {

    public DownloadType mDownloadType;
    /**
     * 第一种状态区别字段, 是否需要add播放列表
     */
    public boolean notifyPlayList = true;
    public String musicId;
    public int downStatus;
    public String fileAddress;
    /**
     * No constructor sets message; it stays null until it is assigned directly.
     */
    public String message;

    /**
     * 正常状态下载的构造函数
     *
     * @param type        下载类型
     * @param musicId     歌曲id
     * @param downStatus  下载状态
     * @param fileAddress 文件地址
     */
    public EventDownloadState(DownloadType type, String musicId, int downStatus, String fileAddress) {
        // notifyPlayList keeps its default of true here.
        mDownloadType = type;
        this.musicId = musicId;
        this.downStatus = downStatus;
        this.fileAddress = fileAddress;
    }

    /**
     * 个人中心下载的构造函数
     *
     * @param type        下载类型
     * @param musicId     歌曲id
     * @param downStatus  下载状态
     * @param fileAddress 文件地址
     */
    public EventDownloadState(DownloadType type, boolean notifyPlayList, String musicId, int downStatus, String fileAddress) {
        mDownloadType = type;
        this.notifyPlayList = notifyPlayList;
        this.musicId = musicId;
        this.downStatus = downStatus;
        this.fileAddress = fileAddress;
    }

    /**
     * Prints all six fields, including message even when it is null.
     */
    @Override
    public String toString() {
        return "EventDownloadState{" +
                "mDownloadType=" + mDownloadType +
                ", notifyPlayList=" + notifyPlayList +
                ", musicId='" + musicId + '\'' +
                ", downStatus=" + downStatus +
                ", fileAddress='" + fileAddress + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
