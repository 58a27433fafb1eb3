/*
 * Reads screen pixel size from display metrics and logs strings at info level only when
 * APPUtils.isDebug() is true.
 */
package cn.calnovo.karaoke.box.device

import android.content.Context
import android.util.Log
import cn.calnovo.karaoke.box.utils.APPUtils

public fun Context.is16_9(): Boolean {
    val screenWidth: Int = sw()
    val screenHeight: Int = sh()
    // Exact double equality: 1920x1080 matches, 1921x1080 does not.
    return screenWidth * 1.0 / screenHeight == 16.0 / 9.0
}

public fun String.log() {
    log("Karaoke_Box_LOG_TAG")
}

public fun String.log(tag: String) {
    if (APPUtils.isDebug()) {
        Log.i(tag, this)
    }
}

public fun Context.sh(): Int {
    return getResources().getDisplayMetrics().heightPixels
}

public fun Context.sw(): Int {
    return getResources().getDisplayMetrics().widthPixels
}
