/*
 * Slides the bar out of view and back by animating its own scroll offset with a Scroller between 0
 * and -barHeight. animateHide and animateShow start 400 ms scrolls, and computeScroll applies each
 * step during drawing. When a scroll ends, computeScroll tells the listener whether the bar is
 * expanded. barHeight is refreshed on every layout, so before the first layout it is 0.
 */
package cn.calnovo.karaoke.box.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 播放控制层控制面板
 */

public class PlayerControlBar extends LinearLayout {

    private Scroller scroller;
    private int animDuration = 400;
    private boolean scrolling;
    private int barHeight;
    private BarVisibleListener visibleListener;

    public PlayerControlBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Turns on drawing for the layout so that invalidate() drives the scroll steps in
        // computeScroll.
        setWillNotDraw(false);
        scroller = new Scroller(getContext(), new AccelerateDecelerateInterpolator());
    }

    public void animateHide(){
        if(!isExpanded()) return;
        stopScroll();
        // Scrolling by -barHeight moves the content up and out of view.
        scroller.startScroll(0, 0, 0, -barHeight, animDuration);
        invalidate();
    }

    public void animateShow(){
        if(isExpanded()) return;
        stopScroll();
        scroller.startScroll(0, -barHeight, 0, barHeight, animDuration);
        invalidate();
    }

    public boolean isScrolling(){
        return scrolling;
    }

    public boolean isExpanded(){
        // Any offset other than exactly -barHeight counts as expanded, including mid-animation and
        // a zero height before layout.
        return getScrollY() != -barHeight;
    }

    private void stopScroll(){
        if(!scroller.isFinished()){
            scroller.abortAnimation();
        }
    }

    /**
     * Makes the bar visible and scrolls it away over the Scroller's default duration, always
     * starting from offset 0.
     */
    public void hideBar(){
        stopScroll();
        setVisibility(View.VISIBLE);
        scroller.startScroll(0, 0, 0, -barHeight);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        this.barHeight = getMeasuredHeight();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // The flag is true while steps remain, so the listener fires once, on the first pass after
        // a scroll finishes.
        if(scroller.computeScrollOffset()){
            scrolling = true;
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }else{
            if(visibleListener != null && scrolling){
                visibleListener.onBarVisibilityChanged(isExpanded());
            }
            scrolling = false;
        }
    }

    public void setmBarVisibleListener(BarVisibleListener listener) {
        this.visibleListener = listener;
    }

    public interface BarVisibleListener {
        void onBarVisibilityChanged(boolean visible);
    }
}
