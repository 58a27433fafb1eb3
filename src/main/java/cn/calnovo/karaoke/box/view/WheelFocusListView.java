/*
 * A ListView in which D-pad up and down move the selection one item at a time. setSelection keeps
 * the selected row at a fixed row, centerOffset, once the selection is past the first rows. Row
 * height is measured once from the adapter's first view plus the divider, and it is reused for
 * placement. The selected position is tracked by a wrapper that setOnItemSelectedListener installs
 * around any listener that callers pass in.
 */
package cn.calnovo.karaoke.box.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 可滚动聚焦ListView
 */
public class WheelFocusListView extends ListView {

    //最大显示条目数量
    private int visibleCount = 7;
    //单个子条目高度
    private int itemHeight = 0;

    //中间条目索引
    private int centerOffset = 3;
    //选中项索引
    private int selectedPosition = 0;

    public WheelFocusListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        if (getDividerHeight() > 0) {
            // The divider height is treated as a millimetre value and converted to pixels through
            // AutoSizeUtils.
            setDividerHeight(AutoSizeUtils.mm2px(getContext(), getDividerHeight()));
        }
        setFocusable(true);
        // Passing null still installs the wrapper, so selectedPosition is tracked even when no
        // outside listener is set.
        setOnItemSelectedListener(null);
    }

    private void updateItemHeight() {
        // The height is computed only once. If the adapter was empty at setAdapter time, it stays
        // 0 and is retried on each item selection.
        if (itemHeight > 0) {
            return;
        }
        itemHeight = measureFirstItemHeight();
        if (getDividerHeight() > 0) {
            itemHeight += getDividerHeight();
        }
    }

    private int measureFirstItemHeight() {
        ListAdapter adapter = getAdapter();
        if (adapter != null && adapter.getCount() != 0) {
            View view = adapter.getView(0, null, this);
            // A spec of 0 in both directions means UNSPECIFIED, so the height is the row's natural
            // height, not limited by the list.
            view.measure(0, 0);
            return view.getMeasuredHeight();
        }
        return 0;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // At the first item the key goes to the default handling, which can move focus out
                // of the list.
                if (selectedPosition - 1 >= 0) {
                    setSelection(selectedPosition - 1);
                    return true;
                } else {
                    return super.dispatchKeyEvent(event);
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // At the last item, or with no adapter, the key likewise falls through to the
                // default handling.
                if (getAdapter() != null && selectedPosition + 1 < getAdapter().getCount()) {
                    setSelection(selectedPosition + 1);
                    return true;
                } else {
                    return super.dispatchKeyEvent(event);
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void setVisibleCountAdapter(ListAdapter adapter, int visibleCount) {
        this.visibleCount = visibleCount;
        // The centre row is the middle of the visible rows, or the upper of the two middle rows
        // when the count is even. For 7 rows it is 3; for 6 rows it is 2.
        int c = visibleCount % 2;
        int v = visibleCount / 2;
        if (c == 0) {
            centerOffset = v - 1;
        } else {
            centerOffset = v;
        }
        // The adapter is set after the offset is computed, and setAdapter also measures the row
        // height.
        setAdapter(adapter);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Regaining focus restores the last tracked selection and its row placement.
        if (focused && selectedPosition >= 0) {
            setSelection(selectedPosition);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        updateItemHeight();
    }

    @Override
    public void setOnItemSelectedListener(@Nullable final OnItemSelectedListener delegate) {
        super.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateItemHeight();
                selectedPosition = position;
                if (delegate != null) {
                    delegate.onItemSelected(parent, view, position, id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                if (delegate != null) {
                    delegate.onNothingSelected(parent);
                }
            }
        });
    }

    @Override
    public void setSelection(int position) {
        // Positions at or past the adapter count are ignored.
        if (getAdapter() == null || position >= getAdapter().getCount()) {
            return;
        }

        // The top offset is the row count times the height, capped at centerOffset rows. With a
        // height of 60 and centerOffset 3, position 2 gets top 120 and position 10 gets top 180.
        int top = itemHeight * (position <= centerOffset ? position : centerOffset);
        // While the row height is still 0, only position 0 or below is applied, and other
        // positions are ignored.
        if (position <= 0 || top > 0) {
            setSelectionFromTop(position, top);
        }
    }
}
