/*
 * Builds an empty-state view from the filllayer_empty_mine layout that shows the icon and tip text
 * given to the constructor.
 */
package cn.calnovo.karaoke.box.view.filllayer.empty

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes

import cn.calnovo.karaoke.box.view.filllayer.FillContent
import cn.calnovo.karaoke.opera.R

class EmptyIconTipLayer(@DrawableRes private val iconRes : Int,private val tipText : String ): FillContent {
    /**
     * Each call inflates a new view without attaching it to group, then fills in the icon and text
     * before returning it.
     */
    override fun createView(context: Context, group: ViewGroup?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.filllayer_empty_mine,group,false)
        val icon = view.findViewById<ImageView>(R.id.filllayer_empty_mine_iv)
        val tv = view.findViewById<TextView>(R.id.filllayer_empty_mine_tv)
        icon.setImageResource(iconRes)
        tv.text = tipText
        return view
    }

    /**
     * No reference to the inflated view is kept, so this returns null and recycle has nothing to
     * clear.
     */
    override fun getView(): View? {
        return null
    }

    override fun recycle() {
    }


}
