/*
 * Stores analytics events in a local DBFlow database and repeatedly hands batches of them to a
 * TrackIntercept for upload. The push methods check the value count against the TrackType, build a
 * TrackEvent with TrackValue children and save it asynchronously. startCycleReport arms a timer:
 * after reportCycle seconds, on the io thread, it reads up to reportSize rows and passes them to
 * the interceptor. Depending on the returned TrackReportResult it deletes the rows and retunes
 * size and interval, then reschedules itself from the main thread. The fields reportSize,
 * reportCycle, cycleDisposable and trackIntercept are shared between callers and the timer chain.
 */
package cn.calnovo.track;

import androidx.annotation.NonNull;

import cn.calnovo.track.intercept.TrackIntercept;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Track {

    private static volatile Track mInstance;

    /**
     * Lazy double-checked locking: the second null check inside the lock stops two racing threads
     * from both creating an instance, and volatile makes the fully built object visible to other
     * threads.
     */
    public static Track getInstance() {
        if (mInstance == null) {
            synchronized (Track.class) {
                if (mInstance == null) {
                    mInstance = new Track();
                }
            }
        }
        return mInstance;
    }

    /**
     * 上报条数 - 每次最大条数
     */
    private static final int REPORT_SIZE_MAX = 100;
    /**
     * 上报条数 - 每次最小条数
     */
    private static final int REPORT_SIZE_MIN = 5;
    /**
     * 上报条数 - 每次默认条数
     */
    private static final int REPORT_SIZE = 50;

    /**
     * 上报间隔 - 最大间隔, 单位秒
     */
    private static final int REPORT_CYCLE_MAX = 60 * 60;
    /**
     * 上报间隔 - 最小间隔, 单位秒
     */
    private static final int REPORT_CYCLE_MIN = 10;

    /**
     * 上报间隔 - 默认间隔, 单位秒
     */
    private static final int REPORT_CYCLE = 60;
    /**
     * 上报的条数阈值，当超过此值时降低上报间隔，并增加上报数量
     */
    private static final int THRESHOLD_VALUE_MAX = 1000;

    /**
     * Current batch size and interval in seconds; they start at the defaults and change only
     * through the clamping setters.
     */
    private int reportSize = REPORT_SIZE;
    private int reportCycle = REPORT_CYCLE;
    /**
     * Handle to the pending timer chain; stop disposes it so a restart never leaves two chains
     * running.
     */
    private Disposable cycleDisposable;
    /**
     * Receives each batch; while null, no rows are read and the settings fall back to defaults.
     */
    private TrackIntercept trackIntercept;

    /**
     * Runs a SQL COUNT over id synchronously on the calling thread.
     */
    private long _count() {
        return new Select(Method.count(TrackEvent_Table.id)).
                from(TrackEvent.class).
                count();
    }

    /**
     * Clearing the interceptor and then cancelling the timer means no later run can deliver a
     * batch.
     */
    private void _destroy() {
        this.trackIntercept = null;
        stop();
    }

    /**
     * 调整上报间隔，当有积压时，提升上报条数并降低上报间隔
     */
    private synchronized void adjustment(int reportSize, int reportCycle) {
        setReportSize(reportSize);
        setReportCycle(reportCycle);
    }

    /**
     * Each run reschedules itself from onNext or onError, so the loop only ends when stop disposes
     * the chain.
     */
    private void cycleReport(int cycle) {
        stop();
        cycleDisposable = Observable.just(true)
                .delay(cycle, TimeUnit.SECONDS)
                .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(@NonNull Boolean aBoolean) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(@NonNull ObservableEmitter<Boolean> it) throws Exception {
                                List<TrackEvent> list;
                                // Read once into a local, so a destroy that nulls the field
                                // mid-run cannot change the interceptor this run uses.
                                TrackIntercept intercept = trackIntercept;
                                // The query only runs when an interceptor exists; with none, or
                                // with an empty table, size and interval reset to 50 and 60
                                // seconds.
                                if (intercept == null || (list = SQLite.select()
                                        .from(TrackEvent.class)
                                        .limit(reportSize)
                                        .queryList()).size() == 0) {
                                    adjustment(REPORT_SIZE, REPORT_CYCLE);
                                    it.onNext(true);
                                    return;
                                }
                                // Called on the io thread, so the callback may block on a network
                                // request.
                                TrackReportResult result = intercept.trackEventListCallback(list);
                                // A null result keeps the rows and the current settings; the rows
                                // stay stored for a later run.
                                if (result != null) {
                                    // Deletes exactly the rows that were reported, in one
                                    // transaction; the cascading DELETE on TrackEvent also removes
                                    // their TrackValue rows.
                                    if (result.isClean) {
                                        FlowManager.getDatabase(TrackDB.class)
                                                .executeTransaction(new ProcessModelTransaction
                                                        .Builder<>(new ProcessModelTransaction.ProcessModel<TrackEvent>() {
                                                            @Override
                                                            public void processModel(TrackEvent model, DatabaseWrapper wrapper) {
                                                                model.delete();
                                                            }
                                                        })
                                                        .addAll(list)
                                                        .build());
                                    }
                                    // Backlog is measured after deletion. Up to 1000 rows, the
                                    // interceptor's suggested values are used; above that, size
                                    // grows by 10 and interval shrinks by 10, e.g. 50/60 becomes
                                    // 60/50, and repeated runs stop at the 100/10 limits.
                                    if (_count() <= THRESHOLD_VALUE_MAX) {
                                        adjustment(result.reportSize, result.reportCycle);
                                    } else {
                                        adjustment(reportSize + 10, reportCycle - 10);
                                    }
                                }
                                it.onNext(true);
                            }
                        });
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Boolean>() {
                    // Runs on the main thread and schedules the next run using the interval this
                    // run may have just changed.
                    @Override public void onNext(@NonNull Boolean isReport) {
                        cycleReport(reportCycle);
                    }
                    // An exception in the query or the callback still reschedules, so one failure
                    // does not end reporting; the batch stays stored.
                    @Override public void onError(@NonNull Throwable e) {
                        cycleReport(reportCycle);
                    }
                    @Override public void onComplete() {}
                });
    }

    /**
     * A null event is ignored; the save runs asynchronously, so the row may not exist yet when
     * this returns.
     */
    private void insert(TrackEvent trackEvent) {
        if (trackEvent != null) {
            trackEvent.async().save();
        }
    }

    /**
     * The values become TrackValue children keyed "value1" to "valueN" in argument order, e.g.
     * ("a", "b") gives value1=a and value2=b. Each child points back to the event so the cascading
     * save stores it with the event's id.
     */
    private void insert(String event, long time, String device_id, String location,
                        String locale,int mediaLicense,String traceId,String terminalType,
                        String versionCode,String userUuid,int isVip,String vipExpireTime,String Channel,String... values) {
        if (event == null) {
            return;
        }
        TrackEvent trackEvent = new TrackEvent();
        trackEvent.event = event;
        trackEvent.time = time;
        trackEvent.device_id = device_id;
        trackEvent.locale = locale;
        trackEvent.traceId = traceId;
        trackEvent.location = location;
        trackEvent.mediaLicense = mediaLicense;
        trackEvent.terminalType = terminalType;
        trackEvent.versionCode = versionCode;
        trackEvent.userUuid = userUuid;
        trackEvent.isVip = isVip;
        trackEvent.vipExpireTime = vipExpireTime;
        trackEvent.channel = Channel;
        if (values != null) {
            List<TrackValue> list = new ArrayList<>();
            for (int i = 0; i < values.length; i++) {
                TrackValue trackValue = new TrackValue();
                trackValue.key = "value" + (i + 1);
                trackValue.value = values[i];
                trackValue.trackEvent = trackEvent;
                list.add(trackValue);
            }
            trackEvent.trackValues = list;
        }
        insert(trackEvent);
    }

    /**
     * Same as the longer overload, except that userUuid, isVip, vipExpireTime and channel keep
     * their defaults (null or 0).
     */
    private void insert(String event, long time, String device_id, String location,
                        String locale,int mediaLicense,String traceId,String terminalType,
                        String versionCode,String... values) {
        if (event == null) {
            return;
        }
        TrackEvent trackEvent = new TrackEvent();
        trackEvent.event = event;
        trackEvent.time = time;
        trackEvent.device_id = device_id;
        trackEvent.locale = locale;
        trackEvent.traceId = traceId;
        trackEvent.location = location;
        trackEvent.mediaLicense = mediaLicense;
        trackEvent.terminalType = terminalType;
        trackEvent.versionCode = versionCode;

        if (values != null) {
            List<TrackValue> list = new ArrayList<>();
            for (int i = 0; i < values.length; i++) {
                TrackValue trackValue = new TrackValue();
                trackValue.key = "value" + (i + 1);
                trackValue.value = values[i];
                trackValue.trackEvent = trackEvent;
                list.add(trackValue);
            }
            trackEvent.trackValues = list;
        }
        insert(trackEvent);
    }

    private void push(String event, long time, String device_id, String location,
                      String locale,int mediaLicense, String traceId,String terminalType,
                      String versionCode,String userUuid,int isVip,String vipExpireTime, String Channel,String... values) {
        insert(event, time, device_id, location, locale,mediaLicense,traceId,terminalType,versionCode,userUuid,isVip,vipExpireTime,Channel,values);
    }

    private void push(String event, long time, String device_id, String location,
                      String locale,int mediaLicense, String traceId,String terminalType,
                      String versionCode,String... values) {
        insert(event, time, device_id, location, locale,mediaLicense,traceId,terminalType,versionCode,values);
    }

    /**
     * Clamps to between 10 and 3600 seconds: 5 becomes 10 and 7200 becomes 3600.
     */
    private void setReportCycle(int cycle) {
        if (cycle < REPORT_CYCLE_MIN) {
            reportCycle = REPORT_CYCLE_MIN;
            return;
        }
        reportCycle = Math.min(cycle, REPORT_CYCLE_MAX);
    }

    /**
     * Clamps to between 5 and 100 rows per batch.
     */
    private void setReportSize(int size) {
        if (size < REPORT_SIZE_MIN) {
            reportSize = REPORT_SIZE_MIN;
            return;
        }
        reportSize = Math.min(size, REPORT_SIZE_MAX);
    }

    /**
     * Disposes without clearing the field; cycleReport replaces the field right after.
     */
    private void stop() {
        if (cycleDisposable != null) {
            cycleDisposable.dispose();
        }
    }

    /**
     * Counts synchronously, so a call from the main thread does database I/O there.
     */
    public long count() {
        return _count();
    }

    /**
     * 销毁Track
     */
    public void destroy() {
        _destroy();
    }

    /**
     * 记录事件对象
     * @param trackEvent 事件对象
     */
    public void push(TrackEvent trackEvent) {
        // Saved as given, with no check against a TrackType value count.
        insert(trackEvent);
    }

    /**
     * 记录事件
     * @param type 事件类型
     * @param time 事件发生时间
     * @param deviceID 设备ID
     * @param values 事件参数
     */
    public void push(
            TrackType type,
            long time,
            String deviceID,
            String location,
            String locale,
            int mediaLicense,
            String traceId,
            String terminalType,
            String versionCode,
            String userUuid,
            int isVip,
            String vipExpireTime,
            String channel,
            String... values) {
        // A null type is dropped silently.
        if (type == null) return;
        // The event is kept only if the value count matches type.valueCount. An empty varargs call
        // passes an empty array, which matches 0 through the length check; for valueCount 2, three
        // values are ignored.
        if (values == null && type.valueCount == 0 || values != null && values.length == type.valueCount) {
            push(type.getName(),
                    time,
                    deviceID,location,
                    locale,mediaLicense,traceId,
                    terminalType,versionCode,
                    userUuid,isVip,vipExpireTime,channel,
                    values);
        }
    }

    /**
     * 记录事件
     * @param type 事件类型
     * @param time 事件发生时间
     * @param deviceID 设备ID
     * @param values 事件参数
     */
    public void push(
            TrackType type,
            long time,
            String deviceID,
            String location,
            String locale,
            int mediaLicense,
            String traceId,
            String terminalType,
            String versionCode,
            String... values) {
        if (type == null) return;
        // Same acceptance rule as the longer overload: null or a mismatched count records nothing.
        if (values == null && type.valueCount == 0 || values != null && values.length == type.valueCount) {
            push(type.getName(),
                    time,
                    deviceID,location,
                    locale,mediaLicense,traceId,
                    terminalType,versionCode,values);
        }
    }

    /**
     * 设置拦截器，收到上报回调
     * @param trackIntercept 拦截器
     */
    public void setTrackIntercept(TrackIntercept trackIntercept) {
        // May be set before or after starting; each run reads the field afresh.
        this.trackIntercept = trackIntercept;
    }

    /**
     * 启动上报
     */
    public void startCycleReport(){
        // The first report comes after a full reportCycle delay, not immediately.
        stop();
        cycleReport(reportCycle);

    }

}
