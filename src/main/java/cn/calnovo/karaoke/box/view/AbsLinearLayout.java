/*
 * LinearLayout with only the Context plus AttributeSet constructor, so it is meant to be inflated
 * from XML.
 */
package cn.calnovo.karaoke.box.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 对话框内容的根布局
 */
public class AbsLinearLayout extends LinearLayout {

    public AbsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
