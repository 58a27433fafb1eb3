/*
 * Builds in code a row made of an icon image and a single-line marquee label to its right, both
 * vertically centred and configured from CoverBox XML attributes. Focus drives the label: it is
 * enabled only while the box holds focus. The box becomes focusable in touch mode only when the
 * device leaves touch mode. Errors while reading attributes or building the children are logged
 * rather than thrown.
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
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.R;
import cn.calnovo.karaoke.box.view.textview.TextViewMarquee;

public class CoverBox extends RelativeLayout {
    /**
     * Icon width and height in pixels. It stays 0 when the attribute is absent, which gives the
     * icon no size.
     */
    private int coverSize = 0;
    private int marginLeft, marginRight, marginTop, marginBottom;
    private int paddingLeft, paddingRight, paddingTop, paddingBottom;
    private CharSequence text;
    private int textColor;
    private float textSize;
    private ImageView coverView;
    private TextView titleView;


    public CoverBox(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Any exception from init is caught and logged, so inflation continues even if the children
     * were not fully built.
     */
    public CoverBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            init(context, attrs);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    private void init(Context context, AttributeSet attrs) {
        Drawable cover = null;
        Drawable background = null;
        // -1 marks maxEms as unset, so setMaxEms is skipped and the label width is unrestricted.
        int ems = -1;
        int marqueeRepeatLimit = 3;
        // Without attributes the fields keep their Java defaults, so textColor stays 0, which is
        // fully transparent, and textSize stays 0 pixels.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CoverBox);
            cover = typedArray.getDrawable(R.styleable.CoverBox_icon);
            coverSize = typedArray.getDimensionPixelSize(R.styleable.CoverBox_iconSize, 0);
            text = typedArray.getString(R.styleable.CoverBox_text);
            ems = typedArray.getInt(R.styleable.CoverBox_maxEms, -1);
            marqueeRepeatLimit = typedArray.getInt(R.styleable.CoverBox_marqueeRepeatLimit, 3);
            textColor = typedArray.getColor(R.styleable.CoverBox_textColor, Color.WHITE);
            textSize = typedArray.getDimension(R.styleable.CoverBox_textSize, 0);

            // The general textMargin fills all four sides first, then each side attribute
            // overrides its own side, using that value as the fallback. For example, textMargin
            // 8px with textMarginLeft 2px gives left 2 and the other sides 8. Padding below
            // follows the same rule.
            marginLeft = marginRight = marginTop = marginBottom = typedArray.getDimensionPixelOffset(R.styleable.CoverBox_textMargin, 0);
            marginLeft = typedArray.getDimensionPixelOffset(R.styleable.CoverBox_textMarginLeft, marginLeft);
            marginRight = typedArray.getDimensionPixelOffset(R.styleable.CoverBox_textMarginRight, marginRight);
            marginTop = typedArray.getDimensionPixelOffset(R.styleable.CoverBox_textMarginTop, marginTop);
            marginBottom = typedArray.getDimensionPixelOffset(R.styleable.CoverBox_textMarginBottom, marginBottom);

            paddingLeft = paddingRight = paddingTop = paddingBottom = typedArray.getDimensionPixelOffset(R.styleable.CoverBox_textPadding, 0);
            paddingLeft = typedArray.getDimensionPixelOffset(R.styleable.CoverBox_textPaddingLeft, paddingLeft);
            paddingRight = typedArray.getDimensionPixelOffset(R.styleable.CoverBox_textPaddingRight, paddingRight);
            paddingTop = typedArray.getDimensionPixelOffset(R.styleable.CoverBox_textPaddingTop, paddingTop);
            paddingBottom = typedArray.getDimensionPixelOffset(R.styleable.CoverBox_textPaddingBottom, paddingBottom);

            background = typedArray.getDrawable(R.styleable.CoverBox_textBackground);
            typedArray.recycle();
        }

        // Clears any existing children so the icon and label end up as the only two children.
        removeAllViews();
        coverView = new ImageView(context);
        // The label is positioned RIGHT_OF this generated id, so the id must be set before that
        // rule is built.
        coverView.setId(View.generateViewId());
        coverView.setImageDrawable(cover);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // The pixel size replaces the WRAP_CONTENT values passed to the constructor.
        layoutParams.width = layoutParams.height = coverSize;
        addView(coverView, layoutParams);
        titleView = new TextViewMarquee(context);
        // The label starts enabled only if the box is already focused; onFocusChanged keeps it in
        // step afterwards.
        titleView.setEnabled(isFocused());
        titleView.setId(View.generateViewId());
        titleView.setLines(1);
        if(ems!=-1){
            titleView.setMaxEms(ems);
        }
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleView.setMarqueeRepeatLimit(marqueeRepeatLimit);
        titleView.setText(text);
        titleView.setTextColor(textColor);
        titleView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        // textSize was read with getDimension and is already in pixels, so PX units keep it from
        // being scaled twice.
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
     * Inverts touch mode: after a key or remote press the box can take focus in touch mode, and
     * after a touch it cannot. It runs only on a mode change, so the state at construction is the
     * view default.
     */
    private void updateFocusableInTouchMode(boolean isInTouchMode) {
        //Update focusable as opposite as the touch mode
        setFocusableInTouchMode(!isInTouchMode);
    }

    public ImageView getCoverView() {
        return coverView;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Mirrors focus onto the label's enabled state.
        titleView.setEnabled(gainFocus);
    }
}
