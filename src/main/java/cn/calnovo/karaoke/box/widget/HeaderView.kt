/*
 * Adapts the parent title view for this header: it binds an extra vertical divider, hides it on
 * VIP layout reset, raises text size to 24 on device init, and gives every text child of a flipper
 * one fixed color whatever the visibility flag.
 */
package cn.calnovo.karaoke.box.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import android.widget.ViewFlipper
import cn.calnovo.karaoke.box.view.MainTitleView
import cn.calnovo.karaoke.opera.R

open class HeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyle: Int = 0) : MainTitleView(context, attrs, defStyle) {

    lateinit var verticalLine: View


    override fun resetVipLayout() {
        super.resetVipLayout()
        // Needs bindViews to have run first; otherwise the lateinit divider access throws.
        this.verticalLine.visibility = View.GONE
    }

    override fun bindViews(layout: View) {
        super.bindViews(layout)
        this.verticalLine = layout.findViewById(R.id.vertical_line)
    }

    override fun initDeviceState() {
        super.initDeviceState()
        textsize = 24f
    }

    override fun updateTextColors(visible: Boolean, vf: ViewFlipper) {
        val c = vf.childCount
        for (i in 0 until c) {
            val child = vf.getChildAt(i)
            if (child is TextView) {
                val textView = child as TextView
                textView.setTextColor(resources.getColor(R.color.pay_gate_normal))
            }
        }
    }

    override fun updateVipLayout(visible: Boolean, vf: ViewFlipper, left: View) {
        val visibility: Int
        if (visible) {
            visibility = View.VISIBLE
        } else {
            // Flipping is stopped only when hiding; showing the flipper never restarts it.
            vf.stopFlipping()
            visibility = View.GONE
        }
        vf.visibility = visibility
    }
}
