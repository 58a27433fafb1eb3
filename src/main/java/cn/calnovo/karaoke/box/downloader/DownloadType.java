/*
 * Names each download channel; typeName is the key that BaseDownloader passes to
 * Downloader.getInstance.
 */
package cn.calnovo.karaoke.box.downloader;

/**
 * <p>类别名:cn.calnovo.karaoke.box.downloader.DownloadType</p>
 *
 */
public enum DownloadType {
    MUSIC("musicDown"),
    APK("apkDown"),
    FILE("file");

    String typeName;

    DownloadType(String typeName) {
        this.typeName = typeName;
    }
}
