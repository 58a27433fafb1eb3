/*
 * Binds opera category tiles: each item either shows its horizontal image, loaded through Glide,
 * or, for the special id -1, a layout for choosing a category. Image options are built once in the
 * constructor and applied to every load.
 */
package cn.calnovo.karaoke.box.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.calnovo.karaoke.box.model.net.OperaCategoryBean;
import cn.calnovo.karaoke.opera.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.calnovo.sdk.util.image.ImageOptions;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class OperaCategoryAdapter extends SuperAdapter<OperaCategoryBean> {
    private RequestOptions requestOptions;
    private Context context;

    public OperaCategoryAdapter(Context context, List<OperaCategoryBean> data, int resId) {
        super(context, data, resId);
        this.context = context;
        // The opera placeholder covers both loading and failure, and corners are rounded by 4 dp
        // converted to pixels.
        requestOptions = ImageOptions.getInstance()
                .getRequestOptions()
                .placeholder(R.drawable.opera_placeholder)
                .error(R.drawable.opera_placeholder)
                .transform(new RoundedCorners(AutoSizeUtils.dp2px(getContext(), 4f)));
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, OperaCategoryBean item) {
        ConstraintLayout item_choose_base_layout = holder.getView(R.id.item_choose_base_layout);
        ImageView item_img = holder.getView(R.id.item_img);
        // Id -1 marks the choose-category entry. Both views get their visibility set in each
        // branch because rows are reused.
        if (item.getId() == -1) {
            // 选择剧种入口
            item_img.setVisibility(View.GONE);
            item_choose_base_layout.setVisibility(View.VISIBLE);
        } else {
            item_img.setVisibility(View.VISIBLE);
            item_choose_base_layout.setVisibility(View.GONE);
            //加载
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(item.getHorizontalImg()).apply(requestOptions);
            requestBuilder.into(item_img);
        }

    }
}
