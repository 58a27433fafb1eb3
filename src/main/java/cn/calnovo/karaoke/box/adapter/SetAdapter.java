/*
 * Binds settings entries into rows of the given layout, setting the icon and background images
 * from the entry's resource ids and the title text.
 */
package cn.calnovo.karaoke.box.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnovo.karaoke.box.model.lang.SetEntity;
import cn.calnovo.karaoke.opera.R;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class SetAdapter extends SuperAdapter<SetEntity> {

    public SetAdapter(Context context, List<SetEntity> items, int layoutResId) {
        super(context, items, layoutResId);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, SetEntity item) {
        ImageView iv_icon = holder.getView(R.id.iv_icon);
        ImageView iv_bg = holder.getView(R.id.iv_bg);
        TextView tv_title = holder.getView(R.id.tv_title);

        // Both images are set on every bind, so recycled rows always show the current entry's
        // drawables.
        iv_icon.setImageResource(item.resId);
        iv_bg.setImageResource(item.bgId);
        tv_title.setText(item.title);

    }


}
