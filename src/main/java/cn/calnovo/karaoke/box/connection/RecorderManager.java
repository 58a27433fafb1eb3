/*
 * Process-wide RecorderBase singleton, created lazily with double-checked locking on a volatile
 * field; its construction picks the first backend. It also reports, by channel, whether recording
 * and BLE recording are supported.
 */
package cn.calnovo.karaoke.box.connection;

import cn.calnovo.karaoke.box.utils.DeviceIdProvider;

public class RecorderManager extends RecorderBase {
  private static volatile RecorderManager instance;

  private RecorderManager() {
  }

  public static RecorderManager getInstance() {
    if (instance == null) {
      synchronized (RecorderManager.class) {
        if (instance == null) {
          instance = new RecorderManager();
        }
      }
    }
    return instance;
  }

  /**
   * Both support checks give the same answer: false for the three listed channel names and true
   * for any other. A null channel makes the string switch throw.
   */
  public boolean isRecorderSupported() {
    String name = DeviceIdProvider.getInstance().getChannel();
    switch (name) {
      case "online_tianpu_bdk70":
      case "online_huiwei_official":
      case "online_tianpu_mk50":
        return false;
      default:
        return true;
    }
  }

  public boolean isBleRecorderSupported() {
    String name = DeviceIdProvider.getInstance().getChannel();
    switch (name) {
      case "online_tianpu_bdk70":
      case "online_huiwei_official":
      case "online_tianpu_mk50":
        return false;
      default:
        return true;
    }
  }
}
