/*
 * Renders a category menu in which one row is marked as selected, using a stronger colour while
 * the menu has focus. setSelectedPosition updates the selection and the focus flag together, then
 * rebinds the rows so their colours change.
 */
package cn.calnovo.karaoke.box.adapter;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.calnovo.karaoke.box.model.net.SingerCategoryBean;
import cn.calnovo.karaoke.opera.R;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

/**
 * 此类描述的是：歌手分类菜单适配器
 */

public class SingerMenuAdapter extends SuperAdapter<SingerCategoryBean.SingerCategoryData> {
    /**
     * Starts on the first row with no focus.
     */
    private int mSelectedPosition = 0;
    private boolean mFocused = false;

    public SingerMenuAdapter(Context context, List<SingerCategoryBean.SingerCategoryData> items, int layoutResId) {
        super(context, items, layoutResId);
    }

    @Override
    public void onBind(SuperViewHolder viewHolder, int viewType, int layoutPosition, SingerCategoryBean.SingerCategoryData item) {
        // A selected row in a focused menu uses the focus colour, a selected row in an unfocused
        // menu uses the dim colour, and every other row is transparent.
        boolean isSelected = mSelectedPosition == layoutPosition;
        if (mFocused && isSelected) {
            viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.commen_focuse_collor));
        } else if (isSelected) {
            viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.cr_66000000));
        } else {
            viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.transparent));
        }
        viewHolder
                .setText(R.id.tv_menu_name, item.getName());
    }

    /**
     * An out-of-range position keeps the old selection but still applies the focus flag and
     * refreshes. For example, -1 with focused set to true shows the current row in the focus
     * colour.
     */
    public void setSelectedPosition(int position, boolean focused) {
        if (position >= 0 && position < getCount())
            this.mSelectedPosition = position;
        mFocused = focused;
        notifyDataSetHasChanged();
    }

}
