/*
 * Draws a seek bar's value as text at the thumb position and turns D-pad keys into a two-mode
 * control. When not selected, arrow keys move focus between views. Once selected (toggled with
 * center), left and right fall through to the seek bar to change the value. The shown number comes
 * from getActualProgress, optionally remapped by a piecewise formula and shifted when centered,
 * and drawLabel saves it in text for getText. onKeyDown and setSelect share the selection state,
 * and both swap the thumb drawable, falling back to bundled icons when no custom thumb is set.
 */
package cn.calnovo.karaoke.box.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatSeekBar;

import cn.calnovo.karaoke.opera.R;

/**
 * 带数字的进度条
 */
public class ShowNumProgressBar extends AppCompatSeekBar {

  protected boolean selected;
  protected String prefix;
  protected String unit;

  /**
   * Added to the raw progress to give the actual value; e.g. offset -10 with progress 30 reads as
   * 20, and setActualProgress(20) stores 30.
   */
  private int offset;

  /**
   * When true, drawLabel maps the actual value through three linear segments before display.
   */
  private boolean formula = false;

  /**
   * 选中状态下仍允许上下键移出焦点
   * */
  private boolean ignoreThumbFocus = false;

  /**
   * 拦截左键 未选中时不向左移动焦点
   */
  private boolean interceptLeftKey = false;

  /**
   * When true, half of getMax is subtracted from the shown number so the midpoint reads as zero.
   */
  private boolean centered;
  /**
   * Last number drawn, without prefix or unit; null until the first draw.
   */
  protected String text;

  protected ShowNumProgressBar(Context context) {
    super(context);
  }

  protected void drawLabel(Canvas canvas) {

    int progress = getProgress();
    // Places the label at the thumb's share of the padded track; e.g. width 300, paddings 10 each,
    // progress 25 of max 100 gives 280*0.25+10=80. Uses raw progress, not the actual value.
    float x = ((getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) * (progress * 1f / getMax())) + getPaddingLeft();
    float y = (getMeasuredHeight() + getPaddingTop() - getPaddingBottom()) / 2;

    Paint.FontMetrics fontMetrics = paint.getFontMetrics();
    // fontMetrics.top is negative, so this is half of ascent minus descent; adding it to the
    // vertical center sets a baseline that centers the glyphs.
    float fontTotalHeight = -fontMetrics.top / 2 - fontMetrics.bottom / 2;
    int offY = (int) (y + fontTotalHeight);

    StringBuffer sb = new StringBuffer();

    if (!TextUtils.isEmpty(prefix)) {
      sb.append((prefix + "  "));
    }

    int progressi = getActualProgress();

    // Segments join without jumps: 30 shows 150, 40 shows 200, 60 becomes 200+20*10=400, 120 shows
    // 1000, 130 becomes 1000+10*50=1500; negative values pass unchanged.
    if (formula) {
      // 分段换算显示数值
      if (progressi >= 0 && progressi <= 40) {
        progressi *= 5;
      } else if (progressi > 40 && progressi <= 120) {
        progressi = progressi - 40;
        progressi = 200 + progressi * 10;
      } else if (progressi > 120) {
        progressi = progressi - 120;
        progressi = 1000 + progressi * 50;
      }
    }

    // Applied after the formula and based on getMax, not on the offset range; with max 100, a
    // value of 50 shows 0.
    if (centered)
      progressi -= getMax() / 2;

    sb.append("" + progressi);

    if (!TextUtils.isEmpty(unit)) {
      sb.append("  (" + unit + ")");
    }

    text = progressi + "";
    canvas.drawText(sb.toString(), x, offY, paint);
  }

  protected Paint paint;

  public int getActualProgress() {
    return offset + getProgress();
  }

  public String getText() {
    return text;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.save();
    drawLabel(canvas);
    canvas.restore();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (this.isEnabled()) {
      event.getAction();
      switch (keyCode) {
        // Back only leaves selected mode; when not selected it falls through to the default
        // handling.
        case KeyEvent.KEYCODE_BACK:
          if (selected) {
            selected = false;
            Drawable normalThumb = this.normalThumb;
            Drawable drawable = normalThumb != null ? normalThumb
                : getResources().getDrawable(R.drawable.icon_music_volumn_change_btn_normal);
            setThumb(drawable);
            return true;
          }

          break;
        case KeyEvent.KEYCODE_DPAD_UP: {

          View nextFocus = focusSearch(View.FOCUS_UP);
          // The key is consumed even when no view lies above, so focus never leaves through the
          // default search.
          if (nextFocus == null)
            return true;
          // With ignoreThumbFocus, up deselects and moves focus; otherwise a selected bar keeps
          // focus.
          if (ignoreThumbFocus) {

            if (selected) {
              selected = false;
              Drawable normalThumb = this.normalThumb;
              Drawable drawable = normalThumb != null ? normalThumb
                  : getResources().getDrawable(R.drawable.icon_music_volumn_change_btn_normal);
              setThumb(drawable);
            }

          } else {
            if (selected)
              return true;

          }

          nextFocus.requestFocus();

          return true;
        }

        case KeyEvent.KEYCODE_DPAD_DOWN: {
          View nextFocus = focusSearch(View.FOCUS_DOWN);
          if (nextFocus == null)
            return true;
          if (ignoreThumbFocus) {

            if (selected) {
              selected = false;
              Drawable normalThumb = this.normalThumb;
              Drawable drawable = normalThumb != null ? normalThumb
                  : getResources().getDrawable(R.drawable.icon_music_volumn_change_btn_normal);
              setThumb(drawable);
            }

          } else {
            if (selected)
              return true;

          }

          nextFocus.requestFocus();

          return true;
        }

        // 21 and 22 are DPAD_LEFT and DPAD_RIGHT. When selected, break lets the seek bar's own
        // handling lower progress, except at 0, where the key is swallowed. When not selected,
        // focus moves left unless interceptLeftKey is set, and the key is consumed either way.
        case 21:
          if (selected) {

            if (this.getProgress() == 0)
              return true;
          } else {
            if (!interceptLeftKey) {

              View nextFocus = focusSearch(View.FOCUS_LEFT);
              if (nextFocus != null) {
                nextFocus.requestFocus();
              }
            }
            return true;

          }
          break;
        // Mirrors the left key with getMax as the limit, but has no intercept flag.
        case 22:
          if (selected) {

            if (this.getProgress() == getMax())
              return true;
          } else {

            View nextFocus = focusSearch(View.FOCUS_RIGHT);
            if (nextFocus != null) {
              nextFocus.requestFocus();
            }

            return true;
          }


          break;
        // Center toggles between the selected and normal thumbs and always consumes the key.
        case KeyEvent.KEYCODE_DPAD_CENTER:
          if (!selected) {
            selected = true;
            Drawable selectedThumb = this.selectedThumb;

            Drawable normal = selectedThumb != null ? selectedThumb : getResources().getDrawable(R.drawable.icon_music_volumn_change_btn_select);


            setThumb(normal);
            return true;
          } else {
            selected = false;
            Drawable normalThumb = this.normalThumb;

            Drawable drawable = normalThumb != null ? normalThumb : getResources().getDrawable(R.drawable.icon_music_volumn_change_btn_normal);
            setThumb(drawable);
            return true;
          }

        default:
          break;
      }

    }
    // Keys on a disabled bar, and keys not consumed above, go to the default seek bar handling.
    return super.onKeyDown(keyCode, event);
  }

  private Drawable normalThumb;

  private Drawable selectedThumb;

  @Override
  synchronized protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // 调用setMeasuredDimension，保存View的大小
    setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
  }

  /**
   * Inverse of getActualProgress: subtracts offset before storing.
   */
  public void setActualProgress(int progress) {
    setProgress(progress - offset);
  }

  public void setFormula(boolean formula) {
    this.formula = formula;
  }

  public void setIgnoreThumbFocus(boolean ignoreThumbFocus) {
    this.ignoreThumbFocus = ignoreThumbFocus;
  }

  /**
   * 允许拦截左键事件
   */
  public void setInterceptorLeftKey(boolean inteptorLeftKey) {
    this.interceptLeftKey = inteptorLeftKey;
  }

  /**
   * Same thumb swap as the key handler, so callers can set the mode without a key event.
   */
  protected void setSelect(boolean selected) {
    Drawable localDrawable;
    if (selected) {
      this.selected = true;
      localDrawable = this.selectedThumb;
      if (localDrawable == null)
        localDrawable = getResources().getDrawable(R.drawable.icon_music_volumn_change_btn_select);
    } else {
      this.selected = false;
      localDrawable = this.normalThumb;
      if (localDrawable == null)
        localDrawable = getResources().getDrawable(R.drawable.icon_music_volumn_change_btn_normal);
    }
    setThumb(localDrawable);
  }

  public void setTextUnit(String unit) {
    this.unit = unit;
  }
}
