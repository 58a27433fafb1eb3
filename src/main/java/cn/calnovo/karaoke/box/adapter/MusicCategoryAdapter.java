/*
 * Binds category tiles by loading one image per row into its ImageView with Glide, using a shared
 * placeholder and rounded corners. The OTT picture url is preferred, and the plain image url is
 * used when it is null or empty. Requests follow the fragment's lifecycle when a fragment is set,
 * and otherwise go through the adapter's context.
 */
package cn.calnovo.karaoke.box.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import cn.calnovo.karaoke.box.model.net.MusicCategoryItemBean;
import cn.calnovo.karaoke.opera.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.calnovo.sdk.util.image.ImageOptions;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class MusicCategoryAdapter extends SuperAdapter<MusicCategoryItemBean.ResultDTO> {
    /**
     * When non-null, Glide requests are tied to this fragment. While null, loads use the adapter's
     * context.
     */
    private Fragment fragment;

    /**
     * Built once per adapter and applied to every load. RoundedCorners takes its radius in pixels,
     * here 10.
     */
    private RequestOptions requestOptions = ImageOptions.getInstance().getRequestOptions()
            .placeholder(R.drawable.placeholder).transform(new RoundedCorners(10));
    public MusicCategoryAdapter(Context context, List<MusicCategoryItemBean.ResultDTO> items, int layoutResId) {
        super(context, items, layoutResId);
    }

    /**
     *
     * @param holder     SuperViewHolder
     * @param viewType   ViewType
     * @param layoutPosition layoutPosition
     * @param item 数据
     */
    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, MusicCategoryItemBean.ResultDTO  item) {
        final ImageView imageView = holder.getView(R.id.item_fragment_category_img);
        String ottPic = item.ottPic;
        // An ottPic of null or "" falls back to imgurl. Any non-empty ottPic is used as it is.
        String url = TextUtils.isEmpty(ottPic)?item.imgurl: ottPic;
        if(fragment!=null) {
            Glide.with(fragment).load(url)
                    .apply(requestOptions)
                    .into(imageView);
        }else{
            Glide.with(getContext()).load(url)
                    .apply(requestOptions)
                    .into(imageView);
        }
    }
}
