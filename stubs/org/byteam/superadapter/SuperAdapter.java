/*
 * Replacement for SuperAdapter (org.byteam.superadapter), not served by any registry: one adapter that holds
 * the list, inflates layoutResId and binds rows through onBind, both as a RecyclerView adapter and as a
 * ListView/GridView ListAdapter. Every RecyclerView notification (notifyDataSetChanged, notifyItem*) also
 * refreshes the ListView/GridView observers, so either kind of list follows the changes.
 */
package org.byteam.superadapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class SuperAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> implements ListAdapter {
    private final Context mContext;
    private final int mLayoutResId;
    private final DataSetObservable mObservable = new DataSetObservable();
    private List<T> mData;

    public SuperAdapter(Context context, List<T> items, int layoutResId) {
        mContext = context;
        mData = items == null ? new ArrayList<T>() : items;
        mLayoutResId = layoutResId;
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mObservable.notifyChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                mObservable.notifyChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                mObservable.notifyChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                mObservable.notifyChanged();
            }
        });
    }

    public abstract void onBind(SuperViewHolder holder, int viewType, int layoutPosition, T item);

    public Context getContext() {
        return mContext;
    }

    /** The holder of a row: a new one with layoutResId inflated, or the one kept by a recycled row. */
    public SuperViewHolder onCreate(View convertView, ViewGroup parent, int viewType) {
        if (convertView == null) {
            return SuperViewHolder.get(null, LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false));
        }
        return SuperViewHolder.get(convertView, null);
    }

    // RecyclerView

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreate(null, parent, viewType);
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position) {
        onBind(holder, getItemViewType(position), position, getItem(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    // ListView / GridView

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        SuperViewHolder holder = onCreate(convertView, parent, viewType);
        onBind(holder, viewType, position, getItem(position));
        return holder.itemView;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservable.unregisterObserver(observer);
    }

    /** Tells the RecyclerView and the ListView observers alike that the list changed. */
    public void notifyDataSetHasChanged() {
        notifyDataSetChanged();
    }

    // The list

    public List<T> getData() {
        return mData;
    }

    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetHasChanged();
    }

    /** The rows become items (which may be the very list the adapter holds). */
    public void replaceAll(List<T> items) {
        if (items != mData) {
            mData.clear();
            mData.addAll(items);
        }
        notifyDataSetHasChanged();
    }

    public void add(int index, T item) {
        mData.add(index, item);
        notifyDataSetHasChanged();
    }

    public void addAll(List<T> items) {
        mData.addAll(items);
        notifyDataSetHasChanged();
    }

    public void set(int index, T item) {
        mData.set(index, item);
        notifyDataSetHasChanged();
    }

    public void remove(int index) {
        mData.remove(index);
        notifyDataSetHasChanged();
    }

    public void remove(T item) {
        mData.remove(item);
        notifyDataSetHasChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetHasChanged();
    }
}
