/*
 * Keeps one process-wide boot configuration, cached in memory after the first read of the JSON
 * stored under "BOOT_CONFIG" and written back as JSON on each save. saveConfig also sets
 * musicLimit, so that value stays null until a save happens.
 */
package cn.calnovo.karaoke.box.utils.kotlin

import android.content.Context
import cn.calnovo.karaoke.box.model.net.BootConfigBean
import com.alibaba.fastjson.JSON
import com.calnovo.sdk.util.SpUtils
import com.calnovo.sdk.util.StringUtil

class BootConfigUtil {

    companion object {
        val instanceHolder: BootConfigUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BootConfigUtil() }

        fun getInstance(): BootConfigUtil = instanceHolder
    }


    private var config: BootConfigBean? = null

    // 本地歌曲限制个数
    var musicLimit: Int? = null
        get() {
            return field
        }
        private set

    fun getBootConfig(context: Context?): BootConfigBean {
        // Once config is non-null, storage is never read again. A call with a null context before
        // anything is cached stores an empty default bean, so later calls that pass a context also
        // skip storage.
        if (config == null && context != null) {
            val bootString = SpUtils.getString(context, "BOOT_CONFIG", null)

            if (StringUtil.isNotEmpty(bootString)) {
                config = JSON.parseObject<BootConfigBean>(bootString, BootConfigBean::class.java)
            }
        }

        // 配置缺失 默认返回
        if (config == null) config = BootConfigBean()

        return config!!
    }

    fun saveConfig(context: Context?, configBean: BootConfigBean) {
        this.config = configBean
        // A missing limit falls back to 99.
        musicLimit = if (configBean.localMusicLimitNum == null) 99 else configBean.localMusicLimitNum
        if (context != null)
            SpUtils.putString(context, "BOOT_CONFIG", JSON.toJSONString(configBean))
    }

}
