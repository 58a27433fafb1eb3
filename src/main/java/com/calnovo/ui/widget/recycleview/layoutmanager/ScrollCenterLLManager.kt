/*
 * Linear layout manager whose smooth scrolls end with the target item centred in the list instead
 * of lined up with an edge. smoothScrollToPosition builds an inner scroller that computes the
 * centring distance and takes its pace from the outer speed field. Exceptions thrown while laying
 * out children are caught and discarded.
 */
package com.calnovo.ui.widget.recycleview.layoutmanager

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class ScrollCenterLLManager protected constructor(): LinearLayoutManager(null) {

    //滚动速度
    private var speed = 0f

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (_: Exception) {
        }
    }

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State,
        position: Int
    ) {
        val recycler = recyclerView.context
        // Each call builds a new scroller from the list's context. Because it is an inner class,
        // it can read this manager's speed.
        val scroller = CenterSmoothScroller(recycler)
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }


    //实现滚动居中的关键代码，定义内部类SmoothScroller，让目标位置是center
    inner class CenterSmoothScroller(context: Context) :
        LinearSmoothScroller(context) {
        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int
        ): Int {
            // Distance from the view's centre to the box's centre. For example, a box of 0..1000
            // and a view of 700..900 give 500 - 800 = -300, which moves the item back 300 pixels
            // to the middle. snapPreference is ignored.
            return (boxStart + (boxEnd - boxStart) / 2 //中间点
                    - (viewStart + (viewEnd - viewStart) / 2)) //当前view中间点
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // speed is treated as milliseconds per inch and divided by screen density. For
            // example, 100 at 320 dpi gives 0.3125 ms per pixel.
            return speed / displayMetrics.densityDpi
        }
    }

}
