/*
 * GridView that lets children draw outside their cells and tells each CubeBombView, as it is
 * added, whether its focus animation is limited. When the grid gains focus, it selects the
 * position reported by the ColumnEnquire.
 */
package cn.calnovo.karaoke.box.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.calnovo.sdk.view.multiview.FocusStateMultiColumnView;

/**
 * 放 CubeBombView 的网格：获得焦点时回到所在列最后一次选中的位置
 */
public class BombGridView extends GridView {

    private FocusStateMultiColumnView.ColumnEnquire columnEnquire;
    private boolean canScaleable = true;

    public BombGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without these calls, a child enlarged on focus would be clipped at its cell or at the
        // padding.
        setClipChildren(false);
        setClipToPadding(false);
    }

    public void setColumnEnquire(FocusStateMultiColumnView.ColumnEnquire columnEnquire) {
        this.columnEnquire = columnEnquire;
    }

    /**
     * 关闭后，格子里的 CubeBombView 获得焦点时不再放大
     */
    public void setCanScaleable(boolean canScaleable) {
        // Only children added after this call pick up the new value, because the flag is applied
        // in onViewAdded.
        this.canScaleable = canScaleable;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Passes the inverted flag, so canScaleable false means limited animation.
        if (child instanceof CubeBombView) {
            ((CubeBombView<?>) child).setAnimationLimit(!canScaleable);
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus && columnEnquire != null && getCount() > 0) {
            // Clamps the remembered position into the adapter range: with 5 items, 9 becomes 4 and
            // -1 becomes 0.
            int position = Math.max(0, Math.min(columnEnquire.selectedPosition(), getCount() - 1));
            setSelection(position);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
}
