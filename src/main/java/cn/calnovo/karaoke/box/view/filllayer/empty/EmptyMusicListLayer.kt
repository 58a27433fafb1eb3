/*
 * Inflates the full-screen empty music list layout as FillContent. The notice TextView is
 * overwritten only when noticeText holds text. No reference to the created view is kept, so
 * getView returns null.
 */
package cn.calnovo.karaoke.box.view.filllayer.empty

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.calnovo.karaoke.box.view.filllayer.FillContent
import cn.calnovo.karaoke.opera.R

/**
 * 全屏显示空布局
 */
class EmptyMusicListLayer : FillContent {

    /**
     * Text for the notice view; TextUtils.isEmpty treats both null and "" as empty, and either one
     * leaves the layout's own text in place.
     */
    private var noticeText : String? = null

    override fun createView(context: Context, group: ViewGroup?): View {
        val rootView =
            LayoutInflater.from(context)
                .inflate(R.layout.filllayer_empty_music_list_fullscreen, group, false)
        //加载提示
        if (!TextUtils.isEmpty(noticeText)) {
            rootView.findViewById<TextView>(R.id.tv_filllayer_notice).apply {
                text = noticeText
            }
        }
        return rootView
    }

    override fun getView(): View? {
        return null
    }

    override fun recycle() {
    }
}
