/*
 * Holds one key/value pair attached to a TrackEvent and stored by DBFlow. fastjson skips id and
 * trackEvent, so serialized output carries only key and value.
 */
package cn.calnovo.track;

import com.alibaba.fastjson.annotation.JSONField;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class TrackValue extends BaseModel {
    @JSONField(serialize = false)
    public long id;
    public String key;
    public String value;

    @JSONField(serialize = false)
    public TrackEvent trackEvent;

    @Override
    public String toString() {
        return "TrackValue{" +
                "id=" + id +
                ", key='" + key + '\'' +
                ", value='" + value + '\'' +
                ", trackEvent=" + trackEvent +
                '}';
    }
}
