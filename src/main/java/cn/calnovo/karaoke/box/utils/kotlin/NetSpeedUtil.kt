/*
 * Measures download speed by sampling received-byte counters between calls. resetBaseline marks
 * the start, and each getSpeedText computes the rate since the previous sample and passes it to
 * the speed tracker with the current song's serial number. stopAndReport sends the elapsed time
 * and flushes. The sample fields are shared by every caller of the single instance. Call
 * resetBaseline before the first getSpeedText; otherwise the interval spans the whole epoch and
 * the first reading comes out near 0.
 */
package cn.calnovo.karaoke.box.utils.kotlin

import android.content.Context
import android.net.TrafficStats
import com.orhanobut.logger.Logger
import cn.calnovo.karaoke.box.player.core.PlayerController
import cn.calnovo.karaoke.box.track.SpeedTrackUtil

class NetSpeedUtil {

    companion object {
        val instanceHolder: NetSpeedUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { NetSpeedUtil() }

        fun getInstance(): NetSpeedUtil = instanceHolder
    }

    private var lastRxKilobytes = 0L
    private var lastTimeMillis = 0L
    private var startTimeMillis = 0L

    private fun getRxKilobytes(context: Context): Long {
        val uid = context.applicationInfo.uid
        return try {
            // Returns the device-wide received total in KB, or 0 when the per-app counter is
            // unsupported or reading throws.
            if (TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED.toLong()) 0 else (TrafficStats.getTotalRxBytes() / 1024)
        } catch (e: Exception) {
            Logger.d(e.toString());
            0
        }
    }

    /**
     * 实时更新网速
     */
    fun getSpeedText(context: Context): String {
        val currentRxKilobytes = getRxKilobytes(context)
        val currentTimeMillis = System.currentTimeMillis()
        // A zero interval becomes 1 ms to avoid dividing by zero. For example, 512 KB over 2000 ms
        // gives 512 * 1000 / 2000 = 256.
        val intervalTime = if (currentTimeMillis - lastTimeMillis == 0L) 1 else currentTimeMillis - lastTimeMillis
        val networkSpeedKbps = (currentRxKilobytes - lastRxKilobytes) * 1000 / intervalTime
        lastTimeMillis = currentTimeMillis
        lastRxKilobytes = currentRxKilobytes

        SpeedTrackUtil.instance.updateSpeedTrack2(
            PlayerController.getInstance().currentMusicInfo?.serialNo, networkSpeedKbps.toInt()
        )

        return "$networkSpeedKbps Kb/s"
    }

    /**
     * 重置基线数据和起始时间
     */
    fun resetBaseline(context: Context) {
        lastRxKilobytes = getRxKilobytes(context)
        lastTimeMillis = System.currentTimeMillis()
        startTimeMillis = lastTimeMillis
    }

    /**
     * 刷新并上报网络速度数据
     */
    fun stopAndReport() {
        // Elapsed time since the last resetBaseline.
        val durationMillis = System.currentTimeMillis() - startTimeMillis

        SpeedTrackUtil.instance.updateDurationAndLagType2(durationMillis, 0)
        SpeedTrackUtil.instance.flushSpeedTrack2()

    }
}
