/*
 * Converts dp to pixels using the system display density, truncating any fraction.
 */
@file:JvmName("DensityUtils")

package com.calnovo.epg.view.pager2banner.trans

import android.content.res.Resources

/** dp值转换为px值 */
fun dpToPx(dpVal: Int): Int {
    return (dpVal * Resources.getSystem().displayMetrics.density).toInt()
}
