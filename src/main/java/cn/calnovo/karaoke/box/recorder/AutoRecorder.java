/*
 * Records audio from the device's auto-record stream into an MP3 file and reports elapsed time and
 * volume to a RecordListener. startRecording opens an Mp3Writer and registers a read callback,
 * which updates an RMS volume for each chunk, may notify the listener and encodes the chunk to the
 * file. onReadEnd resets state and closes the writer, deleting the file if start marked the
 * recording cancelled. The recording, cancelled, lastWriteTime and elapsedMillis fields are shared
 * between these calls and the callback.
 */
package cn.calnovo.karaoke.box.recorder;

import android.content.Context;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.connection.Recorder;
import cn.calnovo.karaoke.box.utils.ByteConverter;
import cn.calnovo.karaoke.box.utils.SwissAudioManager;

import com.calnovo.karaoke.recorder.listener.RecordListener;
import com.solvifen.swiss.provide.SWDeviceManager;
import com.solvifen.swiss.provide.listeren.OnReadListener;

import java.io.File;

public class AutoRecorder implements Recorder {
    private RecordListener listener;
    private String filePath;
    //录制音频参数
    private int channels = 2;
    private int sampleRate = 44100;
    //录制时长
    private long elapsedMillis;
    private int volume;
    //录制装换器
    private Mp3Writer writer;
    //录制状态
    private boolean recording = false;
    private boolean cancelled = false;
    //计算录制时长
    private long lastWriteTime = 0;
    /**
     * Bytes per second of 16-bit PCM, 44100 * 2 * 2 = 176400; this depends on sampleRate and
     * channels being initialised above it.
     */
    private long byteRate = sampleRate * 2 * channels;

    /**
     * Converts the chunk to samples and feeds computeRms at most length / 2 of them, or the whole
     * array if it is shorter.
     */
    private void processBuffer(byte[] buffer, long length) {
        if (buffer == null) {
            return;
        }

        short[] fftData = ByteConverter.getInstance().bytesToShortArray(buffer);
        computeRms(fftData, fftData.length < (int) (length / 2) ? fftData.length : (int) (length / 2));
    }

    private void createWriter() {
        try {
            writer = new Mp3Writer(sampleRate, channels, filePath);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Resets the counters so the next recording starts from zero; when cancelled is set the file
     * is deleted before the writer is closed.
     */
    private void finishRecording() {
        elapsedMillis = 0;
        lastWriteTime = 0;
        recording = false;
        if (cancelled) {
            writer.getFile().delete();
        }
        cancelled = false;
        try {
            writer.close();
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    @Override
    public void start(Context context) {
        // Marks the recording cancelled so finishRecording deletes the file, then stops the device
        // stream.
        cancelled = true;
        SWDeviceManager.getInstance().stopAutoRecord();
    }

    @Override
    public int getVolume(int volume) {
        return volume;
    }

    @Override
    public boolean isAvailable(Context context) {
        return SwissAudioManager.getInstance().isDeviceConnected();
    }

    @Override
    public boolean isConnected() {
        return recording;
    }

    @Override
    public void startRecording(Context context, String filePath, RecordListener listener) {
        this.listener = listener;
        this.filePath = filePath;

        // Listener and path are replaced even while a recording runs, but no new writer or stream
        // is started.
        if (recording) {
            return;
        }

        recording = true;
        cancelled = false;
        createWriter();

        if (this.listener != null) {
            this.listener.onStart();
        }

        SWDeviceManager.getInstance().startAutoRecord(new OnReadListener() {
            @Override
            public void onRead(byte[] bytes, long timestamp, long offset) {
                try {
                    processBuffer(bytes, timestamp);

                    // once another second of audio has arrived, update the elapsed time and notify the listener
                    if (timestamp - lastWriteTime > byteRate) {
                        lastWriteTime = timestamp;
                        // Treats timestamp as a running byte count, so 352800 bytes / 176400 per
                        // second gives 2000 ms.
                        elapsedMillis = (long) (timestamp / (channels * sampleRate * 2D) * 1000);
                        if (AutoRecorder.this.listener != null) {
                            AutoRecorder.this.listener.onElapsed(elapsedMillis);
                            AutoRecorder.this.listener.onVolume(getVolume(volume));
                        }
                    }
                    writer.write(bytes, bytes.length, channels);
                } catch (Exception e) {
                    Logger.e(e.toString());
                }
            }

            @Override
            public void onReadEnd() {
                finishRecording();
            }
        }, false, false);
    }

    @Override
    public long getRecordedDuration() {
        return elapsedMillis;
    }

    @Override
    public File getRecordFile(final Context context) {
        // Needs the writer created by startRecording; the path is captured before the stream is
        // stopped.
        File file = new File(writer.getFile().getAbsolutePath());
        SWDeviceManager.getInstance().stopAutoRecord();
        return file;
    }

    /**
     * Root-mean-square of the first length samples, truncated to int: samples 3 and -4 give
     * sqrt(25 / 2) ≈ 3.5, so volume 3. A length of 0 keeps the previous volume, and a square of a
     * short is at most 2^30, so it fits in an int.
     */
    protected void computeRms(short data[], int length) {
        double sum = 0d;

        for (int i = 0; i < length; i++) {
            sum += data[i] * data[i];
        }

        if (length > 0) {
            double amplitude = (double) (sum / (double) length);
            volume = (int) Math.sqrt(amplitude);
        }
    }

}
