/*
 * ImageView used as an inner part of a list item through IFocusStateItemInnerView. The constructor
 * reads the neighbour view ids and the drawable resource ids from the ItemInner attributes, then
 * shows the unchecked image. setChecked sets the image, while setDefaultDrawable and
 * setFocusDrawable switch the background, and callers must invoke these themselves. The view also
 * holds a position, -1 by default, and a reference to its owning item view, both set from outside.
 */
package com.calnovo.sdk.view.multiview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.calnovo.sdk.ui.R;

public class FocusStateItemInnerImageView extends AppCompatImageView implements IFocusStateItemInnerView {


    private View itemView;
    private int position = -1;
    private int leftViewId;
    private int rightViewId;
    //默认图
    private int defaultDrawableId;
    //焦点处图
    private int focusDrawableId;
    //选中状态下图
    private int checkDrawableId;
    //默认背景图
    private int defaultBackgroundId;
    //焦点处背景图
    private int focusBackgroundId;

    public FocusStateItemInnerImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemInner);
        // Both neighbour ids are -1 when the attribute is absent.
        leftViewId = typedArray.getResourceId(R.styleable.ItemInner_focus_left, -1);
        rightViewId = typedArray.getResourceId(R.styleable.ItemInner_focus_right, -1);
        defaultDrawableId = typedArray.getResourceId(R.styleable.ItemInner_default_drawable, android.R.color.transparent);
        focusDrawableId = typedArray.getResourceId(R.styleable.ItemInner_focus_drawable, 0);
        // 0 means unset, and setChecked(true) then keeps whatever image is showing.
        checkDrawableId = typedArray.getResourceId(R.styleable.ItemInner_check_drawable, 0);
        defaultBackgroundId = typedArray.getResourceId(R.styleable.ItemInner_default_background, android.R.color.transparent);
        // 0 means unset, so setFocusDrawable leaves the current background in place.
        focusBackgroundId = typedArray.getResourceId(R.styleable.ItemInner_focus_background, 0);
        typedArray.recycle();
        // Only the image is set here; the background stays as the layout gave it until
        // setDefaultDrawable is called.
        setChecked(false);
    }

    @Override
    public View getView() {
        return this;
    }


    @Override
    public boolean isChecked() {
        return isChecked;
    }

    private boolean isChecked;

    @Override
    public void setChecked(boolean checked) {
        this.isChecked = checked;
        if (checked) {
            if (checkDrawableId != 0) {
                setImageResource(checkDrawableId);
            }

        } else {
            if (defaultDrawableId != 0) {
                setImageResource(defaultDrawableId);
            }

        }

    }

    @Override
    public void setDefaultDrawable() {
        // There is no zero check here; the default id falls back to a transparent color, so it is
        // non-zero unless a layout sets it to 0.
        setBackground(ContextCompat.getDrawable(getContext(), defaultBackgroundId));
    }

    @Override
    public void setFocusDrawable() {
        if (focusBackgroundId != 0) {
            setBackground(ContextCompat.getDrawable(getContext(), focusBackgroundId));
        }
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
