/*
 * Builds in code a row of an icon and a one-line marquee label to its right, vertically centred
 * and configured from HeadAction XML attributes. The label is selected while the box holds focus,
 * which is what lets a TextView marquee scroll. The box becomes focusable in touch mode only when
 * the device leaves touch mode. Unlike CoverBox, init is not wrapped in a try, so an attribute
 * error propagates to the inflater.
 */
package cn.calnovo.karaoke.box.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.calnovo.karaoke.box.R;

public class HeadAction extends RelativeLayout {

    private int marginLeft, marginRight, marginTop, marginBottom;
    private int paddingLeft, paddingRight, paddingTop, paddingBottom;
    private CharSequence text;
    private int textColor;
    private float textSize;
    private ImageView coverView;
    private TextView titleView;


    public HeadAction(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }



    public HeadAction(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        Drawable cover = null;
        Drawable background = null;
        int ems = -1;
        // Kept local to init. It stays 0 when the iconSize attribute is absent, giving the icon
        // zero width and height.
        int coverSize = 0;
        // With no attributes, the label's color and size fields stay 0, which means a fully
        // transparent color and a zero-pixel text size.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HeadAction);
            cover = typedArray.getDrawable(R.styleable.HeadAction_icon);
            coverSize = typedArray.getDimensionPixelSize(R.styleable.HeadAction_iconSize,0);
            text = typedArray.getString(R.styleable.HeadAction_text);
            ems = typedArray.getInt(R.styleable.HeadAction_maxEms, -1);
            textColor = typedArray.getColor(R.styleable.HeadAction_textColor, Color.WHITE);
            textSize = typedArray.getDimension(R.styleable.HeadAction_textSize,0);

            // textMargin fills all four sides, then each per-side attribute overrides just its own
            // side. For example, textMargin 6px with textMarginTop 0px gives top 0 and the others
            // 6. Padding uses the same cascade.
            marginLeft = marginRight = marginTop = marginBottom = typedArray.getDimensionPixelOffset(R.styleable.HeadAction_textMargin, 0);
            marginLeft = typedArray.getDimensionPixelOffset(R.styleable.HeadAction_textMarginLeft, marginLeft);
            marginRight = typedArray.getDimensionPixelOffset(R.styleable.HeadAction_textMarginRight, marginRight);
            marginTop = typedArray.getDimensionPixelOffset(R.styleable.HeadAction_textMarginTop, marginTop);
            marginBottom = typedArray.getDimensionPixelOffset(R.styleable.HeadAction_textMarginBottom, marginBottom);

            paddingLeft = paddingRight = paddingTop = paddingBottom = typedArray.getDimensionPixelOffset(R.styleable.HeadAction_textPadding, 0);
            paddingLeft = typedArray.getDimensionPixelOffset(R.styleable.HeadAction_textPaddingLeft, paddingLeft);
            paddingRight = typedArray.getDimensionPixelOffset(R.styleable.HeadAction_textPaddingRight, paddingRight);
            paddingTop = typedArray.getDimensionPixelOffset(R.styleable.HeadAction_textPaddingTop, paddingTop);
            paddingBottom = typedArray.getDimensionPixelOffset(R.styleable.HeadAction_textPaddingBottom, paddingBottom);

            background = typedArray.getDrawable(R.styleable.HeadAction_textBackground);
            typedArray.recycle();
        }

        // Removes earlier children so init produces exactly the icon and the label.
        removeAllViews();
        coverView = new ImageView(context);
        // The label's RIGHT_OF rule refers to this generated id, so the id is set before that rule
        // is created.
        coverView.setId(View.generateViewId());
        coverView.setImageDrawable(cover);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams.width = coverSize;
        layoutParams.height = coverSize;
        addView(coverView, layoutParams);
        titleView = new TextView(context);
        titleView.setId(View.generateViewId());
        titleView.setLines(1);
        // -1 means maxEms was not given, so the width limit is left unset.
        if(ems!=-1){
            titleView.setMaxEms(ems);
        }
        titleView.setSingleLine(true);
        // MARQUEE ellipsizing scrolls only while the TextView is selected or focused;
        // onFocusChanged supplies the selection.
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleView.setText(text);
        titleView.setTextColor(textColor);
        // The dimension is already in pixels, so PX units keep it from being scaled again.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        titleView.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, coverView.getId());
        layoutParams.leftMargin = marginLeft;
        layoutParams.rightMargin = marginRight;
        layoutParams.topMargin = marginTop;
        layoutParams.bottomMargin = marginBottom;
        titleView.setBackground(background);
        addView(titleView, layoutParams);
        //add touch mode change listener
        getViewTreeObserver().addOnTouchModeChangeListener(this::updateFocusableInTouchMode);
    }


    /**
     * Called only on a touch mode change. Leaving touch mode, for example by a key press, makes
     * the box focusable in touch mode, and entering it reverses that.
     */
    private void updateFocusableInTouchMode(boolean isInTouchMode) {
        //Update focusable as opposite as the touch mode
        setFocusableInTouchMode(!isInTouchMode);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Selecting the label starts its marquee while the box is focused and stops it when focus
        // leaves.
        titleView.setSelected(gainFocus);
    }
}
