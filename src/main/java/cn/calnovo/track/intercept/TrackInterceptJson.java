/*
 * Converts a list of track events into a JSON array string, with one object per event, and passes
 * that string to the subclass's json method, which builds the report result. Each event's custom
 * key-value pairs are flattened into the same object as its fixed fields.
 */
package cn.calnovo.track.intercept;

import cn.calnovo.track.TrackEvent;
import cn.calnovo.track.TrackReportResult;
import cn.calnovo.track.TrackValue;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 把事件列表转换为Json数组字符串后交给 json(String) 处理
 */
public abstract class TrackInterceptJson implements TrackIntercept {
    /**
     * 处理事件列表的Json数据
     * @param json Json数组字符串，列表为空或转换失败时为null
     */
    protected abstract TrackReportResult json(String json);
    /**
     * 把事件列表转换为Json数据
     * @param list 事件列表
     */
    @Override
    public TrackReportResult trackEventListCallback(List<TrackEvent> list) {
        // Stays null when the list is null or empty, or when conversion throws, so json(String)
        // must accept null.
        String json =null;
        if(list!=null&&list.size()>0){
            try {
                JSONArray jsonArray=new JSONArray();
                for(TrackEvent trackEvent:list){
                    JSONObject jsonObject=new JSONObject();
                    jsonObject.put("time",trackEvent.time);
                    jsonObject.put("device_id",trackEvent.device_id);
                    jsonObject.put("event",trackEvent.event);
                    jsonObject.put("location",trackEvent.location);
                    List<TrackValue> trackValues=trackEvent.trackValues;
                    if(trackValues!=null&&trackValues.size()>0){
                        for(TrackValue trackValue:trackEvent.trackValues){
                            // Custom keys share the object with time, device_id, event and
                            // location, so a custom key with one of those names, or a repeated
                            // key, overwrites the earlier value.
                            jsonObject.put(trackValue.key,trackValue.value);//把custom自定义的值都做拆分
                        }
                    }
                    jsonArray.put(jsonObject);
                }
                json=jsonArray.toString();
            } catch (Exception e) {
                // On failure the partly built array is dropped and json stays null.
                e.printStackTrace();
            }
        }
        // Runs once per callback, even for empty input.
        return json(json);
    }
}
