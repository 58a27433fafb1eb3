/*
 * Gives each item of a grid RecyclerView offsets so that columns share the horizontal spacing
 * evenly and rows are split by the vertical spacing. Each item's offsets come from its adapter
 * position and the grid's span count, and reversed picks between two ways of laying out the same
 * spacing.
 */
package com.calnovo.ui.widget.recycleview.itemdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SpaceGLDecoration : RecyclerView.ItemDecoration() {
    private var verticalSpacing = 0
    private var horizontalSpacing = 0

    private var reversed = false

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // A null manager leaves outRect unchanged, and a manager of any other type makes this cast
        // throw.
        val manager = parent.layoutManager as GridLayoutManager?
        if (manager != null) {
            val spanCount = manager.spanCount
            val position = parent.getChildAdapterPosition(view)
            // The column is taken as position modulo span count, so it matches the real column
            // only when every item takes one span.
            val v = position % spanCount
            if (reversed) {
                outRect.run {
                    // Example with 3 spans and spacing 30: columns get left/right 30/10, 20/20 and
                    // 10/30, so the outer edges keep the full spacing and each inner gap is
                    // 10+20=30.
                    left = horizontalSpacing - (v * horizontalSpacing / spanCount)
                    right = (v + 1) * horizontalSpacing / spanCount
                    if (position < spanCount) {
                        top = verticalSpacing
                    }
                    bottom = verticalSpacing
                }
            } else {
                outRect.run {
                    // Example with 3 spans and spacing 30: left/right are 0/20, 10/10 and 20/0, so
                    // the outer edges get nothing and each gap between columns is 20+10=30.
                    left = v * horizontalSpacing / spanCount
                    right = horizontalSpacing - ((v + 1) * horizontalSpacing / spanCount)
                    // The first row gets no top offset, and every later row is pushed down by
                    // verticalSpacing, which forms the gap between rows.
                    if (position >= spanCount) {
                        top = verticalSpacing
                    }
                }
            }
        }
    }


}
