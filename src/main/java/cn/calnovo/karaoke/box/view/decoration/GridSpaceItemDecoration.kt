/*
 * Gives each item of a RecyclerView spacing based on the LinearLayoutManager's orientation: a
 * vertical list puts space above and to both sides of each item, and a horizontal list puts space
 * above, below and before each item except the first. Both spacing values start at 0.
 */
package cn.calnovo.karaoke.box.view.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSpaceItemDecoration : RecyclerView.ItemDecoration() {
    private var horizontalSpace: Int = 0
    private var verticalSpace: Int = 0

    override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
    ) {
        // A null layout manager casts to null, so run is skipped and no offset is set.
        val itemManager = parent.layoutManager as LinearLayoutManager?
        itemManager?.run {
            val orientation = itemManager.orientation
            val position = parent.getChildAdapterPosition(view)
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Only the last adapter position forces its bottom offset to 0.
                if (position == itemManager.itemCount - 1) {
                    outRect.bottom = 0
                }
                outRect.top = verticalSpace
                outRect.left = horizontalSpace
                outRect.right = horizontalSpace
            } else {
                // Skipping the first item means that, with horizontalSpace 8, item 0 gets left 0
                // and item 1 gets left 8, so items are 8 apart with no leading gap.
                if (position != 0) outRect.left = horizontalSpace
                outRect.bottom = verticalSpace
                outRect.top = verticalSpace
            }
        }
    }
}
