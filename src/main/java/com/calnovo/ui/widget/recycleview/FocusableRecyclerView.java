package com.calnovo.ui.widget.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.calnovo.ui.widget.recycleview.wrapper.ConstraintLayoutWrapper;
import com.calnovo.ui.widget.recycleview.wrapper.FrameLayoutWrapper;

/**
 * 列表项外层包上 FrameLayoutWrapper / ConstraintLayoutWrapper 后，项的点击、长按与焦点变化回调到本列表
 */
public class FocusableRecyclerView extends RecyclerView {

    /**
     * None of the three is required. Each may be left null, and its setter also accepts null.
     */
    private ItemClickListener itemClickListener;
    private WholeFocusChangeListener wholeFocusChangeListener;
    private Selector selector;

    public FocusableRecyclerView(@NonNull Context context) {
        super(context);
    }

    public FocusableRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusableRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onChildAttachedToWindow(@NonNull View child) {
        super.onChildAttachedToWindow(child);
        // Every attach, including that of a recycled row, hands the wrapper this list again.
        // Through it the wrapper's click, long press and focus events reach the listeners held
        // here. A child of any other type is not hooked and reports nothing to them.
        if (child instanceof FrameLayoutWrapper) {
            ((FrameLayoutWrapper) child).setRecyclerView(this);
        } else if (child instanceof ConstraintLayoutWrapper) {
            ((ConstraintLayoutWrapper) child).setRecyclerView(this);
        }
    }

    public ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public WholeFocusChangeListener getWholeFocusChangeListener() {
        return wholeFocusChangeListener;
    }

    public void setWholeFocusChangeListener(WholeFocusChangeListener wholeFocusChangeListener) {
        this.wholeFocusChangeListener = wholeFocusChangeListener;
    }

    public Selector getSelector() {
        return selector;
    }

    public void setSelector(Selector selector) {
        this.selector = selector;
    }

    /**
     * Click, long press and selection of one item, each reported with its position.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

        void onItemSelected(View view, int position);
    }

    /**
     * 项获得/失去焦点，以及焦点离开整个列表
     */
    public interface WholeFocusChangeListener {
        void onChildFocusChanged(View child, boolean hasFocus, int position);

        void onFocusLost(FocusableRecyclerView list, View child);
    }

    /**
     * 项选中/取消选中时的效果
     */
    public interface Selector {
        /**
         * select and deselect receive both the list and the item view, so one Selector can serve
         * several lists.
         */
        void select(FocusableRecyclerView list, View child);

        void deselect(FocusableRecyclerView list, View child);
    }
}
