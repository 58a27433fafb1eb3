/*
 * Binds the category menu list in which one row is the current selection. That row gets the focus
 * colour when the list has focus and a translucent dark colour when it does not, and every other
 * row is transparent. setSelection sets the selected row and the focus flag together, then
 * refreshes all rows.
 */
package cn.calnovo.karaoke.box.adapter;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.calnovo.karaoke.box.model.net.MusicCategoryBean;
import cn.calnovo.karaoke.opera.R;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class MusicCategoryMenuAdapter extends SuperAdapter<MusicCategoryBean.MusicCategoryMenu> {

    /**
     * Defaults to row 0, so the first category is highlighted before setSelection is called.
     */
    private int selectedPosition = 0;
    private boolean hasFocus = false;

    public MusicCategoryMenuAdapter(Context context, List<MusicCategoryBean.MusicCategoryMenu> items, int layoutResId) {
        super(context, items, layoutResId);
    }

    /**
     * @param holder     SuperViewHolder
     * @param viewType   ViewType
     * @param layoutPosition layoutPosition
     * @param item     数据
     *                   <p>
     */
    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, MusicCategoryBean.MusicCategoryMenu item) {
        boolean isUsed = (selectedPosition == layoutPosition);
        // Both branches of the context ternary give the same context. Only the colour id depends
        // on focus and selection.
        holder.itemView.setBackgroundColor(ContextCompat.getColor(hasFocus && isUsed?holder.itemView.getContext():holder.itemView.getContext(),
                hasFocus && isUsed ?R.color.commen_focuse_collor: isUsed?R.color.cr_66000000:R.color.transparent));
        holder.setText(R.id.tv_menu_name, item.name);
    }

    public void setSelection(int position, boolean hasFocus) {
        // An out-of-range position keeps the previous selection, while the focus flag is still
        // updated.
        if (position >= 0 && position < getCount()) {
            selectedPosition = position;
        }
        this.hasFocus = hasFocus;
        notifyDataSetHasChanged();
    }

}
