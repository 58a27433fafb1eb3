/*
 * Mutable holder describing a track for recording; RecorderBase.pushMusicInfo hands it to a
 * PcmRecorder, and toString leaves out channelCount and cutDuration.
 */
package cn.calnovo.karaoke.box.connection;

public class RecordMusicInfo {
  public String url;
  public int duration;
  public int audioIndex;
  public long position;
  public int channelCount;
  public int cutDuration;

  @Override
  public String toString() {
    return "RecordMusicInfo{" +
        "url='" + url + '\'' +
        ", duration=" + duration +
        ", audioIndex=" + audioIndex +
        ", position=" + position +
        '}';
  }
}
