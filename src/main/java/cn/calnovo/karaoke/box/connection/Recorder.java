/*
 * Contract for a recording backend: start it, query availability, connection and volume, record
 * into a named file with a listener, then read back the recorded duration and file.
 */
package cn.calnovo.karaoke.box.connection;

import android.content.Context;

import com.calnovo.karaoke.recorder.listener.RecordListener;

import java.io.File;

public interface Recorder {

    void start(Context context);

    int getVolume(int level);

    boolean isAvailable(Context context);

    boolean isConnected();

    void startRecording(Context context, String recordFile, RecordListener listener);

    long getRecordedDuration();

    File getRecordFile(Context context);
}
