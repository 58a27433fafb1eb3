/*
 * Builds in code a vertical button with an icon above a single-line white title. The normal and
 * selected titles and icons come from XML attributes or from setters, and setCurrentState swaps
 * the shown pair. The setters only store values; the views change on the next setCurrentState.
 */
package cn.calnovo.karaoke.box.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calnovo.karaoke.box.R;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class PlayerControlButton extends LinearLayout implements View.OnFocusChangeListener {

    private ImageView iconView;
    private TextView titleView;

    private final int unsetIconRes = -1, unsetSelectedIconRes = -1;
    private String title, selectedTitle;
    private int icon, selectedIcon;

    public PlayerControlButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerControlButton(Context context, AttributeSet attrs, int defaultValue) {
        super(context, attrs, defaultValue);
        readAttributes(context, attrs);
    }

    /**
     * Missing resource attributes come back as 0, which the icon > 0 checks treat as unset. The
     * views are built even when there are no attributes.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.PlayerControlButton);
            title = attributes.getString(R.styleable.PlayerControlButton_normalTitle);
            selectedTitle = attributes.getString(R.styleable.PlayerControlButton_selectedTitle);
            icon = attributes.getResourceId(R.styleable.PlayerControlButton_normalIcon, 0);
            selectedIcon = attributes.getResourceId(R.styleable.PlayerControlButton_selectedIcon, 0);
            attributes.recycle();
        }
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setOnFocusChangeListener(this);

        iconView = new ImageView(getContext());
        titleView = new TextView(getContext());
        // 66 mm converted to pixels for a square icon slot; the title uses WRAP_CONTENT (-2) in
        // both directions.
        int iconSize = AutoSizeUtils.mm2px(getContext(), 66);
        addView(iconView, new LinearLayout.LayoutParams(iconSize, iconSize));
        addView(titleView, new LinearLayout.LayoutParams(-2, -2));
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        titleView.setPadding(0, AutoSizeUtils.mm2px(getContext(), 15), 0, 0);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.mm2px(getContext(), 28));
        titleView.setSingleLine();

        if (!TextUtils.isEmpty(title))
            titleView.setText(title);

        if (icon > 0)
            iconView.setImageResource(icon);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (titleView != null) {
                titleView.setTextColor(Color.WHITE);
        }
    }

    /**
     * Switches only the parts that have a selected variant. The normal title is restored only when
     * a selected title exists, and the normal icon only when a selected icon exists; otherwise the
     * current text or image stays.
     */
    public void setCurrentState(boolean selected) {
        if (selected) {
            if (!TextUtils.isEmpty(selectedTitle)) {
                titleView.setText(selectedTitle);
            }
            if (selectedIcon > 0) {
                iconView.setImageResource(selectedIcon);
            }
        } else {
            if (!TextUtils.isEmpty(selectedTitle))
                titleView.setText(title);

            if (selectedIcon > 0)
                iconView.setImageResource(icon);
        }
    }

    /**
     * Stored only; the image updates on the next setCurrentState.
     */
    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setIconSelected(int iconSelected) {
        this.selectedIcon = iconSelected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleSelected(String title) {
        this.selectedTitle = title;
    }

}
