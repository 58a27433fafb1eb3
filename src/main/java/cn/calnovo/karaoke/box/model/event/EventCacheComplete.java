/*
 * Reports a finished cache file together with its eTag.
 */
package cn.calnovo.karaoke.box.model.event;

import android.text.TextUtils;

import java.io.File;

public class EventCacheComplete {
    public File file;
    public String eTag;

    public EventCacheComplete(File file, String eTag) {
        this.file = file;
        this.eTag = eTag;
    }

    public boolean isValid(){
        // TextUtils.isEmpty treats null and "" alike, so the event is valid only when a file
        // exists and the eTag has text.
        return file != null && !TextUtils.isEmpty(eTag);
    }

    @Override
    public String toString() {
        return "EventCacheComplete{" +
                "file=" + file +
                ", eTag='" + eTag + '\'' +
                '}';
    }
}
