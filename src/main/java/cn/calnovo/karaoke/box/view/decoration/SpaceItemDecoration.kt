/*
 * Adds spacing between items of a RecyclerView that uses a LinearLayoutManager, with sizes fixed
 * at construction. In a vertical list, each item except the first gets verticalSpace above it and
 * every item gets horizontalSpace on both sides. In a horizontal list, items get space above and
 * below, plus a left gap on all but the first.
 */
package cn.calnovo.karaoke.box.view.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration(
    private val horizontalSpace: Int,
    private val verticalSpace: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val itemManager = parent.layoutManager as LinearLayoutManager?
        itemManager?.run {
            val orientation = itemManager.orientation
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The last item's bottom offset is set to 0, so no space follows it.
                if (parent.getChildAdapterPosition(view) == itemManager.itemCount - 1) {
                    outRect.bottom = 0
                }
                outRect.top = verticalSpace
                // Clearing the first item's top means, with verticalSpace 10, item 0 sits at the
                // edge and each later item is 10 below the one before it.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = 0
                }
                outRect.left = horizontalSpace
                outRect.right = horizontalSpace
            } else {
                // Position 0 keeps a left offset of 0, so spacing only falls between items.
                if (parent.getChildAdapterPosition(view) != 0) outRect.left = horizontalSpace
                outRect.bottom = verticalSpace
                outRect.top = verticalSpace
            }
        }
    }
}
