/*
 * Stand-in for the OEM mic service com.ralnenix.karaoke.KaraokeService (a device host, not to be had
 * here): it binds and answers KaraokeServiceAPI, keeping the volume, effect and mic status it is given;
 * it has no microphone, so no voice data comes from it. It stands for the service of the TV maker's app
 * (package com.ralnenix.karaoke.micmanager), which the test host installs; the app's manifest does not declare it.
 */
package com.ralnenix.karaoke.mic;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class KaraokeService extends Service {
    private int volume;
    private int effect;
    private int micStatus;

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
            return 0;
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

        @Override
        public int write(byte[] data, int size) {
            return 0;
        }

        @Override
        public int writeAsync(byte[] data, int size) {
            return 0;
        }

        @Override
        public int startPlay(int clientId, String clientName, int sampleRate, int channelConfig, int format) {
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
