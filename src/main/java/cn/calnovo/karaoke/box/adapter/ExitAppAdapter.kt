/*
 * Shows exit-screen recommendation items as rounded images loaded with Glide. The item size starts
 * at 300 by 300 mm converted to pixels and can be changed through setItemSize. The size is only
 * applied when onCreate inflates a new item view, so setItemSize must be called before views are
 * created for it to take effect.
 */
package cn.calnovo.karaoke.box.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import cn.calnovo.karaoke.box.model.net.BootConfigBean
import cn.calnovo.karaoke.opera.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.calnovo.sdk.util.image.ImageOptions
import me.jessyan.autosize.utils.AutoSizeUtils
import org.byteam.superadapter.SuperAdapter
import org.byteam.superadapter.SuperViewHolder

class ExitAppAdapter(
    private val fragment: Fragment,
    list: List<BootConfigBean.ExitRecommendItem>,
    layoutId: Int
) : SuperAdapter<BootConfigBean.ExitRecommendItem>(
    fragment.context,
    list,
    layoutId
) {
    /**
     * Default size is 300 mm converted to pixels for the current screen; setItemSize may overwrite
     * it.
     */
    private var itemWidth: Int = AutoSizeUtils.mm2px(context, 300f)
    private var itemHeight: Int = AutoSizeUtils.mm2px(context, 300f)
    /**
     * Shared by every bound image: the base options plus a corner radius of 6 mm converted to
     * pixels.
     */
    private val requestOptions: RequestOptions = ImageOptions.getInstance().requestOptions
        .transform(RoundedCorners(AutoSizeUtils.mm2px(context, (2 * 3).toFloat()))) as RequestOptions

    /**
     * Sizes are given in mm, not pixels. Zero or negative values keep the current size, so
     * setItemSize(0, 200) changes only the height.
     */
    fun setItemSize(width: Int, height: Int) {
        if (width > 0) {
            this.itemWidth = AutoSizeUtils.mm2px(context, width.toFloat())
        }
        if (height > 0) {
            this.itemHeight = AutoSizeUtils.mm2px(context, height.toFloat())
        }
    }

    override fun onBind(
        holder: SuperViewHolder,
        viewType: Int,
        layoutPosition: Int,
        item: BootConfigBean.ExitRecommendItem
    ) {
        holder.itemView.findViewById<ImageView>(R.id.exit_app_item_bg_iv).run {
            // Uses the fragment as the request owner, so loads follow the fragment's lifecycle.
            // The placeholder shows until srcImg loads.
            Glide.with(fragment)
                .load(item.srcImg)
                .placeholder(R.drawable.placeholder)
                .apply(requestOptions)
                .into(this)
        }
    }

    override fun onCreate(convertView: View?, parent: ViewGroup?, viewType: Int): SuperViewHolder {
        // Only a freshly inflated view gets the current item size. A recycled convertView is
        // reused with whatever size it already had.
        if (convertView == null) {
            val itemView =
                LayoutInflater.from(context).inflate(
                    R.layout.exit_app_item_layout,
                    parent,
                    false
                )
            itemView.findViewById<ImageView>(R.id.exit_app_item_bg_iv).run {
                layoutParams = RelativeLayout.LayoutParams(itemWidth, itemHeight)
            }
            return SuperViewHolder.get(null, itemView)
        }
        return SuperViewHolder.get(convertView, null)
    }
}
