/*
 * Supplies radio-button tabs for a RecyclerTabLayout, labelled with preset reverb names. The tab
 * at the layout's current indicator position is drawn selected and checked. Focus and clicks on a
 * tab are reported through the inherited tabListener with the holder's adapter position.
 */
package cn.calnovo.karaoke.box.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.calnovo.karaoke.box.view.RecyclerTabLayout;
import cn.calnovo.karaoke.box.view.SubscriptRadioButton;
import cn.calnovo.karaoke.opera.R;

import java.util.List;

/**
 * 预设混响
 */

public class TabPresetReverbAdapter extends RecyclerTabLayout.Adapter<TabPresetReverbAdapter.ViewHolder> {
    private List<String> items;

    public TabPresetReverbAdapter(List<String> items) {
        // Stable ids are switched on in the constructor, before any observer is registered. The id
        // is simply the position.
        setHasStableIds(true);
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.radioButton.setText(items.get(position));
        // Both the selected and checked states follow the indicator, so any state-based drawable
        // on the button marks the current tab.
        holder.radioButton.setSelected(getCurrentIndicatorPosition() == position);
        holder.radioButton.setChecked(getCurrentIndicatorPosition() == position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab_preset_reverb, parent, false);
        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SubscriptRadioButton radioButton;

        public ViewHolder(View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.tv_title);

            // Listeners are attached once per holder. getAdapterPosition is read when the event
            // fires, so it reports the holder's position at that moment.
            radioButton.setOnClickListener(this::handleClick);
            radioButton.setOnFocusChangeListener(this::handleFocus);
        }
        private void handleFocus(View v, boolean hasFocus){
            // Only gaining focus is reported. Losing focus, or having no listener, does nothing.
            if (hasFocus&&tabListener!=null){
                tabListener.onTabFocused(getAdapterPosition());
            }
        }
        private void  handleClick(View v){
            if (tabListener!=null){
                tabListener.onTabClick(getAdapterPosition());
            }
        }
    }
}
