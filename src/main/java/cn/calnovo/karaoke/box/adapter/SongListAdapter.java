/*
 * Binds playlist rows: a rounded cover, the playlist name, and a badge made of a label and an icon
 * chosen by the playlist's type. Glide uses the fragment when one was given, and the adapter
 * context otherwise.
 */
package cn.calnovo.karaoke.box.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.calnovo.karaoke.box.model.net.SongListBean;
import cn.calnovo.karaoke.opera.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.calnovo.sdk.util.image.ImageOptions;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

/**
 * 此类描述的是：歌单列表适配器
 */

public class SongListAdapter extends SuperAdapter<SongListBean.SongListResult> {
    private Fragment fragment;

    private RequestOptions requestOptions;

    public SongListAdapter(Context context, List<SongListBean.SongListResult> items, int layoutResId) {
        super(context, items, layoutResId);
        // Built per adapter, with 10 mm corners converted to pixels for this context and full disk
        // caching.
        requestOptions = ImageOptions.getInstance().getRequestOptions()
                .placeholder(R.drawable.placeholder)
                .transform(new RoundedCorners(AutoSizeUtils.mm2px(context, 10)))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public SongListAdapter(Fragment fragment, List<SongListBean.SongListResult> items, int layoutResId) {
        // Reads the fragment's context here, while image requests later bind to the fragment.
        this(fragment.getContext(), items, layoutResId);
        this.fragment = fragment;
    }

    @Override
    public void onBind(SuperViewHolder viewHolder, int viewType, int layoutPosition, SongListBean.SongListResult item) {
        if (item == null) {
            return;
        }
        ImageView imgView = (ImageView) viewHolder.getView(R.id.imgView);
        TextView typeText = (TextView) viewHolder.getView(R.id.typeText);
        ImageView typeView = (ImageView) viewHolder.getView(R.id.typeView);
        // Type 3 gets the first label and icon. Every other value, including unknown ones, gets
        // the second badge.
        if (item.type==3){
            typeText.setText("自建");
            typeView.setImageResource(R.drawable.icon_person_songlist);
        }else {
            typeText.setText("收藏");
            typeView.setImageResource(R.drawable.icon_offical_songlist);
        }


        TextView textView = (TextView) viewHolder.getView(R.id.item_fragment_actors_name);
        textView.setText(item.name);

        // The cover goes into imgView with the placeholder shown until it loads.
        RequestManager requestBuilder = fragment != null ? Glide.with(fragment) : Glide.with(getContext());
        requestBuilder.load(item.image)
                .apply(requestOptions)
                .into(imgView);
    }

}
