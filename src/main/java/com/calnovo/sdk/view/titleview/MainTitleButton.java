/*
 * Title-bar radio button that draws its text in separate default and checked colors, adding a
 * thick outline when it is both checked and focused. The two-argument constructor reads colors and
 * backgrounds from the StrokeTextView attributes and sets a typeface from the app assets. It
 * registers itself for focus and check changes. Gaining focus checks the button and swaps in the
 * focus background. setOnFocusChangeListener always registers this object, so outside listeners
 * must use setViewOnFocusChangeListener and are called before the button's own handling.
 */
package com.calnovo.sdk.view.titleview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calnovo.sdk.ui.R;

import java.lang.reflect.Field;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class MainTitleButton extends RadioButton implements View.OnFocusChangeListener, RadioButton.OnCheckedChangeListener {
    private Paint m_TextPaint;
    private View.OnFocusChangeListener mfcl;
    private int mDefaultInnerColor;
    private int mDefaultOuterColor;
    private int mFocusInnerColor;
    private int mFocusOuterColor;
    private int mDefaultShadowLayer;
    private int mFocusShadowLayer;
    private Drawable mDefaultBackground;
    private Drawable mFocusBackground;

    /**
     * This constructor sets up no attributes, typeface or listeners: colors stay 0 and backgrounds
     * null.
     */
    public MainTitleButton(Context context) {
        super(context);
        m_TextPaint = getPaint();
    }

    public MainTitleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        // Each value falls back to the given constant when its attribute is absent.
        mDefaultOuterColor = typedArray.getColor(R.styleable.StrokeTextView_defaultOuterColor, 0xffffff);
        mDefaultInnerColor = typedArray.getColor(R.styleable.StrokeTextView_defaultInnerColor, 0xffffff);
        mFocusOuterColor = typedArray.getColor(R.styleable.StrokeTextView_focusOuterColor, 0xffffff);
        mFocusInnerColor = typedArray.getColor(R.styleable.StrokeTextView_focusInnerColor, 0xffffff);
        mDefaultShadowLayer = typedArray.getColor(R.styleable.StrokeTextView_defaultShadowLayer, 0xffffff);
        mFocusShadowLayer = typedArray.getColor(R.styleable.StrokeTextView_focusShadowLayer, 0xffffff);
        mDefaultBackground = typedArray.getDrawable(R.styleable.StrokeTextView_defaultBackGround);
        mFocusBackground = typedArray.getDrawable(R.styleable.StrokeTextView_focusBackGround);
        typedArray.recycle();

        m_TextPaint = getPaint();
        // FILL_AND_STROKE lets the stroke width set in onDraw thicken the glyphs into an outline.
        m_TextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        painInitial();

        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/mnhzgb.ttf"));
        setOnFocusChangeListener(this);
        setOnCheckedChangeListener(this);
        setBackground(mDefaultBackground);
    }

    /**
     * Resets stroke, bold and shadow so a plain fill pass follows any outline pass.
     */
    private void painInitial() {
        m_TextPaint.setStrokeWidth(0);
        m_TextPaint.setFakeBoldText(false);
        m_TextPaint.setShadowLayer(0, 0, 0, 0);
    }

    public void setmDefaultInnerColor(int mDefaultInnerColor) {
        this.mDefaultInnerColor = mDefaultInnerColor;
        postInvalidate();
    }

    public void setmDefaultOuterColor(int mDefaultOuterColor) {
        this.mDefaultOuterColor = mDefaultOuterColor;
        postInvalidate();
    }

    public void setmFocusInnerColor(int mFocusInnerColor) {
        this.mFocusInnerColor = mFocusInnerColor;
        postInvalidate();
    }

    public void setmFocusOuterColor(int mFocusOuterColor) {
        this.mFocusOuterColor = mFocusOuterColor;
        postInvalidate();
    }

    /**
     * Set the text color with reflection
     *
     * @param color
     */
    private void setTextColorUseReflection(int color) {
        try {
            // TextView paints with its own current-color field on each draw, so the field is
            // written directly; the paint color is also set afterwards for the case where the
            // field write fails.
            Field textColor = TextView.class.getDeclaredField("mCurTextColor");
            textColor.setAccessible(true);
            textColor.set(this, color);
            textColor.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        m_TextPaint.setColor(color);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int color;
        float dx;
        // Both states use a 20 mm radius converted to pixels; only the shadow color differs.
        if (isChecked) {
            dx = AutoSizeUtils.mm2px(getContext(), 20);
            color = mFocusShadowLayer;
        } else {
            dx = AutoSizeUtils.mm2px(getContext(), 20);
            color = mDefaultShadowLayer;
        }
        setShadowLayer(dx, 0, 0, color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = mDefaultInnerColor;
        if (isChecked()) {
            color = mFocusInnerColor;
        }

        // Checked and focused draws twice: first a stroked, bold pass in the outer color, then the
        // normal fill in the inner color on top, leaving a visible border.
        if (isChecked() && hasFocus()) {
            /**3  画空心外边*/
            setTextColorUseReflection(mFocusOuterColor);/**设置画笔去颜色*/
            m_TextPaint.setStrokeWidth(AutoSizeUtils.mm2px(getContext(), 6));
            m_TextPaint.setFakeBoldText(true);
            m_TextPaint.setShadowLayer(15, 0, 0, 0);
            super.onDraw(canvas);
        }

        /**1 设置画笔*/
        setTextColorUseReflection(color);/**设置画笔去颜色*/
        painInitial();
        super.onDraw(canvas);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (mfcl != null) mfcl.onFocusChange(v, hasFocus);
        // Gaining focus also checks the button; losing focus leaves it checked and only restores
        // the default background.
        RadioButton mainTitleButton = (RadioButton) v;
        if (mainTitleButton != null) {
            if (hasFocus) {
                mainTitleButton.setChecked(true);
                setBackground(mFocusBackground);
            } else
                setBackground(mDefaultBackground);
        }
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // The argument is ignored so the button's own handler stays attached.
        super.setOnFocusChangeListener(this);
    }

    public void setViewOnFocusChangeListener(OnFocusChangeListener l) {
        // Passing this button is ignored, which prevents the handler from calling itself.
        if (l != this) {
            this.mfcl = l;
        }
    }
}
