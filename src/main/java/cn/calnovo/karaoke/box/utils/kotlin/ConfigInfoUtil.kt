/*
 * Holds one cached ConfigBean, loaded on demand from the JSON stored under "KEY_CONFIG" and
 * replaced and persisted by saveConfig.
 */
package cn.calnovo.karaoke.box.utils.kotlin

import android.content.Context
import cn.calnovo.karaoke.box.model.net.ConfigBean
import com.alibaba.fastjson.JSON
import com.calnovo.sdk.util.SpUtils
import com.calnovo.sdk.util.StringUtil

class ConfigInfoUtil {

    companion object {
        val instanceHolder: ConfigInfoUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ConfigInfoUtil() }

        fun getInstance(): ConfigInfoUtil = instanceHolder
    }

    private var config: ConfigBean? = null

    //当且仅当config.local_music_enabled为1时才使能播放本地视频
    fun isLocalMusicEnabled(): Boolean {
        // Reads only the in-memory copy, so this returns false until getConfig or saveConfig has
        // filled it.
        if (config != null) {
            if (config!!.localMusicEnabled == 1) {
                return true
            }
        }
        return false
    }

    /**
     * Returns null when nothing is cached and either the context is null or the stored string is
     * empty. A null result is not cached, so a later call tries storage again.
     */
    fun getConfig(context: Context?): ConfigBean? {
        if (config == null && context != null) {
            val configString = SpUtils.getString(context, "KEY_CONFIG", null)
            if (StringUtil.isNotEmpty(configString)) {
                config = JSON.parseObject<ConfigBean>(configString, ConfigBean::class.java)
            }
        }
        return config
    }

    fun saveConfig(context: Context?, configBean: ConfigBean) {
        this.config = configBean
        if (context != null)
            SpUtils.putString(context, "KEY_CONFIG", JSON.toJSONString(configBean))
    }

}
