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

  public ShowNumSeekBar(Context context, AttributeSet paramAttributeSet) {
    super(context, paramAttributeSet);
    setWillNotDraw(false);

    readAttributes(context, paramAttributeSet);
    initPaint();

    setOnFocusChangeListener(null);

    if (isInTouchMode())
      setFocusableInTouchMode(false);
    else
      setFocusableInTouchMode(true);

    setSelected(true);
  }

  private void readAttributes(Context context, AttributeSet paramAttributeSet) {
    if (paramAttributeSet != null) {
      TypedArray typedArray = context
          .obtainStyledAttributes(paramAttributeSet, R.styleable.ShowNumSeekBar);
      this.focusedColor = typedArray.getInt(R.styleable.ShowNumSeekBar_focusedColor,
          this.normalColor = typedArray.getInt(R.styleable.ShowNumSeekBar_normalColor, ContextCompat.getColor(context, R.color.transparent)));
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

  private void setProgressfromUser(int paramInt) {
    setProgress(paramInt);
    if (this.seekListener != null)
      this.seekListener.onProgressChanged(this, paramInt, true);
  }

  private Drawable thumbNormal;
  private Drawable thumbSelected;

  protected void drawLabel(Canvas paramCanvas) {
    int i = getProgress();
    float f1, f2, f3;
    int size;
    if (vertical) {
      Paint.FontMetrics fontMetrics2 = this.paint.getFontMetrics();
      f2 = -fontMetrics2.top / 2.0F;
      f1 = -fontMetrics2.bottom / 2.0F;

      f3 = ((getMeasuredHeight() - getPaddingLeft()) - getPaddingRight()) * (i * 1.0F / getMax());
      size = getMeasuredWidth();
    } else {
      Paint.FontMetrics fontMetrics2 = this.paint.getFontMetrics();
      f2 = -fontMetrics2.top / 2.0F;
      f1 = -fontMetrics2.bottom / 2.0F;

      f3 = ((getMeasuredWidth() - getPaddingLeft()) - getPaddingRight()) * (i * 1.0F / getMax());
      size = getMeasuredHeight();
    }
    float f4 = (size + getPaddingTop() - getPaddingBottom()) / 2;

    float f3Real = f3 + getPaddingLeft();
    float f4Real = f4;
    // 文字基线：中心线加上字体高度的一半
    int textY = (int) (f2 + f1 + f4);

    StringBuffer stringBuffer = new StringBuffer();

    if (!TextUtils.isEmpty(this.prefix))
      stringBuffer.append((this.prefix + "  "));
    int i1 = getActualProgress();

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

    if (!TextUtils.isEmpty(this.unit))
      stringBuffer.append("(" + this.unit + ")");

    if(vertical) {
      paramCanvas.rotate(90, f3Real, f4Real);
      paramCanvas.drawText(stringBuffer.toString(), f3Real, textY, this.paint);
      paramCanvas.rotate(-90, f3Real, f4Real);
    }else{
      paramCanvas.drawText(stringBuffer.toString(), f3Real, textY, this.paint);
    }
  }

  private Drawable cachedThumb;

  protected void drawableStateChanged() {
    super.drawableStateChanged();
    setThumb(getThumb());
  }

  private int offset;
  protected String unit;

  public int getActualProgress() {
    return offset + getProgress();
  }

  protected void onDraw(Canvas paramCanvas) {
    if (this.vertical) {
      paramCanvas.rotate(-90.0F);
      paramCanvas.translate(-getHeight(), 0.0F);
      onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    super.onDraw(paramCanvas);
    paramCanvas.save();
    drawLabel(paramCanvas);
    paramCanvas.restore();
  }

  protected String prefix;

  public void onFocusChange(View paramView, boolean paramBoolean) {

    if (this.paint != null) {
      if (paramBoolean) {
        if ((this.normalColor != this.focusedColor)) {

          this.paint.setColor(this.focusedColor);

          this.paint.setTextSize(textSize + 4);
          invalidate();
        }

      } else if ((this.normalColor != this.focusedColor)) {

        int paramInt = this.normalColor;

        this.paint.setColor(paramInt);
        this.paint.setTextSize(textSize);
        invalidate();

      }
    }

    if (this.focusListener != null)
      this.focusListener.onFocusChange(paramView, paramBoolean);
  }

  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
    try {
      switch (paramInt) {
        case KeyEvent.KEYCODE_DPAD_UP:
          if (!this.vertical)
            break;
        case KeyEvent.KEYCODE_DPAD_RIGHT: {
          int f = 1;
          if ((this.fastMoving)) {
            if (paramKeyEvent.getRepeatCount() > 25) {
              f = getMax() / 5;
            } else if (paramKeyEvent.getRepeatCount() > 20) {
              f = getMax() / 10;
            } else if (paramKeyEvent.getRepeatCount() > 15) {
              f = getMax() / 15;
            } else if (paramKeyEvent.getRepeatCount() > 10) {
              f = getMax() / 20;
            } else if (paramKeyEvent.getRepeatCount() > 5) {
              f = getMax() / 25;
            } else
              f = 1;
          }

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
          if (!this.vertical)
            break;
        case KeyEvent.KEYCODE_DPAD_LEFT: {
          int f = 1;
          if ((this.fastMoving)) {
            if (paramKeyEvent.getRepeatCount() > 25) {
              f = getMax() / 5;
            } else if (paramKeyEvent.getRepeatCount() > 20) {
              f = getMax() / 10;
            } else if (paramKeyEvent.getRepeatCount() > 15) {
              f = getMax() / 15;
            } else if (paramKeyEvent.getRepeatCount() > 10) {
              f = getMax() / 20;
            } else if (paramKeyEvent.getRepeatCount() > 5) {
              f = getMax() / 25;
            } else
              f = 1;
          }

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

    if ((getProgress() == 0 && paramInt == KeyEvent.KEYCODE_DPAD_LEFT) || (getProgress() == getMax() && paramInt == KeyEvent.KEYCODE_DPAD_RIGHT))
      return true;
    return super.onKeyDown(paramInt, paramKeyEvent);
  }

  public boolean onKeyUp(int paramInt, KeyEvent paramKeyEvent) {
    switch (paramInt) {
      case KeyEvent.KEYCODE_DPAD_DOWN:
      case KeyEvent.KEYCODE_DPAD_UP:
        if (!this.vertical)
          break;
      case KeyEvent.KEYCODE_DPAD_RIGHT:
      case KeyEvent.KEYCODE_DPAD_LEFT:
        setProgressfromUser(getProgress());
        return true;
    }

    return super.onKeyUp(paramInt, paramKeyEvent);
  }

  protected synchronized void onMeasure(int paramInt1, int paramInt2) {
    int height;
    int width;
    if (this.vertical) {
      super.onMeasure(paramInt2, paramInt1);
      height = getMeasuredHeight();
      width = getMeasuredWidth();
    } else {
      super.onMeasure(paramInt1, paramInt2);
      height = getMeasuredWidth();
      width = getMeasuredHeight();
    }
    setMeasuredDimension(height, width);
  }

  protected void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
    if (this.vertical) {
      super.onSizeChanged(paramInt2, paramInt1, paramInt4, paramInt3);
    } else {
      super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
    }
  }

  public boolean onTouchEvent(MotionEvent paramMotionEvent) {
    if (!this.vertical || !isEnabled())
      return super.onTouchEvent(paramMotionEvent);
    switch (paramMotionEvent.getAction()) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_MOVE:
        float f = (paramMotionEvent.getY() - getPaddingTop()) / ((float) getHeight() - getPaddingTop() - getPaddingBottom());
        setProgressfromUser(getMax() - (int) (getMax() * f));
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        break;
      default:
        break;
    }

    return true;
  }

  public void setActualProgress(int paramInt) {
    setProgress(paramInt - this.offset);
  }

  public void setFastMoving(boolean paramBoolean) {
    this.fastMoving = paramBoolean;
  }

  public void setKeyProgressIncrement(int paramInt) {
    super.setKeyProgressIncrement(1);
  }

  public void setNumTextIntercept(NumTextFormatter formatter) {
    this.formatter = formatter;
  }

  public void setOffset(int paramInt) {
    this.offset = paramInt;
  }

  public void setOnFocusChangeListener(View.OnFocusChangeListener paramOnFocusChangeListener) {
    this.focusListener = paramOnFocusChangeListener;
    super.setOnFocusChangeListener(this);
  }

  public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener paramOnSeekBarChangeListener) {
    this.seekListener = paramOnSeekBarChangeListener;
    super.setOnSeekBarChangeListener(paramOnSeekBarChangeListener);
  }

  public synchronized void setProgress(int paramInt) {
    super.setProgress(paramInt);

    if (this.vertical)
      onSizeChanged(getWidth(), getHeight(), 0, 0);
  }

  public void setTextUnit(String paramString) {
    this.unit = paramString;
  }

  public void setThumb(Drawable paramDrawable) {
    if (this.cachedThumb == null)
      this.cachedThumb = paramDrawable;
    this.cachedThumb.setState(getDrawableState());
    float px = AutoSizeUtils.mm2px(getContext(), 60);

    // 高度与目标尺寸相差过大时缩放滑块图
    if (this.cachedThumb.getCurrent().getIntrinsicHeight() < px - 5 || this.cachedThumb.getCurrent().getIntrinsicHeight() > px + 5 ) {
      paramDrawable = ImageUtils.scaleDrawable(this.cachedThumb.getCurrent(), getResources(), px / this.cachedThumb.getCurrent().getIntrinsicHeight());
    }
    super.setThumb(paramDrawable);
  }

  public void setVertical(boolean paramBoolean) {
    this.vertical = paramBoolean;
  }

}
