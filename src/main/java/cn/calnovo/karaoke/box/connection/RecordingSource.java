/*
 * Starts the upload of a recorded file when an Observable built on it is subscribed, waiting for
 * the shared recorder if it is still busy. If the recorder exists it gets a RecorderCallback bound
 * to this subscription's emitter; an unfinished recorder leaves the upload to that callback,
 * otherwise the upload starts at once.
 */
package cn.calnovo.karaoke.box.connection;

import android.content.Context;

import androidx.annotation.NonNull;

import com.calnovo.karaoke.recorder.BaseRecorder;
import com.calnovo.karaoke.recorder.DefaultRecorder;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;

class RecordingSource implements ObservableOnSubscribe<String> {
    final RecordingUploader uploader;
    final Context context;
    final File file;

    RecordingSource(RecordingUploader uploader, Context context, File file) {
        this.uploader = uploader;
        this.context = context;
        this.file = file;
    }

    @Override
    public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Exception {

        try {
            final BaseRecorder manager = BaseRecorder.getInstance(DefaultRecorder.class);
            if (manager != null) {
                manager.setCallback(new RecorderCallback(this, emitter));
                // While the recorder is still busy, the callback starts the upload later.
                if (!manager.isFinished()) return;
            }
            // Reached with a null recorder or a finished one, so the file is uploaded as it is.
            uploader.uploadFile(context, file, emitter);
        } catch (Exception ignored) {
            // Any failure while reaching the recorder falls back to uploading the file directly.
            uploader.uploadFile(context, file, emitter);
        }
    }
}
