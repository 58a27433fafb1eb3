/*
 * Pairs a RecorderType with a flag telling whether that recorder was started or cancelled.
 */
package cn.calnovo.karaoke.box.model.event;

import cn.calnovo.karaoke.box.dialog.recorder.RecorderType;

public class EventRecorderType {
    //true 开始、 false 取消
    public boolean isConnect;
    //话简类型
    public RecorderType type;

    public EventRecorderType(boolean isConnect, RecorderType type) {
        this.isConnect = isConnect;
        this.type = type;
    }
}
