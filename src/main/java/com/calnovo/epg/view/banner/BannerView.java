/*
 * Shows the pages of a RecyclerView adapter in a ViewPager2 that fills the frame, can advance on
 * its own and can let neighbouring pages peek in. A task that reposts itself moves one page per
 * interval while auto-play is on and the view is attached, and attach and detach start and stop
 * it. A page-change callback, and every adapter or indicator change, push the page count and the
 * selected page to the indicator. All page effects stack in one composite transformer.
 */
package com.calnovo.epg.view.banner;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.calnovo.epg.view.banner.indicator.BannerIndicator;

/**
 * 轮播图：ViewPager2 显示各页，可自动轮播，两侧露出相邻页
 */
public class BannerView extends FrameLayout {

    private final ViewPager2 viewPager;
    /**
     * Runs every transformer added by setPageMargin and addPageTransformer, in the order added;
     * each setPageMargin call adds one more margin transformer.
     */
    private final CompositePageTransformer transformer = new CompositePageTransformer();
    private BannerIndicator indicator;
    private boolean autoPlay = true;
    private long loopInterval = 2500L;

    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            RecyclerView.Adapter<?> adapter = viewPager.getAdapter();
            if (adapter != null && adapter.getItemCount() > 1) {
                // Wraps to the first page: with 4 pages, index 3 moves to (3 + 1) % 4 = 0,
                // animated. With zero or one page it skips the move but still keeps the loop
                // running.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getItemCount(), true);
            }
            startLoop();
        }
    };

    public BannerView(@NonNull Context context) {
        super(context);
        viewPager = new ViewPager2(context);
        viewPager.setPageTransformer(transformer);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) indicator.setSelectedPosition(position);
            }
        });
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        // Before the view is attached this posts nothing, because startLoop checks attachment;
        // onAttachedToWindow starts the loop at that point.
        if (autoPlay) startLoop();
        else removeCallbacks(loopTask);
    }

    public void setLoopInterval(long loopInterval) {
        this.loopInterval = loopInterval;
    }

    /**
     * @param attachToBanner true 时把指示器放在轮播图底部
     */
    public void setIndicator(BannerIndicator indicator, boolean attachToBanner) {
        this.indicator = indicator;
        if (attachToBanner) {
            addView(indicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        updateIndicator();
    }

    /**
     * @param sideWidth 两侧露出相邻页的宽度
     * @param pageMargin 页间距
     */
    public void setPageMargin(int sideWidth, int pageMargin) {
        // Padding the pager's RecyclerView child on both sides and turning off clipping to padding
        // lets the neighbouring pages draw into that padding.
        View child = viewPager.getChildAt(0);
        if (child instanceof RecyclerView) {
            child.setPadding(sideWidth, 0, sideWidth, 0);
            ((RecyclerView) child).setClipToPadding(false);
        }
        // Keeps one page laid out on each side, so the peeking neighbours exist to be drawn.
        viewPager.setOffscreenPageLimit(1);
        transformer.addTransformer(new MarginPageTransformer(pageMargin));
    }

    public void addPageTransformer(ViewPager2.PageTransformer pageTransformer) {
        transformer.addTransformer(pageTransformer);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        viewPager.setAdapter(adapter);
        updateIndicator();
    }

    private void updateIndicator() {
        if (indicator != null && viewPager.getAdapter() != null) {
            indicator.setCount(viewPager.getAdapter().getItemCount());
            indicator.setSelectedPosition(viewPager.getCurrentItem());
        }
    }

    private void startLoop() {
        // Removing the task first keeps at most one pending, so repeated calls restart the wait
        // rather than speeding up the loop.
        removeCallbacks(loopTask);
        if (autoPlay && isAttachedToWindow()) postDelayed(loopTask, loopInterval);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(loopTask);
        super.onDetachedFromWindow();
    }
}
