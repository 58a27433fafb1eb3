/*
 * Reports a media check result. mediaStatus is expected to be MEDIA_EXAMINE_CHECK_FAILED (0) or
 * MEDIA_EXAMINE_CHECK_SUCCEED (1), though the setter accepts any int.
 */
package cn.calnovo.karaoke.box.model.event;

public class EventMediaStatus {

    public static final int MEDIA_EXAMINE_CHECK_FAILED = 0;

    public static final int MEDIA_EXAMINE_CHECK_SUCCEED = MEDIA_EXAMINE_CHECK_FAILED + 1;


    public int mediaStatus;

    public EventMediaStatus(int mediaStatus) {
        this.mediaStatus = mediaStatus;
    }

    public int getMediaStatus() {
        return mediaStatus;
    }

    public void setMediaStatus(int mediaStatus) {
        this.mediaStatus = mediaStatus;
    }
}
