/*
 * LinearLayout that acts as an inner part of a list item through IFocusStateItemInnerView. It
 * reads only the left and right neighbour view ids from the ItemInner attributes, with -1 as the
 * default, and then calls the init hook. The checked state is only stored, and both drawable
 * methods do nothing. Any visible focus or checked feedback must therefore come from subclasses or
 * the children. The position defaults to -1, and the item view is set from outside.
 */
package com.calnovo.sdk.view.multiview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calnovo.sdk.ui.R;

public class FocusStateItemInnerLinearLayout extends LinearLayout implements IFocusStateItemInnerView {


    private View itemView;
    private int position = -1;
    private int leftViewId;
    private int rightViewId;


    public FocusStateItemInnerLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemInner);
        leftViewId = typedArray.getResourceId(R.styleable.ItemInner_focus_left, -1);
        rightViewId = typedArray.getResourceId(R.styleable.ItemInner_focus_right, -1);
        typedArray.recycle();
        // Runs after the ids are read, so an overriding init can use them. It runs inside this
        // constructor, before any subclass field initializers, so a subclass's own fields still
        // hold their default values here.
        init();
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }


    /**
     * Empty hook for subclasses to override.
     */
    protected void init() {
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    private boolean isChecked;

    @Override
    public void setChecked(boolean checked) {
        this.isChecked = checked;
    }

    @Override
    public void setDefaultDrawable() {

    }

    @Override
    public void setFocusDrawable() {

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


    @NonNull
    @Override
    public View getItemView() {
        return itemView;
    }

    @Override
    public void setItemView(View itemView) {
        this.itemView = itemView;
    }

}
