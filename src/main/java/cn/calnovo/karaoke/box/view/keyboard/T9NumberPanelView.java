/*
 * Digit keypad. layoutLabels places ten single-label keys in a grid built from the inherited
 * column count, sizes and spacing. Each click sends the digit to the InputListener as both label
 * and key, and records the key's position for getLastPosition. The last key is shifted one column
 * in, so with three columns the 0 key sits beneath 8.
 */
package cn.calnovo.karaoke.box.view.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import cn.calnovo.karaoke.opera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 数字键盘
 */
public class T9NumberPanelView extends BasePanelView implements View.OnClickListener {

    private final String[] keys = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"};

    private View lastClicked;
    private List<View> labels;
    private int lastPosition;

    public T9NumberPanelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Children are not clipped to their bounds or to the padding area.
        setClipChildren(false);
        setClipToPadding(false);
    }
    @Override
    public void layoutLabels() {
        if (this.keys == null)
            return;
        // The list is reused and all views are removed, so a repeated call rebuilds the grid
        // rather than adding to it.
        if (this.labels == null) {
            this.labels = new ArrayList<>();
        } else {
            this.labels.clear();
        }
        removeAllViews();
        for (int i = 0; i < this.keys.length; i++) {
            // Row and column come from the index. For example, index 9 with 3 columns is row 3,
            // col 0, and top = 3 * (labelHeight + verticalSpacing), which is 390 for 110 and 20.
            int row = i / this.columns;
            int col = i % this.columns;
            int topMargin = row * (this.labelHeight + this.verticalSpacing);
            int leftMargin = col * (this.labelWidth + this.horizontalSpacing);
            SingleLabelKeyView labelView = new SingleLabelKeyView(getContext());
            labelView.setLabelAndPosition(this.keys[i], i);
            labelView.setBackgroundResource(R.drawable.selector_keyboard_label_trans);
            labelView.setFocusable(true);
            labelView.setOnClickListener(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.labelWidth, this.labelHeight);
            layoutParams.topMargin = topMargin;
            layoutParams.leftMargin = leftMargin;
            // The final key moves from column 0 to column 1, for example left 204 for width 160
            // and spacing 44.
            if (i == this.keys.length - 1)
                layoutParams.leftMargin = this.labelWidth + this.horizontalSpacing;
            this.labels.add(labelView);
            addView(labelView, layoutParams);
        }
    }

    @Override
    public int getDefaultColumn() {
        return 3;
    }

    @Override
    public int getDefaultLabelHeight() {
        return 110;
    }

    @Override
    public int getDefaultLabelHorizontalSpacing() {
        return 44;
    }

    @Override
    public int getDefaultLabelVerticalSpacing() {
        return 20;
    }

    @Override
    public int getDefaultLabelWidth() {
        return 160;
    }

    @Override
    public List<View> getLabels() {
        return this.labels;
    }

    public int getLastPosition() {
        return this.lastPosition;
    }

    @Override
    public void onClick(View v) {
        // inputListener is called without a null check, so it must be set before any key is
        // clicked.
        SingleLabelKeyView labelKeyView = (SingleLabelKeyView)v;
        this.lastClicked = v;
        String label = labelKeyView.getLabel();
        this.lastPosition = labelKeyView.getPosition();
        this.inputListener.onInput(label, label);
    }
}
