/*
 * Shows a horizontal strip of product detail images in a RecyclerView, loading each picture
 * through Glide with rounded corners and a placeholder. setItems replaces the whole list, redraws
 * it, then posts a focus request to the first child of the RecyclerView given to setRecyclerView.
 * Each bound row wraps focus changes: it scales the row up to 1.1 or back to 1 over 350 ms and
 * then forwards the event to the listener from setFocusListener. Clicks go to the listener from
 * setClickListener, so both listeners are expected to be set before rows are shown or touched.
 */
package cn.calnovo.karaoke.box.adapter

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.orhanobut.logger.Logger
import cn.calnovo.karaoke.box.model.net.ProductDetailBean
import cn.calnovo.karaoke.opera.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.calnovo.sdk.util.image.ImageOptions

class ProductDetailsItemHorizontalAdapter(private val context: Context) :
    RecyclerView.Adapter<ProductDetailsItemHorizontalAdapter.HorizontalViewHolder>() {

    /**
     * Backing list read by getItemCount and onBindViewHolder; setItems refills it in place rather
     * than replacing the reference.
     */
    val items = ArrayList<ProductDetailBean.ProductDetailItemImageBean>()
    private var clickListener: OnItemClickListener? = null
    private var focusListener: View.OnFocusChangeListener? = null

    private var recyclerView: RecyclerView? = null

    /**
     * Built once and shared by every bind, so all rows get the same 10 px corner radius and
     * placeholder.
     */
    private val requestOptions: RequestOptions = ImageOptions.getInstance().getRequestOptions()
        .transform(RoundedCorners(10))
        .placeholder(R.drawable.placeholder)

    inner class HorizontalViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.fragment_product_detail_item_horizontal_item_iv)

        init {
            // Set click listener
            itemView.setOnClickListener {
                // layoutPosition is the row's position in the current layout, which is the index
                // the listener receives.
                clickListener!!.onItemClick(layoutPosition)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HorizontalViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.fragment_product_detail_item_horizontal_item_layout, parent, false)
        return HorizontalViewHolder(view)
    }

    override fun onBindViewHolder(holder: HorizontalViewHolder, position: Int) {
        // Stores the bound adapter position on the row view so code holding only the view can find
        // its index.
        holder.itemView.setTag(R.id.tag_product_banner_position, position)
        holder.itemView.onFocusChangeListener = focusListener
        // This wrapper is what the row keeps; it runs the scale animation and then hands the same
        // view and focus state to focusListener, so that listener still sees every change.
        holder.itemView.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (hasFocus) {
                    val focusAnimatorSet = AnimatorSet()
                    focusAnimatorSet.playTogether(
                        ObjectAnimator.ofFloat(v, "scaleX", 1f, 1.1f),
                        ObjectAnimator.ofFloat(v, "scaleY", 1f, 1.1f)
                    )
                    focusAnimatorSet.setDuration(350).start()
                } else {
                    val focusAnimatorSet = AnimatorSet()
                    focusAnimatorSet.playTogether(
                        ObjectAnimator.ofFloat(v, "scaleX", 1.1f, 1f),
                        ObjectAnimator.ofFloat(v, "scaleY", 1.1f, 1f)
                    )
                    focusAnimatorSet.setDuration(350).start()
                }
                focusListener!!.onFocusChange(v, hasFocus)
            }
        }
        // Guards the index lookup below when the list is empty.
        if (items.isNotEmpty()) {
            val item = items[position]
            // Type 1 tries the image address, then the video address, then the placeholder; type 2
            // has no video fallback; any other type leaves the ImageView as it was.
            when (item.type) {
                1 -> {
                    if (item.img.isNotEmpty()) {
                        Glide.with(context).load(item.img).apply(requestOptions).into(holder.imageView)
                    } else if (item.video.isNotEmpty()) {
                        Glide.with(context).load(item.video).apply(requestOptions).into(holder.imageView)
                    } else {
                        holder.imageView.setImageResource(R.drawable.placeholder)
                    }
                }

                2 -> {
                    if (item.img.isNotEmpty()) {
                        Glide.with(context).load(item.img).apply(requestOptions).into(holder.imageView)
                    } else {
                        holder.imageView.setImageResource(R.drawable.placeholder)
                    }
                }
            }

        }
    }

    fun setItems(data: ArrayList<ProductDetailBean.ProductDetailItemImageBean>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
        try {
            // Posting runs after the layout pass triggered by notifyDataSetChanged, so child 0
            // exists by then; it is the first attached child, not necessarily adapter position 0,
            // and getChildAt returns null when the list is empty.
            recyclerView!!.post(Runnable {
                val firstChild = recyclerView!!.getChildAt(0)
                firstChild?.requestFocus()
            })
        } catch (e: java.lang.Exception) {
            // Failures, such as setRecyclerView never having been called, are only logged, so
            // setItems still updates the data.
            Logger.e(e.toString())
        }
    }

    fun setClickListener(listener: OnItemClickListener) {
        this.clickListener = listener
    }

    fun setFocusListener(listener: View.OnFocusChangeListener) {
        this.focusListener = listener
    }

    fun setRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    // Define callback interface for item click events
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    interface OnItemSelectListener {
        fun onItemSelect(position: Int)
    }
}
