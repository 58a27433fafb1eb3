/*
 * Shows a title and a subtitle side by side in one horizontal row, centred inside a FrameLayout.
 * Each is styled from TopicBar XML attributes with its own color, pixel size and margins. After
 * construction, the chaining setters change the stored text and the visible TextView together. The
 * getters return the stored text rather than reading it from the views.
 */
package cn.calnovo.karaoke.box.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import cn.calnovo.karaoke.box.R;

public class TopicBar extends FrameLayout {


    /**
     * Margins are resolved from attributes once in init and are used only to build the children's
     * layout params, so changing these fields later has no effect.
     */
    private int subtitleMarginLeft, subtitleMarginRight, subtitleMarginTop, subtitleMarginBottom;
    private int titleMarginLeft, titleMarginRight, titleMarginTop, titleMarginBottom;
    private CharSequence subtitle;
    private int subtitleColor;
    private float subtitleSize;
    private CharSequence title;
    private int titleColor;
    private float titleSize;
    private TextView subtitleView;
    private TextView titleView;


    public TopicBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        // Without attributes, title and subtitle stay null, both colors stay 0 (fully
        // transparent), and both text sizes stay zero.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopicBar);
            //title
            title = typedArray.getString(R.styleable.TopicBar_title);
            titleColor = typedArray.getColor(R.styleable.TopicBar_titleColor, Color.WHITE);
            titleSize =typedArray.getDimension(R.styleable.TopicBar_titleSize,0);

            // titleMargin sets all four sides, then each side attribute overrides its own side.
            // For example, titleMargin 10px with titleMarginBottom 0px gives bottom 0 and the rest
            // 10.
            titleMarginLeft = titleMarginRight = titleMarginTop = titleMarginBottom = typedArray.getDimensionPixelOffset(R.styleable.TopicBar_titleMargin, 0);
            titleMarginLeft = typedArray.getDimensionPixelOffset(R.styleable.TopicBar_titleMarginLeft, titleMarginLeft);
            titleMarginRight = typedArray.getDimensionPixelOffset(R.styleable.TopicBar_titleMarginRight, titleMarginRight);
            titleMarginTop = typedArray.getDimensionPixelOffset(R.styleable.TopicBar_titleMarginTop, titleMarginTop);
            titleMarginBottom = typedArray.getDimensionPixelOffset(R.styleable.TopicBar_titleMarginBottom, titleMarginBottom);
            //subtitle
            subtitle = typedArray.getString(R.styleable.TopicBar_subtitle);
            subtitleColor = typedArray.getColor(R.styleable.TopicBar_subtitleColor, Color.WHITE);
            subtitleSize = typedArray.getDimension(R.styleable.TopicBar_subtitleSize,0);

            // The subtitle margins follow the same cascade, starting from subtitleMargin.
            subtitleMarginLeft = subtitleMarginRight = subtitleMarginTop = subtitleMarginBottom = typedArray.getDimensionPixelOffset(R.styleable.TopicBar_subtitleMargin, 0);
            subtitleMarginLeft = typedArray.getDimensionPixelOffset(R.styleable.TopicBar_subtitleMarginLeft, subtitleMarginLeft);
            subtitleMarginRight = typedArray.getDimensionPixelOffset(R.styleable.TopicBar_subtitleMarginRight, subtitleMarginRight);
            subtitleMarginTop = typedArray.getDimensionPixelOffset(R.styleable.TopicBar_subtitleMarginTop, subtitleMarginTop);
            subtitleMarginBottom = typedArray.getDimensionPixelOffset(R.styleable.TopicBar_subtitleMarginBottom, subtitleMarginBottom);
            typedArray.recycle();
        }
        // Clears earlier children so the bar holds only the centred wrapper.
        removeAllViews();
        LinearLayout centerWrap = new LinearLayout(context);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gravity.CENTER on the wrapper's params centres the title-subtitle pair both horizontally
        // and vertically within the bar.
        params.gravity = Gravity.CENTER;
        centerWrap.setLayoutParams(params);
        centerWrap.setOrientation(LinearLayout.HORIZONTAL);
        addView(centerWrap);
        titleView = new TextView(context);
        // Drops the extra top and bottom font padding on the title only, so the title's box hugs
        // its glyphs while the subtitle keeps the default padding.
        titleView.setIncludeFontPadding(false);
        titleView.setId(View.generateViewId());
        titleView.setLines(1);
        titleView.setText(title);
        titleView.setTextColor(titleColor);
        // titleSize came from getDimension in pixels, so PX units apply it unscaled.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = titleMarginLeft;
        layoutParams.rightMargin = titleMarginRight;
        layoutParams.topMargin = titleMarginTop;
        layoutParams.bottomMargin = titleMarginBottom;
        // The title is added first, so in the horizontal row it sits left of the subtitle.
        centerWrap.addView(titleView, layoutParams);
        subtitleView = new TextView(context);
        subtitleView.setId(View.generateViewId());
        subtitleView.setLines(1);
        subtitleView.setText(subtitle);
        subtitleView.setTextColor(subtitleColor);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleSize);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = subtitleMarginLeft;
        layoutParams.rightMargin = subtitleMarginRight;
        layoutParams.topMargin = subtitleMarginTop;
        layoutParams.bottomMargin = subtitleMarginBottom;
        centerWrap.addView(subtitleView, layoutParams);

        if(isInEditMode()){

        }

    }


    /**
     * Updates the field and the view together, so getSubtitleText matches what is shown, and
     * returns this so calls can be chained.
     */
    public TopicBar setSubtitleText(CharSequence subtitle) {
        this.subtitle = subtitle;
        subtitleView.setText(subtitle);
        return this;
    }

    /**
     * Resolves the string resource through the view's context and delegates to setTitleText, so
     * both paths store a plain CharSequence.
     */
    public TopicBar setTitleResId(@StringRes int titleResId) {
        return setTitleText(getContext().getString(titleResId));
    }

    public TopicBar setTitleText(CharSequence title) {
        this.title = title;
        titleView.setText(title);
        return this;
    }

    /**
     * Returns the last value set by attribute or setter, or null if neither supplied one.
     */
    public CharSequence getSubtitleText(){
        return subtitle;
    }

    public CharSequence getTitleText(){
        return title;
    }

}
