/*
 * Keyboard panel that builds a grid of focusable TextView keys from a string array resource and
 * reports each click to the input listener inherited from BasePanelView. The key size and spacing
 * fields, the column count and the resource id live in the base class; setLabelStyle and setLabels
 * set them and then call layoutLabels, which rebuilds every key from scratch.
 */
package cn.calnovo.karaoke.box.view.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calnovo.karaoke.opera.R;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 全键盘面板
 */
public class FullPanelView extends BasePanelView implements View.OnClickListener {

    /**
     * Raw entries of the string array, each either "shown" or "shown:value".
     */
    private String[] labelTexts;
    private List<View> labels;

    public FullPanelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (labelsResId > 0) {
            labelTexts = getResources().getStringArray(labelsResId);
        }
    }

    @Override
    public void layoutLabels() {
        // Nothing is laid out until a string array has been loaded.
        if (labelTexts == null) return;

        if (labels == null) {
            labels = new ArrayList<>();
        } else {
            labels.clear();
        }

        // All children are removed, so each call replaces the whole grid.
        removeAllViews();

        for (int i = 0; i < labelTexts.length; i++) {
            final String label = labelTexts[i];
            final String[] split = label.split(":");
            // Keys fill rows left to right: with 6 columns, index 7 lands in row 1, column 1, so
            // its margins are one label height plus vertical spacing from the top and one label
            // width plus horizontal spacing from the left.
            final int row = i / columns;
            final int topMargin = (labelHeight + verticalSpacing) * row;
            final int column = i % columns;
            final int leftMargin = (labelWidth + horizontalSpacing) * column;

            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(getResources().getColor(R.color.keyboard_white));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.key_board_text_size_1));
            textView.setBackgroundResource(R.drawable.selector_keyboard_label);
            textView.setFocusable(true);
            textView.setIncludeFontPadding(false);
            textView.setOnClickListener(this);
            textView.setText(split[0]);
            // An entry "A:a" shows A and is tagged a; "B" shows and is tagged B; text after a
            // second colon is dropped.
            textView.setTag(split.length > 1 ? split[1] : split[0]);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(labelWidth, labelHeight);
            layoutParams.topMargin = topMargin;
            layoutParams.leftMargin = leftMargin;

            labels.add(textView);
            addView(textView, layoutParams);
        }
    }

    public void setLabelStyle(int labelsResId, boolean isSingle) {
        int labelWidthmm;
        int labelHeightmm;
        int labelHSpacingmm;

        // Single mode fixes keys at 80 by 72 mm with no horizontal gap; otherwise this class's
        // default values give 80 by 80 mm, no gap and 6 mm between rows.
        if (isSingle) {
            labelWidthmm = 80;
            labelHeightmm = 72;
            labelHSpacingmm = 0;
            // single mode uses a raw pixel value for the vertical spacing
            verticalSpacing = 1;
        } else {
            labelWidthmm = getDefaultLabelWidth();
            labelHeightmm = getDefaultLabelHeight();
            labelHSpacingmm = getDefaultLabelHorizontalSpacing();
            verticalSpacing = AutoSizeUtils.mm2px(getContext(), getDefaultLabelVerticalSpacing());
        }

        labelWidth = AutoSizeUtils.mm2px(getContext(), labelWidthmm);
        labelHeight = AutoSizeUtils.mm2px(getContext(), labelHeightmm);
        horizontalSpacing = AutoSizeUtils.mm2px(getContext(), labelHSpacingmm);

        this.labelsResId = labelsResId;
        // With no positive resource id the sizes are only stored and used by the next
        // layoutLabels.
        if (this.labelsResId > 0) {
            labelTexts = getResources().getStringArray(this.labelsResId);
            layoutLabels();
        }
    }

    @Override
    public int getDefaultColumn() {
        return 6;
    }

    @Override
    public int getDefaultLabelHeight() {
        return 80;
    }

    @Override
    public int getDefaultLabelHorizontalSpacing() {
        return 0;
    }

    @Override
    public int getDefaultLabelVerticalSpacing() {
        return 6;
    }

    @Override
    public int getDefaultLabelWidth() {
        return 80;
    }

    @Override
    public List<View> getLabels() {
        // Null until layoutLabels has run once.
        return labels;
    }

    @Override
    public void onClick(View v) {
        if (inputListener != null) {
            // Sends the shown text and the tag value, which are equal for entries without a colon.
            inputListener.onInput(((TextView) v).getText().toString(), v.getTag().toString());
        }
    }

    public void setLabels(int labelsResId) {
        this.labelsResId = labelsResId;
        if (this.labelsResId > 0) {
            labelTexts = getResources().getStringArray(this.labelsResId);
            layoutLabels();
        }
    }
}
