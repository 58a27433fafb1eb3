/*
 * Receives microphone mount and unmount events registered through IKaraokeAPI.addCallBack.
 */
package com.ralnenix.karaoke.micmanager.api;

/**
 * 声卡状态回调
 */
public interface IKaraokeCallback {
  void onMicMount();
  void onMicUnMount();
}
