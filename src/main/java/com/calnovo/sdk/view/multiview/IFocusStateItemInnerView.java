package com.calnovo.sdk.view.multiview;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * The adapter casts views from item layouts to this type, and treats a left/right id of -1 as no
 * neighbour. Its click handling works only when getView returns the implementing view itself.
 */
public interface IFocusStateItemInnerView {
    /**
     * 设置当前控件的背景
     * setBackgroundResource()
     */
    void setDefaultDrawable();

    /**
     * 设置当前控件的焦点背景
     * setBackgroundResource()
     */
    void setFocusDrawable();

    /**
     * 设置是否选择
     * @param b true:选择
     *          false:取消选择
     */
    void setChecked(boolean b);

    /**
     * 判断是否选择
     * @return
     */
    boolean isChecked();

    /**
     * 获取View
     * @return
     */
    @NonNull
    View getView();

    /**
     * 获取item视图控件
     * @return
     */
    @NonNull
    View getItemView();

    /**
     * 设置item视图控件
     * @param itemView
     */
    void setItemView(View itemView);

    /**
     * 获取item视图控件位置，相对于Adapter绑定的index
     * @return
     */
    int getPosition();

    /**
     * 设置Item视图控件位置，相对于Adapter绑定的index
     * @param position
     */
    void setPosition(int position);

    /**
     * 获取左边控件的id
     * @return
     */
    int getLeftViewId();
    /**
     * 设置左边控件的id
     */
    void setLeftViewId(int leftViewId);

    /**
     * 获取右边控件的id
     * @return
     */
    int getRightViewId();

    /**
     * 设置右边控件的id
     */
    void setRightViewId(int rightViewId);
}
