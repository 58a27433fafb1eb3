package cn.calnovo.karaoke.box.dialog.recorder;

/**
 * 录音与编码进度，录音控制界面据此更新
 */
public interface RecorderListener {
    void onRecordStart();

    void onRecordTime(long duration);

    void onVolumeChanged(int volume);

    void onRecordEnd();

    void onNotSupported(int code);

    void onEncodeProgress(int progress, String filePath);

    void onEncodeFinished();
}
