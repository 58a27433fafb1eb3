/*
 * Transforms ViewPager2 pages by distance from center: pages farther away get lower elevation, a
 * smaller scale down to a floor, a Y-axis tilt, an offset toward the middle and lower opacity.
 */
package com.calnovo.epg.view.pager2banner.trans

import android.os.Build
import android.view.View
import androidx.annotation.RequiresApi
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

class OverlapSliderTransformer : ViewPager2.PageTransformer{
    private var overlap = 20f //控制左右页 相对中间页 需要叠加的间距(dp)
    private var alphaFactor = 0.5f

    private var minScale: Float = 0.5f
    private var overlapScale = 0.5f
    private var rotationAngle = 50f //회전 각도

    private var orientation = ViewPager2.ORIENTATION_HORIZONTAL//가로방향또는 세로방향이다.


    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun transformPage(page: View, position: Float) {
        page.elevation = -abs(position) //离中间越远层级越低
        // With the defaults, position 0.6 gives scale 0.7; from position 1 outward it stays at the
        // 0.5 floor.
        val scaleFactor = maxOf(1 - abs(overlapScale * position), minScale)
        val scaleFactorSlider = maxOf(1 - abs(position * 0.5f), 0.5f)

        if (rotationAngle != 0f) {
            // Tilt grows with distance up to half the angle: position 1 gives 0.5 × 50 = 25
            // degrees, with the sign taken from the side.
            page.rotationY = (1 - scaleFactorSlider) * if (position > 0) {
                rotationAngle
            } else {
                -rotationAngle
            }
        }

        page.scaleX = scaleFactor
        page.scaleY = scaleFactor

        when (orientation) {
            ViewPager2.ORIENTATION_HORIZONTAL -> {
                // At position 1 with scale 0.5, the page moves 10dp right and then back left by
                // half its width.
                page.translationX = dpToPx(overlap.toInt()/2) * position + (if (position > 0) -1 else 1) * page.width * (1 - scaleFactor)
                //移动位置 = translation*position + 缩放比导致的本身的不对称偏移
            }

            ViewPager2.ORIENTATION_VERTICAL -> {
                page.translationY = dpToPx(overlap.toInt()) * position + (if (position > 0) -1 else 1) * page.width * (1 - scaleFactor)
            }

            else -> {
                throw IllegalArgumentException("Gives correct orientation value, ViewPager2.ORIENTATION_HORIZONTAL or ViewPager2.ORIENTATION_VERTICAL")
            }
        }

        if (alphaFactor != 1f) {
            //中间页不透明，两侧页随距离变透明
            if (position >= -1 && position <= 1) {
                // Within one page of center, alpha falls linearly from 1 to 0.5; beyond that it
                // drops with the square, so position 2 gives 0.125.
                page.alpha = (1 - abs(position)) * 0.5f + 0.5f
            } else {
                page.alpha = 0.5f / (abs(position * position))
            }
        }
    }
}
