/*
 * Feeds a ViewPager with one page per EpgGlideOptions entry. instantiateItem inflates a wrapper
 * FrameLayout and an inner BoundaryLessLayout. It gives the page its index and listeners, adds the
 * wrapper to the container and hands both layouts to the page. The wrapper is the key object
 * ViewPager tracks. destroyItem releases the page and removes its view, and setPrimaryItem shows
 * only the current page's content layout, hiding the previously current one.
 */
package com.calnovo.epg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.calnovo.epg.page.EpgGlideOptions;
import com.calnovo.epg.page.ItemEventListener;
import com.calnovo.sdk.ui.R;
import com.calnovo.sdk.view.bomb.BoundaryLessLayout;

import java.util.List;

public class PageAdapter extends PagerAdapter {
	private List<EpgGlideOptions> pages;
	private Context context;
	private EpgGlideOptions.EpgViewCallback pageListener;
	private ItemEventListener itemCallback;

	/**
	 * Index of the page whose content layout was last made visible; starts at 0, so the first page
	 * counts as current before any swipe.
	 */
	private int currentPosition = 0;

	public PageAdapter(Context context, List<EpgGlideOptions> pages,EpgGlideOptions.EpgViewCallback pageListener, ItemEventListener itemEventListener) {
		this.context = context;
		this.pages = pages;
		this.pageListener = pageListener;
		this.itemCallback = itemEventListener;
	}


	@Override
	public int getCount() {
		return pages == null ? 0 : pages.size();
	}

	@Override
	@NonNull
	public Object instantiateItem(@NonNull ViewGroup container, int position) {
		// The wrapper is inflated without attaching, so it can be added to the container
		// explicitly below and returned as the page key.
		FrameLayout pageLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.boundary_wrapper, container, false);
		EpgGlideOptions page = pages.get(position);
		BoundaryLessLayout childLayout = (BoundaryLessLayout) LayoutInflater.from(context).inflate(R.layout
				.boundary_less_layout, pageLayout, false);
		page.setPageIndex(position);
		page.setItemEventListener(itemCallback);
		page.setViewCallback(pageListener);
		// The wrapper joins the container before attachLayout, so the page receives layouts that
		// are already inside the view hierarchy.
		container.addView(pageLayout);
		page.attachLayout(pageLayout, childLayout);
		return pageLayout;
	}

	@Override
	public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
		// The returned wrapper view itself is the key, so an identity comparison is enough.
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes every notifyDataSetChanged recreate all pages instead of keeping
		// existing ones.
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		try {
			// The size check skips release when the list has shrunk below this position, but the
			// view is still removed; any exception is printed rather than rethrown.
			if (pages != null && pages.size() > position) {
				pages.get(position).release();
			}
			container.removeView((View) object);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		super.setPrimaryItem(container, position, object);
		// Acts only when the primary page changes: moving from 0 to 1 hides page 0's content
		// layout and shows page 1's, and repeated calls for 1 do nothing.
		if (currentPosition != position) {
			EpgGlideOptions prePage = pages.get(currentPosition);
			if (prePage.getContentLayout() != null) {
				prePage.getContentLayout().setVisibility(View.GONE);
			}
			currentPosition = position;
			if (pages.get(currentPosition).getContentLayout() != null) {
				pages.get(currentPosition).getContentLayout().setVisibility(View.VISIBLE);
			}
		}
	}
}
