/*
 * WebView that, right after its own construction, asks AutoSize to reapply the density adaptation
 * of its host Activity.
 */
package cn.calnovo.karaoke.box.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import me.jessyan.autosize.AutoSize;

/**
 * WebView 创建时会把 Resources 的 density 改回系统值，创建后重新适配所在的 Activity
 */
public class AutoSizeWebView extends WebView {

    public AutoSizeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only an Activity context is re-adapted; other contexts keep whatever density the WebView
        // set.
        if (context instanceof Activity) {
            AutoSize.autoConvertDensityOfGlobal((Activity) context);
        }
    }
}
