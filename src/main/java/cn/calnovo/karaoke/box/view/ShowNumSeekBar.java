/*
 * Seek bar that draws its current value as text at the thumb position and can run vertically.
 * Vertical mode works by swapping measure specs and sizes, rotating the canvas in onDraw and
 * inverting touch y. XML attributes set label colors and size, offset, prefix, unit, orientation
 * and signed display. The bar registers itself as its own focus listener to restyle the label,
 * then forwards to any outer listener. D-pad presses step the value, in larger steps while a key
 * is held; the release reports the final value to the seek listener as a user change.
 */
package cn.calnovo.karaoke.box.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.utils.ImageUtils;
import cn.calnovo.karaoke.opera.R;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class ShowNumSeekBar extends AppCompatSeekBar implements View.OnFocusChangeListener {

  /**
   * Gets the value after offset and signed centering; it replaces the sign handling, but prefix
   * and unit are still added around its result.
   */
  public static interface NumTextFormatter {
    String format(int value);
  }

  private boolean vertical;
  private View.OnFocusChangeListener focusListener;
  private SeekBar.OnSeekBarChangeListener seekListener;

  private boolean fastMoving = true;

  // 设置正负符号
  private boolean signed = false;
  private String positivePrefix = "";
  private String negativePrefix = "-";

  // format text
  private NumTextFormatter formatter;

  public ShowNumSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Makes sure onDraw runs so the label is painted.
    setWillNotDraw(false);

    readAttributes(context, attrs);
    initPaint();

    // Goes through the override below, which installs this bar as the real listener with no outer
    // one, so focus styling works from the start.
    setOnFocusChangeListener(null);

    // The bar is focusable in touch mode only if the device was not in touch mode when it was
    // built.
    if (isInTouchMode())
      setFocusableInTouchMode(false);
    else
      setFocusableInTouchMode(true);

    setSelected(true);
  }

  private void readAttributes(Context context, AttributeSet attrs) {
    if (attrs != null) {
      TypedArray typedArray = context
          .obtainStyledAttributes(attrs, R.styleable.ShowNumSeekBar);
      // focusedColor defaults to normalColor, which defaults to transparent; if the two end equal,
      // onFocusChange changes nothing.
      this.focusedColor = typedArray.getInt(R.styleable.ShowNumSeekBar_focusedColor,
          this.normalColor = typedArray.getInt(R.styleable.ShowNumSeekBar_normalColor, ContextCompat.getColor(context, R.color.transparent)));
      // The default size is 15 AutoSize mm units, converted to pixels.
      this.textSize = typedArray.getDimension(R.styleable.ShowNumSeekBar_textSize, AutoSizeUtils.mm2px(context, 15));
      this.thumbNormal = typedArray.getDrawable(R.styleable.ShowNumSeekBar_thumbNormal);
      this.thumbSelected = typedArray.getDrawable(R.styleable.ShowNumSeekBar_thumbSelected);
      this.offset = typedArray.getInt(R.styleable.ShowNumSeekBar_offset, 0);
      this.prefix = typedArray.getString(R.styleable.ShowNumSeekBar_prefix);
      this.unit = typedArray.getString(R.styleable.ShowNumSeekBar_unit);
      this.vertical = typedArray.getBoolean(R.styleable.ShowNumSeekBar_vertical, false);

      this.signed = typedArray.getBoolean(R.styleable.ShowNumSeekBar_signed, false);
      this.positivePrefix = typedArray.getString(R.styleable.ShowNumSeekBar_positivePrefix);
      this.negativePrefix = typedArray.getString(R.styleable.ShowNumSeekBar_negativePrefix);
      typedArray.recycle();
    }

    // getString returns null for missing attributes, so the field defaults are restored here.
    if(this.positivePrefix == null) this.positivePrefix = "";
    if(this.negativePrefix == null) this.negativePrefix = "-";
  }

  private int normalColor;
  private int focusedColor;
  protected Paint paint;
  private float textSize;

  private void initPaint() {
    this.paint = new Paint();
    this.paint.setAntiAlias(true);
    this.paint.setTextAlign(Paint.Align.CENTER);
    this.paint.setStyle(Paint.Style.FILL);
    this.paint.setColor(this.normalColor);
    this.paint.setTextSize(this.textSize);
  }

  private void setProgressfromUser(int progress) {
    setProgress(progress);
    // The listener gets an extra call flagged as coming from the user.
    if (this.seekListener != null)
      this.seekListener.onProgressChanged(this, progress, true);
  }

  private Drawable thumbNormal;
  private Drawable thumbSelected;

  protected void drawLabel(Canvas canvas) {
    int i = getProgress();
    float f1, f2, f3;
    int size;
    if (vertical) {
      Paint.FontMetrics fontMetrics2 = this.paint.getFontMetrics();
      f2 = -fontMetrics2.top / 2.0F;
      f1 = -fontMetrics2.bottom / 2.0F;

      // Vertical uses the measured height as track length, since onDraw has rotated the canvas;
      // left and right padding are still subtracted.
      f3 = ((getMeasuredHeight() - getPaddingLeft()) - getPaddingRight()) * (i * 1.0F / getMax());
      size = getMeasuredWidth();
    } else {
      Paint.FontMetrics fontMetrics2 = this.paint.getFontMetrics();
      f2 = -fontMetrics2.top / 2.0F;
      f1 = -fontMetrics2.bottom / 2.0F;

      f3 = ((getMeasuredWidth() - getPaddingLeft()) - getPaddingRight()) * (i * 1.0F / getMax());
      size = getMeasuredHeight();
    }
    // Center line across the bar's thickness: thickness 60 with no padding gives 30, and with the
    // half text height from above the baseline lands at 37.
    float f4 = (size + getPaddingTop() - getPaddingBottom()) / 2;

    float f3Real = f3 + getPaddingLeft();
    float f4Real = f4;
    // 文字基线：中心线加上字体高度的一半
    int textY = (int) (f2 + f1 + f4);

    StringBuffer stringBuffer = new StringBuffer();

    if (!TextUtils.isEmpty(this.prefix))
      stringBuffer.append((this.prefix + "  "));
    int i1 = getActualProgress();

    // Makes mid-track read 0: max 20 and value 15 give 5, shown as positivePrefix + "5".
    if (this.signed)
      i1 -= getMax() / 2;

    String str;
    if (this.formatter != null) {
      str = this.formatter.format(i1);
    } else {
      if (this.signed) {
        if (i1 > 0) {
          str = this.positivePrefix + i1;
        } else if (i1 >= 0) {
          str = i1 + "";
        } else {
          str = this.negativePrefix + (-i1);
        }
      } else {
        str = i1 + "";
      }
    }
    stringBuffer.append(str);

    // The unit follows the value without spaces, unlike the prefix, which gets two trailing
    // spaces.
    if (!TextUtils.isEmpty(this.unit))
      stringBuffer.append("(" + this.unit + ")");

    if(vertical) {
      // Turns the text back upright against the -90 rotation onDraw applied, around the label
      // anchor, then undoes it.
      canvas.rotate(90, f3Real, f4Real);
      canvas.drawText(stringBuffer.toString(), f3Real, textY, this.paint);
      canvas.rotate(-90, f3Real, f4Real);
    }else{
      canvas.drawText(stringBuffer.toString(), f3Real, textY, this.paint);
    }
  }

  private Drawable cachedThumb;

  protected void drawableStateChanged() {
    super.drawableStateChanged();
    // Re-applying the thumb updates the cached drawable's state and size whenever the view state
    // changes.
    setThumb(getThumb());
  }

  private int offset;
  protected String unit;

  public int getActualProgress() {
    return offset + getProgress();
  }

  protected void onDraw(Canvas canvas) {
    if (this.vertical) {
      // Rotates and shifts the canvas so the parent's horizontal drawing fills the tall view;
      // onSizeChanged reruns each frame to lay out the track with the swapped size.
      canvas.rotate(-90.0F);
      canvas.translate(-getHeight(), 0.0F);
      onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    super.onDraw(canvas);
    canvas.save();
    drawLabel(canvas);
    canvas.restore();
  }

  protected String prefix;

  public void onFocusChange(View view, boolean hasFocus) {

    if (this.paint != null) {
      if (hasFocus) {
        // The label grows by 4 pixels while focused and returns to textSize when focus leaves; the
        // outer listener is called in every case.
        if ((this.normalColor != this.focusedColor)) {

          this.paint.setColor(this.focusedColor);

          this.paint.setTextSize(textSize + 4);
          invalidate();
        }

      } else if ((this.normalColor != this.focusedColor)) {

        int color = this.normalColor;

        this.paint.setColor(color);
        this.paint.setTextSize(textSize);
        invalidate();

      }
    }

    if (this.focusListener != null)
      this.focusListener.onFocusChange(view, hasFocus);
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    try {
      switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_UP:
          // Up falls through to the right-key step only when vertical; otherwise it breaks to the
          // end checks.
          if (!this.vertical)
            break;
        case KeyEvent.KEYCODE_DPAD_RIGHT: {
          int f = 1;
          // Integer step by hold length, e.g. max 100: repeats 6 to 10 give 4, 11 to 15 give 5, 16
          // to 20 give 6, 21 to 25 give 10, above 25 give 20. With max under 25 the first fast
          // tier is 0.
          if ((this.fastMoving)) {
            if (event.getRepeatCount() > 25) {
              f = getMax() / 5;
            } else if (event.getRepeatCount() > 20) {
              f = getMax() / 10;
            } else if (event.getRepeatCount() > 15) {
              f = getMax() / 15;
            } else if (event.getRepeatCount() > 10) {
              f = getMax() / 20;
            } else if (event.getRepeatCount() > 5) {
              f = getMax() / 25;
            } else
              f = 1;
          }

          // Clamped to max; the key is consumed only when the value can still move.
          if (getProgress() != getMax()) {
            if (getProgress() + f < getMax())
              setProgress(getProgress() + f);
            else
              setProgress(getMax());
            return true;
          }
          break;
        }

        case KeyEvent.KEYCODE_DPAD_DOWN:
          // Down acts as left only when vertical.
          if (!this.vertical)
            break;
        case KeyEvent.KEYCODE_DPAD_LEFT: {
          int f = 1;
          if ((this.fastMoving)) {
            if (event.getRepeatCount() > 25) {
              f = getMax() / 5;
            } else if (event.getRepeatCount() > 20) {
              f = getMax() / 10;
            } else if (event.getRepeatCount() > 15) {
              f = getMax() / 15;
            } else if (event.getRepeatCount() > 10) {
              f = getMax() / 20;
            } else if (event.getRepeatCount() > 5) {
              f = getMax() / 25;
            } else
              f = 1;
          }

          // Clamped to 0 on the way down.
          if (getProgress() != 0) {

            if (getProgress() - f > 0)
              setProgress(getProgress() - f);
            else
              setProgress(0);
            return true;
          }
          break;
        }
      }
    }catch (Exception e){
      Logger.e(e.toString());
    }

    // Consumes left at 0 and right at max so focus does not leave the bar.
    if ((getProgress() == 0 && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) || (getProgress() == getMax() && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT))
      return true;
    return super.onKeyDown(keyCode, event);
  }

  public boolean onKeyUp(int keyCode, KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_DPAD_DOWN:
      case KeyEvent.KEYCODE_DPAD_UP:
        // Horizontal up and down go to super; vertical ones fall through and report like left and
        // right.
        if (!this.vertical)
          break;
      case KeyEvent.KEYCODE_DPAD_RIGHT:
      case KeyEvent.KEYCODE_DPAD_LEFT:
        setProgressfromUser(getProgress());
        return true;
    }

    return super.onKeyUp(keyCode, event);
  }

  protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int height;
    int width;
    if (this.vertical) {
      // Vertical: the parent measures as if horizontal with the specs swapped, then the stored
      // size is swapped back, so thickness becomes width and track length becomes height.
      // Horizontal ends with the parent's size unchanged, despite the variable names.
      super.onMeasure(heightMeasureSpec, widthMeasureSpec);
      height = getMeasuredHeight();
      width = getMeasuredWidth();
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      height = getMeasuredWidth();
      width = getMeasuredHeight();
    }
    setMeasuredDimension(height, width);
  }

  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    if (this.vertical) {
      // Swapped so the parent lays the track along the view's height.
      super.onSizeChanged(h, w, oldh, oldw);
    } else {
      super.onSizeChanged(w, h, oldw, oldh);
    }
  }

  public boolean onTouchEvent(MotionEvent event) {
    if (!this.vertical || !isEnabled())
      return super.onTouchEvent(event);
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_MOVE:
        // Inverted y: height 200, no padding, y 50 gives f 0.25, so max 100 yields 75. The event
        // is always consumed.
        float f = (event.getY() - getPaddingTop()) / ((float) getHeight() - getPaddingTop() - getPaddingBottom());
        setProgressfromUser(getMax() - (int) (getMax() * f));
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        break;
      default:
        break;
    }

    return true;
  }

  public void setActualProgress(int progress) {
    setProgress(progress - this.offset);
  }

  public void setFastMoving(boolean fastMoving) {
    this.fastMoving = fastMoving;
  }

  public void setKeyProgressIncrement(int increment) {
    // The argument is ignored; the increment is always 1.
    super.setKeyProgressIncrement(1);
  }

  public void setNumTextIntercept(NumTextFormatter formatter) {
    this.formatter = formatter;
  }

  public void setOffset(int offset) {
    this.offset = offset;
  }

  public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
    // Keeps the outer listener and installs this bar in its place, so label styling runs before
    // it.
    this.focusListener = listener;
    super.setOnFocusChangeListener(this);
  }

  public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
    this.seekListener = listener;
    // Stored for setProgressfromUser and also handed to the parent.
    super.setOnSeekBarChangeListener(listener);
  }

  public synchronized void setProgress(int progress) {
    super.setProgress(progress);

    // Vertical bars rerun the swapped layout so the thumb position follows the new value.
    if (this.vertical)
      onSizeChanged(getWidth(), getHeight(), 0, 0);
  }

  public void setTextUnit(String unit) {
    this.unit = unit;
  }

  public void setThumb(Drawable thumb) {
    // The first drawable passed is cached and used for all later state and size checks.
    if (this.cachedThumb == null)
      this.cachedThumb = thumb;
    this.cachedThumb.setState(getDrawableState());
    float px = AutoSizeUtils.mm2px(getContext(), 60);

    // 高度与目标尺寸相差过大时缩放滑块图
    if (this.cachedThumb.getCurrent().getIntrinsicHeight() < px - 5 || this.cachedThumb.getCurrent().getIntrinsicHeight() > px + 5 ) {
      thumb = ImageUtils.scaleDrawable(this.cachedThumb.getCurrent(), getResources(), px / this.cachedThumb.getCurrent().getIntrinsicHeight());
    }
    super.setThumb(thumb);
  }

  public void setVertical(boolean vertical) {
    this.vertical = vertical;
  }

}
