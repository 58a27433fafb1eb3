/*
 * A grid view that measures to the height of its content, computed from the first item's height,
 * the column count and the vertical spacing. That height is worked out only when setExtraHeight is
 * called, and extraHeight is then added on top. Until then, or when the content height is 0, it
 * measures with a very large AT_MOST height instead.
 */
package cn.calnovo.karaoke.box.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

public class RealHeightCubeFocusGridView extends CubeFocusGridView {
    /**
     * Content height in pixels; 0 means it is not yet computed or the grid is empty.
     */
    private int gridHeight;

    private int extraHeight = 0;

    public RealHeightCubeFocusGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rows are the item count divided by the columns, rounded up, and each row costs the item
     * height plus the spacing. Example: 7 items, 3 columns, item height 100, spacing 10 give 110 *
     * 3 = 330, while 6 items give 110 * 2 = 220. A single column uses no spacing: 7 items give
     * 700. Every item is assumed to be as tall as item 0.
     */
    private int getGridViewHeight() {
        ListAdapter adapter = getAdapter();
        int itemHeight = 0;
        int gridViewHeight = 0;
        int column = getNumColumns();
        int listSize = 0;
        int horSpace = getVerticalSpacing();
        if (adapter != null) {
            listSize = adapter.getCount();
            if (listSize > 0) {
                View view = getAdapter().getView(0, null, this);
                // Measuring with (0, 0) means UNSPECIFIED, so the item reports its natural height.
                view.measure(0, 0);
                itemHeight = view.getMeasuredHeight();
            }
        }
        gridViewHeight = itemHeight * listSize;
        if (column == 1) {
            return gridViewHeight;
        }
        if (listSize % column != 0) {
            return (itemHeight + horSpace) * (1 + listSize / column);
        }

        return (itemHeight + horSpace) * (listSize / column);
    }

    /**
     * Call this after the adapter has its data, because the content height is computed here and
     * the grid is then laid out again.
     */
    public void setExtraHeight(int extraHeight) {
        this.extraHeight = extraHeight;
        gridHeight = getGridViewHeight();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A quarter of Integer.MAX_VALUE still fits in a measure spec's size bits, so the parent
        // class lays out every row instead of clipping.
        int realHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        if (gridHeight > 0) {
            int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);

            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int desiredHeight;
            switch (heightMode) {
                case MeasureSpec.EXACTLY:
                    desiredHeight = heightSize;
                    break;

                case MeasureSpec.AT_MOST:
                    desiredHeight = Math.min(gridHeight, heightSize);
                    break;

                default: // MeasureSpec.UNSPECIFIED
                    desiredHeight = gridHeight;
                    break;
            }
            // the measured height is kept for later measure passes
            gridHeight = desiredHeight;

            // The width is taken from the spec size whatever its mode, and extraHeight is added
            // even when the parent asked for an exact height.
            setMeasuredDimension(desiredWidth, desiredHeight + extraHeight);
        } else {
            super.onMeasure(widthMeasureSpec, realHeightMeasureSpec);
        }
    }
}
