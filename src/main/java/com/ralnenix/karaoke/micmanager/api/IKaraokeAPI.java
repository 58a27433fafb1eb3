/*
 * Declares a microphone service. Setup is done through init. Other methods cover device and status
 * queries, volume and effect settings, equalizer and reverb tuning, reading voice and mix PCM into
 * caller buffers, writing playback data and reading its position, and registering callbacks with
 * addCallBack.
 */
package com.ralnenix.karaoke.micmanager.api;

import android.content.Context;

public interface IKaraokeAPI {
  public void init(Context context);

  public void init(Context context, int type);

  public boolean hasMic();

  public boolean isKtv();

  public int getVolume();

  public void setVolume(int volume);

  /**
   * Effects are set with an EffectType but read back by getEffect as a plain int.
   */
  public void setEffect(EffectType etype);

  public int getEffect();

  public void stop();

  public void start();

  public void pause();

  public void resume();

  public void flush();

  public void destroy();

  public void release();

  public void setEqualizerBandParams(int band, int frequency, float gain, int q);

  public void setReverbDry(float dry);

  public void setReverbWet(float wet);

  public void setReverbTime(float time);

  public void setReverbPreDealy(int preDelay);

  public void setReverbEchoDuration(float duration);

  public void setReverbEchoInterval(int interval);

  public void setReverbEchoGain(float gain);

  public void setReverbEarlyGain(float gain);

  public void setReverbFDNGain(float gain);

  /**
   * The byte-array methods take a buffer from the caller and a size. What the int result means is
   * up to the implementation.
   */
  public int getVoiceData(int alg, int africa, byte[] pkt, int size);

  public int getVoiceDryData(byte[] txt, int size);

  public int getVoiceWetData(byte[] txt, int size);

  public float getMicVoiceFrame();

  public int getPlaybackHeadPosition();

  public int getPlaybackBufferSize();

  public int getPlaybackHeadFrame();

  public int getPlaybackBufferAvailSize();

  public int openAudioInput(int yes_no, int muted, int effectPcmData);

  public int putRemotePcmData(byte[] no, int data);

  public int getMixData(byte[]voiceAndAcc, int size);

  public int write(byte[]mix, int size);

  public int writeAsync(byte[]voiceAndAcc, int length);

  public int startPlay(int sampleRate, int channles, int bandWidth);

  public void onEnterPlay();

  public void onExitPlay();

  public void setAudioOutStatus(int state);

  public void setMusicVolume(int volume);

  public void closeAudioInput();

  public int setMicStatus(int status);

  public int getMicStatus();

  public String getSerialnumber();

  public String getMicInfo();

  public void audioPrepare();

  public String getVersion();

  /**
   * Registers a listener for mount and unmount events. This interface declares no method to remove
   * one.
   */
  void addCallBack(IKaraokeCallback callback);
}
