/*
 * Serves prebuilt page views. Each view is added to the container when its page is instantiated
 * and removed when it is destroyed, and the view itself is the page key, hence the identity check.
 * The page count comes from pageViews but titles come from nameGroups at the same index, so
 * nameGroups needs at least as many entries as pageViews or getPageTitle throws.
 */
package com.calnovo.epg.view.bannerview.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.calnovo.epg.model.EpgNameGroup;

import java.util.List;

/**
 * 标签页的 ViewPager 适配器：每个标签一页，标题为标签名
 */
public class SectionPagerAdapter extends PagerAdapter {

    private final List<EpgNameGroup> nameGroups;
    private final List<View> pageViews;

    public SectionPagerAdapter(List<EpgNameGroup> nameGroups, List<View> pageViews) {
        this.nameGroups = nameGroups;
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = pageViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return nameGroups.get(position).getName();
    }
}
