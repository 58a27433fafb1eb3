/*
 * GridView for key-driven navigation whose items hold inner parts managed by a
 * FocusStateMultiColumnViewBaseAdapter. It registers itself as the superclass's selection and
 * click listener, so the public setters only store caller listeners, and the view's own callbacks
 * forward to them and notify the adapter. lastSelectItem holds the last known selection and feeds
 * getSelectedItemPosition, the focus restore and the centred up/down moves. On focus gain it picks
 * a position, clamps it to the item range and selects it, while left and right keys go to the
 * adapter. With centring on and one column, setSelection scrolls the selected row toward the
 * middle.
 */
package com.calnovo.sdk.view.multiview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import androidx.annotation.Nullable;

public class FocusStateMultiColumnView extends GridView implements FocusStateMultiColumnViewBaseAdapter.InnerViewClickListener, AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {
    public FocusStateMultiColumnView(Context context) {
        this(context, null);
    }

    public FocusStateMultiColumnView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.gridViewStyle);
    }

    public FocusStateMultiColumnView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // These run here because the public setters are overridden to store listeners only;
        // without them no selection or click events would reach this class or its callers.
        setViewOnItemSelectedListener();
        setViewOnItemClickListener();
        addOnTouchModeChangeListener();
    }

    /**
     * Builds the listener only when none exists, so after onDetachedFromWindow clears it, the
     * onAttachedToWindow overload builds a new one.
     */
    private void addOnTouchModeChangeListener() {
        if (touchModeChangeListener == null) {
            touchModeChangeListener = new ViewTreeObserver.OnTouchModeChangeListener() {
                @Override
                public void onTouchModeChanged(boolean isInTouchMode) {
                    if (isInTouchMode) {
                        if (adapter != null) {
                            adapter.clearCurrentSelectView();
                        }
                    }
                }
            };
        }

        getViewTreeObserver().addOnTouchModeChangeListener(touchModeChangeListener);
    }

    /**
     * 不替换内部监听器，点击由onItemClick转发；如需内部控件点击，通过setOnItemInnerClickListener获取监听器
     */
    @Override
    public void setOnItemClickListener(@Nullable AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    private void setViewOnItemSelectedListener() {
        super.setOnItemSelectedListener(this);
    }

    private void setViewOnItemClickListener() {
        super.setOnItemClickListener(this);
    }

    private AdapterView.OnItemClickListener listener;
    private AdapterView.OnItemSelectedListener mListener;
    private View.OnKeyListener onKeyListener;
    /**
     * Last known selection; written by onItemSelected, onFocusChanged and
     * setCurrentSelectItemPosition, and read by the getter, the key handling and the focus
     * restore.
     */
    private int lastSelectItem;

    private FocusStateMultiColumnViewBaseAdapter adapter;
    private ItemInnerClickListener itemInnerClickListener;
    private ViewTreeObserver.OnTouchModeChangeListener touchModeChangeListener;

    /**
     * Called for item clicks with the adapter's current inner view, and for direct inner-view
     * clicks, where the adapter's int id is passed as both itemPosition and id.
     */
    public interface ItemInnerClickListener {
        void onItemInnerClick(AdapterView<?> parent, View root, int itemPosition, long id, View innerView);
    }

    public void setOnItemInnerClickListener(@Nullable ItemInnerClickListener listener) {
        itemInnerClickListener = listener;
    }

    /**
     * 不允许此Listener重写,如果需要重写，通过setOnItemSelectedListener获取监听器
     */
    @Override
    public void setOnItemSelectedListener(@Nullable AdapterView.OnItemSelectedListener listener) {
        mListener = listener;
    }

    /**
     * 重写焦点变化，优先保证自己的逻辑
     *
     * @param hasFocus               是否获取焦点
     * @param direction              获取焦点的方向
     * @param previouslyFocusedRect  之前获取焦点的区域
     */
    @Override
    protected void onFocusChanged(boolean hasFocus, int direction, Rect previouslyFocusedRect) {
        if (!hasFocus) {
            // The selected row stays disabled until onItemSelected or the next focus gain enables
            // it again.
            if (getSelectedView() != null) {
                getSelectedView().setEnabled(false);
            }
        } else {
            // The ColumnEnquire answer wins when one is set; otherwise the overridden getter is
            // used, which may return lastSelectItem.
            int position = 0;
            if (columnEnquire != null) {
                position = columnEnquire.selectedPosition();
            } else {
                position = getSelectedItemPosition();
            }
            // Clamped into 0..count-1: with 5 items, 7 becomes 4 and -1 becomes 0. With 0 items
            // the upper clamp gives -1 and the lower one raises it back to 0.
            if (position >= getCount()) {
                position = getCount() - 1;
            }

            if (position <= 0) {
                position = 0;
            }

            setSelection(position);
            if (getSelectedView() != null) {
                getSelectedView().setEnabled(true);
            }
        }

        // Exceptions thrown inside this block are printed and swallowed rather than passed to the
        // caller.
        try {

            // On gain this uses the overridden getter, which turns a superclass 0 or -1 into
            // lastSelectItem. On loss it takes the raw superclass value, which may be -1.
            lastSelectItem = hasFocus ? getSelectedItemPosition() : getRealSelectedItemPosition();
            super.onFocusChanged(hasFocus, direction, previouslyFocusedRect);
            if (hasFocus) {
                if (lastSelectItem >= 0) {
                    setSelection(lastSelectItem);
                    if (mListener != null) {
                        // Position 0 is reported by hand with null parent and view and id 0, so
                        // caller listeners must accept nulls.
                        if (lastSelectItem == 0) {
                            mListener.onItemSelected(null, null, lastSelectItem, 0);
                        }
                    }
                }

            }

            // The adapter is told the focus state and position only after the selection is
            // settled.
            if (adapter != null) {
                adapter.onFocusChange(hasFocus, lastSelectItem);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Seeds the remembered position used by the focus restore, the getter and the centred up/down
     * keys.
     */
    public void setCurrentSelectItemPosition(int position) {
        this.lastSelectItem = position;
    }

    /**
     * 返回父类实际的选中位置
     */
    public int getRealSelectedItemPosition() {
        return super.getSelectedItemPosition();
    }

    @Override
    public int getSelectedItemPosition() {
        int select = super.getSelectedItemPosition();
        // A superclass 0 or -1 is replaced: super 0 with lastSelectItem 3 returns 3.
        // getRealSelectedItemPosition gives the unmodified value.
        return select <= 0 ? lastSelectItem : select;
    }

    public interface ColumnEnquire {
        /**
         * 查询所在列的最后一次选中位置
         *
         * @return 所在列的最后一次选中位置
         */
        int selectedPosition();
    }

    /**
     * Optional; when set, its answer decides what focus gain selects.
     */
    private ColumnEnquire columnEnquire;

    public void setColumnEnquire(ColumnEnquire columnEnquire) {
        this.columnEnquire = columnEnquire;
    }

    @Override
    protected void onDetachedFromWindow() {

        // The non-null listener doubles as an attached flag. Detach clears the inner click, focus
        // and scroll listeners and stops touch-mode tracking.
        if (touchModeChangeListener != null) {
            setOnItemInnerClickListener(null);
            setOnFocusChangeListener(null);
            setOnScrollListener(null);
            getViewTreeObserver().removeOnTouchModeChangeListener(touchModeChangeListener);
            touchModeChangeListener = null;
        }
        super.onDetachedFromWindow();

    }

    /**
     * This is an overload, not the framework's no-argument onAttachedToWindow, so it runs only
     * when a caller invokes it; it restores all four hookups.
     */
    public void onAttachedToWindow(ItemInnerClickListener listener, View.OnFocusChangeListener focusChangeListener, OnScrollListener scrollListener) {
        setOnItemInnerClickListener(listener);
        setOnFocusChangeListener(focusChangeListener);
        setOnScrollListener(scrollListener);
        addOnTouchModeChangeListener();
    }

    /**
     * Overrides View.isInTouchMode: it returns true whenever this view lacks focus, and otherwise
     * the real touch mode.
     */
    public boolean isInTouchMode() {
        return !hasFocus() || super.isInTouchMode();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Only this adapter type gets the back-reference and inner-click hookup; any other
        // ListAdapter leaves the adapter field unchanged.
        if (adapter instanceof FocusStateMultiColumnViewBaseAdapter) {
            this.adapter = (FocusStateMultiColumnViewBaseAdapter) adapter;
            this.adapter.setCurrentAbsListView(this);
            this.adapter.setInnerViewClickListener(this);
        }
    }


    @Override
    public void onInnerClick(View root, int id, View childView) {
        if (adapter != null) {

            if (itemInnerClickListener != null) {
                // The adapter's int id is passed as both the item position and the row id.
                itemInnerClickListener.onItemInnerClick(this, root, id, id, childView);
            }

        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Re-enables a row that focus loss disabled once it is selected again.
        if (view != null) {
            if (!view.isEnabled()) {
                view.setEnabled(true);
            }
        }
        lastSelectItem = position;
        if (mListener != null) {
            mListener.onItemSelected(parent, view, position, id);
        }
        // Runs after the caller's listener, so the adapter is notified last.
        if (adapter != null) {
            adapter.onItemSelected(view, position);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (listener != null) {
            listener.onItemClick(parent, view, position, id);
        }


        // After the caller's click listener, the inner listener receives the adapter's current
        // inner view.
        if (adapter != null) {
            if (itemInnerClickListener != null) {
                itemInnerClickListener.onItemInnerClick(parent, view, position, id, adapter.getCurrentSelectView());
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        if (mListener != null) {
            mListener.onNothingSelected(parent);
        }
    }


    public void setOnKeyListener(OnKeyListener onKeyListener) {
        this.onKeyListener = onKeyListener;
    }


    public ViewTreeObserver.OnTouchModeChangeListener getTouchModeChangeListener() {
        return touchModeChangeListener;
    }

    /**
     * When true and there is one column, up and down move one row from lastSelectItem and
     * setSelection centres the row.
     */
    private boolean isCenterSelected = false;

    /**
     * 设置是否默认居中
     */
    public void setCenterSelected(boolean b) {
        isCenterSelected = b;
    }

    public boolean isCenterSelected() {
        return isCenterSelected;
    }

    private boolean canScaleable = true;

    /**
     * 设置选中项是否可放大
     */
    public void setCanScaleable(boolean canScaleable) {
        this.canScaleable = canScaleable;
    }

    /**
     * 居中，只能一列，上下按键 焦点居中，左右按键 焦点待移动
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // This listener is stored here instead of being handed to View, because setOnKeyListener
        // is overridden, so it is consulted only from onKeyDown. Returning true consumes the key
        // before any other handling.
        if (onKeyListener != null && onKeyListener.onKey(this, keyCode, event)) {
            return true;
        }
        // Without an adapter of the multi-column type, every key goes to the superclass.
        if (adapter != null && event.getAction() == KeyEvent.ACTION_DOWN) {

            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (isCenterSelected) {
                        // Moves from the remembered row: at row 0 the key falls through to the
                        // default handling.
                        if (lastSelectItem - 1 >= 0) {
                            setSelection(lastSelectItem - 1);
                            return true;
                        }
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (isCenterSelected && getAdapter() != null) {
                        // With lastSelectItem 9 and 10 items, 10 is not less than 10, so the key
                        // falls through.
                        if (lastSelectItem + 1 < getAdapter().getCount()) {
                            setSelection(lastSelectItem + 1);
                            return true;
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // While an adapter is set, left and right never reach the superclass; the
                    // adapter's result decides whether the key counts as handled.
                    return adapter.onKeyDown(keyCode);
            }

        }

        return super.onKeyDown(keyCode, event);
    }

    private int mCenterSelection = 0;

    private int mItemHeight = 0;

    @Override
    public void setSelection(int position) {
        // The selection always changes first; the centring scroll follows only in centred
        // single-column mode.
        super.setSelection(position);
        if (!isCenterSelected) {
            return;
        }

        if (getNumColumns() != 1) {
            return;
        }

        // Measured lazily because rows exist only after layout; until then mItemHeight and
        // mCenterSelection stay 0, so the top row is the selected row.
        measureItemHeight();
        if (getAdapter() == null || position >= getAdapter().getCount()) {
            return;
        }

        // For a 1000 px view with 100 px rows, mCenterSelection is 5, so selecting 12 puts row 7
        // at the top and row 12 in the middle. Positions below 5 keep the current first visible
        // row.
        int top = getFirstVisiblePosition();
        if (position >= mCenterSelection) {
            top = position - mCenterSelection;
        }
        // An offset of 0 aligns the chosen row with the top edge.
        smoothScrollToPositionFromTop(top, 0, 0);
    }

    private void measureItemHeight() {
        // Cached after the first success and not recomputed if the row or view height changes
        // later.
        if (mItemHeight != 0) {
            return;
        }
        ListAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }

        View row = getChildAt(0);
        if (row == null) {
            return;
        }

        // The row pitch includes the vertical spacing, so the rows counted below match the scroll
        // steps.
        mItemHeight = row.getMeasuredHeight() + getVerticalSpacing();

        // Both divisions round down: a 500 px view with 300 px rows gives 500/300 = 1, then 1/2 =
        // 0, so every selection scrolls to the top.
        mCenterSelection = getMeasuredHeight() / mItemHeight / 2;
    }

}
