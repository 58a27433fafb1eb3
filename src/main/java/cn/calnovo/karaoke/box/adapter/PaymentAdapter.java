/*
 * Binds payment product cards. Each card gets a background image, a gift text view and a recommend
 * icon. Non-manual products load their app image and hide the gift text, while manually added
 * products show the paylist_old_vip drawable with the gift text in front. Loads go through the
 * fragment when one was given and through the adapter's context otherwise.
 */
package cn.calnovo.karaoke.box.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.calnovo.karaoke.box.model.net.PaymentBean;
import cn.calnovo.karaoke.opera.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.calnovo.sdk.util.image.ImageOptions;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class PaymentAdapter extends SuperAdapter<PaymentBean.ProductsBean> {

    /**
     * Applied to every image load below: corners of radius 5 with margin 0 from the wasabeef
     * transformation, added to the common options from ImageOptions.
     */
    private final RequestOptions requestOptions = ImageOptions.getInstance()
                                                        .getRequestOptions()
                                                        .transform(new RoundedCornersTransformation(5, 0));
    /**
     * Set only by the Fragment constructor. When present, Glide.with(fragment) ties the loads to
     * that fragment's lifecycle.
     */
    private Fragment f;

    public PaymentAdapter(Context context, List<PaymentBean.ProductsBean> items, int layoutResId) {
        super(context, items, layoutResId);
    }

    /**
     * The fragment's context becomes the adapter's context, and Fragment.getContext() is null when
     * detached, so the fragment should be attached when this runs.
     */
    public PaymentAdapter(Fragment fragment, List<PaymentBean.ProductsBean> items, int layoutResId) {
        this(fragment.getContext(), items, layoutResId);
        f = fragment;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, PaymentBean.ProductsBean item) {
        ImageView imageView = holder.getView(R.id.iv_bg);
        ImageView imgHot = holder.getView(R.id.iv_command);
        TextView giveTextView = holder.getView(R.id.tv_paycard);
        if (f != null) {
            // Manually added products use the bundled drawable and show the gift text; all others
            // load getAppImg() and hide it.
            if (!item.isManualAdd()) {
                Glide.with(f)
                        .load(item.getAppImg())
                        .priority(Priority.IMMEDIATE)
                        .apply(requestOptions)
                        .into(imageView);
                giveTextView.setVisibility(View.GONE);
            } else {
                Glide.with(f)
                        .load(R.drawable.paylist_old_vip)
                        .priority(Priority.IMMEDIATE)
                        .apply(requestOptions)
                        .into(imageView);
                giveTextView.setVisibility(View.VISIBLE);
                // Moves the text to the end of its parent's child order so it draws over the
                // image.
                giveTextView.bringToFront();
            }
        } else {
            // Without a fragment, the same image and gift text choices are made through the
            // adapter's context.
            Glide.with(getContext())
                    .load(item.getAppImg())
                    .priority(Priority.IMMEDIATE)
                    .apply(requestOptions)
                    .into(imageView);
            if (!item.isManualAdd()) {
                Glide.with(getContext())
                        .load(item.getAppImg())
                        .priority(Priority.IMMEDIATE)
                        .apply(requestOptions)
                        .into(imageView);
                giveTextView.setVisibility(View.GONE);
            } else {
                Glide.with(getContext())
                        .load(R.drawable.paylist_old_vip)
                        .priority(Priority.IMMEDIATE)
                        .apply(requestOptions)
                        .into(imageView);
                giveTextView.setVisibility(View.VISIBLE);
                giveTextView.bringToFront();
            }
        }

        // Only an isRecommend value of 1 shows the icon; any other value hides it.
        if(item.getIsRecommend() == 1){
            imgHot.setVisibility(View.VISIBLE);
        } else {
            // 复用的条目需隐藏推荐标识
            imgHot.setVisibility(View.GONE);
        }
    }


}
