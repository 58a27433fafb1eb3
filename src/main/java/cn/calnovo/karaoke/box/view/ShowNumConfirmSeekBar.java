/*
 * Seek bar that must be selected before arrows change its value. Center or enter selects it, back
 * deselects, and losing focus deselects. Left and right while unselected are returned unhandled so
 * focus can move. Key codes are KeyEvent constants: 4 back, 21 and 22 left and right, 23 center,
 * 66 enter.
 */
package cn.calnovo.karaoke.box.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

/**
 * 事件与ShowNumSeekbar的区别
 * 设置数值时，需要先选中seekbar，再设置数值
 */
public class ShowNumConfirmSeekBar extends ShowNumSeekBar {
  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    // Clearing selection first means the next focus starts unselected.
    if (!hasFocus)
      setSelected(false);
    super.onFocusChange(v, hasFocus);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (isEnabled())
      switch (keyCode) {
        case 4:
          if (isSelected()) {
            setSelected(false);
            // Back is consumed only to leave selected state; otherwise it falls through to the
            // parent.
            return true;
          }
          break;
        case 22:
        case 21:
          if (!isSelected())
            return false;
          break;
        case 23:
        case 66:
          if (!isSelected()) {
            setSelected(true);
            return true;
          }
          break;
        default:
          break;
      }

    return super.onKeyDown(keyCode, event);
  }

  protected ShowNumConfirmSeekBar() {
    super(null, null);
  }

  public ShowNumConfirmSeekBar(Context context, AttributeSet attrs) {
    // The parent constructor calls setSelected(true), so a new bar starts selected until focus
    // leaves or back is pressed.
    super(context, attrs);
  }

}
