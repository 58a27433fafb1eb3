/*
 * Wraps the SpeedTrack singleton for the app. Creating the lazily built instance registers it as
 * SpeedTrack's intercept, so SpeedTrack calls back into uploadSpeedTrack to send batches of
 * records to the server. The other methods forward flushing, cycle reporting, updates and teardown
 * to SpeedTrack. Flushing and cycle reporting are skipped on API 23.
 */
package cn.calnovo.karaoke.box.track

import android.os.Build
import cn.calnovo.karaoke.box.api.ApiManager
import cn.calnovo.karaoke.box.model.net.KaraokeTrackResult
import cn.calnovo.karaoke.box.utils.TimeUtil
import cn.calnovo.track.SpeedTrack
import cn.calnovo.track.SpeedTrackReportResult
import cn.calnovo.track.TableSpeedRecord
import cn.calnovo.track.intercept.SpeedTrackIntercept
import com.calnovo.sdk.util.StringUtil
import com.orhanobut.logger.Logger

class SpeedTrackUtil private constructor() : SpeedTrackIntercept{
  /**
   * Registration happens only when instance is first read, so instance must be touched before
   * SpeedTrack is expected to call uploadSpeedTrack.
   */
  init {
    SpeedTrack.getInstance().setSpeedTrackIntercept(this)
  }
  companion object {
    val instance: SpeedTrackUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
      SpeedTrackUtil()
    }
  }

  /**
   * 刷新日志（Android 6.0 上不执行）
   */
  fun flushSpeedTrack2() {
    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.M) {
      // The flush is stamped with TimeUtil's current time rather than the system clock directly.
      SpeedTrack.getInstance().flushSpeedTrack(TimeUtil.getInstance().getCurrentTimeMillis())
    }
  }

  fun startCycleReport2() {
    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.M) {
      SpeedTrack.getInstance().startCycleReport()
    }
  }

  /**
   * stop method 需要销毁所有资源
   */
  fun destroyTrack() {
    SpeedTrack.getInstance().destroy()
  }


  fun updateDurationAndLagType2(duration: Long, lagType: Int) {
    SpeedTrack.getInstance().updateDurationAndLagType(duration, lagType)
  }
  fun updateSpeedTrack2(content: String?, type: Int) {
    // Null or empty content is dropped here and never reaches SpeedTrack.
    if (StringUtil.isEmpty(content)){
      return
    }
    SpeedTrack.getInstance().updateSpeedTrack(content, type)
  }

  /**
   * Returns null for a null or empty list, a response without data, or any exception; otherwise
   * returns the server's upload count, time gap and clean flag.
   */
  override fun uploadSpeedTrack(trackEventList: List<TableSpeedRecord>?): SpeedTrackReportResult? {
    Logger.log("数据上报--trackEventList->：$trackEventList")
    if (!trackEventList.isNullOrEmpty()) {
      try {
        val api = ApiManager.getInstance().apiService
        val call = api.qiniu_track_info2(trackEventList)
        // execute() is synchronous, so this blocks the calling thread until the response arrives.
        val r = call.execute().body()
        if (r?.data != null) {
          val responseBean: KaraokeTrackResult.DataBean = r.data
          Logger.log("数据上报--response-Bean->：$responseBean")
          val uploadCount = responseBean.uploadCount
          val timeGap = responseBean.timeGap
          val isClean = responseBean.isClean
          return SpeedTrackReportResult(uploadCount, timeGap, isClean)
        }

      }catch (e:Exception){
        Logger.log("数据上报--e->：$e")
      }
    }
    return null
  }
}
