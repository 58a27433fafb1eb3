package cn.calnovo.track.intercept;

import cn.calnovo.track.TrackEvent;
import cn.calnovo.track.TrackReportResult;
import cn.calnovo.track.TrackValue;

import java.util.List;

import org.json.a;
import org.json.b_2;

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
        String json =null;
        if(list!=null&&list.size()>0){
            try {
                a jsonArray=new a();
                for(TrackEvent trackEvent:list){
                    b_2 jsonObject=new b_2();
                    jsonObject.N("time",trackEvent.time);
                    jsonObject.O("device_id",trackEvent.device_id);
                    jsonObject.O("event",trackEvent.event);
                    jsonObject.O("location",trackEvent.location);
                    List<TrackValue> trackValues=trackEvent.trackValues;
                    if(trackValues!=null&&trackValues.size()>0){
                        for(TrackValue trackValue:trackEvent.trackValues){
                            jsonObject.O(trackValue.key,trackValue.value);//把custom自定义的值都做拆分
                        }
                    }
                    jsonArray.n(jsonObject);
                }
                json=jsonArray.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json(json);
    }
}
