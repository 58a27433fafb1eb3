/*
 * Keeps network-speed statistics for one serial number in memory, merges them into a database row
 * on flush, and periodically uploads stored rows through an intercept. updateSpeedTrack starts or
 * extends the in-memory sample, and updateDurationAndLagType adds lag time to it. flushSpeedTrack
 * merges the sample into the row keyed by serialNo on an io thread, then resets memory on the main
 * thread. startCycleReport begins a self-rescheduling job that reads up to reportSize rows after
 * each delay, passes them to the intercept, may delete them, and retunes reportSize and
 * reportCycle from the reply. Starting a new flush or cycle first disposes the one held in the
 * matching Disposable field.
 */
package cn.calnovo.track;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.calnovo.track.intercept.SpeedTrackIntercept;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SpeedTrack {


    /**
     * Upper bound that setReportSize clamps the batch size to.
     */
    private final static int MAX_REPORT_SIZE = 100;

    /**
     * Lower bound that setReportSize clamps the batch size to.
     */
    private final static int MIN_REPORT_SIZE = 5;

    /**
     * Cycle bounds are in seconds, so the report delay stays between 10 and 3600.
     */
    private final static int MIN_CYCLE_DURATION = 10;
    private static final int MAX_CYCLE_DURATION = 60 * 60;

    /**
     * Used as the starting cycle, and restored when there is no intercept or the table is empty.
     */
    private final static int DEFAULT_CYCLE_DURATION = 60 * 60;

    /**
     * Used as the starting batch size, and restored in the same cases as the default cycle.
     */
    private final static int DEFAULT_REPORT_SIZE = 50;

    /**
     * Above this many rows the server's size and cycle are ignored, and the loop instead grows the
     * batch by 10 and shortens the cycle by 10 seconds.
     */
    private static final int THRESHOLD_VALUE_MAX = 1000;
    /**
     * volatile is needed for the double-checked locking in getInstance to publish a fully built
     * instance.
     */
    private static volatile SpeedTrack speedTrack;

    /**
     * 序列号
     */
    private String serialNo;

    /**
     * 最大网速
     */
    private int maxSpeed;
    /**
     * 最小网速
     */
    private int minSpeed;

    /**
     * 平均网速
     */
    private int averageSpeed;

    /**
     * 总卡顿时长
     */
    private long duration;

    /**
     * 卡顿原因
     */
    private int lagType;

    /**
     * 每次上报数量
     */
    private int reportSize = DEFAULT_REPORT_SIZE;

    /**
     * 上传周期(s)
     */
    private int reportCycle = DEFAULT_CYCLE_DURATION;


    /**
     * Pending flush job; a new flush disposes it first, so its reset callback no longer runs.
     */
    private Disposable flushDisposable;

    /**
     * Current delayed report job; stop() disposes it, which also ends the rescheduling loop.
     */
    private Disposable cycleDisposable;

    /**
     * Performs the upload; while null, each cycle only restores the default size and cycle without
     * reading the table.
     */
    private SpeedTrackIntercept speedTrackIntercept;

    /**
     * Read on the io thread at each cycle, so it may be set before or after startCycleReport.
     */
    public void setSpeedTrackIntercept(SpeedTrackIntercept speedTrackIntercept) {
        this.speedTrackIntercept = speedTrackIntercept;
    }

    /**
     * 调整每次上报数量和上报周期，超出范围时取边界值.
     * @param newReportSize 新的reportSize
     * @param newCycleDuration 新的newCycleDuration
     */
    private synchronized void adjustment(int newReportSize, int newCycleDuration) {

        // Both setters clamp, e.g. (200, 5) becomes reportSize 100 and reportCycle 10.
        setReportSize(newReportSize);
        setReportCycle(newCycleDuration);
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static SpeedTrack getInstance() {

        if (speedTrack == null) {
            synchronized (SpeedTrack.class) {
                if (speedTrack == null) {
                    speedTrack = new SpeedTrack();
                }
            }
        }

        return speedTrack;
    }


    /**
     * Clears the intercept and disposes the report cycle; a pending flush is not disposed here.
     */
    public void destroy() {
        this.speedTrackIntercept = null;
        stop();
    }



    /**
     * 累加卡顿时长并更新卡顿类型
     * @param duration 卡顿时长
     * @param lagType 卡顿类型
     */
    public void updateDurationAndLagType(long duration, int lagType) {
        // Lag is only counted while a sample is active, that is after updateSpeedTrack and before
        // the reset that follows a flush.
        if (TextUtils.isEmpty(serialNo)) {
            return;
        }
        // Durations add up across calls, while lagType keeps only the latest value.
        this.duration += duration;
        this.lagType = lagType;
    }

    /**
     * 更新网速记录
     * @param serialNo 序列号
     * @param speed 网速
     */
    public void updateSpeedTrack(String serialNo, int speed) {
        // An empty serial number is ignored, so it can never start a sample.
        if (TextUtils.isEmpty(serialNo)) {
            return;
        }

        // A different serial number drops the current in-memory sample without flushing it and
        // seeds min, max and average with this speed.
        if (!TextUtils.equals(serialNo, this.serialNo)) {

            this.serialNo = serialNo;
            this.minSpeed = speed;
            this.maxSpeed = speed;
            this.averageSpeed = speed;
        } else {

            if (speed < this.minSpeed) {
                this.minSpeed = speed;
            } else if (speed > this.maxSpeed) {
                this.maxSpeed = speed;
            }
            // Each new speed is averaged with the previous result, weighting recent samples more:
            // starting at 100, speeds 200 then 50 give 150 then 100, not the mean 116; division
            // truncates.
            this.averageSpeed = (this.averageSpeed + speed) / 2;
        }

    }


    /**
     * 持久化网速记录
     * @param time 记录时间
     */
    public void flushSpeedTrack(final long time) {

        // Nothing to save when no sample is active.
        if (TextUtils.isEmpty(serialNo)) {
            return;
        }

        // Disposing the earlier flush keeps its reset from clearing data gathered after it.
        if (flushDisposable != null) {
            flushDisposable.dispose();
        }

        // subscribeOn(io) makes the create body, including the database read and save, run off the
        // main thread.
        flushDisposable = Observable.just(Boolean.TRUE)
                .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(@NonNull Boolean aBoolean) throws Exception {

                        return Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {

                                // The outer fields are read when this runs on the io thread, not
                                // captured when flushSpeedTrack was called.
                                TableSpeedRecord tableSpeedRecord  = SQLite.select()
                                        .from(TableSpeedRecord.class)
                                        .where(TableSpeedRecord_Table.serialNo.eq(serialNo))
                                        .querySingle();

                                // Merging into an existing row keeps the lower min and higher max,
                                // halves the sum of the averages (stored 80, memory 120 gives
                                // 100), adds the durations and replaces recorderTime.
                                if (tableSpeedRecord != null) {
                                    if (minSpeed < tableSpeedRecord.minSpeed) {
                                        tableSpeedRecord.minSpeed = minSpeed;
                                    }
                                    if (maxSpeed > tableSpeedRecord.maxSpeed) {
                                        tableSpeedRecord.maxSpeed = maxSpeed;
                                    }

                                    tableSpeedRecord.averageSpeed = (tableSpeedRecord.averageSpeed + averageSpeed) / 2;
                                    tableSpeedRecord.duration += duration;
                                    tableSpeedRecord.recorderTime = time;

                                } else {
                                    // No row for this serial yet, so the in-memory values are
                                    // copied as they are.
                                    tableSpeedRecord = new TableSpeedRecord();
                                    tableSpeedRecord.serialNo = serialNo;
                                    tableSpeedRecord.maxSpeed = maxSpeed;
                                    tableSpeedRecord.minSpeed = minSpeed;
                                    tableSpeedRecord.recorderTime = time;
                                    tableSpeedRecord.averageSpeed = averageSpeed;
                                    tableSpeedRecord.duration = duration;

                                }

                                // lagType is overwritten in both branches with the latest
                                // in-memory value.
                                tableSpeedRecord.lagType = lagType;
                                // save() writes the row keyed by serialNo, updating it if present
                                // and inserting it otherwise.
                                tableSpeedRecord.save();

                                // Only onNext is emitted; the stream never completes, and
                                // onComplete stays empty.
                                emitter.onNext(Boolean.TRUE);
                            }
                        });
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Boolean>() {

                    @Override
                    public void onNext(@NonNull Boolean aBoolean) {
                        // Clears memory after a successful save, so the next flush starts from a
                        // new sample.
                        reset();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Reset runs on error too, so a failed save still discards the in-memory
                        // sample.
                        reset();
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * 重置数据
     */
    private void reset() {
        // An empty serialNo makes updateDurationAndLagType and flushSpeedTrack no-ops until
        // updateSpeedTrack is called again; lagType returns to 1, not 0.
        this.serialNo = "";
        this.maxSpeed = 0;
        this.minSpeed = 0;
        this.averageSpeed = 0;
        this.duration = 0;
        this.lagType = 1;
    }

    /**
     * 设置上传周期
     * @param cycle 上传周期(s)
     */
    private void setReportCycle(int cycle) {
        // For example 5 becomes 10 and 7200 becomes 3600.
        if (cycle < MIN_CYCLE_DURATION) {
            cycle = MIN_CYCLE_DURATION;
        } else if (cycle > MAX_CYCLE_DURATION) {
            cycle = MAX_CYCLE_DURATION;
        }
        this.reportCycle = cycle;
    }

    /**
     * 设置每次上传的数量
     * @param size 每次上传的数量
     */
    private void setReportSize(int size) {
        // For example 3 becomes 5 and 500 becomes 100.
        if (size < MIN_REPORT_SIZE) {
            size = MIN_REPORT_SIZE;
        } else if (size > MAX_REPORT_SIZE) {
            size = MAX_REPORT_SIZE;
        }
        this.reportSize = size;
    }


    /**
     * 开始上报周期
     */
    public void startCycleReport() {
        // The first report runs after a fixed 60 seconds, whatever reportCycle is.
        stop();
        cycleReport(60);
    }

    /**
     * One-shot delayed job that starts the next one from onNext or onError using the current
     * reportCycle, forming a loop until stop() disposes it.
     */
    private void cycleReport(int duration) {
        // Disposes the job that just finished before its field is replaced.
        stop();

        cycleDisposable = Observable.just(Boolean.TRUE)
                .delay(duration, TimeUnit.SECONDS)
                .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(@NonNull final Boolean aBoolean) throws Exception {

                        return Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {

                                if (speedTrackIntercept == null) {
                                    adjustment(DEFAULT_REPORT_SIZE, DEFAULT_CYCLE_DURATION);
                                } else {
                                    // No ordering is given, so which rows fill the batch is left
                                    // to SQLite.
                                    final List<TableSpeedRecord> datas = SQLite.select().from(TableSpeedRecord.class)
                                            .limit(reportSize)
                                            .queryList();
                                    if (datas.size() != 0) {

                                        // The upload runs synchronously on the io thread; a null
                                        // result keeps the rows and leaves size and cycle
                                        // unchanged.
                                        SpeedTrackReportResult reportResult = speedTrackIntercept.uploadSpeedTrack(datas);

                                        if (reportResult != null) {

                                            // Deletes exactly the uploaded rows, by serialNo,
                                            // inside one transaction.
                                            if (reportResult.isClean) {
                                                FlowManager.getDatabase(TrackDB.class)
                                                        .executeTransaction(new ProcessModelTransaction.Builder<>(new ProcessModelTransaction.ProcessModel<TableSpeedRecord>() {
                                                            @Override
                                                            public void processModel(TableSpeedRecord model, DatabaseWrapper wrapper) {
                                                                model.delete();
                                                            }
                                                        }).addAll(datas).build());
                                            }


                                            // 当表里的总数据过大，就不通过服务器配置获取
                                            if (getTotalCont() <= THRESHOLD_VALUE_MAX) {
                                                // Server-supplied values still pass through the
                                                // clamps in the setters.
                                                adjustment(reportResult.reportSize, reportResult.reportCycle);
                                            } else {
                                                // For example size 50 and cycle 3600 become 60 and
                                                // 3590; repeated large backlogs push toward 100 and
                                                // 10.
                                                adjustment(reportSize + 10, reportCycle - 10);
                                            }
                                        }


                                    } else {
                                        // An empty table restores the defaults.
                                        adjustment(DEFAULT_REPORT_SIZE, DEFAULT_CYCLE_DURATION);
                                    }
                                }

                                // Emitted whether or not anything was uploaded; an exception
                                // thrown above reaches onError instead.
                                emitter.onNext(Boolean.TRUE);
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(@NonNull Boolean aBoolean) {
                        // The next delay uses reportCycle as just adjusted.
                        cycleReport(reportCycle);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Errors, such as one thrown by the intercept, do not end the loop.
                        cycleReport(reportCycle);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 停止循环上报
     */
    private void stop() {
        // Disposing cancels the pending delay, so no further cycle is scheduled.
        if (cycleDisposable != null) {
            cycleDisposable.dispose();
        }
    }

    /**
     * 查询表数据总数
     */
    private long getTotalCont() {
        // COUNT on serialNo counts only rows with a non-null serialNo.
        return new Select(Method.count(TableSpeedRecord_Table.serialNo))
                .from(TableSpeedRecord.class)
                .count();
    }

}
