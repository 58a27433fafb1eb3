/*
 * Exposes a single shared instance, built lazily under a lock on first access.
 */
package cn.calnovo.karaoke.box.voice.xiajie

import android.content.Context

class XiajieUtil {

    private val blockSize: Long = 64

    fun init(context: Context){
    }

    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { XiajieUtil() }

    }
}
