/*
 * start checks that the microphone opens with the current settings, then hands the work to one
 * background thread. record reads PCM, applies gain, encodes through LameUtil's static encoder and
 * appends MP3 bytes to the file until stop clears the flag. That thread writes the volatile flags
 * and the byte count, which callers read, and it fires every callback except the start failure.
 */
package com.calnovo.karaoke.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 麦克风录音：AudioRecord 读到的 16 位 PCM 边录边编码为 MP3 写入文件
 */
public class DefaultRecorder extends BaseRecorder {
    private volatile boolean recording = false;
    private volatile boolean encodeDone = true;
    private volatile long recordedBytes = 0;
    private Thread worker;

    @Override
    public synchronized void start(final File file) {
        if (recording) {
            return;
        }
        Thread previous = worker;
        // Waits for the previous recording thread to end, so a new recording does not begin while
        // that thread still holds LameUtil's encoder; the check stops a thread from joining itself
        // when start is called from a callback.
        if (previous != null && previous != Thread.currentThread()) {
            try {
                previous.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        final int channelConfig = channels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        // A size of zero or less is an error result, so no recorder is built and onError(-1) is
        // reported.
        final int bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord audioRecord = bufferSize <= 0 ? null : new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                channelConfig, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            if (audioRecord != null) audioRecord.release();
            if (callback != null) callback.onError(-1);
            return;
        }
        recording = true;
        encodeDone = false;
        recordedBytes = 0;
        worker = new Thread(() -> record(audioRecord, file, bufferSize), "DefaultRecorder");
        worker.start();
    }

    private void record(AudioRecord audioRecord, File file, int bufferSize) {
        // The buffer size is in bytes and each 16-bit sample is one short; for example, 3528 bytes
        // in stereo gives 1764 shorts, or 882 frames per channel.
        short[] pcm = new short[bufferSize / 2];
        int frames = pcm.length / channels;
        short[] left = new short[frames];
        short[] right = new short[frames];
        // Output space is 1.25 bytes per frame plus 7200, so 882 frames give 7200 + 1102 = 8302
        // bytes.
        byte[] mp3 = new byte[(int) (7200 + frames * 1.25)];
        int error = 0;
        try (FileOutputStream out = new FileOutputStream(file)) {
            LameUtil.init(sampleRate, channels, sampleRate, bitRate, encoder);
            audioRecord.startRecording();
            if (callback != null) callback.onStarted();
            while (recording) {
                int read = audioRecord.read(pcm, 0, pcm.length);
                if (read <= 0) continue;
                long sum = 0;
                int n = read / channels;
                for (int i = 0; i < n; i++) {
                    // Gain multiplies in int and clamp saturates to the 16-bit range, so 20000 × 2
                    // becomes 32767.
                    left[i] = clamp(pcm[i * channels] * gain);
                    right[i] = channels == 2 ? clamp(pcm[i * 2 + 1] * gain) : left[i];
                    sum += left[i] * left[i];
                }
                int encoded = LameUtil.encode(left, right, n, mp3);
                if (encoded > 0) out.write(mp3, 0, encoded);
                recordedBytes += read * 2L;
                if (callback != null) {
                    // The level is the RMS of the left channel: samples 3 and -4 give sqrt(25 / 2)
                    // = sqrt(12), which is 3 after integer division and the cast.
                    callback.onLevelChanged((int) Math.sqrt(sum / Math.max(1, n)));
                    callback.onSizeChanged(file.length());
                }
            }
            int flushed = LameUtil.flush(mp3);
            if (flushed > 0) out.write(mp3, 0, flushed);
        } catch (IOException | RuntimeException e) {
            error = -2;
        } finally {
            // Runs on success and on failure, so isRecording turns false, the device and encoder
            // are freed, and isEncodeDone turns true before any final callback.
            recording = false;
            audioRecord.release();
            LameUtil.close();
            encodeDone = true;
        }
        Callback cb = callback;
        if (cb != null) {
            if (error != 0) cb.onError(error);
            cb.onStopped();
            cb.onFinished((int) (getRecordedTime() / 1000));
        }
    }

    private static short clamp(int sample) {
        return (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sample));
    }

    @Override
    public void stop() {
        recording = false;
    }

    @Override
    public void release() {
        stop();
        if (worker != null) {
            try {
                // Waits at most two seconds for the thread, then forgets it either way.
                worker.join(2000);
            } catch (InterruptedException ignored) {
            }
            worker = null;
        }
    }

    @Override
    public boolean isRecording() {
        return recording;
    }

    @Override
    public long getRecordedTime() {
        // There are 2 × channels × sampleRate bytes per second, so at 44100 Hz mono, 88200 bytes
        // give 1000 ms.
        return recordedBytes * 1000 / (2L * channels * sampleRate);
    }

    @Override
    public boolean isEncodeDone() {
        return encodeDone;
    }
}
