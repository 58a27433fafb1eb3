/*
 * RecyclerView that records which direct child last took focus and tells listeners when a child
 * gains focus and when a focus search would leave its items. requestChildFocus feeds
 * lastFocusChild and the gain listener. focusSearch reports the loss but still returns the normal
 * next view, so focus movement itself is unchanged.
 */
package cn.calnovo.karaoke.box.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 焦点移出列表时告知最后获得焦点的子项与方向，子项获得焦点时告知
 */
public class FocusKeepRecyclerView extends RecyclerView {

    public interface FocusLostListener {
        void onFocusLost(View lastFocusChild, int direction);
    }

    public interface GainFocusListener {
        void onGainFocus(View child, View focused);
    }

    private FocusLostListener focusLostListener;
    private GainFocusListener gainFocusListener;
    private View lastFocusChild;

    public FocusKeepRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFocusLostListener(FocusLostListener listener) {
        this.focusLostListener = listener;
    }

    public void setGainFocusListener(GainFocusListener listener) {
        this.gainFocusListener = listener;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // child is the direct child that holds the focus, which is not necessarily the focused
        // view itself.
        lastFocusChild = child;
        if (gainFocusListener != null) {
            gainFocusListener.onGainFocus(child, focused);
        }
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View next = super.focusSearch(focused, direction);
        // findContainingItemView returns null for views outside this list's items, so a search
        // starting elsewhere reports nothing.
        View child = focused == null ? null : findContainingItemView(focused);
        // Leaving means there is no next view at all, or the next view is not inside any item of
        // this list.
        if (child != null && (next == null || findContainingItemView(next) == null)) {
            if (focusLostListener != null) {
                focusLostListener.onFocusLost(child, direction);
            }
        }
        return next;
    }

    public View getLastFocusChild() {
        return lastFocusChild;
    }
}
