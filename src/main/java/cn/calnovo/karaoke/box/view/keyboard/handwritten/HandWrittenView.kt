/*
 * Hosts a handwriting pad and a horizontal strip of candidate strings. The pad reports through
 * HandwritingListener: setCandidate fills the strip and onReset empties it. Clicking a candidate
 * sends it to the InputListener as both arguments, then resets the pad and clears the strip. Focus
 * targets set with setNextFocusIds are only stored, and get applied to the strip's child views
 * after a scroll or a new candidate list.
 */
package cn.calnovo.karaoke.box.view.keyboard.handwritten

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.orhanobut.logger.Logger

import cn.calnovo.karaoke.box.view.keyboard.BasePanelView
import cn.calnovo.karaoke.opera.R

import com.calnovo.ui.widget.recycleview.FocusableRecyclerView

class HandWrittenView : FrameLayout, HandwrittenPad.HandwritingListener {

    companion object {}

    /**
     * Its focusability is turned off in initViews.
     */
    lateinit var recyclerView: FocusableRecyclerView
    private lateinit var handwrittenPad: HandwrittenPad
    lateinit var handWrittenAdapter: HandWrittenAdapter
    /**
     * Focus ids given to candidate views; both are 0 until setNextFocusIds is called.
     */
    private var nextFocusRightId: Int = 0
    private var nextFocusDownId: Int = 0

    private var inputListener: BasePanelView.InputListener? = null

    private val itemClickListener = object : FocusableRecyclerView.ItemClickListener {
        override fun onItemClick(v: View, position: Int) {
            // The adapter's own list is read here, so the strings match what is on screen.
            val dataList = handWrittenAdapter.getItems()
            if (dataList.isEmpty()) {
                return
            }
            val select = dataList[position]
            inputListener?.onInput(select, select)
            // The pad is reset before the strip is cleared, so the next stroke starts from an
            // empty pad.
            handwrittenPad.reset(false)
            handWrittenAdapter.clear()
            Logger.d("HandWrittenView,onItemClick:----position:$position--select:$select")
        }

        override fun onItemLongClick(view: View, position: Int) {}

        override fun onItemSelected(view: View, position: Int) {}
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Inflates handwritten_layout into this view and wires the pad, the strip and the listeners
     * before the constructor returns.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val inflate = LayoutInflater.from(context).inflate(R.layout.handwritten_layout, this, true)
        initViews(context, inflate)
    }

    private fun initViews(context: Context, inflate: View) {
        recyclerView = inflate.findViewById(R.id.handwritten_recycler_view)
        recyclerView.setFocusable(false)
        handwrittenPad = inflate.findViewById(R.id.handwritten_pad)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        handWrittenAdapter = HandWrittenAdapter(arrayListOf())
        recyclerView.run {
            setLayoutManager(layoutManager)
            adapter = handWrittenAdapter
        }
        // Scrolling attaches and detaches child views, so the focus ids are applied again each
        // time the strip scrolls.
        recyclerView.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                refreshFocusDown()
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                // This checks the adapter position, but refreshFocusRight picks a child by index,
                // so with 10 candidates it looks for child 9.
                if (handWrittenAdapter.itemCount > 0
                        && lastVisibleItemPosition == handWrittenAdapter.itemCount - 1) {
                    //如果是最后一个item，则更新右边的FocusId
                    refreshFocusRight()
                }
            }
        })
        recyclerView.setItemClickListener(itemClickListener)
        handwrittenPad.setHandwritingListener(this)
    }

    /**
     * Uses child indexes, so only attached views are updated; with 5 candidates, children 0 to 3
     * get nextFocusDownId and the last one does not.
     */
    private fun refreshFocusDown() {
        if (handWrittenAdapter.itemCount > 0) {
            val end = handWrittenAdapter.itemCount - 1
            for (i in 0 until end) {
                val view = recyclerView.getChildAt(i)
                view?.nextFocusDownId = nextFocusDownId
            }
        }
    }

    private fun refreshFocusRight() {
        if (handWrittenAdapter.itemCount > 0) {
            // getChildAt returns null when there are fewer attached children than that, and the
            // safe call then skips the update.
            val lastView = recyclerView.getChildAt(handWrittenAdapter.itemCount - 1)
            lastView?.nextFocusRightId = nextFocusRightId
        }
    }

    /**
     * Called by the pad through HandwritingListener; it clears only the candidate strip.
     */
    override fun onReset() {
        Logger.d("HandWrittenView,reset()")
        handWrittenAdapter.clear()
    }

    fun clearPad() {
        handwrittenPad.reset(true)
    }

    /**
     * Only stores the ids; they reach the views on the next scroll or the next setCandidate.
     */
    fun setNextFocusIds(nextFocusRightId: Int, nextFocusDownId: Int) {
        this.nextFocusRightId = nextFocusRightId
        this.nextFocusDownId = nextFocusDownId
    }

    fun setInputListener(inputListener: BasePanelView.InputListener) {
        this.inputListener = inputListener
    }

    /**
     * The array is copied into a new list, and the adapter's own list is then cleared and refilled
     * from that copy.
     */
    override fun setCandidate(result: Array<String>) {
        Logger.d("HandWrittenView,result--size:${result.size}--${result}")
        val data = arrayListOf<String>()
        result.forEach { item->
            data.add(item)
        }
        handWrittenAdapter.replaceItems(data)
        recyclerView.scrollToPosition(0)
        // Posting waits until the new child views have been laid out, so getChildAt can find them.
        post { refreshFocusDown() }
    }

    /**
     * The list passed in is the one the adapter changes in place, and getItems returns that same
     * list rather than a copy.
     */
    class HandWrittenAdapter(private val dataList: ArrayList<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        fun getItems(): ArrayList<String> {
            return dataList
        }

        @SuppressLint("NotifyDataSetChanged")
        fun replaceItems(data: ArrayList<String>) {
            if (!dataList.isNullOrEmpty()) {
                dataList.clear()
            }
            dataList.addAll(data)
            notifyDataSetChanged()
        }

        @SuppressLint("NotifyDataSetChanged")
        fun clear() {
            if (!dataList.isNullOrEmpty()) {
                dataList.clear()
            }
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return dataList.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.handwritten_item_layout, parent, false)
            return HandWrittenViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder creates nothing but HandWrittenViewHolder.
            val viewHolder = holder as HandWrittenViewHolder
            viewHolder.textView.text = dataList[position]
        }

    }

    class HandWrittenViewHolder(iteView: View) : RecyclerView.ViewHolder(iteView) {
        val textView: TextView = iteView.findViewById(R.id.handwritten_item_tv)
    }

}
