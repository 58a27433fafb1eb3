/*
 * Binds a list of banner image entries to recycler rows: each row inflates one image view, Glide
 * loads the entry's image with a shared placeholder and optional rounded corners, and a click
 * reports the row position to the listener set beforehand.
 */
package com.calnovo.epg.view.bannerview.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.calnovo.epg.model.EpgBannerImage
import com.calnovo.epg.view.bannerview.Banner
import com.calnovo.sdk.ui.R

class BannerViewAdapter(
    private val items: List<EpgBannerImage.ImageGroupBean>,
    private val ratioWidth: Float,
    private val ratioHeight: Float,
    private val cornerRadius: Float
) : RecyclerView.Adapter<BannerViewAdapter.BannerHolder>() {

    /**
     * Stays null until setListener is called; clicks before that are dropped by the safe call.
     */
    private var listener: Banner.OnBannerClickListener? = null

    fun setListener(listener: Banner.OnBannerClickListener) {
        this.listener = listener
    }

    class BannerHolder(itemView: View, private val ratioWidth: Float, private val ratioHeight: Float, private val cornerRadius: Float) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * The non-null assertion throws if the inflated layout has no view with this id.
         */
        val image: ImageView = itemView.findViewById<ImageView>(R.id.image)!!
    }

    /**
     * Built once per adapter and shared by all rows; only a positive radius adds rounding,
     * truncated to whole pixels, so 12.9 gives 12.
     */
    private val requestOptions: RequestOptions = if (cornerRadius > 0) {
        RequestOptions()
            .placeholder(R.drawable.placeholder)
            .error(R.drawable.placeholder)
            .transform(RoundedCorners(cornerRadius.toInt()))
    } else {
        RequestOptions()
            .placeholder(R.drawable.placeholder)
            .error(R.drawable.placeholder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_banner_view, parent, false)
        return BannerHolder(view, ratioWidth, ratioHeight, cornerRadius)
    }



    override fun onBindViewHolder(holder: BannerHolder, position: Int) {
        val item = items[position]
        // 加载图片，使用 RequestOptions 设置圆角和占位图
        Glide.with(holder.image)
            .load(item.image)
            .apply(requestOptions)
            .into(holder.image)

        // 设置点击事件
        holder.image.setOnClickListener {
            // Reports the position captured at bind time, not the holder's current adapter
            // position.
            listener?.onItemClick(position)
        }
    }

    override fun getItemCount(): Int = items.size
}
