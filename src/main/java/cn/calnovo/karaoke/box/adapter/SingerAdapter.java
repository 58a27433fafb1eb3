/*
 * Binds singer rows for a SuperAdapter list: the name, a circular avatar, the singer type and a
 * formatted song count. When the adapter is built from a Fragment, image loads go through
 * Glide.with(fragment) and follow that fragment's lifecycle. Otherwise the adapter's context is
 * used.
 */
package cn.calnovo.karaoke.box.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.calnovo.karaoke.box.model.net.SingerDetailBean;
import cn.calnovo.karaoke.opera.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.calnovo.sdk.util.image.ImageOptions;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

/**
 * 此类描述的是：歌手排行榜列表适配器
 */

public class SingerAdapter extends SuperAdapter<SingerDetailBean.SingerBean> {
    private Fragment fragment;
    /**
     * Per-instance avatar options: a circle crop with a round placeholder.
     */
    private RequestOptions requestOptions = ImageOptions.getInstance().getRequestOptions().placeholder(R.drawable.placeholder_circle).circleCrop();

    public SingerAdapter(Context context, List<SingerDetailBean.SingerBean> items, int layoutResId) {
        super(context, items, layoutResId);
    }

    public SingerAdapter(Fragment fragment, List<SingerDetailBean.SingerBean> items, int layoutResId) {
        // Reads the fragment's context at construction. Image requests later bind to the fragment
        // itself.
        this(fragment.getContext(), items, layoutResId);
        this.fragment = fragment;
    }

    @Override
    public void onBind(SuperViewHolder viewHolder, int viewType, int layoutPosition, SingerDetailBean.SingerBean item) {
        if (item == null) {
            return;
        }
        //歌手名字
        if (!TextUtils.isEmpty(item.getNameNorm())) {
            viewHolder.setText(R.id.item_fragment_actors_name, item.getNameNorm());
        }
        //歌手头像
        ImageView imageView = (ImageView) viewHolder.getView(R.id.item_fragment_actors_img);
        // The OTT picture is preferred, with the generic image as the fallback.
        String url = item.getOttPic();
        if (TextUtils.isEmpty(url)) {
            url=item.getImage();
        }

        RequestManager requestBuilder = fragment != null ? Glide.with(fragment) : Glide.with(getContext());
        requestBuilder.load(url).apply(requestOptions).into(imageView);

        //歌手类型
        TextView types = (TextView) viewHolder.getView(R.id.item_fragment_actors_type);
        // The type and count views are checked for null, so layouts without them still bind.
        if (types != null) {
            types.setText(item.getActorTypeNorm());
        }
        //歌曲数量
        TextView count = (TextView) viewHolder.getView(R.id.item_fragment_actors_songs_count);
        if (count != null) {
            // The song count is turned into a string for the format resource, so 12 is passed as
            // "12".
            count.setText(count.getContext().getString(R.string.search_category_music_count, item.getSongNo() + ""));
        }
    }
}
