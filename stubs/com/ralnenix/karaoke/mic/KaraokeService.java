/*
 * Stand-in for the OEM mic service com.ralnenix.karaoke.KaraokeService (a device host, not to be had
 * here): it binds and answers KaraokeServiceAPI, keeping the volume, effect and mic status it is given;
 * it has no microphone, so no voice data comes from it. Its write plays the PCM of the format startPlay set
 * (Android's channel mask and encoding) at that format's pace; the head position counts the frames played.
 * It stands for the service of the TV maker's app (package com.ralnenix.karaoke.micmanager), which the test
 * host has installed from boot (TestApp); the app's manifest does not declare it.
 */
package com.ralnenix.karaoke.mic;

import android.app.Service;
import android.content.Intent;
import android.media.AudioFormat;
import android.os.IBinder;

import java.util.concurrent.TimeUnit;

public class KaraokeService extends Service {
    private int volume;
    private int effect;
    private int micStatus;
    private int sampleRate;
    private int frameSize; // bytes of a frame of the PCM startPlay set
    private volatile int frames; // played since startPlay

    private final KaraokeServiceAPI.Stub binder = new KaraokeServiceAPI.Stub() {
        @Override
        public void setPackageName(String name) {
        }

        @Override
        public void registerCallback(KaraokeCallback callback) {
        }

        @Override
        public void unregisterCallback(KaraokeCallback callback) {
        }

        @Override
        public void clientError(IBinder token, KaraokeCallback callback) {
        }

        @Override
        public boolean hasMic() {
            return false;
        }

        @Override
        public boolean isKtv() {
            return false;
        }

        @Override
        public int getVolume() {
            return volume;
        }

        @Override
        public void setVolume(int volume) {
            KaraokeService.this.volume = volume;
        }

        @Override
        public void setEffect(int effect) {
            KaraokeService.this.effect = effect;
        }

        @Override
        public int getEffect() {
            return effect;
        }

        @Override
        public void stop() {
        }

        @Override
        public void start() {
        }

        @Override
        public void pause() {
        }

        @Override
        public void resume() {
        }

        @Override
        public void flush() {
        }

        @Override
        public void release() {
        }

        @Override
        public void setEqualizerBandParams(int band, int qValue, float centerFreq, int bandGain) {
        }

        @Override
        public void setReverbDry(float dry) {
        }

        @Override
        public void setReverbWet(float wet) {
        }

        @Override
        public void setReverbTime(float time) {
        }

        @Override
        public void setReverbPreDealy(int preDelay) {
        }

        @Override
        public void setReverbEchoDuration(float duration) {
        }

        @Override
        public void setReverbEchoInterval(int interval) {
        }

        @Override
        public void setReverbEchoGain(float gain) {
        }

        @Override
        public void setReverbEarlyGain(float gain) {
        }

        @Override
        public void setReverbFDNGain(float gain) {
        }

        @Override
        public int getVoiceData(int micMode, int sampleRate, byte[] data, int size) {
            return 0;
        }

        @Override
        public int getVoiceDryData(byte[] data, int size) {
            return 0;
        }

        @Override
        public int getVoiceWetData(byte[] data, int size) {
            return 0;
        }

        @Override
        public float getMicVoiceFrame() {
            return 0f;
        }

        @Override
        public int getPlaybackHeadPosition() {
            return frames;
        }

        @Override
        public int getPlaybackBufferSize() {
            return 0;
        }

        @Override
        public int getPlaybackHeadFrame() {
            return 0;
        }

        @Override
        public int getPlaybackBufferAvailSize() {
            return 0;
        }

        @Override
        public int openAudioInput(int sampleRate, int channelConfig, int audioFormat) {
            return 0;
        }

        @Override
        public int putRemotePcmData(byte[] data, int size) {
            return 0;
        }

        @Override
        public int getMixData(byte[] data, int size) {
            return 0;
        }

        /** As a device's audio out: blocks while the data plays, after the data written before it, and answers the bytes. */
        @Override
        public synchronized int write(byte[] data, int size) {
            long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(size) / ((long) frameSize * sampleRate);
            boolean interrupted = false;
            for (long left; (left = end - System.nanoTime()) > 0; ) {
                try {
                    TimeUnit.NANOSECONDS.sleep(left);
                } catch (InterruptedException e) {
                    interrupted = true; // a call to another process plays on; the caller's thread stays interrupted
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
            frames += size / frameSize;
            return size;
        }

        @Override
        public int writeAsync(byte[] data, int size) {
            return 0;
        }

        @Override
        public synchronized int startPlay(int clientId, String clientName, int sampleRate, int channelConfig, int format) {
            KaraokeService.this.sampleRate = sampleRate;
            frameSize = new AudioFormat.Builder().setChannelMask(channelConfig).setEncoding(format).build().getFrameSizeInBytes();
            frames = 0;
            return 0;
        }

        @Override
        public void onEnterPlay() {
        }

        @Override
        public void onExitPlay() {
        }

        @Override
        public void setAudioOutStatus(int status) {
        }

        @Override
        public void setMusicVolume(int volume) {
        }

        @Override
        public void closeAudioInput() {
        }

        @Override
        public int setMicStatus(int status) {
            micStatus = status;
            return 0;
        }

        @Override
        public int getMicStatus() {
            return micStatus;
        }

        @Override
        public String getSerialnumber() {
            return "";
        }

        @Override
        public String getMicInfo() {
            return "";
        }

        @Override
        public void audioPrepare() {
        }

        @Override
        public String getVersion() {
            return "stand-in";
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
