/*
 * Keeps the number of locally cached songs under a limit taken from boot config. checkLimited
 * launches a coroutine on a shared default-dispatcher scope that waits for the limit and compares
 * it with the available-music count. When the cache is over the limit, it deletes songs that are
 * not in the play list in batches of at most 500, removing both the file and the DAO entry and
 * skipping the player's current item. cancelJobs cancels the scope's job, after which coroutines
 * launched on this scope start already cancelled.
 */
package cn.calnovo.karaoke.box.utils

import android.util.Log
import cn.calnovo.karaoke.box.config.MusicDao
import cn.calnovo.karaoke.box.downloader.MusicDownloader
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean
import cn.calnovo.karaoke.box.player.core.PlayerController
import cn.calnovo.karaoke.box.storage.MusicFileManager
import cn.calnovo.karaoke.box.utils.kotlin.BootConfigUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.ceil

class MusicCacheManage {

  private val scopeJob = Job()
  private val scope = CoroutineScope(Dispatchers.Default + scopeJob)

  companion object {
    val instance: MusicCacheManage by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
      MusicCacheManage()
    }
  }

  fun cancelJobs() {
    scopeJob.cancel("activity destroy")
  }

  fun checkLimited(fromDisk: Boolean) {
    scope.launch {
      //获得最大本地缓存歌曲数
      var limit: Int? = getLimitNumber()
      // Polls once a second while the config has no limit; only cancellation ends this wait.
      while (limit == null) {
        delay(1000)
        limit = getLimitNumber()
      }

      val cacheCount = getCacheCount()
      Log.d("music cache", "cache number: $cacheCount")

      //本地歌曲不多于上限 直接return
      if (cacheCount <= limit) {
        return@launch
      }

      // Example: with limit 1000 and fromDisk false, 10% rounded up gives 100; with fromDisk true
      // and 1150 cached, it gives 150.
      val toDelete = calcDeleteCount(fromDisk)
      Log.d("music cache", "should delete number: $toDelete")

      //每次最多500
      val batchSize = 500f
      // Example: toDelete 1200 gives times 3, and the batches below are 500, 500 and 200.
      val times = ceil(toDelete / batchSize).toInt()

      for (i in 0 until times) {
        //剩余不足一批时只删除余数
        val size = if ((toDelete.toFloat() - i * batchSize) / batchSize >= 1) {
          batchSize
        } else {
          toDelete.toFloat() % batchSize
        }
        Log.d("music cache", "once delete number: $size")
        val queryMusics = MusicDao.songsNotInPlayList(size.toInt())
        Log.d("music cache", "query musics: " + queryMusics.size)
        // When no candidates are found, the batch deletes nothing; it waits 2 s, resets the
        // downloader, and the loop continues.
        if (queryMusics.isEmpty()) {
          delay(2000)
          MusicDownloader.getInstance().reset()
        } else {
          deleteMusics(queryMusics)
        }
      }
    }
  }

  private fun calcDeleteCount(fromDisk: Boolean): Int {

    // The limit is read again here; a null limit yields 0.
    val maxMusic = getLimitNumber()
    if (maxMusic != null) {
      //上限的10%
      val delete = ceil(maxMusic * 0.1f).toInt()

      //fromDisk 时删除超出上限的数量
      return if (fromDisk) {
        (getCacheCount() - maxMusic).toInt()
      } else {
        delete
      }
    }

    return 0
  }

  private fun deleteMusics(queryMusics: List<MusicListInfoBean.MusicInfo>) {
    for (musicInfo in queryMusics) {
      //跳过正在播放的歌曲
      if (PlayerController.getInstance().currentItem != null && PlayerController.getInstance().currentItem.serialNo == musicInfo.serialNo) {
        continue
      }

      // The file is removed before its DAO record.
      MusicFileManager.getInstance().deleteMusic(musicInfo.serialNo)
      MusicDao.removeMusicId(musicInfo.serialNo)

      Log.d("music cache", "deleteMusic musics: $musicInfo")
    }
  }

  private fun getLimitNumber(): Int? {
    val musicNumber: Int? = BootConfigUtil.instanceHolder.musicLimit
    Log.d("music cache", "limited number: $musicNumber")
    return musicNumber
  }

  private fun getCacheCount(): Long {
    return MusicDao.countAvailableMusic()
  }
}
