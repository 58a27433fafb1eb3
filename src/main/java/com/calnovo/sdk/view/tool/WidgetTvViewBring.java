/*
 * Draws one chosen child of a ViewGroup on top without changing its child order; the constructor
 * turns off clipping so that child can draw outside its bounds.
 */
package com.calnovo.sdk.view.tool;

import android.view.View;
import android.view.ViewGroup;

public class WidgetTvViewBring {
    private int position = -1;

    public WidgetTvViewBring(ViewGroup mTileLayout) {
        mTileLayout.setClipChildren(false);
        mTileLayout.setClipToPadding(false);
    }

    public void bringChildToFront(ViewGroup view, View child) {
        position = view.indexOfChild(child);
        if (-1 != position) {
            view.postInvalidate();
        }
    }

    /**
     * Swaps the chosen child with the last drawing slot; for example, with 5 children and position
     * 1, slot 4 draws child 1 and slot 1 draws child 4.
     */
    public int getChildDrawingOrder(int childCount, int i) {
        if (position != -1) {
            if (i == childCount - 1) {
                return position;
            } else if (i == position) {
                return childCount - 1;
            }
        }
        return i;
    }
}
