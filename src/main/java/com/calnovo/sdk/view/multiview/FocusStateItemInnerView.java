/*
 * ImageView for an inner item part that shows focus only through its background. The constructor
 * reads the neighbour view ids, which default to -1, and the default and focus background ids,
 * which both fall back to a platform transparent drawable. It then applies the default background
 * at once. The two drawable methods swap the background with no zero checks and rely on those
 * fallbacks. There is no checked state: isChecked returns false and setChecked ignores its
 * argument.
 */
package com.calnovo.sdk.view.multiview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.calnovo.sdk.ui.R;

public class FocusStateItemInnerView extends AppCompatImageView implements IFocusStateItemInnerView {


    private View itemView;
    private int position = -1;
    private int leftViewId;
    private int rightViewId;
    //默认图
    private int defaultDrawableId;
    //焦点图
    private int focusDrawableId;

    public FocusStateItemInnerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemInner);
        leftViewId = typedArray.getResourceId(R.styleable.ItemInner_focus_left, -1);
        rightViewId = typedArray.getResourceId(R.styleable.ItemInner_focus_right, -1);
        // The fallback is a platform drawable rather than 0, so both setters always load a real
        // resource id.
        defaultDrawableId = typedArray.getResourceId(R.styleable.ItemInner_default_drawable, android.R.drawable.screen_background_dark_transparent);
        focusDrawableId = typedArray.getResourceId(R.styleable.ItemInner_focus_drawable, android.R.drawable.screen_background_dark_transparent);
        typedArray.recycle();
        // Gives the view its unfocused look before any caller changes it.
        setDefaultDrawable();
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }


    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public void setChecked(boolean checked) {
    }

    @Override
    public void setDefaultDrawable() {
        setBackground(ContextCompat.getDrawable(getContext(), defaultDrawableId));
    }

    @Override
    public void setFocusDrawable() {
        setBackground(ContextCompat.getDrawable(getContext(), focusDrawableId));
    }

    @Override
    public int getLeftViewId() {
        return leftViewId;
    }

    @Override
    public void setLeftViewId(int leftViewId) {
        this.leftViewId = leftViewId;
    }

    @Override
    public int getRightViewId() {
        return rightViewId;
    }

    @Override
    public void setRightViewId(int rightViewId) {
        this.rightViewId = rightViewId;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }


    @Override
    public View getItemView() {
        return itemView;
    }

    @Override
    public void setItemView(View itemView) {
        this.itemView = itemView;
    }


}
