package cn.calnovo.track.intercept;

import cn.calnovo.track.TrackEvent;
import cn.calnovo.track.TrackReportResult;

import java.util.List;

/**
 * 事件上传拦截，由实现方自行处理待上传的事件列表
 */
public interface TrackIntercept {
    /**
     * 回调待上传的事件列表
     * @param list 事件列表
     */
    TrackReportResult trackEventListCallback(List<TrackEvent> list);
}
