/*
 * A TextView that always reports itself focused, so marquee scrolling set up in layout runs
 * without the view holding real focus.
 */
package cn.calnovo.karaoke.box.view.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * function: 可实现跑马灯效果的TextView
 */
public class TextViewMarquee extends AppCompatTextView {
    
    
    public TextViewMarquee(Context context) {
        this(context, null);
    }
    
    public TextViewMarquee(Context context, AttributeSet attrs) {
        // Passes the platform textViewStyle attribute as the default style, so the theme's text
        // view styling still applies.
        this(context, attrs, android.R.attr.textViewStyle);
    }
    
    public TextViewMarquee(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    public boolean isFocused() {
        return true;
    }
    
}
