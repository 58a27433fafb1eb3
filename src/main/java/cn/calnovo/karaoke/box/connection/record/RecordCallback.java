/*
 * Extends the recorder callback with progress reports, which carry a path at completion, and error
 * codes.
 */
package cn.calnovo.karaoke.box.connection.record;

import com.calnovo.karaoke.recorder.AbstractRecorder;

public interface RecordCallback extends AbstractRecorder.Callback {

    void onProgress(int progress, String path);
    void onError(int errCode);
}
