/*
 * Abstract key-grid panel. The constructor reads the column count, key size, spacing and a label
 * array id from XML attributes, falling back to per-subclass defaults converted from mm to pixels.
 * onFinishInflate then calls the subclass's layoutLabels to build the keys from those values.
 * Subclasses supply the defaults and the key views, and key presses reach the owner through the
 * InputListener passed to setInputListener. focusChild moves focus to a given key, or to the key
 * in the middle of the grid when passed -1.
 */
package cn.calnovo.karaoke.box.view.keyboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.opera.R;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public abstract class BasePanelView extends FrameLayout {

    /**
     * Receives each key press as a shown label plus an underlying key; it stays null until
     * setInputListener is called.
     */
    protected InputListener inputListener;

    protected int columns;

    /**
     * Each size is held as a working value and a base* copy; readAttributes gives both the same
     * pixel value, so the base copy keeps the size read at inflation.
     */
    protected int labelWidth;
    protected int baseLabelWidth;

    protected int labelHeight;
    protected int baseLabelHeight;

    protected int horizontalSpacing;
    protected int baseHorizontalSpacing;

    protected int verticalSpacing;
    protected int baseVerticalSpacing;

    protected int labelsResId;

    public BasePanelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasePanelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr, 0);
    }

    public abstract void layoutLabels() throws Exception;

    public void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // isInEditMode skips attribute reading in the layout editor. When attrs is null nothing is
        // assigned, so columns, the sizes and labelsResId all stay 0.
        if (isInEditMode())
            return;
        if (attrs != null) {
            // Each lookup falls back to the subclass getter. Those defaults are in mm units and go
            // through AutoSizeUtils.mm2px, while an XML dimension is converted to px by
            // getDimensionPixelSize.
            TypedArray a = context.obtainStyledAttributes(attrs, cn.calnovo.karaoke.box.R.styleable.BasePanelView, defStyleAttr, defStyleRes);
            this.columns = a.getInteger(cn.calnovo.karaoke.box.R.styleable.BasePanelView_columns, getDefaultColumn());

            this.baseLabelWidth = this.labelWidth = a.getDimensionPixelSize(cn.calnovo.karaoke.box.R.styleable.BasePanelView_labelWidth, AutoSizeUtils.mm2px(context, getDefaultLabelWidth()));
            this.baseLabelHeight = this.labelHeight = a.getDimensionPixelSize(cn.calnovo.karaoke.box.R.styleable.BasePanelView_labelHeight, AutoSizeUtils.mm2px(context, getDefaultLabelHeight()));

            this.baseHorizontalSpacing = this.horizontalSpacing = a.getDimensionPixelSize(cn.calnovo.karaoke.box.R.styleable.BasePanelView_horizontalSpacing, AutoSizeUtils.mm2px(context, getDefaultLabelHorizontalSpacing()));
            this.baseVerticalSpacing = this.verticalSpacing = a.getDimensionPixelSize(cn.calnovo.karaoke.box.R.styleable.BasePanelView_verticalSpacing, AutoSizeUtils.mm2px(context, getDefaultLabelVerticalSpacing()));

            this.labelsResId = a.getResourceId(cn.calnovo.karaoke.box.R.styleable.BasePanelView_labels, R.array.keyboard_full_labels);
            a.recycle();
        }
    }


    public abstract int getDefaultColumn();

    public abstract int getDefaultLabelHeight();

    public abstract int getDefaultLabelHorizontalSpacing();

    public abstract int getDefaultLabelVerticalSpacing();

    public abstract int getDefaultLabelWidth();

    public abstract List<View> getLabels();
    //自动处理 选择最中间
    public void focusChild(int index) {
        // With -1 the middle key is chosen. slideCount is the row count (children divided by
        // columns, rounded up), and an even row count is reduced by one before halving. For
        // example, 9 keys in 3 columns give 3 rows, 3 * 3 / 2 = 4.5, index 4, which is the centre
        // key. When the product halves exactly, as with 3 rows of 2 giving 3.0, the index is
        // lowered to 2. columns must be non-zero here.
        if (index == -1) {
            int slideCount = (getChildCount() % this.columns == 0) ? (getChildCount() / this.columns) : (getChildCount() / this.columns + 1);
            float fCenter = ((slideCount % 2 == 0) ? (slideCount - 1) : slideCount) * this.columns / 2.0F;
            index = (int)fCenter;
            if (fCenter == index)
                index--;
        }
        // getChildAt returns null for an out-of-range index, so an empty panel or a bad index
        // leaves focus where it was.
        if (getChildAt(index) != null)
            getChildAt(index).requestFocus();
    }



    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the XML children are attached and after the constructor has read the
        // attributes. A failure in layoutLabels is only logged, and any views it had already added
        // stay in place.
        try {
            layoutLabels();
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    /**
     * label is the text shown in the field and key is the value accumulated behind it; both T9
     * panels pass the same string for both.
     */
    public interface InputListener {
        void onInput(String label, String key);
    }
}
