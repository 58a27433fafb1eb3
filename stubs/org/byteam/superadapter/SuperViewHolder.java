/*
 * Replacement for SuperAdapter's SuperViewHolder (org.byteam.superadapter), not served by any registry:
 * a RecyclerView holder that also serves ListView rows (kept as the row's tag) and caches the views it finds.
 */
package org.byteam.superadapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class SuperViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    protected SuperViewHolder(View itemView) {
        super(itemView);
    }

    /** The holder of a recycled row, or a new one for a newly inflated row. */
    public static SuperViewHolder get(View convertView, View itemView) {
        if (convertView == null) {
            SuperViewHolder holder = new SuperViewHolder(itemView);
            itemView.setTag(holder);
            return holder;
        }
        return (SuperViewHolder) convertView.getTag();
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public SuperViewHolder setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }

    public SuperViewHolder setVisibility(int id, int visibility) {
        getView(id).setVisibility(visibility);
        return this;
    }

    public SuperViewHolder setTag(int id, Object tag) {
        getView(id).setTag(tag);
        return this;
    }
}
