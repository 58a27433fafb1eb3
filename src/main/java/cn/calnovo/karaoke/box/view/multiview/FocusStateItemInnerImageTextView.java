/*
 * Compound focusable item that shows an icon next to a label and swaps between a checked and an
 * unchecked drawable read from the ItemImageText attributes. init builds the child views and the
 * default background. The constructor then fills the children from the attributes. setChecked and
 * setText keep the icon in step with the checked state. The focused background is applied only
 * outside touch mode.
 */
package cn.calnovo.karaoke.box.view.multiview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.calnovo.karaoke.opera.R;

import com.calnovo.sdk.view.multiview.FocusStateItemInnerLinearLayout;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class FocusStateItemInnerImageTextView extends FocusStateItemInnerLinearLayout {
    /**
     * These two fields are assigned only in init and have no initializers, so the values set while
     * the super constructor runs are kept; an initializer here would reset them to null after
     * super returns.
     */
    private TextView textView;
    private ImageView imageView;
    private Drawable checkedDrawable;
    private Drawable unCheckedDrawable;
    private String text;

    public FocusStateItemInnerImageTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ItemImageText);
        checkedDrawable = ta.getDrawable(R.styleable.ItemImageText_checkedDrawable);
        unCheckedDrawable = ta.getDrawable(R.styleable.ItemImageText_unCheckedDrawable);
        text = ta.getString(R.styleable.ItemImageText_text);
        ta.recycle();
        // The item starts unchecked, and either value is null when its attribute is absent from
        // the layout.
        imageView.setImageDrawable(unCheckedDrawable);
        textView.setText(text);
    }

    @Override
    protected void init() {
        // Adds 2 mm, converted to pixels by AutoSizeUtils, to any top padding already given by the
        // layout.
        setPadding(getPaddingLeft(), (getPaddingTop() + AutoSizeUtils.mm2px(getContext(), 2)), getPaddingRight(), getPaddingBottom());
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        imageView = new ImageView(getContext());
        textView = new TextView(getContext());
        int size = AutoSizeUtils.mm2px(getContext(), 25);
        addView(imageView, new LinearLayout.LayoutParams(size, size));
        addView(textView);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.list_item_btn_text_size));
        textView.setTextColor(getContext().getResources().getColor(R.color.inner_item_commen_white));
        textView.setPadding(AutoSizeUtils.mm2px(getContext(), 10), 0, 0, 0);
        textView.setIncludeFontPadding(false);
        setDefaultDrawable();
        // Overrides the CENTER_VERTICAL set above, so the children end up centered both
        // horizontally and vertically.
        setGravity(Gravity.CENTER);
    }


    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        imageView.setImageDrawable(checked ? checkedDrawable : unCheckedDrawable);
    }

    /**
     * Takes effect only at the next setChecked call; the icon currently shown is not redrawn.
     */
    public void setCheckedDrawable(Drawable checkedDrawable) {
        this.checkedDrawable = checkedDrawable;
    }

    public void setUnCheckedDrawable(Drawable unCheckedDrawable) {
        this.unCheckedDrawable = unCheckedDrawable;
    }

    @Override
    public void setDefaultDrawable() {
        setBackgroundResource(R.drawable.shape_item_song_choosed);
    }

    @Override
    public void setFocusDrawable() {
        if (!isInTouchMode()) {
            setBackgroundResource(R.drawable.shape_item_song_focused);
        }
    }

    public void setText(String text) {
        this.text = text;
        textView.setText(text);
        // Re-applies the current state so the icon still matches isChecked after the label
        // changes.
        setChecked(isChecked());
    }
}
