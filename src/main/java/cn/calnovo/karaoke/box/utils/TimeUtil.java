/*
 * Formats durations, clock times, relative "ago" text and dates, and keeps a server-corrected
 * clock in one lazily created instance. setServerTime stores a server timestamp together with the
 * monotonic elapsed-realtime value at that moment. getCurrentTimeMillis adds the time elapsed
 * since then, and uses the device clock until a positive server time is set.
 */
package cn.calnovo.karaoke.box.utils;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import cn.calnovo.karaoke.opera.R;

import com.calnovo.sdk.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {

    private static TimeUtil instance;
    private long serverTimeMillis;
    private long elapsedRealtimeBase = SystemClock.elapsedRealtime();

    /**
     * For example, 3725 seconds gives "01:02:05". Hours are not wrapped, so 90000 seconds gives
     * "25:00:00".
     */
    public static String formatDuration(int seconds) {
        int hours = seconds / 3600;
        int minuts = (seconds % 3600) / 60;
        int secs = seconds % 60;
        return String.format("%02d:%02d:%02d", hours, minuts, secs);
    }

    /**
     * 单例
     *
     * @return
     */
    public static TimeUtil getInstance() {
        if (instance == null) {
            synchronized (TimeUtil.class) {
                if (instance == null) {
                    instance = new TimeUtil();
                }
            }
        }
        return instance;
    }

    private TimeUtil() {

    }

    public String formatClockTime(long timeMils) {
        SimpleDateFormat format;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMils);
        // Formatting in UTC treats the value as a duration: 125000 ms gives "02:05" and 3725000 ms
        // gives "01:02:05". HH wraps at 24 hours.
        if (timeMils / (60 * 1000) >= 60) {
            format = new SimpleDateFormat("HH:mm:ss");
        } else {
            format = new SimpleDateFormat("mm:ss");
        }
        format.setTimeZone(TimeZone.getTimeZone("UTC"));

        return format.format(calendar.getTime());

    }

    /**
     * 格式化时间,转化为显示规则(几分钟前,几小时前,几天前),超过 maxDays 天显示日期
     *
     * @param timeMillis
     * @param maxDays
     * @return
     */
    public String formatRelativeTime(Context context, long timeMillis, int maxDays) {
        // Non-positive timestamps return "", and future timestamps print as yyyy-MM-dd.
        if (timeMillis > 0) {
            String result = "";
            long now = System.currentTimeMillis();
            long interval;
            if (timeMillis < now) {
                if (timeMillis == now || (interval = now - timeMillis) < 60 * 1000) {
                    return context.getString(R.string.date_reminder_recently);
                } else if (interval < 60 * 60 * 1000) {
                    // Counts are truncated, so an interval of 90 minutes shows as 1 followed by
                    // the hours suffix.
                    result = (interval / 1000 / 60) + context.getString(R.string.date_reminder_mins);
                } else if (interval < 24 * 60 * 60 * 1000) {
                    result = (interval / 1000 / 60 / 60) + context.getString(R.string.date_reminder_hours);
                } else if (interval < maxDays * 24L * 60 * 60 * 1000) {
                    result = (interval / 1000 / 60 / 60 / 24) + context.getString(R.string.date_reminder_days);
                } else {
                    result = formatDate(timeMillis, "yyyy-MM-dd");
                }
            } else {
                result = formatDate(timeMillis, "yyyy-MM-dd");
            }
            return result;
        }
        return "";
    }

    public long getCurrentTimeMillis() {
        if (serverTimeMillis > 0) {
            // Elapsed realtime is monotonic, so changes to the device clock after setServerTime do
            // not shift the result.
            return serverTimeMillis + (SystemClock.elapsedRealtime() - elapsedRealtimeBase);
        } else {
            return System.currentTimeMillis();
        }
    }

    public void setServerTime(long time) {
        // A non-positive time is replaced by the device clock, so later reads return the device
        // clock at that moment plus the elapsed time.
        this.serverTimeMillis = time > 0 ? time : System.currentTimeMillis();
        this.elapsedRealtimeBase = SystemClock.elapsedRealtime();
    }

    public String formatDate(long factTime, @Nullable String formatExpress) {
        // A null or empty pattern falls back to "yyyy-MM-dd HH:mm:ss"; formatting uses the default
        // locale and time zone.
        if (StringUtil.isEmpty(formatExpress)) {
            formatExpress = "yyyy-MM-dd HH:mm:ss";
        }
        return new SimpleDateFormat(formatExpress, Locale.getDefault()).format(new Date(factTime));
    }
}
