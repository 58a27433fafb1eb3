/*
 * Carries the inputs for starting one playback: a serial number, the path to play, whether to use
 * the proxy, and a Strategy. The path can be swapped later while the first path stays readable.
 * Two disk usage strings can be attached afterward and are checked on their own.
 */
package cn.calnovo.karaoke.box.player.advise;

import android.text.TextUtils;

import com.danikula.videocache.strategy.Strategy;

public class CreatePlayInfo {
    private String serialNo;//序列号
    private String filePath;
    private String originalPath;//原播放地址
    private String diskUsage;
    private String diskUsageData;
    private boolean useProxy;
    private Strategy strategy;//代理策略

    public CreatePlayInfo(String serialNo, String filePath, boolean useProxy, Strategy strategy) {
        this.serialNo = serialNo;
        this.filePath = filePath;
        // originalPath is set only here, so it keeps the constructor's path even after setFilePath
        // replaces filePath.
        this.originalPath = filePath;
        this.useProxy = useProxy;
        this.strategy = strategy;
    }

    public String getDiskUsage() {
        return diskUsage;
    }

    public String getDiskUsageData() {
        return diskUsageData;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public Strategy getStrategy() {
        return strategy;
    }

    /**
     * True when serialNo or filePath is null or empty, or strategy is null. For example, a
     * serialNo of "" makes it invalid even with a path and strategy.
     */
    public boolean invalid() {
        return TextUtils.isEmpty(serialNo)|| TextUtils.isEmpty(filePath)||strategy==null;
    }

    /**
     * The disk usage fields start null and are filled only by their setters, so this stays true
     * until both have been set to non-empty values.
     */
    public boolean invalidDiskUsage() {
        return TextUtils.isEmpty(diskUsage)|| TextUtils.isEmpty(diskUsageData);
    }

    public boolean isUseProxy() {
        return useProxy;
    }

    public void setDiskUsage(String diskUsage) {
        this.diskUsage = diskUsage;
    }

    public void setDiskUsageData(String diskUsageData) {
        this.diskUsageData = diskUsageData;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setStrategy(Strategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public String toString() {
        return "CreatePlayInfo{" +
                "serialNo='" + serialNo + '\'' +
                ", filePath='" + filePath + '\'' +
                ", originalPath='" + originalPath + '\'' +
                ", useProxy=" + useProxy +
                ", strategy=" + strategy +
                ", diskUsage='" + diskUsage + '\'' +
                ", diskUsageData='" + diskUsageData + '\'' +
                '}';
    }
}
