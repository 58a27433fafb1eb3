/*
 * Plain text item that meets the focus-item contract by storing its own left and right neighbour
 * ids, list position, owning item view and checked flag. Neighbour ids come from the
 * FocusStateItems attributes, and the background starts as the default shape. Callers switch it to
 * the focused shape through setFocusDrawable.
 */
package cn.calnovo.karaoke.box.view.multiview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import cn.calnovo.karaoke.opera.R;

import com.calnovo.sdk.view.multiview.IFocusStateItemInnerView;

public class FocusStateItemInnerTextView extends androidx.appcompat.widget.AppCompatTextView implements IFocusStateItemInnerView {
    private View itemView;
    private int leftViewId;
    private int rightViewId;
    /**
     * Stays -1 until setPosition assigns a value.
     */
    private int position = -1;
    private boolean checked;

    public FocusStateItemInnerTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusStateItemInnerTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FocusStateItems);
            // Each id is -1 when its attribute is missing; with null attrs both ids keep the int
            // default of 0.
            leftViewId = ta.getResourceId(R.styleable.FocusStateItems_focus_left, -1);
            rightViewId = ta.getResourceId(R.styleable.FocusStateItems_focus_right, -1);
            ta.recycle();
        }
        setDefaultDrawable();
    }

    @Override
    public void setLeftViewId(int leftViewId) {
        this.leftViewId = leftViewId;
    }

    @Override
    public int getLeftViewId() {
        return leftViewId;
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
    public int getRightViewId() {
        return rightViewId;
    }

    @NonNull
    @Override
    public View getItemView() {
        // Returns whatever setItemView last stored, which is null before any call.
        return itemView;
    }

    @Override
    public void setItemView(View view) {
        itemView = view;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Only records the flag; unlike the image variants, no drawable or text changes here.
        this.checked = checked;

    }

    @Override
    public void setDefaultDrawable() {
        setBackgroundResource(R.drawable.shape_item_song_choosed);
    }

    @Override
    public void setFocusDrawable() {
        // In touch mode the focused background is skipped, so it appears only during key
        // navigation.
        if (!isInTouchMode()) {
            setBackgroundResource(R.drawable.shape_item_song_focused);
        }
    }

}
