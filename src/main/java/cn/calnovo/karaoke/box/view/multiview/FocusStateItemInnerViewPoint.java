/*
 * Icon-plus-label toggle item. When checked it shows a fixed checked icon and string; when
 * unchecked it shows an add icon and a configurable string. init builds the children and the
 * background, setChecked swaps both icon and text, and setUnCheckText changes which string the
 * unchecked state uses.
 */
package cn.calnovo.karaoke.box.view.multiview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.calnovo.karaoke.opera.R;

import com.calnovo.sdk.view.multiview.FocusStateItemInnerLinearLayout;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class FocusStateItemInnerViewPoint extends FocusStateItemInnerLinearLayout {
    private TextView textView;
    private ImageView imageView;
    /**
     * Holds a string resource id, not text, and is read only when setChecked(false) runs.
     */
    private int unCheckText = R.string.item_music_list_add;

    public FocusStateItemInnerViewPoint(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * init leaves the icon and the label empty; setChecked is what fills them.
     */
    @Override
    protected void init() {
        setPadding(getPaddingLeft(), (getPaddingTop() + AutoSizeUtils.mm2px(getContext(), 2)), getPaddingRight(), getPaddingBottom());
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        imageView = new ImageView(getContext());
        textView = new TextView(getContext());
        int size = AutoSizeUtils.mm2px(getContext(), 25);
        addView(imageView, new LinearLayout.LayoutParams(size, size));
        addView(textView);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.list_item_btn_text_size));
        textView.setTextColor(getContext().getResources().getColor(R.color.inner_item_commen_white));
        textView.setPadding(AutoSizeUtils.mm2px(getContext(), 10), 0, 0, 0);
        textView.setIncludeFontPadding(false);
        // Unlike the image-text item, gravity stays CENTER_VERTICAL here.
        setDefaultDrawable();
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        if (checked) {
            imageView.setImageResource(R.drawable.icon_item_checked);
            textView.setText(R.string.videoplay_controllay_pointed);
        } else {
            imageView.setImageResource(R.drawable.icon_item_add);
            textView.setText(unCheckText);
        }
    }

    @Override
    public void setDefaultDrawable() {
        setBackgroundResource(R.drawable.shape_item_song_choosed);
    }

    @Override
    public void setFocusDrawable() {
        if (!isInTouchMode()) {
            setBackgroundResource(R.drawable.shape_item_song_focused);
        }
    }

    public void setUnCheckText(int unCheckText) {
        // Does not refresh a view already showing the unchecked state; call setChecked(false)
        // again to apply the new string.
        this.unCheckText = unCheckText;
    }
}
