/*
 * Nine-key T9 letter panel. layoutLabels lays the digit|letters keys out in a grid, and clicking a
 * key opens a PieMenuView centred over it. The pie menu is created with a listener that sends the
 * chosen letter to the InputListener as both label and key, and returns focus on dismiss to the
 * key that opened it. The menu is added to and removed from this panel as a child. dismissPieMenu
 * and getLabels discard it, so the next click builds a new one.
 */
package cn.calnovo.karaoke.box.view.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import cn.calnovo.karaoke.opera.R;

import java.util.ArrayList;
import java.util.List;

public class T9PanelView extends BasePanelView implements View.OnClickListener {

    private final String[] keys = new String[]{"0|1", "2|ABC", "3|DEF", "4|GHI", "5|JKL", "6|MNO", "7|PQRS", "8|TUV", "9|WXYZ"};

    /**
     * The key whose click last opened the pie menu; focus returns to it when the menu is
     * dismissed.
     */
    private View lastFocused;
    private List<View> labels;
    private PieMenuView pieMenu;

    public T9PanelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Children are drawn without clipping, because the pie menu is wider than a key and can
        // extend beyond a key at the panel edge.
        setClipChildren(false);
        setClipToPadding(false);
    }

    private void showPieMenu(DualLabelKeyView target) {
        // Centre of the clicked key in panel coordinates.
        float centerPointX = (target.getX() + (target.getWidth() / 2));
        float centerPointY = (target.getY() + (target.getHeight() / 2));
        if (this.pieMenu == null) {
            this.pieMenu = new PieMenuView(getContext());
            this.pieMenu.setOnPieMenuListener(new PieMenuView.OnPieMenuListener() {
                public void onDismiss() {
                    if (T9PanelView.this.lastFocused != null)
                        T9PanelView.this.lastFocused.requestFocus();
                }

                public void onItemSelected(String label) {
                    if (T9PanelView.this.inputListener != null)
                        T9PanelView.this.inputListener.onInput(label, label);
                }
            });
        }
        this.pieMenu.setMenuLabel(target.getLabel());
        // The menu diameter is 1.35 key widths, so a width of 160 gives 216.
        int d = (int) (this.labelWidth * 1.35F);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(d, d);
        // getX includes the panel padding, while FrameLayout margins start inside it, so the
        // padding is subtracted. A first-column key of width 160 gives a left margin of 80 - 108 =
        // -28, so the menu overhangs the left edge by 28.
        layoutParams.leftMargin = (int)(centerPointX - (d / 2)) - getPaddingLeft();
        layoutParams.topMargin = (int)(centerPointY - (d / 2)) - getPaddingTop();
        // The menu is added above the keys each time it is shown, and it takes focus.
        addView(this.pieMenu, layoutParams);
        this.pieMenu.requestFocus();
    }

    @Override
    public void layoutLabels() {
        if (this.keys == null)
            return;
        // A rebuild clears the list and every child, including a pie menu that is showing.
        if (this.labels == null) {
            this.labels = new ArrayList<>();
        } else {
            this.labels.clear();
        }
        removeAllViews();
        for (int i = 0; i < this.keys.length; i++) {
            // For example, index 4 with 3 columns is row 1, col 1, giving top 162 and left 160 for
            // height 160, width 160 and spacings of 2 and 0.
            int row = i / this.columns;
            int col = i % this.columns;
            int topMargin = row * (this.labelHeight + this.verticalSpacing);
            int leftMargin = col * (this.labelWidth + this.horizontalSpacing);
            DualLabelKeyView labelView = new DualLabelKeyView(getContext());
            labelView.setLable(this.keys[i]);
            labelView.setBackgroundResource(R.drawable.selector_keyboard_label);
            labelView.setFocusable(true);
            labelView.setOnClickListener(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.labelWidth, this.labelHeight);
            layoutParams.topMargin = topMargin;
            layoutParams.leftMargin = leftMargin;
            this.labels.add(labelView);
            addView(labelView, layoutParams);
        }
    }

    /**
     * Removing and nulling the menu means the next click creates a new PieMenuView and listener.
     */
    public void dismissPieMenu() {
        if (this.pieMenu != null) {
            removeView(this.pieMenu);
            this.pieMenu = null;
        }
    }

    public int getDefaultColumn() {
        return 3;
    }

    public int getDefaultLabelHeight() {
        return 160;
    }

    public int getDefaultLabelHorizontalSpacing() {
        return 0;
    }

    public int getDefaultLabelVerticalSpacing() {
        return 2;
    }

    public int getDefaultLabelWidth() {
        return 160;
    }

    /**
     * Handing out the keys also discards any open pie menu, so it is no longer among this panel's
     * children.
     */
    public List<View> getLabels() {
        if (this.pieMenu != null) {
            removeView(this.pieMenu);
            this.pieMenu = null;
        }
        return this.labels;
    }

    public void onClick(View v) {
        // A second click on the key whose menu is showing is ignored. A click on another key
        // removes the menu and shows the same instance again over the new key.
        if (this.pieMenu != null && this.pieMenu.isShown()) {
            if (v == this.lastFocused)
                return;
            removeView(this.pieMenu);
        }
        showPieMenu((DualLabelKeyView)v);
        this.lastFocused = v;
    }


}
