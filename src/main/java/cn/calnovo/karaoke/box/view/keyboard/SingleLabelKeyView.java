/*
 * A keyboard key that shows one text label and keeps an index given by its creator; the text is
 * dim until the key gains focus, then white. setLabelAndPosition must run before focus, since
 * onFocusChanged recolors the view it creates.
 */
package cn.calnovo.karaoke.box.view.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.calnovo.karaoke.opera.R;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class SingleLabelKeyView extends LinearLayout {
    private String label;
    /**
     * Stored only to be read back through getPosition.
     */
    private int position;
    private TextView labelView;
    private int labelColor;
    private int focusColor;
    private int labelTextSize;

    public SingleLabelKeyView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Text size is 36 units converted to pixels by AutoSizeUtils, unlike DualLabelKeyView,
        // which reads a dimension resource.
        labelTextSize = AutoSizeUtils.mm2px(context, 36);
        labelColor = ContextCompat.getColor(getContext(), R.color.white_99);
        focusColor = Color.WHITE;
    }

    public void setLabelAndPosition(String label,int position) {
        this.position=position;
        this.label = label;
        // Children are cleared first so the reused TextView can be added again, since adding a
        // view that still has a parent throws.
        removeAllViews();
        if(labelView==null){
            labelView = new TextView(getContext());
            labelView.setTextColor(labelColor);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
        }
        labelView.setText(label);
        addView(labelView,new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
    }
    public String getLabel() {
        return label;
    }
    public int getPosition(){
        return position;
    }
    /**
     * The label view is created in setLabelAndPosition, so focus before that call finds it null.
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            labelView.setTextColor(focusColor);
        } else {
            labelView.setTextColor(labelColor);
        }
    }
}
