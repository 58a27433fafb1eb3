/*
 * A centred loading spinner with an optional caption. The parent must call show and hide, and
 * setDescription returns this so it can be chained.
 */
package cn.calnovo.karaoke.box.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.calnovo.karaoke.opera.R;

public class ProgressView extends RelativeLayout {

    private ProgressBar progressBar;
    private TextView descriptionView;

    public ProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context){

        // The layout is inflated without a parent and added below with explicit params, so
        // centring comes from these params rather than the layout file's root attributes.
        View v = LayoutInflater.from(context).inflate(R.layout.view_progress, null);
        progressBar = (ProgressBar) v.findViewById(R.id.pb_loading);
        descriptionView= (TextView) v.findViewById(R.id.tv_description);

        // Clears any children the layout could already hold, so only the inflated view remains.
        removeAllViews();

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout's TRUE value, which turns the rule on.
        params.addRule(CENTER_IN_PARENT, -1);

        addView(v, params);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public ProgressView setDescription(CharSequence text) {
        descriptionView.setText(text);
        // Empty or null text hides the caption, so no blank space is left under the spinner.
        descriptionView.setVisibility(TextUtils.isEmpty(text)? GONE: VISIBLE);
        return this;
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
