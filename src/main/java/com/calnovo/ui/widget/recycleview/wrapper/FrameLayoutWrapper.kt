/*
 * Outer frame for a list item that turns focus changes within its subtree, and clicks on it or its
 * focusable children, into callbacks on the FocusableRecyclerView kept in recyclerView. On attach
 * it subscribes to window-wide focus changes and sets click, long-click and child click listeners,
 * and on detach it unsubscribes from the focus changes only. Because global focus events arrive
 * for every move in the window, the focus flag records what was last reported so that only real
 * transitions are dispatched. While recyclerView is null, no callback reaches any list.
 */
package com.calnovo.ui.widget.recycleview.wrapper

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.calnovo.ui.widget.recycleview.FocusableRecyclerView

/**
 *  修复Item里面View焦点不能事件回调到可滑动的布局上
 *  需要布局布局最外层包住所有的View 这样在选中这个东西的时候才有效果
 */
class FrameLayoutWrapper @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), ViewTreeObserver.OnGlobalFocusChangeListener {
    /**
     * Looked up at event time by every handler, so assigning it after attach still takes effect.
     */
    var recyclerView: FocusableRecyclerView? = null
    /**
     * True from a dispatched gain until the matching loss, which filters out global events that
     * don't change this item's state.
     */
    var focus: Boolean = false

    private fun dispatchFocusGained() {
        val list = this.recyclerView
        if( null != list ) {
            val listener = list.wholeFocusChangeListener
            if( null != listener ) {
                val layoutManager = list.layoutManager
                // Uses -1 as the position when the list has no layout manager.
                val position = layoutManager?.getPosition(this) ?: -1
                listener.onChildFocusChanged(this, true, position)
            }
        }
        // The selector runs whether or not a focus listener exists.
        val selector = list?.selector
        selector?.select(list, this)
    }

    private fun dispatchFocusLost() {
        val list = this.recyclerView
        if( null != list ) {
            val listener = list.wholeFocusChangeListener
            if( null != listener ) {
                val layoutManager = list.layoutManager
                val position = layoutManager?.getPosition(this) ?: -1
                listener.onChildFocusChanged(this, false, position)
            }
        }
        val selector = list?.selector
        selector?.deselect(list, this)
        // The extra onFocusLost fires only once the list as a whole has lost focus, not when focus
        // has simply moved to a sibling item.
        val current = this.recyclerView
        if( null != current && !current.hasFocus() ) {
            val lostListener = current.wholeFocusChangeListener
            if( null != lostListener ) {
                lostListener.onFocusLost(current, this)
            }
        }
    }


    private fun setChildClickListener(child:View?){
        if(child == null) return
        if(child is ViewGroup){
            // The loop goes up to and including childCount. getChildAt gives null there, which the
            // null check at the top absorbs.
            for (index in 0..child.childCount)
                setChildClickListener( child.getChildAt(index) )
        }else if( child.isFocusable ){
            child.setOnClickListener(object :OnClickListener{
                override fun onClick(view: View) {
                    val list = this@FrameLayoutWrapper.recyclerView
                    if( null != list ) {
                        val listener = list.itemClickListener
                        if( null != listener ) {
                            val layoutManager = list.layoutManager
                            val position: Int = layoutManager?.getPosition(this@FrameLayoutWrapper) ?: -1
                            // A child click is sent to onItemLongClick with the child as the view
                            // and the wrapper's position in the adapter.
                            listener.onItemLongClick(child, position)
                        }
                    }
                }
            })
        }
    }

    /**
     * The child scan covers only the views present at attach time. Children added afterwards get a
     * listener only on a later attach.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 监听Item的选中与否
        this.viewTreeObserver.addOnGlobalFocusChangeListener(this)
        this.setOnClickListener(object :OnClickListener{
            override fun onClick(view: View) {
                val list = this@FrameLayoutWrapper.recyclerView
                if( null != list ) {
                    val listener = list.itemClickListener
                    if( null != listener ) {
                        val layoutManager = list.layoutManager
                        val position: Int = layoutManager?.getPosition(this@FrameLayoutWrapper) ?: -1
                        listener.onItemClick(view, position)
                    }
                }
            }
        })
        // Long presses are reported as onItemSelected. Returning true consumes the press, so the
        // click listener isn't also called.
        this.setOnLongClickListener(object : OnLongClickListener {

            override fun onLongClick(view: View): Boolean {
                val list = this@FrameLayoutWrapper.recyclerView
                if( null != list ) {
                    val listener = list.itemClickListener
                    if( null != listener ) {
                        val layoutManager = list.layoutManager
                        val position: Int = layoutManager?.getPosition(this@FrameLayoutWrapper) ?: -1
                        listener.onItemSelected(view, position)
                    }
                }
                return true
            }
        })
        this.setChildClickListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removing the subscription here keeps a detached item from receiving focus events for the
        // window.
        this.viewTreeObserver.removeOnGlobalFocusChangeListener(this)
    }

    override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
        // hasFocus covers this view and all descendants. For example, when focus moves from one
        // child of this item to another, the flag already matches and nothing is sent.
        if( this.hasFocus() && !this.focus ) {
            this.focus = true
            this.dispatchFocusGained()
        }else if( !this.hasFocus() && this.focus) {
            this.focus = false
            this.dispatchFocusLost()
        }
    }

}
