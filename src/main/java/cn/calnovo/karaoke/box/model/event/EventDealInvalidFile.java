/*
 * Names a file and its eTag to handle as invalid. isValid needs both to be non-null and non-empty.
 */
package cn.calnovo.karaoke.box.model.event;

import android.text.TextUtils;

public class EventDealInvalidFile {
    public String fileName;
    public String eTag;

    public EventDealInvalidFile(String fileName, String eTag) {
        this.fileName = fileName;
        this.eTag = eTag;
    }

    public boolean isValid(){
        return !TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(eTag);
    }
}
