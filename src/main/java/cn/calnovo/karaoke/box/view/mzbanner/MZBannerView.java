/*
 * Shows a list of data items as swipeable pages: a ViewPager fills the frame, and an inner adapter
 * builds each page from a new creator made by the factory. setPages replaces both the data and the
 * factory, while addPages and clear edit the list in place. Each change makes the adapter rebuild
 * every page. No page appears until setPages has supplied a factory.
 */
package cn.calnovo.karaoke.box.view.mzbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播：一个 CustomViewPager，每页由 ViewFactory 创建的 BannerItemCreator 生成并绑定数据
 */
public class MZBannerView<T> extends FrameLayout {

    private final CustomViewPager viewPager;
    private final BannerPagerAdapter pagerAdapter = new BannerPagerAdapter();
    private List<T> datas;
    private ViewFactory<? extends BannerItemCreator<T>> factory;

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children are not clipped, so pages may draw beyond the pager's bounds.
        setClipChildren(false);
        viewPager = new CustomViewPager(context, null);
        viewPager.setClipChildren(false);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * 设置轮播的数据与页面的创建方式
     */
    public void setPages(List<T> data, ViewFactory<? extends BannerItemCreator<T>> factory) {
        // The list is copied, so later changes to the caller's list do not reach the pager.
        this.datas = new ArrayList<>(data);
        this.factory = factory;
        pagerAdapter.notifyDataSetChanged();
        // Jumps to the first page without animation.
        viewPager.setCurrentItem(0, false);
    }

    /**
     * 在末尾追加页面
     */
    public void addPages(List<T> data) {
        // Appending works before setPages, but pages stay hidden until a factory is set.
        if (datas == null) datas = new ArrayList<>();
        datas.addAll(data);
        pagerAdapter.notifyDataSetChanged();
    }

    public void clear() {
        if (datas != null) {
            datas.clear();
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the live internal list, or null before any data was set.
     */
    public List<T> getDatas() {
        return datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reports zero pages while no factory exists, so instantiateItem is not called without
            // one.
            return factory == null ? 0 : MZBannerView.this.getCount();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each position gets its own new creator; creators are not reused between pages.
            BannerItemCreator<T> creator = factory.create();
            View view = creator.createView(container.getContext());
            creator.onBind(container.getContext(), position, datas.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Makes the pager drop and rebuild every page after notifyDataSetChanged, so changed
            // data is rebound.
            return POSITION_NONE;
        }
    }
}
