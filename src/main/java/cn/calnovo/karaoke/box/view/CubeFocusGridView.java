/*
 * A GridView that registers itself as its own item-selected and item-click listener, keeps the
 * selected position and view, and scales the selected child up and the previous one down while the
 * grid has focus. Callers' listeners are stored and called from the overriding callbacks. Gaining
 * focus restores or re-applies the remembered selection, while losing focus or switching into
 * touch mode shrinks the current item. In key mode, a click on an unselected item only selects it.
 */
package cn.calnovo.karaoke.box.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.calnovo.karaoke.box.R;

/**
 * A simple TV-friendly GridView class which scales up its selected
 * item and scales down the last selected item.
 */
public class CubeFocusGridView extends GridView implements AdapterView.OnItemSelectedListener,
        AdapterView.OnItemClickListener {
    /**
     * Child currently shown enlarged; cleared when entering touch mode.
     */
    private View selectedView;
    /**
     * -1 until the first selection or focus gain.
     */
    private int selectedPosition = -1;
    private OnItemSelectedListener selectedListener;
    private OnItemClickListener clickListener;
    /**
     * Read from XML with a default of true; stays false when the view is built without attributes.
     */
    private boolean animateScale;

    public CubeFocusGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CubeFocusGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CubeFocusGridView);
            animateScale = a.getBoolean(R.styleable.CubeFocusGridView_animateScale, true);
            a.recycle();
        }

        // Scaled items grow beyond their cells, so clipping is turned off to keep the enlarged
        // edges visible.
        this.setClipChildren(false);
        this.setClipToPadding(false);
        // Registers this view as the framework listener even when no external listener is given,
        // so selection changes always reach onItemSelected.
        setOnItemSelectedListener(null);

    }

    private void scaleUp(View v) {
        if (!animateScale) {
            return;
        }
        AnimatorSet s = new AnimatorSet();
        // Grows the view by 11 percent on both axes over 350 ms; scaleDown reverses the same
        // values.
        s.playTogether(
                ObjectAnimator.ofFloat(v, "scaleX", 1.0f, 1.11f),
                ObjectAnimator.ofFloat(v, "scaleY", 1.0f, 1.11f)
                      );
        s.setDuration(350).start();
    }

    private void scaleDown(View v) {
        if (!animateScale) {
            return;
        }
        AnimatorSet s = new AnimatorSet();

        s.playTogether(
                ObjectAnimator.ofFloat(v, "scaleX", 1.11f, 1.0f),
                ObjectAnimator.ofFloat(v, "scaleY", 1.11f, 1.0f)
                      );
        s.setDuration(350).start();
    }

    @Override
    protected void onFocusChanged(final boolean gainFocus, final int direction,
            final Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            // The remembered position may already be selected
            if (selectedPosition == getSelectedItemPosition()
                    && selectedPosition >= 0) {
                // Child index is the adapter position minus the first visible position, e.g.
                // position 12 with first visible 8 is child 4; null if that item is scrolled off
                // screen.
                selectedView = getChildAt(selectedPosition - getFirstVisiblePosition());
                if (selectedView != null) {
                    scaleUp(selectedView);
                }
            } else {
                // Otherwise selects the current position, or the first item when nothing is
                // selected, and leaves the scaling to onItemSelected.
                selectedPosition = getSelectedItemPosition();
                if (selectedPosition < 0) {
                    selectedPosition = 0;
                }
                setSelection(selectedPosition);
            }
        } else if (selectedView != null) {
            scaleDown(selectedView);
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
            final int position, final long id) {
        // In touch mode, or on the already selected item, the click is forwarded; clickListener is
        // only assigned through setOnItemClickListener, which is also what makes this callback
        // fire.
        if (isInTouchMode() || selectedPosition == position) {
            clickListener.onItemClick(parent, view, position, id);
        } else {
            // an item that is not selected yet only gets selected
            onItemSelected(parent, view, position, id);
        }
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view,
            final int position, final long id) {
        selectedPosition = position;
        if (view != null) {
            // Grows only while the grid has focus, but the previous view is still shrunk and the
            // new one remembered.
            if (isFocused()) {
                scaleUp(view);
            }
            if (selectedView != null && selectedView != view) {
                scaleDown(selectedView);
            }
            selectedView = view;
        } else { // the adapter view isn't ready yet -- it'll get to this view
                 // later
            this.post(new Runnable() {
                @Override
                public void run() {
                    View newView = getChildAt(selectedPosition - getFirstVisiblePosition());
                    if (newView != null) {
                        scaleUp(newView);
                        if (selectedView != null && selectedView != newView) {
                            scaleDown(selectedView);
                        }
                        selectedView = newView;
                    }
                }
            });
        }
        // Forwarded with the original view, which may be null.
        if (selectedListener != null) {
            selectedListener.onItemSelected(parent, view, position, id);
        }
    }

    @Override
    public void onNothingSelected(final AdapterView<?> parent) {
        if (selectedListener != null) {
            selectedListener.onNothingSelected(parent);
        }
    }

    @Override
    public void onTouchModeChanged(final boolean isInTouchMode) {
        super.onTouchModeChanged(isInTouchMode);
        // Touch input drops the D-pad highlight: the item shrinks and is forgotten, and the next
        // focus gain finds it again through selectedPosition.
        if (isInTouchMode && selectedView != null) {
            scaleDown(selectedView);
            selectedView = null;
        }
    }

    @Override
    public void setOnItemClickListener(
            final AdapterView.OnItemClickListener listener) {
        clickListener = listener;
        super.setOnItemClickListener(this);
    }

    @Override
    public void setOnItemSelectedListener(
            final AdapterView.OnItemSelectedListener listener) {
        selectedListener = listener;
        super.setOnItemSelectedListener(this);
    }
}
