/*
 * Records analytics events and reports them. Through push(), each event is stored by the Track
 * library with device, user, locale and location data. Uploads go through the API either when
 * Track calls back periodically after start(), or at once through flush(). TrackDot playback
 * events skip Track entirely and go to ConfigManager.onTrackEvent. Several public names are
 * synonyms for the same call. The singleton also remembers the current page params, the last song
 * numbers and queued startup properties.
 */
package cn.calnovo.karaoke.box.track;

import android.os.Build;

import cn.calnovo.karaoke.box.model.net.KaraokeTrackResult;
import cn.calnovo.karaoke.box.model.net.UserBean;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.utils.DeviceIdProvider;
import cn.calnovo.karaoke.box.utils.TimeUtil;
import cn.calnovo.karaoke.box.utils.UserManager;
import cn.calnovo.track.Track;
import cn.calnovo.track.TrackEvent;
import cn.calnovo.track.TrackReportResult;
import cn.calnovo.track.TrackType;
import cn.calnovo.track.intercept.TrackIntercept;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import io.reactivex.schedulers.Schedulers;

/**
 * 应用埋点：事件连同设备、用户、页面信息写入 Track 的本地库，
 * 由 Track 按周期回调 {@link #trackEventListCallback} 经接口上报；播放打点交给渠道配置处理
 */
public class TrackManager implements TrackIntercept {
    private static volatile TrackManager instance;

    /** 本次启动的追踪号 */
    private final String traceId = UUID.randomUUID().toString();
    /** 当前页面参数（json），作为事件的 location */
    private String pageParams = "";
    private String currentSong = "";
    private String lastSongNo = "";
    /**
     * Insertion-ordered, so send() records properties in the order they were first added.
     */
    private final Map<TrackType, String> properties = new LinkedHashMap<>();

    public static TrackManager getInstance() {
        if (instance == null) {
            synchronized (TrackManager.class) {
                if (instance == null) {
                    instance = new TrackManager();
                }
            }
        }
        return instance;
    }

    /**
     * 开始周期上报
     */
    public void start() {
        // The intercept must be registered before cycle reporting starts, or the first cycle would
        // have no upload callback.
        Track.getInstance().setTrackIntercept(this);
        Track.getInstance().startCycleReport();
    }

    /**
     * 立即上报积压的事件（退出应用时）
     */
    public void flush() {
        // Runs on the RxJava io scheduler because the database query and the upload both block.
        Schedulers.io().scheduleDirect(() -> {
            try {
                List<TrackEvent> list = SQLite.select().from(TrackEvent.class).queryList();
                KaraokeTrackResult r = upload(list);
                // Rows are deleted only when the server reports isClean, and only the rows in the
                // queried list. Events stored after the query stay for the next report.
                if (r != null && r.data != null && r.data.isClean) {
                    for (TrackEvent event : list) {
                        event.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public TrackReportResult trackEventListCallback(List<TrackEvent> list) {
        KaraokeTrackResult r = upload(list);
        if (r != null && r.data != null) {
            // Hands the server's upload count, time gap and clean flag back to Track. Null is
            // returned when the list was empty, the request failed or the response had no data.
            return new TrackReportResult(r.data.uploadCount, r.data.timeGap, r.data.isClean);
        }
        return null;
    }

    private KaraokeTrackResult upload(List<TrackEvent> list) {
        // No request is made for an empty batch.
        if (list == null || list.isEmpty()) {
            return null;
        }
        try {
            // execute() runs the call on the calling thread, so this must stay off the main
            // thread. A null body leads the callers to treat the upload as failed.
            return ConfigManager.getInstance().getApiService().qiniu_track_info(list).execute().body();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void push(String location, TrackType type, String... values) {
        UserBean user = UserManager.getInstance().getCurrentUser();
        DeviceIdProvider device = DeviceIdProvider.getInstance();
        // Track receives these values in a fixed order. A signed-out user gives an empty uuid and
        // expire time, and the VIP flag is 1 or 0.
        Track.getInstance().push(type,
                TimeUtil.getInstance().getCurrentTimeMillis(),
                device.getDeviceId(),
                location,
                Locale.getDefault().toString(),
                1,
                traceId,
                Build.MODEL,
                device.getAppVersion(),
                user == null ? "" : user.uuid,
                UserManager.getInstance().isVip() ? 1 : 0,
                user == null ? "" : String.valueOf(user.expireTime),
                device.getChannel(),
                values);
    }

    public void trackEvent(TrackType type, String... values) {
        // Uses the last page params set through setPageParams as the event location.
        push(pageParams, type, values);
    }

    public void trackEvent(String location, TrackType type, String... values) {
        push(location, type, values);
    }

    public void track(TrackType type, String... values) {
        trackEvent(type, values);
    }

    public void onEvent(TrackType type, String... values) {
        trackEvent(type, values);
    }

    public void trackPage(TrackType type, String... values) {
        trackEvent(type, values);
    }

    /**
     * 播放与生命周期打点，交由当前渠道配置上报
     */
    public void trackDot(TrackDot dot, LinkedHashMap<TrackConst, Object> map) {
        ConfigManager.getInstance().onTrackEvent(dot, map);
    }

    public void trackEvent(TrackDot dot, LinkedHashMap<TrackConst, Object> map) {
        trackDot(dot, map);
    }

    public void track(TrackDot dot, LinkedHashMap<TrackConst, Object> map) {
        trackDot(dot, map);
    }

    public void trackAction(TrackDot dot, LinkedHashMap<TrackConst, Object> map) {
        trackDot(dot, map);
    }

    /**
     * 歌曲相关事件，记下歌曲编号作为后续事件的来源
     */
    public void trackSong(TrackType type, MusicListInfoBean.MusicInfo info) {
        if (info == null) {
            return;
        }
        // lastSongNo changes for every song event, while currentSong changes only on song_start.
        lastSongNo = info.getSerialNo();
        if (type == TrackType.song_start) {
            currentSong = info.getSerialNo();
        }
        trackEvent(type, info.getSerialNo());
    }

    /**
     * 点歌：way 1 遥控 2 微信，top 1 点歌 2 置顶，place 点歌位置
     */
    public void trackOrder(int way, MusicListInfoBean.MusicInfo info, int top, int place) {
        if (info == null) {
            return;
        }
        // The place number becomes the location. For example, way 2, top 1 and place 3 record
        // location "3" with values serialNo, "2" and "1".
        push(String.valueOf(place), TrackType.media_vod2, info.getSerialNo(), String.valueOf(way), String.valueOf(top));
    }

    public String getCurrentSong() {
        return currentSong;
    }

    public String getCurrentSource() {
        // getCurrentSource and getTrackSource both return the song set by the last song_start.
        return currentSong;
    }

    public String getTrackSource() {
        return currentSong;
    }

    public String getLastSongNo() {
        return lastSongNo;
    }

    public void setPageParams(String params) {
        // Null is stored as an empty string, so events never carry a null location.
        pageParams = params == null ? "" : params;
    }

    public void updatePageParams(String params) {
        setPageParams(params);
    }

    public void updatePageInfo(String params) {
        setPageParams(params);
    }

    public void trackPageParams(String params) {
        setPageParams(params);
    }

    public void trackPageJson(String params) {
        setPageParams(params);
    }

    /**
     * 启动属性先攒下，{@link #send()} 时一并记录
     */
    public void addProperty(TrackType type, String value) {
        synchronized (properties) {
            // Adding the same type again replaces its value but keeps its original position. With
            // a="x", b="y", then a="z", send() records a="z" and then b="y".
            properties.put(type, value);
        }
    }

    public void send() {
        List<Map.Entry<TrackType, String>> list;
        synchronized (properties) {
            // The snapshot is taken and cleared under the lock, and events are pushed outside it
            // so addProperty is not blocked meanwhile. Properties added after this point wait for
            // the next send().
            list = new ArrayList<>(properties.entrySet());
            properties.clear();
        }
        for (Map.Entry<TrackType, String> e : list) {
            trackEvent(e.getKey(), e.getValue());
        }
    }
}
