/*
 * Measures audio round-trip delay on a SwissDevice. It plays a test signal while recording and
 * finds the loudest recorded sample. prepareDevice must run first: it puts the device into a
 * measuring setup and requests audio focus, and measureDelay reports -1 unless that focus was
 * granted. Each measureDelay pass drops five reads, starts WavDelayPlayer on the sixth and passes
 * later reads to findPeak; 1900 ms later it turns the peak frame into milliseconds. Passes repeat
 * on the main looper and share delaySamples, averageDelays, delayEstimate and attempts, until a
 * value goes to the OnDelayListener and restoreDevice undoes the setup.
 */
package com.solvifen.swiss.api;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.solvifen.swiss.R;
import com.solvifen.swiss.provide.enums.RecordMode;
import com.solvifen.swiss.provide.enums.State;
import com.solvifen.swiss.provide.listeren.OnDelayListener;
import com.solvifen.swiss.provide.listeren.OnReadListener;
import com.solvifen.swiss.sdk.dialog.DelayTestDialog;

import java.util.ArrayList;
import java.util.Collections;

public class DelayMeasurer {

    /**
     * Per-pass phases: in INIT the next read starts playback, and in DECTECTING each read is
     * scanned by findPeak.
     */
    private static final short INIT = 0;

    private static final short DECTECTING = 1;

    private short state = INIT;

    /**
     * Counts measureDelay calls that reached startAutoRecord. It is reset to 0 only when a result
     * is reported and limits the early-retry branch to 10 calls.
     */
    private int attempts = 0;

    /**
     * Frames scanned since playback began, where one frame is 4 input bytes.
     */
    private long frameCount;

    /**
     * Frame index, counted from playback start, of the largest sample seen. It stays 0 when no
     * positive sample was found in the pass.
     */
    private long peakPosition;

    private short maxPeak;

    /**
     * Reads dropped at the start of each pass; the first five are skipped.
     */
    private short warmupCount;

    private long playerDelay;

    /**
     * Result of the focus request in prepareDevice. It is -1 until that call, so measureDelay
     * reports -1 if prepareDevice never ran.
     */
    private int audioFocus = -1;

    /**
     * Built once four samples exist: the mean of the three smallest samples, or the smallest
     * sample when it lies above half that mean and more than 30 ms below it.
     */
    private long delayEstimate;

    private WavDelayPlayer delayPlayer;

    private SwissDevice device;

    private OnDelayListener listener;

    /**
     * Per-pass delays in ms, clamped at 0. The list is never cleared, so its size picks which
     * branch each later pass takes.
     */
    private ArrayList<Long> delaySamples = new ArrayList<>(8);

    /**
     * Delays from passes after the estimate; their mean is reported if no pass comes within 50 ms
     * of the estimate.
     */
    private ArrayList<Long> averageDelays = new ArrayList<>(8);

    private Context context;

    /**
     * Created only for a non-empty package name. It is shown on each pass and dismissed in
     * restoreDevice.
     */
    private DelayTestDialog sdkSession;

    public DelayMeasurer(Context context, String packageName, SwissDevice device, OnDelayListener listener) {
        this.device = device;
        this.listener = listener;
        this.context = context;
        if (!TextUtils.isEmpty(packageName)) {
            sdkSession = new DelayTestDialog(context, packageName);
        }
    }

    /**
     * Takes the first 16-bit little-endian signed sample of each 4-byte frame and keeps the
     * largest; bytes short of a full frame are ignored. E.g. a 4096-byte buffer is 1024 frames: a
     * new maximum at i=10 records frameCount+10, then frameCount grows by 1024.
     */
    private void findPeak(byte[] data) {
        if (data == null) {
            return;
        }
        int pcmLen = data.length;
        int maxCount = pcmLen / 4;
        short peak;

        for (int i = 0; i < maxCount; i++) {
            peak = (short) ((data[i * 4] & 0xff) | (data[i * 4 + 1] & 0xff) << 8);
            if (peak > maxPeak) {
                maxPeak = peak;
                peakPosition = frameCount + i;
            }
        }
        frameCount += maxCount;
    }

    public void prepareDevice() {
        if (null == device) {
            return;
        }
        device.setAgc(State.CLOSE);
        device.setMicEffect(0);
        device.setMusicMix(State.OPEN);
        device.setRecordMode(RecordMode.DEVOCAL_OPEN);
        device.setMonitor(0);
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Requests transient exclusive focus with a listener that does nothing; only the request
        // result is kept.
        audioFocus = audioManager.requestAudioFocus(new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int i) {

            }
        }, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE);
    }

    public void restoreDevice() {
        if (null == device) {
            return;
        }

        device.setAgc(State.OPEN);
        device.setMusicMix(State.OPEN);
        device.setRecordMode(RecordMode.REVERT);
        device.setMonitor(90);
        // new Handler() binds to the calling thread's Looper, so the dismiss runs later on that
        // same thread.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (null != sdkSession) {
                    sdkSession.dismiss();
                }
            }
        });
    }

    public void measureDelay() {
        if (null == device) {
            return;
        }
        if (audioFocus != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            if (listener != null) {
                listener.onDelay(-1);
            }
            restoreDevice();
            return;
        }

        if (null != sdkSession) {
            sdkSession.show();
        }

        // Only the per-pass peak state is reset; delaySamples, averageDelays, delayEstimate and
        // attempts carry over between passes.
        state = INIT;
        maxPeak = 0;
        frameCount = 0;
        peakPosition = 0;
        warmupCount = 0;
        playerDelay = 0;

        device.startAutoRecord(new OnReadListener() {
            @Override
            public void onRead(byte[] bytes, long time, long startTime) {
                // The first five reads of a pass are dropped, so playback starts on the sixth.
                if (warmupCount < 5) {
                    warmupCount++;
                    return;
                }

                switch (state) {
                    case INIT:
                        state = DECTECTING;
                        // play delay signal
                        delayPlayer = new WavDelayPlayer();
                        delayPlayer.start(context, R.raw.delay_signal);
                        // Evaluation runs on the main looper 1900 ms after playback starts, while
                        // later reads keep going to findPeak.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                delayPlayer.release();
                                device.stopAutoRecord();
                                long delay = 0;
                                if (peakPosition > 0) {
                                    playerDelay = delayPlayer.getStartDelay();
                                    int playPosition = delayPlayer.getHeadPosition();
                                    // Frame offset to ms. E.g. peakPosition 10000 and playPosition
                                    // 1000 give 10000-3410 = 6590 frames, 6590*1000/44100 = 149
                                    // ms; with a playerDelay of 40 the sample becomes 109.
                                    long peakDelay = (long) ((peakPosition - (4410 - playPosition)) * 1000.0f / 44100f);
                                    delay = peakDelay - playerDelay;
                                    delaySamples.add(delay > 0 ? delay : 0);
                                }

                                // While under 10 calls and under 4 samples, another pass runs
                                // after 500 ms.
                                if (attempts < 10 && delaySamples.size() < 4) {
                                    // Wait until getting 4 samples, retrying at 500 ms intervals
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            measureDelay();
                                        }
                                    }, 500);

                                } else if (delaySamples.size() == 4) {
                                    // The sum starts at -1 and adds the three smallest sorted
                                    // samples. E.g. [80,120,130,140]: -1+80+120+130 = 329, and
                                    // 329/3 = 109.
                                    delayEstimate = -1;
                                    Collections.sort(delaySamples);
                                    for (int i = 0; i < delaySamples.size() - 1; i++) {
                                        delayEstimate += delaySamples.get(i);
                                    }
                                    delayEstimate /= (delaySamples.size() - 1);
                                    // E.g. [60,120,130,140]: the mean is 309/3 = 103, and 60 lies
                                    // above 51 and below 73, so the estimate becomes 60. With
                                    // [80,...] above, 80 is not below 79, so 109 stays.
                                    if ((delaySamples.get(0) > delayEstimate / 2) && (delaySamples.get(0) < (delayEstimate - 30))) {
                                        delayEstimate = delaySamples.get(0);
                                    }
                                    // A fixed 50 ms is added when Build.BRAND matches the checked
                                    // name, ignoring case; the same offset is applied to later
                                    // per-pass delays.
                                    if (Build.BRAND.equalsIgnoreCase("Xiaomi")) {
                                        delayEstimate += 50;
                                    }
                                    // The first pass after the estimate waits 3000 ms instead of
                                    // 500.
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            measureDelay();
                                        }
                                    }, 3000);

                                } else {
                                    // Reached with more than four samples, or after 10 calls with
                                    // fewer than four; in that case delay may still be the 0 set
                                    // above.
                                    if (Build.BRAND.equalsIgnoreCase("Xiaomi")) {
                                        delay += 50;
                                    }
                                    averageDelays.add(delay);

                                    // A delay less than 50 ms below the estimate, or any delay
                                    // above it, ends the measurement with the estimate itself.
                                    // E.g. estimate 103 and delay 70: 33 < 50, so 103 is reported.
                                    if ((delayEstimate - delay) < 50) {
                                        if (listener != null) {
                                            listener.onDelay(delayEstimate);
                                        }
                                        restoreDevice();
                                        attempts = 0;
                                        return;
                                    }

                                    // Past six samples or six post-estimate delays, the integer
                                    // mean of averageDelays is reported instead. E.g.
                                    // 90,95,100,85,88,92,97 sum to 647, and 647/7 = 92.
                                    if (delaySamples.size() > 6 || averageDelays.size() > 6) {
                                        long delays = 0;
                                        for (int i = 0; i < averageDelays.size(); i++) {
                                            delays += averageDelays.get(i);
                                        }
                                        delays /= averageDelays.size();
                                        if (listener != null) {
                                            listener.onDelay(delays);
                                        }
                                        restoreDevice();
                                        attempts = 0;
                                        return;
                                    }
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            measureDelay();
                                        }
                                    }, 500);
                                }
                            }
                        }, 1900);
                        break;
                    case DECTECTING:
                        findPeak(bytes);
                        break;
                }
            }


            @Override
            public void onReadEnd() {

            }
        }, false, false);
        // Incremented after recording starts, so retries scheduled by earlier passes count as
        // well.
        attempts++;
    }

}
