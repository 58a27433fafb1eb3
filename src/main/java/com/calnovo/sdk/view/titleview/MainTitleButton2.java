/*
 * Title-bar radio button whose text color follows focus through a ColorStateList and whose
 * background, text and left icon follow the checked state. The constructor reads colors,
 * backgrounds and checkedWithFocusStyle from the MainTitleButton2 attributes and registers the
 * button as its own focus and check listener. onCheckedChanged is the single place that applies
 * background, title text and left icon; the setters for icons call it again so changes show at
 * once. On focus gain the button checks itself and reports to a MainTitleGroup parent.
 */
package com.calnovo.sdk.view.titleview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.calnovo.sdk.ui.R;

/**
 * 提供内文字颜色和焦点时的背景以及没焦点的背景设置
 */
public class MainTitleButton2 extends AppCompatRadioButton implements View.OnFocusChangeListener, RadioButton.OnCheckedChangeListener {
    /**
     * Order matters: ColorStateList uses the first matching state set, and the empty set matches
     * anything, so a focused view gets the first color and every other view gets the second.
     */
    private static final int[][] states = new int[][]{
            new int[]{android.R.attr.state_focused},
            new int[]{}
    };
    private Paint m_TextPaint;
    private View.OnFocusChangeListener mfcl;
    private int mDefaultInnerColor;
    private int mFocusInnerColor;
    private Drawable mDefaultBackground;
    private Drawable mFocusBackground;
    /**
     * When true, a checked but unfocused button keeps the focus background.
     */
    private boolean checkedWithFocusStyle;

    /**
     * Left icons for the unchecked and checked states; while one is set for the current state, it
     * replaces the title text.
     */
    private Drawable mLeftDefaultDrawable;
    private Drawable mLeftSelectedDrawable;

    /**
     * Text shown when the current state has no left icon.
     */
    private String mTitleText;

    public MainTitleButton2(Context context) {
        super(context);
        m_TextPaint = getPaint();
    }

    public MainTitleButton2(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MainTitleButton2);
        // Missing attributes fall back to the current text color; the color list is built only if
        // at least one attribute was given.
        mDefaultInnerColor = typedArray.getColor(R.styleable.MainTitleButton2_defaultTextColor, getCurrentTextColor());
        mFocusInnerColor = typedArray.getColor(R.styleable.MainTitleButton2_focusTextColor, getCurrentTextColor());
        if (typedArray.hasValue(R.styleable.MainTitleButton2_defaultTextColor) || typedArray.hasValue(R.styleable.MainTitleButton2_focusTextColor)) {
            setTextColor(new ColorStateList(states, new int[]{mFocusInnerColor, mDefaultInnerColor}));
        }
        mDefaultBackground = typedArray.getDrawable(R.styleable.MainTitleButton2_defaultBackground);
        mFocusBackground = typedArray.getDrawable(R.styleable.MainTitleButton2_focusBackground);
        checkedWithFocusStyle = typedArray.getBoolean(R.styleable.MainTitleButton2_checkedWithFocusStyle, false);
        typedArray.recycle();

        m_TextPaint = getPaint();
        m_TextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        painInitial();

        setOnFocusChangeListener(this);
        setOnCheckedChangeListener(this);
        setBackground(mDefaultBackground);
    }

    private void painInitial() {
        m_TextPaint.setStrokeWidth(0);
        m_TextPaint.setFakeBoldText(false);
        m_TextPaint.setShadowLayer(0, 0, 0, 0);
    }

    public void setDefaultInnerColor(int mDefaultInnerColor) {
        this.mDefaultInnerColor = mDefaultInnerColor;
        // Rebuilds the list in the same focused-then-default order as states.
        ColorStateList csl = new ColorStateList(states, new int[]{mFocusInnerColor, mDefaultInnerColor});
        setTextColor(csl);
        postInvalidate();
    }

    public void setFocusInnerColor(int mFocusInnerColor) {
        this.mFocusInnerColor = mFocusInnerColor;
        ColorStateList csl = new ColorStateList(states, new int[]{mFocusInnerColor, mDefaultInnerColor});
        setTextColor(csl);
        postInvalidate();
    }

    public void setFocusBackgroundDrawable(Drawable mFocusBackground) {
        // Only stores the drawable; it is applied on the next focus or check change.
        this.mFocusBackground = mFocusBackground;
        postInvalidate();
    }

    public void setDefaultBackgroundDrawable(Drawable mDefaultBackground) {
        this.mDefaultBackground = mDefaultBackground;
        postInvalidate();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Focus background only while checked and either focused or checkedWithFocusStyle is set.
        boolean b = isChecked && (hasFocus() || checkedWithFocusStyle);
        setBackground(b ? mFocusBackground : mDefaultBackground);

        if (isChecked) {
            if (mLeftSelectedDrawable != null) {
                // An icon for the current state clears the text, so only the icon shows.
                setText("");
                setCompoundDrawablesWithIntrinsicBounds(mLeftSelectedDrawable, null, null, null);
                return;
            }
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // Without an icon, icons are cleared and the title is restored; an empty title leaves
            // the existing text unchanged.
            if (TextUtils.isEmpty(mTitleText)) return;
            setText(mTitleText);
        } else {
            if (mLeftDefaultDrawable != null) {
                setText("");
                setCompoundDrawablesWithIntrinsicBounds(mLeftDefaultDrawable, null, null, null);
                return;
            }
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            if (TextUtils.isEmpty(mTitleText)) return;
            setText(mTitleText);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        /**1 设置画笔*/
        painInitial();
        // Stroke, bold and shadow are reset before every draw, so the plain text is drawn.
        super.onDraw(canvas);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (mfcl != null) mfcl.onFocusChange(v, hasFocus);
        // Gaining focus checks the button; losing it keeps the focus background only when checked
        // with checkedWithFocusStyle.
        RadioButton mainTitleButton = (RadioButton) v;
        if (mainTitleButton != null) {
            if (hasFocus) {
                mainTitleButton.setChecked(true);
                setBackground(mFocusBackground);
            } else
                setBackground(isChecked() && checkedWithFocusStyle ? mFocusBackground : mDefaultBackground);
        }

        if (hasFocus) {
            ViewParent parent = getParent();
            // Only a MainTitleGroup parent is told which child gained focus.
            if (parent instanceof MainTitleGroup) {
                ((MainTitleGroup) parent).childHasFocus(this);
            }
        }
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // The argument is ignored so the button's own handler stays attached; outside listeners go
        // through setViewOnFocusChangeListener.
        super.setOnFocusChangeListener(this);
    }

    public void setViewOnFocusChangeListener(OnFocusChangeListener l) {
        if (l != this) {
            this.mfcl = l;
        }
    }

    public void setLeftDefaultDrawable(Drawable mLeftDefaultDrawable) {
        this.mLeftDefaultDrawable = mLeftDefaultDrawable;
        // Re-runs the checked handler so the new icon takes effect immediately.
        onCheckedChanged(this, isChecked());
    }

    public void setLeftSelectedDrawable(Drawable mLeftSelectedDrawable) {
        this.mLeftSelectedDrawable = mLeftSelectedDrawable;
        onCheckedChanged(this, isChecked());
    }

    public void setTitleText(String mTitleText) {
        this.mTitleText = mTitleText;
        // The text is shown only when the current state has no icon; otherwise it is kept for when
        // the icon is removed.
        if (isChecked() ? mLeftSelectedDrawable == null : mLeftDefaultDrawable == null) {
            setText(mTitleText);
        }
    }
}
