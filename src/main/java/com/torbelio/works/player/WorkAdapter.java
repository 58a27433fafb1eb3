/*
 * Presents a list of File objects as rows of the item_local_audio layout, showing each file's name
 * and formatted last-modified time. setData swaps in a new list and refreshes the view. Rows are
 * recycled through a ViewHolder stored as the view's tag.
 */
package com.torbelio.works.player;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbelio.works.R;

import java.io.File;
import java.util.List;

public class WorkAdapter extends BaseAdapter {
    private Context context;
    private List<File> fileList;

    public WorkAdapter(Context context) {
        this.context = context;
    }


    /**
     * Every bound row has its tv_des view hidden.
     */
    public void bindView(ViewHolder holder, File object) {
        holder.tv_des.setVisibility(View.GONE);
    }


    @Override
    public int getCount() {
        // An unset list shows zero rows.
        return fileList != null ? fileList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no list is set or the position is past its end.
        if (fileList != null && position < getCount()) {
            return fileList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only newly inflated views get a holder; its constructor stores it as the tag, so the
        // getTag call below finds a holder for both new and recycled views.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_local_audio, null);
            viewHolder = new ViewHolder(convertView);
        }
        viewHolder = (ViewHolder) convertView.getTag();
        File fileAudio = (File) getItem(position);
        if (fileAudio != null) {
            // Despite the field's name, this label shows the file's last-modified time as
            // formatted by DateManager.modifiedValue.
            viewHolder.durationTime.setText(DateManager.modifiedValue(fileAudio.lastModified()));
            String fileName = fileAudio.getName();
            if (!TextUtils.isEmpty(fileName)) {
                viewHolder.fileName.setText(fileName);
            }
            bindView(viewHolder, fileAudio);
        }
        return convertView;
    }

    /**
     * The list is kept by reference, so the caller's list and the rows shown stay the same object.
     */
    public void setData(List<File> fileList) {
        this.fileList = fileList;
        notifyDataSetChanged();
    }

    public final class ViewHolder {

        public TextView fileName, durationTime;
        public TextView tv_des;

        public ViewHolder(View convertView) {
            this.fileName = (TextView) convertView.findViewById(R.id.file_name);
            this.durationTime = (TextView) convertView.findViewById(R.id.file_duration);
            this.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
            convertView.setTag(this);
        }
    }
}
