/*
 * Keeps one "current" inner view per list item: the descendants of each item that implement
 * IFocusStateItemInnerView, switching their focus and default drawables as the list's focus,
 * selection and left/right keys change. onBind walks each item's view tree and routes inner-view
 * clicks to InnerViewClickListener; the first bind also picks the starting inner view. The host
 * must call setCurrentAbsListView first, then forward focus changes, item selections and key
 * presses to onFocusChange, onItemSelected and onKeyDown. A remembered view id
 * (currentSelectViewId) lets the next focused item land on the same column, or on any visible
 * inner view if that id is missing.
 */
package com.calnovo.sdk.view.multiview;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import androidx.annotation.LayoutRes;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

/**
 * <p>1、可实现AbsListview滚动焦点框跟随item变动<br/>
 * 2、可实现item内部控件移动焦点框随控件变动<br/>
 * 3、可实现焦点状态下的内部控件左右移动切换<br/>
 * 4、可实现按下左/右键切换当前焦点控件<br/>
 * 5、有内部控件原始定位（保存上一个可滑动焦点位置）。<br/>
 * </p>
 *
 * @param <T>
 */
public abstract class FocusStateMultiColumnViewBaseAdapter<T> extends SuperAdapter<T>
        implements View.OnClickListener {

    /**
     * 内部控件使用时，实现此接口
     */
    private IFocusStateItemInnerView currentSelectView;
    /**
     * Snapshot of the view found by the last innerViewFindMethod; on focus loss currentSelectView
     * falls back to it unless isStateInnerFocus is set.
     */
    private IFocusStateItemInnerView defaultInnerView;
    /**
     * Makes onBind run the initial search only once; setCurrentSelectViewId clears it so the next
     * bind searches again with the new id.
     */
    private boolean innerViewInit = false;
    /**
     * Needed by onFocusChange and onKeyDown; when it is null their list lookups throw inside try
     * blocks and are skipped, or treated as false.
     */
    private AbsListView absListView;
    /**
     * 当前选择控件的id值，一般不需要初始化
     */
    private int currentSelectViewId = -1;
    /**
     * When true, focus gain searches by the remembered id and focus loss keeps currentSelectView
     * instead of reverting to defaultInnerView.
     */
    private boolean isStateInnerFocus = false;
    /**
     * Gate for followFocusRecord: while false, that method never changes currentSelectViewId.
     */
    private boolean isFollowStateInnerFocus = false;

    /**
     * Receives inner-view clicks from onClick; null means clicks only reset the current drawable.
     */
    public InnerViewClickListener innerViewClickListener;

    public FocusStateMultiColumnViewBaseAdapter(Context context, List<T> items, @LayoutRes int layoutResId) {
        super(context, items, layoutResId);
    }

    /**
     * 清理当前选择的view
     */
    public void clearCurrentSelectView() {
        if (currentSelectView != null) {
            currentSelectView.setDefaultDrawable();
            currentSelectView = null;
        }
    }

    /**
     * 获取当前View
     *
     * @return
     */
    public View getCurrentSelectView() {
        if (currentSelectView != null) {
            return currentSelectView.getView();
        }
        return null;
    }

    /**
     * 内部点击事件 子控件绑定事件
     *
     * @param v
     * @param position
     */
    protected void innerViewBindClickListener(View itemView, View v, int position) {
        // Depth-first walk; an inner view is not searched further, and it stores its item view and
        // position so onClick can report them later. The listener goes on getView(), but onClick
        // only reports a view that itself implements the interface.
        if (v instanceof IFocusStateItemInnerView) {
            IFocusStateItemInnerView focusStateItemInnerView = (IFocusStateItemInnerView) v;
            focusStateItemInnerView.setItemView(itemView);
            focusStateItemInnerView.setPosition(position);
            focusStateItemInnerView.getView().setOnClickListener(this);
        } else if (v instanceof ViewGroup) {
            int childCount = ((ViewGroup) v).getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = ((ViewGroup) v).getChildAt(i);
                innerViewBindClickListener(itemView, view, position);
            }
        }
    }

    /**
     * 数据变化后，列表为空时清除列表的选择
     */
    @Override
    public void notifyDataSetHasChanged() {
        super.notifyDataSetHasChanged();
        // With an empty list, selection -1 clears any stale selected row.
        if (getCount() == 0 && absListView != null) {
            absListView.setSelection(-1);
        }
    }

    /**
     * 在默认的页面下遍历当前控件
     *
     * @param itemView 要遍历的item视图
     */
    private void defaultInnerViewFind(ViewGroup itemView) {
        if (itemView == null) return;
        // The id must belong to an IFocusStateItemInnerView, or this cast throws. A missing or
        // non-VISIBLE match falls back to the first-visible scan.
        IFocusStateItemInnerView innerView = (IFocusStateItemInnerView) itemView
                .findViewById(currentSelectViewId);
        if (innerView != null && innerView.getView().getVisibility() == View.VISIBLE) {
            currentSelectView = innerView;
        } else {
            innerViewFind(itemView);
        }
    }

    /**
     * 设置是否需要记录焦点停留控件
     * <p>LeftViewId和RightViewId需要在引用界面设置</p>
     *
     * @param isFollow 是否记录当前焦点的位置
     *                 true:
     *                 <p>使用在 那些item是相对于item的左右活动，重新定位是根据上下或首位来定位（例如使用在</p>
     *                 <p>最近播放，热门推荐，收藏列表等）的页面，记录之前的焦点位置，在上/下时能回到当前item</p>
     *                 false:
     *                 <p>使用在记录当前item位于那个下一个item的位置，上/下依次获取下一个item然后再判断位置，否则</p>
     *                 <p>跳到下一个item的然后设置下一次item的位置；</p>
     * @param view     设置当前获取焦点的next view
     */
    private void followFocusRecord(boolean isFollow, View view) {
        // Example: following enabled, isFollow true with a view of id R remembers R; isFollow
        // false resets to -1; a null view leaves the id unchanged.
        if (!isFollowStateInnerFocus) return;
        if (isFollow) {
            if (view == null) return;
            this.currentSelectViewId = view.getId();
        } else {
            this.currentSelectViewId = -1;
        }
    }

    /**
     * 根据ID在当前控件的父视图中获取其他View
     *
     * @param viewId
     * @return
     */
    private IFocusStateItemInnerView getViewById(int viewId) {
        // Searches only the direct parent of the current inner view, so left/right ids must name
        // views inside that parent; the caller guarantees currentSelectView is not null. A hit is
        // also remembered as the new column id.
        ViewGroup itemView = (ViewGroup) currentSelectView.getView().getParent();
        IFocusStateItemInnerView focusStateItemInnerView = (IFocusStateItemInnerView) itemView.findViewById(viewId);
        if (focusStateItemInnerView != null && focusStateItemInnerView.getView().getVisibility() == View.VISIBLE) {
            followFocusRecord(true, focusStateItemInnerView.getView());
            return focusStateItemInnerView;
        }
        return null;
    }

    /**
     * 遍历view，查找可见的内部控件作为当前选择的控件
     *
     * @param v
     */
    private void innerViewFind(ViewGroup v) {
        if (v == null) return;
        // If nothing visible is found, currentSelectView keeps its previous value. The break ends
        // only this level's loop, so after a recursive call returns the scan continues, and a
        // later visible match at an outer level replaces one found deeper.
        for (int i = 0; i < v.getChildCount(); i++) {
            View view = v.getChildAt(i);
            if (view instanceof IFocusStateItemInnerView) {
                if (((IFocusStateItemInnerView) view).getView().getVisibility() == View.VISIBLE) {
                    currentSelectView = (IFocusStateItemInnerView) view;
                    break;
                }
            } else if (view instanceof ViewGroup) {
                innerViewFind((ViewGroup) view);
            }
        }
    }

    private void innerViewFindMethod(ViewGroup view) {
        // -1 means no remembered column, so the first visible inner view is used.
        if (currentSelectViewId != -1) {
            defaultInnerViewFind(view);
        } else {
            innerViewFind(view);
        }

        // The result becomes the fallback for focus loss and, if found, the remembered column id.
        defaultInnerView = currentSelectView;
        if (currentSelectView != null) {
            followFocusRecord(true, currentSelectView.getView());
        }
    }

    /**
     * 截获子控件点击事件
     *
     * @param holder
     * @param viewType
     * @param layoutPosition
     * @param item
     */
    @Override
    public void onBind(SuperViewHolder holder, int viewType, final int layoutPosition, final T item) {
        // Only the first bound item after construction or setCurrentSelectViewId chooses the
        // starting inner view.
        if (!innerViewInit && holder.itemView instanceof ViewGroup) {
            innerViewInit = true;
            innerViewFindMethod((ViewGroup) holder.itemView);
        }

        final View itemView = holder.itemView;
        // Runs on every bind because views are reused; this refreshes each inner view's item view
        // and position.
        innerViewBindClickListener(itemView, itemView, layoutPosition);
    }

    /**
     * 点击控件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        if (v instanceof IFocusStateItemInnerView) {
            IFocusStateItemInnerView focusStateItemInnerView = (IFocusStateItemInnerView) v;
            // Resets the focus drawable on click but leaves currentSelectView unchanged, so the
            // next focus or selection event draws focus again.
            Log.i("onClick--xx", v + "\tposition:" + focusStateItemInnerView.getPosition());
            if (currentSelectView != null) {
                currentSelectView.setDefaultDrawable();
            }
            if (innerViewClickListener != null)
                innerViewClickListener.onInnerClick(focusStateItemInnerView.getItemView(), focusStateItemInnerView.getPosition(), focusStateItemInnerView.getView());
        }
    }

    /**
     * 焦点变化时调用此方法
     *
     * @param hasFocus
     * @param pos
     */
    public void onFocusChange(boolean hasFocus, int pos) {
        // pos is an adapter position; the child index subtracts the first visible position, e.g.
        // pos 12 with first visible 10 gives child 2. Null list, off-screen child or cast failures
        // are printed and skipped.
        if (hasFocus) {
            try {
                if (isStateInnerFocus) {
                    innerViewFindMethod((ViewGroup) absListView.getChildAt(pos - absListView.getFirstVisiblePosition()));
                } else {
                    innerViewFind((ViewGroup) absListView.getChildAt(pos - absListView.getFirstVisiblePosition()));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (currentSelectView != null) {
            if (hasFocus) {
                // The id is remembered here whether or not following is enabled.
                currentSelectViewId = currentSelectView.getView().getId();
                if (currentSelectView.getView().getVisibility() == View.VISIBLE) {
                    if (!currentSelectView.getView().isInTouchMode()) {
                        currentSelectView.setFocusDrawable();
                    }
                } else {
                    // A current view that is not visible (a stale pick when the item had no
                    // visible inner view) resets the list to row 0 and re-selects it.
                    if (absListView != null && absListView.getChildCount() > 0) {
                        absListView.setSelection(0);
                        onItemSelected(absListView.getChildAt(0), 0);
                    }
                }
            } else {
                // Focus loss clears the drawable; without isStateInnerFocus the choice reverts to
                // the snapshot from the last search.
                currentSelectView.setDefaultDrawable();
                if (!isStateInnerFocus) {
                    currentSelectView = defaultInnerView;
                }
            }
        }
    }

    /**
     * 选择控件勾取
     *
     * @param view
     * @param position
     */
    public void onItemSelected(View view, int position) {
        // The old inner view loses its focus drawable before the new item is searched.
        if (currentSelectView != null) currentSelectView.setDefaultDrawable();

        if (view instanceof ViewGroup) {
            innerViewFindMethod((ViewGroup) view);
            if (currentSelectView != null) {
                View parent = (View) view.getParent();

                // Focus is drawn only while the list holding the item has focus and the view is
                // not in touch mode.
                if (parent.hasFocus()) {
                    if (!currentSelectView.getView().isInTouchMode())
                        currentSelectView.setFocusDrawable();
                } else {
                    currentSelectView.setDefaultDrawable();
                }
            }
        }
    }

    /**
     * 按下左/右键调用此函数
     *
     * @param keyCode
     * @return 是否需要提前处理item中的左/右事件
     */
    public boolean onKeyDown(int keyCode) {
        // Returns true only when the key moved focus to a neighbouring inner view, meaning the
        // caller should not move the list selection.
        if (currentSelectView == null) return false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // A neighbour id of -1 means no neighbour, so the key falls through to the row-end
                // check below.
                if (currentSelectView.getLeftViewId() == -1) {
                    break;
                }
                IFocusStateItemInnerView leftSelectView = getViewById(currentSelectView.getLeftViewId());
                // A missing or hidden neighbour returns false without touching the remembered id.
                if (leftSelectView == null) {
                    return false;
                }
                currentSelectView.setDefaultDrawable();
                leftSelectView.setFocusDrawable();
                currentSelectView = leftSelectView;
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (currentSelectView.getRightViewId() == -1) {
                    break;
                }
                IFocusStateItemInnerView rightSelectView = getViewById(currentSelectView.getRightViewId());
                if (rightSelectView == null) {
                    return false;
                }
                currentSelectView.setDefaultDrawable();
                rightSelectView.setFocusDrawable();
                currentSelectView = rightSelectView;
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            default:
                break;
        }
        boolean b1;
        try {
            // True on the last item or the last column of a grid row, e.g. 4 columns and selected
            // position 7 gives 8 % 4 == 0. A non-grid list that is not on its last item fails the
            // cast and gives false.
            b1 = absListView.getSelectedItemPosition() + 1 == absListView.getCount()
                    || (absListView.getSelectedItemPosition() + 1) % ((GridView) absListView).getNumColumns() == 0;
        } catch (Exception e) {
            b1 = false;
        }
        // With following enabled, a row end keeps the remembered id, because followFocusRecord
        // ignores a null view, while other positions clear it to -1.
        if (b1) {
            followFocusRecord(isFollowStateInnerFocus, null);
        } else {
            followFocusRecord(false, null);
        }
        return false;
    }

    /**
     * 设置当前使用的列表控件
     */
    public void setCurrentAbsListView(AbsListView absListView) {
        this.absListView = absListView;
    }

    /**
     * 设置焦点控件的ID，非必须设置，记录上次选择的ID
     *
     * @param currentSelectViewId 控件ID
     */
    public void setCurrentSelectViewId(int currentSelectViewId) {
        // Clearing innerViewInit makes the next onBind search again using this id.
        this.currentSelectViewId = currentSelectViewId;
        this.innerViewInit = false;
    }

    /**
     * 是否需要跟随item变动而重新定位
     * <p>LeftViewId和RightViewId需要在引用界面设置</p>
     *
     * @param followStateInnerFocus
     *         <p>true:使用在 那些item是相对于item的左右活动，重新定位是根据上下或首位来定位（例如使用在</p>
     *         <p>最近播放，热门推荐，收藏列表等）的页面，记录之前的焦点位置，在上/下时能回到当前item</p>
     *         <p>false:使用在记录当前item位于那个下一个item的位置，上/下依次获取下一个item然后再判断位置，否则</p>
     *         <p>跳到下一个item的然后设置下一次item的位置；</p>
     */
    public void setFollowStateInnerFocus(boolean followStateInnerFocus) {
        this.isFollowStateInnerFocus = followStateInnerFocus;
    }

    public void setInnerViewClickListener(InnerViewClickListener innerViewClickListener) {
        this.innerViewClickListener = innerViewClickListener;
    }

    /**
     * 设置是否需要一直保持当前状（回到原始位置）
     * <p><Code>
     * 使用在那些view需要一直保持当前控件的状态,无论什么情况都是id值所在控件，适用于那些只有一列
     * 或分配（上、下、左、右）个控件，上下左右移动，始终定位在自己的位置（不受上一个item的影响）。
     * 记录当前得到焦点的控件，再次重新定位时可以回到当前控件上的其它页面（例如在Fragment切换时会重新加载定位在）
     * @param stateInnerFocus
     * <p>true: 需要一直保持</p>
     * <p>false: 不需要保持</p>
     */
    public void setStateInnerViewFocus(boolean stateInnerFocus) {
        isStateInnerFocus = stateInnerFocus;
    }

    /**
     * Called from onClick with the item view and position stored at bind time.
     */
    public interface InnerViewClickListener {
        /**
         * 内部控件点击
         *
         * @param itemView               当前所绑定的item视图
         * @param position               item绑定的index
         * @param currentSeletedInnerVie 当前点击的内部控件
         */
        void onInnerClick(View itemView, int position, View currentSeletedInnerVie);
    }
}
