/*
 * Horizontal RecyclerView of tabs whose selection lives in its Adapter as the indicator position.
 * setUpWithAdapter must be called first: it gives the adapter a TabListener that its ViewHolders
 * call on click or focus, and until then setSelectedTabIndex does nothing. A click stores the
 * position, rebinds every item through notifyDataSetChanged, scrolls to the tab and then tells the
 * selected listener; a focused tab is only scrolled into view.
 */
package cn.calnovo.karaoke.box.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向的标签栏：点击标签选中它并通知 OnTabItemSelectedListener，获得焦点的标签滚入可见区
 */
public class RecyclerTabLayout extends RecyclerView {

    public interface OnTabItemSelectedListener {
        void onTabItemSelected(View view, int position);
    }

    /**
     * 标签项的点击与焦点，由 Adapter 的 ViewHolder 报给 RecyclerTabLayout
     */
    public interface TabListener {
        void onTabClick(int position);

        void onTabFocused(int position);
    }

    private Adapter<?> adapter;
    private OnTabItemSelectedListener tabItemSelectedListener;

    public RecyclerTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setItemAnimator(null);
    }

    public void setUpWithAdapter(Adapter<?> adapter) {
        this.adapter = adapter;
        adapter.tabListener = new TabListener() {
            @Override
            public void onTabClick(int position) {
                // NO_POSITION arrives when a holder is no longer bound to a position, and such
                // clicks are ignored.
                if (position == NO_POSITION) return;
                setSelectedTabIndex(position, true);
                if (tabItemSelectedListener != null) {
                    // findViewByPosition returns null when that tab is not laid out, so the
                    // listener may receive a null view.
                    tabItemSelectedListener.onTabItemSelected(getLayoutManager().findViewByPosition(position), position);
                }
            }

            @Override
            public void onTabFocused(int position) {
                if (position != NO_POSITION) smoothScrollToPosition(position);
            }
        };
        setAdapter(adapter);
    }

    public void setTabItemSelectedListener(OnTabItemSelectedListener listener) {
        this.tabItemSelectedListener = listener;
    }

    /**
     * 选中标签，-1 表示不选中任何标签
     */
    public void setSelectedTabIndex(int position, boolean smoothScroll) {
        if (adapter == null) return;
        // The value is stored even when out of range (for example, -1 clears the selection), but
        // only in-range positions scroll.
        adapter.setCurrentIndicatorPosition(position);
        // Rebinds all tabs, because both the previously selected tab and the new one must redraw.
        adapter.notifyDataSetChanged();
        if (position >= 0 && position < adapter.getItemCount()) {
            if (smoothScroll) smoothScrollToPosition(position);
            else scrollToPosition(position);
        }
    }

    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        /**
         * Set by setUpWithAdapter and null before that, so holders must check it.
         */
        protected TabListener tabListener;
        /**
         * -1 means no tab is selected, and getSelectedIndex returns the same value.
         */
        private int indicatorPosition = -1;

        public int getCurrentIndicatorPosition() {
            return indicatorPosition;
        }

        public void setCurrentIndicatorPosition(int position) {
            this.indicatorPosition = position;
        }

        public int getSelectedIndex() {
            return indicatorPosition;
        }
    }
}
