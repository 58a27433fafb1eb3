/*
 * Binds a single-choice list in which each row shows a channel label and a radio icon, and tapping
 * a row makes it the selected one. selectedPosition starts at -1, and while it stays -1 each
 * item's own selected flag decides its icon. Once a row binds as selected, its position is stored,
 * and after that only that position is drawn as selected.
 */
package cn.calnovo.karaoke.box.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.model.lang.ItemChooseBean;
import cn.calnovo.karaoke.box.model.net.ConfigCDNPushBean;
import cn.calnovo.karaoke.opera.R;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

/**
 * 列表选择点通用适配
 *
 */
public class ItemChooseAdapter<T extends ItemChooseBean> extends SuperAdapter<T> {
	private Context context;
	private int selectedPosition= -1; // 记录当前选择的位置，初始为 -1
	
	public ItemChooseAdapter(Context context, List<T> items, int layoutResId) {
		super(context, items, layoutResId);
		this.context = context;
		selectedPosition = -1;
	}
	
	private void updateSelection(int position) {
        // An out-of-range position keeps the old selection, but the list is still refreshed.
        if (position >= 0 && position < getCount()) {
            selectedPosition = position; // 更新当前选择项的位置
        }
        notifyDataSetHasChanged(); // 刷新列表
    }
    
    public int getSelectedPosition(){
        return selectedPosition;
    }


	@Override
	public void onBind(SuperViewHolder holder, int viewType, final int position, T item) {
		TextView text = (TextView) holder.getView(R.id.item_choose_base_text);
		String textStr;
		if(item instanceof ConfigCDNPushBean.CdnBean){
			int num = 0;
			try {
				// CDN entries are shown one-based: a source of "0" gives the channel string
				// followed by 1. A non-numeric source is logged, and num stays 0.
				num = Integer.valueOf(item.getSource())+1;
			}catch (Exception e){
				Logger.d(e.toString());
			}
			textStr = context.getString(R.string.channel)+num;
		}else {
			textStr = context.getString(R.string.channel) + item.getSource();
		}
		text.setText(textStr);
		
		ImageView icon = (ImageView) holder.getView(R.id.item_choose_base_iv);
		//更新选中图标
		boolean selected = selectedPosition == -1? item.getSelected() :
				(selectedPosition == position);

		if (selected){
			icon.setImageResource(R.drawable.layerlist_setmusic_radiobutton_selected);
            // Storing the position here turns the item flag into the adapter's choice, so later
            // binds compare positions instead of flags.
            selectedPosition = position;
		}else{
			icon.setImageResource(R.drawable.layerlist_setmusic_radiobutton_normal);
		}
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
                updateSelection(position);
            }
        });
	}
	
}
