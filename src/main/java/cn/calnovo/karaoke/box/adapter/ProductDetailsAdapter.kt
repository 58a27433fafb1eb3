/*
 * Builds a product detail page as one RecyclerView with three kinds of rows: row 0 is a header
 * showing a large preview of the selected banner entry, row 1 is a horizontal strip of banner
 * items run by ProductDetailsItemHorizontalAdapter, and every later row shows one detail image.
 * The strip's focus callback writes horizontalPosition and calls notifyItemChanged(0), so moving
 * focus along the strip redraws the header from mHorizontalData. When focus leaves the strip,
 * focusedPosition records the item it left from, and when focus comes back it is steered to that
 * item again. All four listeners are dereferenced with !!, so they must be set before the strip is
 * clicked or focused.
 */
package cn.calnovo.karaoke.box.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.orhanobut.logger.Logger

import cn.calnovo.karaoke.box.adapter.ProductDetailsItemHorizontalAdapter.OnItemClickListener
import cn.calnovo.karaoke.box.adapter.ProductDetailsItemHorizontalAdapter.OnItemSelectListener
import cn.calnovo.karaoke.box.model.net.ProductDetailBean.ProductDetailItemDetailBean
import cn.calnovo.karaoke.box.model.net.ProductDetailBean.ProductDetailItemImageBean
import cn.calnovo.karaoke.box.view.FocusKeepRecyclerView
import cn.calnovo.karaoke.box.view.decoration.SpaceItemDecoration
import cn.calnovo.karaoke.box.view.recycler.LinearLayoutManagerWithScrollTop
import cn.calnovo.karaoke.opera.R

import com.bumptech.glide.Glide

import java.util.ArrayList

import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * The adapter implements the strip's click interface itself: onCreateViewHolder hands `this` to
 * the strip holder, so strip clicks come through onItemClick and are forwarded.
 */
class ProductDetailsAdapter(private val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    OnItemClickListener {
    /**
     * Shared by the header and the strip: the header reads the entry at horizontalPosition, and
     * the strip holder receives this list through setItems.
     */
    private val mHorizontalData = ArrayList<ProductDetailItemImageBean>()
    private val verticalData = ArrayList<ProductDetailItemDetailBean>()
    /**
     * Index into mHorizontalData that the header shows; it must stay below the list size, or
     * binding row 0 throws.
     */
    var horizontalPosition  = 0
    /**
     * Position of the strip item that had focus when focus left the strip; the restore path uses
     * it.
     */
    var focusedPosition= 0
    private var horizontalItemListener : OnItemClickListener ?=null
    private var horizontalFocusListener : OnItemSelectListener ?=null
    private var childFocusListener : ChildFocusListener ?=null
    private var focusLostListener : FocusLostListener ?=null

    companion object {}

    /**
     * Throws if setHorizontalItemListener was never called, because of the !!.
     */
    override fun onItemClick(position: Int) {
        Logger.e("zl-ProductDetailsAdapter--,horizontalItemClick()--position:$position")
        horizontalItemListener!!.onItemClick(position)
    }

    /**
     * The two fixed rows are always counted, even with no data; 3 detail images give 5 rows.
     */
    override fun getItemCount(): Int {
        return 2+verticalData.size
    }

    /**
     * Row 0 is the header (type 0), row 1 is the strip (type 1), and rows 2 and up are detail
     * images (type 2).
     */
    override fun getItemViewType(position: Int): Int {
        return when(position){
            0->0
            1->1
            else->2
        }
    }

    /**
     * The new items are copied into the adapter's own list, but nothing is notified here, so rows
     * already on screen keep their old content until the adapter is told to rebind.
     */
    fun setHorizontalData(horizontalData: ArrayList<ProductDetailItemImageBean>) {
        this.mHorizontalData.clear()
        this.mHorizontalData.addAll(horizontalData)
    }

    fun setHorizontalItemListener(listener: OnItemClickListener) {
        horizontalItemListener = listener
    }

    fun setHorizontalFocusListener(listener: OnItemSelectListener) {
        horizontalFocusListener = listener
    }

    fun setChildFocusListener(listener: ChildFocusListener) {
        childFocusListener = listener
    }

    fun setFocusLostListener(listener: FocusLostListener) {
        focusLostListener = listener
    }

    /**
     * As with setHorizontalData, this only replaces the contents and makes no notify call.
     */
    fun setVerticalData(verticalData: ArrayList<ProductDetailItemDetailBean>) {
        this.verticalData.clear()
        this.verticalData.addAll(verticalData)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(getItemViewType(position)){
            0->{
                val headerHolder = holder as ProductDetailsHeaderViewHolder
                // With no banner data, the header keeps whatever it last showed.
                if (mHorizontalData.isNotEmpty()) {
                    val bean = mHorizontalData[horizontalPosition]
                    // Type 1 tries img, then video, then the placeholder, and shows the pause
                    // overlay; type 2 uses only img and hides the overlay. Any other type leaves
                    // the image and overlay as they were last bound.
                    when (bean.type) {
                        1 -> {
                            if (bean.img.isNotEmpty()){
                                Glide.with(mContext).load(bean.img).placeholder(R.drawable.placeholder).into(headerHolder.imageView)
                            } else if (bean.video.isNotEmpty()){
                                Glide.with(mContext).load(bean.video).placeholder(R.drawable.placeholder).into(headerHolder.imageView)
                            } else {
                                headerHolder.imageView.setImageResource(R.drawable.placeholder)
                            }

                            if (headerHolder.pauseView.visibility == View.GONE){
                                headerHolder.pauseView.visibility = View.VISIBLE
                            }
                        }
                        2 -> {
                            if (bean.img.isNotEmpty()){
                                Glide.with(mContext).load(bean.img).placeholder(R.drawable.placeholder).into(headerHolder.imageView)
                            } else {
                                headerHolder.imageView.setImageResource(R.drawable.placeholder)
                            }

                            if (headerHolder.pauseView.visibility == View.VISIBLE){
                                headerHolder.pauseView.visibility = View.GONE
                            }
                        }
                    }
                }

            }
            1->{
                val viewHolder = holder as ProductDetailsHorizontalViewHolder
                // The holder's init already sets the items, so rebinding this row (for example
                // after a full notify) leaves the strip's list and scroll state alone unless it is
                // empty.
                if (viewHolder.horizontalAdapter.items.isEmpty()){
                    viewHolder.horizontalAdapter.setItems(mHorizontalData)
                }
            }
            2->{
                val viewHolder = holder as ProductDetailsVerticalViewHolder
                if (verticalData.isNotEmpty()) {
                    // Row positions are shifted by the two fixed rows, so row 2 shows
                    // verticalData[0].
                    Glide.with(mContext).load(verticalData[position - 2].img).placeholder(R.drawable.placeholder_product_detail).into(viewHolder.imageView)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view : View
        val inflater = LayoutInflater.from(parent.context)
        when (viewType) {
            0 -> {
                view = inflater.inflate(R.layout.fragment_product_detail_item_header_layout, parent, false)
                return ProductDetailsHeaderViewHolder(view)
            }
            1 -> {
                view = inflater.inflate(R.layout.fragment_product_detail_item_horizontal_layout, parent, false)
                // Passing `this` routes strip clicks through onItemClick above.
                return ProductDetailsHorizontalViewHolder(view,this)
            }
            else -> {
                view = inflater.inflate(R.layout.fragment_product_detail_item_vertical_item_layout, parent, false)
                return ProductDetailsVerticalViewHolder(view)
            }
        }
    }

    class ProductDetailsHeaderViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! means the header layout must contain both ids, or creating the holder throws.
         */
        val imageView = itemView.findViewById<ImageView>(R.id.fragment_product_detail_item_header_iv)!!
        val pauseView = itemView.findViewById<ImageView>(R.id.fragment_product_detail_item_header_pause)!!
    }

    /**
     * The holder is inner so that its callbacks can read and write the outer adapter's positions
     * and listeners.
     */
    inner class ProductDetailsHorizontalViewHolder(itemView : View,listener: OnItemClickListener) : RecyclerView.ViewHolder(itemView) {
        val horizontalAdapter = ProductDetailsItemHorizontalAdapter(mContext)
        /**
         * Set true when focus leaves the strip; this tells a return of focus apart from ordinary
         * moves inside it.
         */
        private var focusRequested = false

        init {
            val recyclerView = itemView.findViewById<FocusKeepRecyclerView>(R.id.fragment_product_detail_item_horizontal_rv)!!
            horizontalAdapter.setRecyclerView(recyclerView)
            val layoutManager = LinearLayoutManagerWithScrollTop(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            horizontalAdapter.setClickListener(listener)
            horizontalAdapter.setFocusListener(object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    if (hasFocus) {
                        // Every focus gain in the strip rebinds the header, which reads
                        // horizontalPosition.
                        notifyItemChanged(0)
                        // The restore path runs only when focus is returning and lands on a
                        // different item than the one it left from; the position tag must be an
                        // Int set on each strip item.
                        if (focusRequested && focusedPosition != v.getTag(R.id.tag_product_banner_position) as Int){
                            // Focus came back after leaving the list: restore it to the item that lost it
                            val targetScrollPosition = if (focusedPosition-1>0) focusedPosition-1 else 0
                            horizontalFocusListener!!.onItemSelect(focusedPosition)
                            // This brings the saved item into layout with one item before it where
                            // possible: focusedPosition 5 scrolls to 4, while 0 or 1 scrolls to 0.
                            recyclerView.scrollToPosition(targetScrollPosition)
                            // Posting waits for the scroll's layout pass, so the child exists. The
                            // child index is the adapter position minus the first visible
                            // position: first visible 4 and focused 5 give getChildAt(1). If no
                            // child is found, no focus is requested, but the flag is still
                            // cleared.
                            recyclerView.post(object : Runnable {
                                override fun run() {
                                    val child = recyclerView.getChildAt(focusedPosition - layoutManager.findFirstVisibleItemPosition())
                                    child?.apply { requestFocus() }
                                    focusRequested = false
                                }

                            })
                        } else {
                            // This is the normal path: the focused item becomes the header's entry
                            // and is reported to the focus listener.
                            horizontalPosition =  v.getTag(R.id.tag_product_banner_position) as Int
                            horizontalFocusListener!!.onItemSelect(horizontalPosition)
                            // This centres the focused item. An item at x 300 with width 200 has
                            // its centre at 400; in a list 1000 wide, with its centre at 500, that
                            // gives smoothScrollBy(-100).
                            val centerX = v.x.toInt() + v.width / 2
                            val horizontalCenterX = recyclerView.measuredWidth / 2
                            if (centerX != horizontalCenterX) {
                                val scrollX = centerX - horizontalCenterX
                                recyclerView.smoothScrollBy(scrollX, 0)
                            }
                            focusRequested = false
                        }

                    }
                }
            })
            // Fifteen millimetres is converted to pixels by AutoSize; the value serves as both the
            // item gap and the snapping offset below.
            val mm2px = AutoSizeUtils.mm2px(mContext, 15f)
            recyclerView.addItemDecoration(SpaceItemDecoration(mm2px, 0))
            recyclerView.layoutManager = layoutManager
            // This is the only place the strip normally receives its items; onBindViewHolder
            // refills them only when they are empty.
            horizontalAdapter.setItems(mHorizontalData)
            recyclerView.adapter = horizontalAdapter

            recyclerView.setFocusLostListener(object : FocusKeepRecyclerView.FocusLostListener{
                override fun onFocusLost(lastFocusChild: View, direction: Int) {
                    // Records which item focus left from, so the focus callback above can steer
                    // focus back to it.
                    focusedPosition  = lastFocusChild.getTag(R.id.tag_product_banner_position) as Int
                    focusRequested = true
                    focusLostListener!!.onFocusLost(lastFocusChild,direction)
                }

            })

            // Passes the strip's child-focus events straight to the outer listener.
            recyclerView.setGainFocusListener( object : FocusKeepRecyclerView.GainFocusListener {
                override fun onGainFocus(child: View, focused: View) {
                    childFocusListener!!.onChildFocusChanged(child,focused)
                }
            })

            // After a drag ends, snap so that the first visible item is aligned
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Only scrolls that began with a user drag are snapped; a drag followed by a fling
                // keeps the flag set until the list is idle.
                private var dragging = false
                override fun onScrollStateChanged(recyclerView : RecyclerView, newState: Int) {
                    when (newState) {
                        RecyclerView.SCROLL_STATE_DRAGGING -> dragging = true
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            if (dragging) {
                                dragging = false
                                // Child 0 is the leftmost laid-out item view.
                                val firstItemView = recyclerView.getChildAt(0)
                                val firstItemViewX = firstItemView.x.toInt()
                                // With width 200 and a gap of 30, x = -80 falls in [-100, 30], so
                                // the first visible item is aligned at offset -30 (or 0 when it is
                                // item 0). x = -150 falls in [-200, -100], so the next item is
                                // aligned instead.
                                if (-firstItemView.width/2 <= firstItemViewX && mm2px >= firstItemViewX) {
                                    layoutManager.scrollToPositionWithOffset(layoutManager.findFirstVisibleItemPosition(), if (layoutManager.findFirstVisibleItemPosition()!=0) -mm2px else 0)
                                } else if (-firstItemView.width<=firstItemViewX && -firstItemView.width/2>=firstItemViewX) {
                                    layoutManager.scrollToPositionWithOffset(layoutManager.findFirstVisibleItemPosition()+1, -mm2px)
                                }
                            }
                        }
                    }
                }
            })
        }

    }

    class ProductDetailsVerticalViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {
        val imageView = itemView.findViewById<ImageView>(R.id.fragment_product_detail_item_vertical_item_iv)!!
    }

    /**
     * Receives the child and focused views reported by the strip's gain-focus callback.
     */
    interface ChildFocusListener{
        fun onChildFocusChanged(child: View, focused: View)
    }

    /**
     * Receives the strip item that lost focus and the direction focus moved in.
     */
    interface FocusLostListener{
        fun onFocusLost(lost: View, direction: Int)
    }
}
