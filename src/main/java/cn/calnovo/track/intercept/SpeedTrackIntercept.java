package cn.calnovo.track.intercept;

import cn.calnovo.track.SpeedTrackReportResult;
import cn.calnovo.track.TableSpeedRecord;

import java.util.List;

/**
 * 测速记录上传拦截，由实现方自行上传测速记录
 */
public interface SpeedTrackIntercept {
    /**
     * 上传测速记录
     * @param list 测速记录列表
     */
    SpeedTrackReportResult uploadSpeedTrack(List<TableSpeedRecord> list);
}
