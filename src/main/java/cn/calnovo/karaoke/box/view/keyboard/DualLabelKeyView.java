/*
 * A keyboard key that splits its label at "|" into a main text, a divider and an optional second
 * text, all in one text size read from a dimension resource. setLable rebuilds the children on
 * each call and chooses the layout from the label's first character. onFocusChanged then recolors
 * those children between a dim resource color and white. Because onFocusChanged uses the views
 * that setLable creates, setLable has to run before the key can take focus.
 */
package cn.calnovo.karaoke.box.view.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.calnovo.karaoke.opera.R;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class DualLabelKeyView extends LinearLayout {
    private String label;
    private TextView labelView;
    private TextView subLabelView;
    private View dividerView;
    /**
     * Unfocused color for the main text and the divider, and for the sub text in the horizontal
     * layout.
     */
    private int labelColor;
    private int focusColor;
    private int labelTextSize;

    public DualLabelKeyView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        labelTextSize = (int) getResources().getDimension(R.dimen.key_board_text_size_2);
        labelColor = ContextCompat.getColor(getContext(), R.color.white_99);
        focusColor = Color.WHITE;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Only the horizontal layout recolors the sub text; in the vertical layout it keeps the white
     * it was given when created.
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            labelView.setTextColor(focusColor);
            dividerView.setBackgroundColor(focusColor);
            if(getOrientation()==HORIZONTAL){
                subLabelView.setTextColor(focusColor);
            }
        } else {
            labelView.setTextColor(labelColor);
            dividerView.setBackgroundColor(labelColor);
            if(getOrientation()==HORIZONTAL){
                subLabelView.setTextColor(labelColor);
            }
        }
    }

    /**
     * "0|ABC" splits into "0" and "ABC" and, since it starts with "0", is laid out left to right
     * as 0, a vertical bar, ABC, while "2|ABC" stacks 2 over a horizontal line over ABC. The "|"
     * is escaped because split takes a regex, and "A|" yields a single part, so no sub text is
     * added.
     */
    public void setLable(String label) {
        this.label = label;
        // Children are cleared first because the reused label view would otherwise still have a
        // parent, and adding a view that already has a parent throws.
        removeAllViews();
        String[] labels = label.split("\\|");
        if(labelView==null){
            labelView = new TextView(getContext());
            labelView.setTextColor(labelColor);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
        }
        labelView.setText(labels[0]);
        dividerView = new View(getContext());
        dividerView.setBackgroundColor(labelColor);
        LayoutParams dividerParams;
        // Only this branch changes the orientation; the other branch keeps whatever orientation
        // the view already has.
        if (label.startsWith("0")) {
            setOrientation(HORIZONTAL);
            dividerParams = new LayoutParams(1, AutoSizeUtils.mm2px(getContext(), 36));
            dividerParams.leftMargin= dividerParams.rightMargin=AutoSizeUtils.mm2px(getContext(), 16);
        } else {
            dividerParams = new LayoutParams(AutoSizeUtils.mm2px(getContext(), 90), 1);
            dividerParams.topMargin=dividerParams.bottomMargin=2;
        }
        addView(labelView,new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        addView(dividerView,dividerParams);

        if(labels.length>1){
            if(subLabelView==null){
                subLabelView=new TextView(getContext());
                subLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
                // The color is set only when the sub view is first created: white in the vertical
                // layout, dim in the horizontal one.
                subLabelView.setTextColor(getOrientation()==HORIZONTAL?labelColor:focusColor);
            }
            subLabelView.setText(labels[1]);
            addView(subLabelView,new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        }
    }
}
