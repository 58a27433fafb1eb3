/*
 * Binds a multi-select list in which each row shows the item's name and a check sign that is
 * visible only when the item's id is in selectedMap. The map is seeded at construction from the
 * items flagged as selected. After that it changes only through setItemSelected, which refreshes
 * the list.
 */
package cn.calnovo.karaoke.box.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnovo.karaoke.box.dialog.select.SelectableItem;
import cn.calnovo.karaoke.opera.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

/**
 * 列表多选通用适配
 *
 */
public class ItemCommonSelectAdapter<T extends SelectableItem> extends SuperAdapter<T> {
	private Context context;
	/**
	 * Keyed by item id. Only selected ids are stored, each with value true, so an absent id means
	 * unselected.
	 */
	private Map<String, Boolean> selectedMap = new HashMap<>();
	
	public ItemCommonSelectAdapter(Context context, List<T> items, int layoutResId) {
		super(context, items, layoutResId);
		this.context = context;

		for (T item : items) {
			if(item.isSelected()){
				selectedMap.put(item.getItemId(), item.isSelected());
			}
		}
	}

	/**
	 * Returns the map itself rather than a copy, so callers see later changes.
	 */
	public Map<String, Boolean> getSelectedItems() {
		return selectedMap;
	}

	@Override
	public void onBind(SuperViewHolder holder, int viewType, final int layoutPosition, T item) {
		TextView text = (TextView) holder.getView(R.id.item_choose_base_text);
		ImageView signIV = (ImageView) holder.getView(R.id.selected_sign);

		text.setText(item.getItemName());
		Boolean temp = selectedMap.get(item.getItemId());
		// A missing id gives null, which is treated as not selected.
		if(temp != null ? temp : false){
			signIV.setVisibility(View.VISIBLE);
		}else{
			signIV.setVisibility(View.GONE);
		}
	}

	public void setItemSelected(int position, String itemId, boolean selected) {
		if(selected){
			selectedMap.put(itemId, selected);
		}else {
			selectedMap.remove(itemId);
		}
		notifyDataSetHasChanged();
	}

}
