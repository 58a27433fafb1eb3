/*
 * Arranges label views left to right and starts a new row when the next one no longer fits the
 * width. setLabels inflates one wrapper view per string, tags the inner TextView with its index in
 * the full label list, and sends clicks to the listener. When the height is not EXACTLY, onMeasure
 * counts rows up to maxLines, sets the height from that row count, and records which children sit
 * in the first row, the last row and at each row's right end. onLayout then places the children
 * and removes the trailing ones whose row top reaches two child heights. The edge getters return
 * what the last onMeasure recorded.
 */
package cn.calnovo.karaoke.box.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.calnovo.karaoke.opera.R;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 *  自动换行的标签布局
 */
public class LineBreakLayout extends ViewGroup {
    /**
     * Fixed at 2 by the constructor and read only by onMeasure; onLayout applies its own limit
     * based on child height.
     */
    private final int maxLines;// 最大的行数
    private int horizontalSpacing;// 每个子视图之间的间距横间距
    private int verticalSpacing;// 每行之间的竖间距

    // 第一行子视图的索引
    private List<Integer> topSideIndexes;
    // 每行最右侧子视图的索引
    private List<Integer> rightSideIndexes;
    // 最后一行子视图的索引
    private List<Integer> bottomSideIndexes;

    private List<String> unusedLabels = new ArrayList<>();

    /**
     * Every label string shown so far, in order; after an append its size minus the new batch size
     * gives the index of that batch's first label.
     */
    private List<String> labels;

    public LineBreakLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineBreakLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        maxLines = 2;
        // AutoSize converts the mm values to pixels, so the gaps scale with the screen.
        horizontalSpacing = AutoSizeUtils.mm2px(context, 20);
        verticalSpacing = AutoSizeUtils.mm2px(context, 30);
    }

    /**
     * 子项点击监听
     */
    private OnItemClickListener itemClickListener;
    /**
     * Reports the label and the integer index stored as its tag by setLabels; does nothing until a
     * listener is set.
     */
    private void dispatchItemClick(TextView label, View v) {
        if (itemClickListener == null) return;
        itemClickListener.onItemClick(label, (Integer)label.getTag());
    }

    /**
     * With add true the strings are appended to both the list and the existing views; otherwise
     * the list becomes a copy of the argument and every child view is removed first. Either way,
     * only the strings passed in get new views.
     */
    public void setLabels(List<String> labels, boolean add) {
        if (this.labels == null) {
            this.labels = new ArrayList<>();
        }

        if (add) {
            this.labels.addAll(labels);
        } else {
            this.labels.clear();
            // Copying keeps later changes to the caller's list out of this layout.
            this.labels = labels != null ? new ArrayList<>(labels) : new ArrayList<>();
            removeAllViews();
        }

        if (labels != null && labels.size() > 0) {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            // Example: 3 labels already shown and 2 appended gives 5 - 2 = 3, so the new tags are
            // 3 and 4; on a replace the offset is 0.
            int offset = this.labels.size() - labels.size();
            for (int i = 0; i < labels.size(); i++) {
                // Inflated without a parent, so the wrapper gets its layout params from addView.
                // The item layout must have a TextView as its first child, or the cast below
                // fails.
                ViewGroup label = (ViewGroup) layoutInflater.inflate(R.layout.item_label_music, null);
                String text = labels.get(i);
                final TextView child = (TextView) label.getChildAt(0);
                // Gives every inner TextView its own id.
                child.setId(View.generateViewId());
                child.setTag(offset + i);
                child.setText(text);
                child.setOnClickListener(v -> dispatchItemClick(child, v));
                this.addView(label);
            }
        }
    }

    /**
     * 回调
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int index);
    }

    /**
     * 返回最后一行的子视图
     */
    public List<View> getBottomSideViews() {
        // Unwraps each recorded wrapper to its inner label. Indexes with no child, for example
        // ones onLayout has since removed, are skipped.
        List<View> bottomSideViews = new ArrayList<>();
        if (bottomSideIndexes != null) {
            for (Integer integer : bottomSideIndexes) {
                if (getChildAt(integer) != null) {
                    bottomSideViews.add(((ViewGroup) getChildAt(integer)).getChildAt(0));
                }
            }
        }
        return bottomSideViews;
    }

    /**
     * Same unwrapping as getBottomSideViews, over the index that ends each row.
     */
    public List<View> getRightSideViews() {
        List<View> rightSideViews = new ArrayList<>();
        if (rightSideIndexes != null) {
            for (Integer integer : rightSideIndexes) {
                if (getChildAt(integer) != null) {
                    rightSideViews.add(((ViewGroup) getChildAt(integer)).getChildAt(0));
                }
            }
        }
        return rightSideViews;
    }

    /**
     * Same unwrapping, over the indexes of the first row.
     */
    public List<View> getTopSideViews() {
        List<View> topSideViews = new ArrayList<>();
        if (topSideIndexes != null) {
            for (Integer integer : topSideIndexes) {
                if (getChildAt(integer) != null) {
                    topSideViews.add(((ViewGroup) getChildAt(integer)).getChildAt(0));
                }
            }
        }
        return topSideViews;
    }

    /**
     * 排列子视图，并移除放不下的多余子视图
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Row tops are currentLines × (height + verticalSpacing); with 60 px children and 30 px
        // spacing, rows start at 0, 90 and 180, and 180 ≥ 120 stops at the third row. Large
        // spacing relative to height can stop even the second row.
        int currentLines = 0;// 当前行号
        int currentWidth = 0;// 累计宽度
        int currentHeight = 0;// 累计高度
        int i = 0, deleteIndex = 0;//找最后一个满行坐标
        for (i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            int width = v.getMeasuredWidth(); // 子视图宽度
            int height = v.getMeasuredHeight(); // 子视图高度

            currentWidth += width; // 子视图排满，累加宽度
            // Bottom of the current row. It uses the current child's height, so every row is
            // assumed to be that tall.
            currentHeight = currentLines * height + currentLines * verticalSpacing + height;
            // 子视图放不下，换行处理
            if (currentWidth > getMeasuredWidth()) {
                // The overflowing child opens the new row at x = 0, so the running width restarts
                // at its own width.
                currentWidth = width; // 当前宽度
                currentLines += 1;
                currentHeight = currentLines * height + currentLines * verticalSpacing + height;
            }
            int layoutT = currentHeight - height;// t
            // 如果层数太高
            if (layoutT >= 2 * height) {
                // The first child that would start the disallowed row; it and every later child
                // are removed below.
                deleteIndex = i;
                break;
            }
            int layoutL = currentWidth - width;// l
            int layoutR = currentWidth;// r
            int layoutB = currentHeight;// b

            // 子视图布局
            v.layout(layoutL, layoutT, layoutR, layoutB);
            // The gap is added after placing a child, so it counts toward the next child's
            // overflow test.
            currentWidth += horizontalSpacing;// 当前宽度 加上 间距
        }
        // 如果层数太高
        while (getChildCount() > deleteIndex && deleteIndex > 0) {
            removeViewAt(getChildCount() - 1);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The three lists are created together, so checking one is enough; clearing them on each
        // pass stops stale indexes from piling up.
        if (rightSideIndexes != null) {
            rightSideIndexes.clear();
            topSideIndexes.clear();
            bottomSideIndexes.clear();
        } else {
            rightSideIndexes = new ArrayList<>();
            topSideIndexes = new ArrayList<>();
            bottomSideIndexes = new ArrayList<>();
        }
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        // This reads the height spec's mode; when the height is EXACTLY, the given sizes are used
        // as they are and the index lists stay empty.
        int widthMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightMeasure = MeasureSpec.getSize(heightMeasureSpec);
        int widthMeasure = MeasureSpec.getSize(widthMeasureSpec);

        if (widthMode != MeasureSpec.EXACTLY) {
            int childCount = getChildCount();
            if (childCount > 0) {
                // The final height is rows × first child's height + (rows - 1) × verticalSpacing;
                // for example, two rows of 60 px with 30 px spacing give 150.
                int currentLines = 1;// 当前行号
                // Width left in the current row; subtracting the gap after each child can push it
                // below zero.
                int remindWidth = widthMeasure;

                for (int i = 0; i < childCount; i++) {
                    View view = getChildAt(i);
                    int width = view.getMeasuredWidth(); // 获取子视图宽度

                    //当前行剩余宽度放得下
                    if (remindWidth >= width) {
                        remindWidth -= width;
                    } else {
                        currentLines += 1;
                        remindWidth = widthMeasure - width;
                        //记录上一行最右侧的索引
                        rightSideIndexes.add(i - 1);
                        //超出最大行数则退出循环,隐藏多余项
                        if (currentLines > maxLines) {
                            // Children past the last allowed row are never visited, so they appear
                            // in no list; bottomSideIndexes keeps the last allowed row.
                            currentLines = maxLines;
                            break;
                        }
                        // Cleared at each new row so that only the final row's indexes remain.
                        bottomSideIndexes.clear();
                    }

                    bottomSideIndexes.add(i);
                    if (currentLines == 1) {
                        topSideIndexes.add(i);
                    }

                    // The last child ends the final row, which has no later wrap to record it.
                    if (i == (childCount - 1)) {
                        rightSideIndexes.add(i);
                    }

                    //减去横间距
                    remindWidth -= horizontalSpacing;
                }

                // 子视图高度
                int height = getChildAt(0).getMeasuredHeight();
                // 累加高度(当前行数 * 控件高度 + 行间距)
                heightMeasure = currentLines * height + (currentLines - 1) * verticalSpacing;
            } else {
                // With no children and a non-exact height, the layout collapses to zero height.
                heightMeasure = 0;
            }
        }

        // The width always comes from the spec size, whatever its mode.
        setMeasuredDimension(widthMeasure, heightMeasure);
    }

    /**
     * Applies only to the labels present now; labels added later by setLabels don't get this
     * listener.
     */
    public void setChildFocusChangeListener(OnFocusChangeListener focusListener){
        for(int i = 0;i < getChildCount(); i ++){
            ((ViewGroup) getChildAt(i)).getChildAt(0).setOnFocusChangeListener(focusListener);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
