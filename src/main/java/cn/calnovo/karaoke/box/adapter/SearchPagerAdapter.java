/*
 * Holds exactly two pre-inflated search result pages for a ViewPager, each with a result grid, a
 * page bar and an add-all button. The constructor builds both pages once, and the pager attaches
 * and detaches those same views as it needs them. Callers can therefore reach the pages through
 * getFirstPage and getSecondPage at any time.
 */
package cn.calnovo.karaoke.box.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import cn.calnovo.karaoke.box.view.pager.UniformPageBar;
import cn.calnovo.karaoke.opera.R;

import com.calnovo.sdk.view.multiview.FocusStateMultiColumnView;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class SearchPagerAdapter extends PagerAdapter {
    private List<PageHolder> pages;

    public SearchPagerAdapter(Context context) {
        pages = new ArrayList<>();
        pages.add(new PageHolder(context));
        pages.add(new PageHolder(context));
        // Only the second page's grid gets 20 AutoSize units of vertical spacing and 14 units of
        // top padding; its other paddings are kept.
        getSecondPage().resultGrid.setVerticalSpacing(AutoSizeUtils.mm2px(context, 20));
        getSecondPage().resultGrid.setPadding(getSecondPage().resultGrid.getPaddingLeft(), AutoSizeUtils.mm2px(context, 14), getSecondPage().resultGrid.getPaddingRight(), getSecondPage().resultGrid.getPaddingBottom());
    }

    public PageHolder getFirstPage() {
        return pages.get(0);
    }

    public PageHolder getSecondPage() {
        return pages.get(1);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * The page's root view also serves as the key object, which is why isViewFromObject compares
     * by identity.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position).rootView);
        return pages.get(position).rootView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removal only detaches the view; the PageHolder keeps it for the next instantiateItem.
        container.removeView(pages.get(position).rootView);
    }

    public static class PageHolder {
        /**
         * Starts true; nothing in this class changes it.
         */
        private boolean enabled = true;
        public View rootView;
        public FocusStateMultiColumnView resultGrid;
        public UniformPageBar pageBar;
        public View addAllButton;

        public PageHolder(Context context) {
            rootView = View.inflate(context, R.layout.layout_search_result, null);
            resultGrid = rootView.findViewById(R.id.fsm_content);
            pageBar = rootView.findViewById(R.id.up_bar);
            addAllButton = rootView.findViewById(R.id.tv_add_all);
        }

        public boolean isEnabled() {
            return enabled;
        }
    }
}
