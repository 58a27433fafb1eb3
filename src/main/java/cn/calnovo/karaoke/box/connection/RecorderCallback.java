/*
 * Bridges recorder events to the upload step: when the recorder finishes or stops, it uploads the
 * source's file and lets the upload report into the emitter of the subscription that registered
 * it, while the other recorder events are ignored.
 */
package cn.calnovo.karaoke.box.connection;

import com.calnovo.karaoke.recorder.BaseRecorder;

import io.reactivex.ObservableEmitter;

class RecorderCallback implements BaseRecorder.Callback {
    final RecordingSource source;
    final ObservableEmitter emitter;

    RecorderCallback(RecordingSource self, ObservableEmitter emitter) {
        this.source = self;
        this.emitter = emitter;
    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onFinished(int time) {
        source.uploader.uploadFile(source.context, source.file, emitter);
    }

    @Override
    public void onLevelChanged(int level) {

    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onStopped() {
        source.uploader.uploadFile(source.context, source.file, emitter);
    }

    @Override
    public void onSizeChanged(long size) {

    }
}
