/*
 * Records microphone audio as raw 16-bit PCM to a file, then mixes it with an extracted backing
 * track and encodes the result to MP3. startRecording opens an AudioRecord and queues recordTask,
 * which reads, applies gain, measures volume and appends to filePath until the recording flag is
 * cleared by start or getRecordFile. setSource then queues prepareTrack on the same single-thread
 * executor, so mixing starts only after the record loop has returned. prepareTrack extracts or
 * reuses the track via FFmpeg, averages it with the mic file and reports progress through the
 * callback.
 */
package cn.calnovo.karaoke.box.connection.record;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.calnovo.ffmpeg.audio.ExtractEntity;
import cn.calnovo.ffmpeg.audio.FFmpeg;
import cn.calnovo.karaoke.box.connection.Recorder;
import cn.calnovo.karaoke.box.connection.RecordMusicInfo;
import cn.calnovo.karaoke.box.recorder.Mp3Writer;
import cn.calnovo.karaoke.box.player.core.PlayerController;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.utils.ByteConverter;

import com.calnovo.karaoke.recorder.listener.RecordListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PcmRecorder implements Recorder {

    private final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private AudioRecord audioRecord;
    private long recordedMillis;
    private String filePath;
    private RecordCallback callback;
    private byte[] buffer;
    private int bufferSize;
    /**
     * A single worker thread runs recordTask and prepareTask in submission order, so mixing never
     * overlaps recording.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);
    private boolean recording = false;
    private long totalBytes = 0;
    private long lastReportedBytes = 0;
    /**
     * Fixed when the object is built, from the ConfigManager settings; for 44100 Hz stereo it is
     * 44100*16*2/8 = 176400 bytes per second.
     */
    private final long bytesPerSecond = getSampleRate() * 16 * getChannelCount() / 8;
    private RecordMusicInfo source;

    public PcmRecorder() {

    }

    /**
     * Creates the AudioRecord once per session; on a non-positive minimum buffer size or an
     * uninitialized state it releases everything, reports onFailed(-1) and returns false so
     * nothing is queued.
     */
    private boolean initAudioRecord() {
        if (audioRecord == null) {
            bufferSize = AudioRecord.getMinBufferSize(
                    getSampleRate(),
                    getChannelConfig(),
                    audioFormat
            );

            if (bufferSize > 0) {
                audioRecord = new AudioRecord(
                        getAudioSource(),
                        getSampleRate(),
                        getChannelConfig(),
                        audioFormat,
                        bufferSize
                );
                // The read buffer matches the minimum buffer size, so each read delivers at most
                // that many bytes.
                buffer = new byte[bufferSize];
            }
            if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED || bufferSize <= 0) {
                releaseRecord();
                com.orhanobut.logger.Logger.e("riri ---------------- AudioRecord init failed !!! ");
                if (callback != null) {
                    callback.onFailed(-1);
                }
                return false;
            }
        }

        com.orhanobut.logger.Logger.d("riri ---------------- AudioRecord init succeed. getMinBufferSize : " + bufferSize);
        return true;
    }

    public int getAudioSource() {
        return ConfigManager.getInstance().getAudioSource();
    }

    public int getChannelConfig() {
        return ConfigManager.getInstance().getChannelConfig();
    }

    public int getSampleRate() {
        return ConfigManager.getInstance().getSampleRate();
    }

    public int getChannelCount() {
        return ConfigManager.getInstance().getChannelCount();
    }

    public int getGain(){
        return 1;
    }

    private Runnable recordTask = new Runnable() {
        @Override
        public void run() {
            // Raises this worker's priority so the read loop is scheduled ahead of ordinary
            // threads.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

            try {
                audioRecord.startRecording();
                if(callback != null){
                    callback.onStart();
                }
            } catch (Exception e) {
                com.orhanobut.logger.Logger.e(e.toString());
                if(callback != null){
                    callback.onFailed(-1);
                }
                releaseRecord();
                return;
            }

            try {
                RandomAccessFile raf = new RandomAccessFile(filePath, "rw");
                // Loops until recording is cleared elsewhere; each positive read is processed in
                // place and then appended, so the file holds the gained samples.
                while (recording) {
                    int bufLen = audioRecord.read(buffer, 0, buffer.length);
                    if (bufLen > 0) {
                        applyGain(buffer, bufLen, getGain());
                        measureVolume(buffer, bufLen);
                        updateProgress(bufLen);
                        raf.write(buffer, 0, bufLen);
                    }
                }
                raf.close();
                com.orhanobut.logger.Logger.d("riri ---------------- record complete...");
            } catch (Exception e) {
                com.orhanobut.logger.Logger.e(e.toString());
                if(callback != null){
                    callback.onFailed(-2);
                }
            } finally {
                // Whatever the outcome, the device is stopped and released and the counters reset,
                // so the next startRecording creates a fresh AudioRecord.
                releaseRecord();
            }
        }
    };

    /**
     * Clears the recording flag and all per-session counters before freeing the device; the
     * reference is nulled even if stop or release throws.
     */
    private void releaseRecord() {
        recording = false;
        recordedMillis = 0;
        volume = 0;
        totalBytes = 0;
        lastReportedBytes = 0;

        try {
            if (audioRecord != null) {
                if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                    audioRecord.stop();
                }
                audioRecord.release();
            }
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e.toString());
        } finally {
            audioRecord = null;
        }
    }

    /**
     * Scales each little-endian sample by the factor and clamps it to the short range; with
     * getGain returning 1 the samples are unchanged.
     */
    private void applyGain(byte[] buffer, int len, float scale) {
        int sample;
        float scaledSample;
        for (int i = 0; i < len; i += 2) {
            sample = (short) (buffer[i] & 0xFF | buffer[i + 1] << 8);
            scaledSample = sample * scale;
            if (scaledSample > Short.MAX_VALUE) {
                scaledSample = (float) Short.MAX_VALUE;
            } else if (scaledSample < Short.MIN_VALUE) {
                scaledSample = (float) Short.MIN_VALUE;
            }
            sample = (int) scaledSample;
            buffer[i] = (byte) (sample & 0xFF);
            buffer[i + 1] = (byte) (sample >> 8 & 0xFF);
        }
    }

    private void measureVolume(byte[] buffer, long len) {
        if (buffer == null) {
            return;
        }
        short[] shorts = ByteConverter.getInstance().bytesToShortArray(buffer);
        // Only the first len/2 converted samples count, because a read may fill less than the
        // whole buffer.
        int length = shorts.length < len / 2 ? shorts.length : (int) (len / 2);
        updateVolume(shorts, length);
    }

    // root mean square of the samples
    private void updateVolume(short[] shorts, int len) {
        double sum = 0;
        for (int i = 0; i < len; i++) {
            sum += (shorts[i] * shorts[i]);
        }
        if (len > 0) {
            volume = (int) Math.sqrt(sum / len);
            if (callback != null) {
                callback.onVolume(volume);
            }
        }
    }

    // reports the recorded time at most once per second of audio
    private void updateProgress(long len) {
        totalBytes = totalBytes + len;
        // A report fires once totalBytes is at least one second of audio past the last report;
        // recordedMillis is truncated to whole seconds, so 360000 bytes at 176400 per second gives
        // 2000 ms.
        if (totalBytes - bytesPerSecond >= lastReportedBytes) {
            recordedMillis = totalBytes / bytesPerSecond * 1000;
            lastReportedBytes = totalBytes;
            if (callback != null) {
                callback.onElapsed(recordedMillis);
            }
        }
    }

    /**
     * Ignored while already recording, and nothing is queued if the device cannot be initialized.
     */
    public void startRecording() {
        if (recording) {
            return;
        }
        if (!initAudioRecord()) {
            return;
        }
        recording = true;
        executor.execute(recordTask);
    }

    private int volume;

    @Override
    public void start(Context context) {
        // Stops any running loop and deletes the file left at the previous path before a new
        // session.
        recording = false;
        if(!TextUtils.isEmpty(filePath)){
            File file = new File(filePath);
            if(file.exists()){
                file.delete();
            }
        }
    }

    @Override
    public int getVolume(int code) {
        return volume;
    }

    @Override
    public boolean isAvailable(Context context) {
        return true;
    }

    @Override
    public boolean isConnected() {
        return recording;
    }

    @Override
    public void startRecording(Context context, String path, RecordListener callback) {
        this.filePath = path;
        // The listener must be a RecordCallback, otherwise the cast throws.
        this.callback = (RecordCallback) callback;
        com.orhanobut.logger.Logger.e("riri ---------------- recorderPath : " + filePath);
        startRecording();
    }

    @Override
    public long getRecordedDuration() {
        return recordedMillis;
    }

    @Override
    public File getRecordFile(Context context) {
        // Clearing the flag ends the record loop after its current read, so that last write may
        // still be in progress when the file is returned.
        recording = false;
        return new File(filePath);
    }

    private Runnable prepareTask = () -> prepareTrack();

    /**
     * Should follow the end of recording: prepareTrack uses filePath and the callback set by
     * startRecording, and runs after the record loop on the shared thread.
     */
    public void setSource(RecordMusicInfo source){
        this.source =  source;
        executor.execute(prepareTask);
    }

    private void prepareTrack() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
        Handler handler = new Handler(Looper.getMainLooper());
        // Playback is stopped on the main thread before extraction and reset there when
        // preparation ends, including after an extraction failure.
        handler.post(()->PlayerController.getInstance().stop());

        if(callback != null){
            callback.onProgress(0, null);
        }

        ExtractEntity entity = new ExtractEntity();
        entity.sourceUrl = source.url;
        entity.sourceAudioIndex = source.audioIndex;
        entity.sourceDuration = source.duration;
        entity.sourceCutDuration = source.cutDuration;

        entity.targetSampleRate = getSampleRate();
        entity.targetChannel = getChannelCount();
        entity.targetFormat = AudioFormat.ENCODING_PCM_16BIT;
        // The cache path sits in a track folder beside the recording, named from the text after
        // the last underscore plus audio index and channel count; /x/rec_song1 with index 0 and 2
        // channels gives /x/track/song1_0_2.
        entity.targetPath = filePath.substring(0, filePath.lastIndexOf("/")) +
                File.separator+"track"+File.separator + filePath
                            .substring(filePath.lastIndexOf("_") + 1) +
                "_" + entity.sourceAudioIndex +
                "_" + entity.targetChannel;

        File track = new File(entity.targetPath);
        boolean needExtract = false;
        // A missing track empties the cache folder first, so only one extracted track is kept at a
        // time.
        if (!track.exists()) {
            needExtract = true;
            track.getParentFile().mkdirs();
            File[] files = track.getParentFile().listFiles();
            for(File file : files){
                file.delete();
            }
        }else{

            // An existing file is reused only if long enough: for duration 185500 ms and no cut,
            // 183500/1000 = 183 seconds times 44100*2*2 gives 32281200 bytes expected.
            int curDuration = entity.sourceCutDuration <= 0
                    ? entity.sourceDuration - 2000
                    : entity.sourceCutDuration;
            long size = curDuration / 1000 * getSampleRate() * getChannelCount() * 2;

            if(track.length() < size){
                needExtract = true;
            }
        }

        if (needExtract) {
            FFmpeg ffmpeg = new FFmpeg();
            // Extraction progress fills 0 to 90 percent through onExtractProgress; a non-zero code
            // is passed to onError and mixing is skipped.
            int errCode  = ffmpeg.extractAudioFromTS(entity, (progress)->{
                onExtractProgress(progress);
            });
            if (errCode != 0) {
                if(callback != null){
                    callback.onError(errCode);
                }
                handler.post(()->PlayerController.getInstance().reset());
                return;
            }
        }

        try {
            FileInputStream inMicFis = new FileInputStream(filePath);
            FileInputStream inTrackFis = new FileInputStream(entity.targetPath);
            if(source.position > 0){
                // The start position in milliseconds becomes a byte offset into the track, rounded
                // up to an even value to stay on a 16-bit sample boundary.
                long skip = (long)(source.position / 1000.0f * getSampleRate() * getChannelCount() * 2);

                if (skip%2 != 0) {
                    skip += 1;//当前偏移量若为奇数,则增加1
                }
                inTrackFis.skip(skip);
            }

            // The mic file size drives progress, since the loop ends when the mic data runs out.
            long total = inMicFis.available();
            long writed = 0;

            int maxBufferSize = 256 * 1024;
            final byte[][] buffer = new byte[][]{
                    new byte[maxBufferSize],
                    new byte[maxBufferSize]
            };
            AudioMixer.AverageMixer mixer = new AudioMixer.AverageMixer();

            Mp3Writer writer = new Mp3Writer(getSampleRate(),
                    getChannelCount(), filePath);

            while (true){
                // Each pass reads up to 256 KB of mic audio and the same count from the track; mix
                // overwrites buffer[0] with the average and the writer takes only the bytes read.
                int read = inMicFis.read(buffer[0], 0, maxBufferSize);
                if(read > 0){
                    writed += read;
                    inTrackFis.read(buffer[1], 0, read);
                    writer.write(mixer.mix(buffer), read, getChannelCount());

                    if(callback != null){
                        // After a fresh extraction the mixing share covers 90 to 100 percent, so
                        // half the mic data gives 50*0.1+90 = 95.
                        if(needExtract){
                            callback.onProgress((int) (100 * writed / total * 0.1 + 90.0), null);
                        }else{
                            callback.onProgress((int) (100 * writed / total), null);
                        }
                    }
                }else{
                    break;
                }
            }

            inMicFis.close();
            inTrackFis.close();
            writer.close();
            // The raw PCM recording is deleted and filePath gains a .mp3 suffix, which is the path
            // reported with 100 percent.
            new File(filePath).delete();
            filePath = filePath + ".mp3";

            if(callback != null){
                callback.onProgress(100, filePath);
            }
        } catch (Exception e) {
            // A failure here is only logged; no final onProgress or onError is sent, but playback
            // is still reset.
            com.orhanobut.logger.Logger.e(e.toString());
        }

        handler.post(()->PlayerController.getInstance().reset());
    }

    /**
     * Scales FFmpeg progress into the first 90 percent, so 50 becomes 45.
     */
    private void onExtractProgress(int progress){
        if(callback != null){
            callback.onProgress((int) (progress * 0.9), null);
        }
    }
}
