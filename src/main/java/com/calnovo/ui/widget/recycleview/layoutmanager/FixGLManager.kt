/*
 * Grid layout manager that scrolls the next row into view before the normal focus search runs,
 * when moving focus up or down would go past the visible range. It also catches and drops
 * exceptions raised while laying out children.
 */
package com.calnovo.ui.widget.recycleview.layoutmanager

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 *  修复滑动时会闪退的问题
 */
class FixGLManager protected constructor() : GridLayoutManager(null, 0) {

    override fun onInterceptFocusSearch(focused: View, direction: Int): View? {
        // getPosition reads the view's RecyclerView layout params, so focused is expected to be an
        // item view of this list.
        val position = getPosition(focused)
        when (direction) {
            View.FOCUS_DOWN -> {
                val next = position + spanCount
                // Example with 4 spans and focused item 9: next is 13, and if the last visible
                // position is 11, the list scrolls so that 13 is laid out for the search.
                if (next > findLastVisibleItemPosition()) {
                    scrollToPosition(next)
                }
            }
            View.FOCUS_UP -> {
                val previous = position - spanCount
                // The range runs from 1 inclusive to the first visible position exclusive. For
                // example, with 4 spans, focused item 10 and first visible 8, previous 6 is
                // scrolled to.
                if (previous in 1 until findFirstVisibleItemPosition()) {
                    scrollToPosition(previous)
                }
            }
        }
        return super.onInterceptFocusSearch(focused, direction)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        // Any Exception from the base layout pass is caught and discarded, so the pass ends
        // without rethrowing.
        try {
            super.onLayoutChildren(recycler, state)
        } catch (_: Exception) {
        }
    }

}
