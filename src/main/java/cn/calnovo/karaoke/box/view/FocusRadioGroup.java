/*
 * A RadioGroup that D-pad keys can drive: left and right, plus up and down in a vertical group,
 * move the check to the checked button's nextFocus target inside the group. The checked button's
 * selected state follows the group's focus, so it can be highlighted.
 */
package cn.calnovo.karaoke.box.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

/**
 * 单选群组,遥控器可以操作
 *
 */
public class FocusRadioGroup extends RadioGroup {
    private int orientation;

    public FocusRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read once here; later orientation changes are not seen by onKeyDown.
        orientation = getOrientation();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            // The checked button is marked selected only while the group holds focus.
            if (getCheckedRadioButtonId() != -1 && findViewById(getCheckedRadioButtonId()) != null) {
                findViewById(getCheckedRadioButtonId()).setSelected(true);
            }
        } else {
            if (getCheckedRadioButtonId() != -1 && findViewById(getCheckedRadioButtonId()) != null) {
                findViewById(getCheckedRadioButtonId()).setSelected(false);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int checkedRadioButtonId = getCheckedRadioButtonId();
        // With nothing checked there is no starting button, so keys go to the default handling.
        if (checkedRadioButtonId == -1) {
            return super.onKeyDown(keyCode, event);
        }
        View radioButton = findViewById(checkedRadioButtonId);
        int nextFocusId = -1;
        if (orientation == LinearLayout.VERTICAL) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                nextFocusId = radioButton.getNextFocusUpId();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                nextFocusId = radioButton.getNextFocusDownId();
            }
        }
        // Left and right apply in both orientations; up and down only in a vertical group.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            nextFocusId = radioButton.getNextFocusLeftId();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            nextFocusId = radioButton.getNextFocusRightId();
        }

        // Unset nextFocus ids are -1, and findViewById searches only this group, so targets
        // outside it also fall through to the default handling.
        if (-1 != nextFocusId && findViewById(nextFocusId) != null) {
            radioButton.setSelected(false);
            // performClick checks the target button, which then takes the selected highlight from
            // the previous one.
            findViewById(nextFocusId).performClick();
            findViewById(nextFocusId).setSelected(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
