/*
 * Replacement for SuperAdapter's SuperViewHolder (org.byteam.superadapter), not served by any registry:
 * a RecyclerView holder that also serves ListView rows (kept per row, leaving the row's tag to the app) and caches
 * the views it finds.
 */
package org.byteam.superadapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;
import java.util.WeakHashMap;

public class SuperViewHolder extends RecyclerView.ViewHolder {
    private static final Map<View, SuperViewHolder> ROWS = new WeakHashMap<>();
    private final SparseArray<View> views = new SparseArray<>();

    protected SuperViewHolder(View itemView) {
        super(itemView);
    }

    /** The holder of a recycled row, or a new one for a newly inflated row. */
    public static SuperViewHolder get(View convertView, View itemView) {
        if (convertView == null) {
            SuperViewHolder holder = new SuperViewHolder(itemView);
            ROWS.put(itemView, holder);
            return holder;
        }
        return ROWS.get(convertView);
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
