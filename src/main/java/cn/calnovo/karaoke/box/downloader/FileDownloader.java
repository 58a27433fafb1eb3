/*
 * Lazily created shared downloader for generic files, built with a speed limit of 2 instead of the
 * 1 that the single-argument constructor uses.
 */
package cn.calnovo.karaoke.box.downloader;

/**
 * <p>类别名:cn.calnovo.karaoke.box.downloader.FileDownloader</p>
 *
 */
public class FileDownloader extends BaseDownloader {

    private static volatile FileDownloader instance;

    public static FileDownloader getInstance() {
        if (instance == null) {
            synchronized (FileDownloader.class) {
                if (instance == null) {
                    instance = new FileDownloader();
                }

            }
        }
        return instance;
    }

    private FileDownloader() {
        super(DownloadType.FILE, 2);
    }

    @Override
    void configure() {

    }
}
