/*
 * Draws a round menu of four sectors around a central circle, puts one character of the label
 * string in each place, and reports the chosen character through OnPieMenuListener. setMenuLabel
 * must run first. It strips "|" from the label, keeps the characters and preselects the center
 * when there are more than two. onDraw places the characters and highlights the place held in
 * selectedSector. onKey maps the D-pad, Enter and Back to the same places, and onTouchEvent turns
 * a touch point into a place through directionAt, toDirection and labelAt. Choosing an item or
 * backing out removes the view from its parent and calls onDismiss.
 */
package cn.calnovo.karaoke.box.view.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class PieMenuView extends View implements View.OnKeyListener {

    /**
     * circlePaint is shared by the disc, the dividers, the highlight and the center circle, so
     * each draw step sets its color and style before use.
     */
    private Paint circlePaint, textPaint, shadowPaint;
    /**
     * Blur radius of the shadow, also subtracted from the disc radius so the blur fits inside the
     * view.
     */
    private int shadowRadius;
    private int sectorCount = 4;
    /**
     * -1 means nothing is highlighted, -2 the center circle, and 0 to 3 the top, right, bottom and
     * left sectors as drawn in onDraw.
     */
    private int selectedSector = -1;
    private int fillColor = Color.parseColor("#4D3F50");
    private int selectedColor = Color.WHITE;
    private int dividerColor = Color.parseColor("#565A68");
    private int textColor = Color.WHITE;
    private int selectedTextColor = Color.parseColor("#4D3F50");
    /**
     * Assigned only in onDraw, so touch handling relies on the view having been drawn at least
     * once.
     */
    private PointF center;
    /**
     * Label characters without "|". "ABCD" puts A in the center, B on the left, C on the right and
     * D on top, and a fifth character goes to the bottom.
     */
    private char[] labels;
    private OnPieMenuListener listener;

    public PieMenuView(Context context) {
        super(context);
        initPaints();
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnKeyListener(this);
    }

    /**
     * Maps a directionAt result to the character at that place, or to "" when the place is empty:
     * 0 is the center, 1 left, 2 right, 3 top and 4 bottom. With two characters they sit left and
     * right and the center is empty; a single character is returned only for the center.
     */
    private String labelAt(int i) {
        String str = "";
        int len = labels.length;
        switch (i) {
            case 0:

                if (len == 1 || len > 2) {
                    str = String.valueOf(labels[0]);
                }
                break;
            case 1:
                if (len == 2) {
                    str = String.valueOf(labels[0]);
                } else if (len > 2) {
                    str = String.valueOf(labels[1]);
                }
                break;
            case 2:
                if (len == 2) {
                    str = String.valueOf(labels[1]);
                } else if (len > 2) {
                    str = String.valueOf(labels[2]);
                }
                break;
            case 3:

                if (len > 3) {
                    str = String.valueOf(labels[3]);
                }
                break;
            case 4:
                if (len > 4) {
                    str = String.valueOf(labels[4]);
                }
                break;
        }
        return str;
    }

    /**
     * Returns the target's direction from the center in degrees, counterclockwise from the
     * positive x axis with screen y flipped, so up is 90. For example dx 10, dy -10 (right and
     * above) gives -asin(-0.707) = 45, and a point left and below lands between 180 and 270.
     */
    private float angleBetween(float centerX, float centerY, float targetX, float targetY) {
        double angle;

        float dx = targetX - centerX;

        float dy = targetY - centerY;

        double distance = Math.sqrt(dx * dx + dy * dy);

        // The sign of dx picks the half plane because asin alone only covers -90 to 90 degrees.
        if (dx > 0) {
            if (dy > 0) {
                angle = Math.PI * 2 - Math.asin(dy / distance);
            } else {
                angle = -Math.asin(dy / distance);
            }
        } else {
            angle = Math.PI + Math.asin(dy / distance);
        }

        return (float) (angle * 180d / Math.PI % 360);// 坐标转为角度
    }

    private void initPaints() {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        circlePaint.setColor(fillColor);
        circlePaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(AutoSizeUtils.mm2px(getContext(), 40F));
        shadowRadius = AutoSizeUtils.mm2px(getContext(), 10);
        shadowPaint = new Paint();
        shadowPaint.setColor(fillColor);
        shadowPaint.setAntiAlias(true);
        // The shadow is a blur in the fill color around a circle of the same color.
        shadowPaint.setShadowLayer(shadowRadius, 0, 0, fillColor);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null); //关闭硬件加速
    }

    /**
     * Returns 0 when the point lies inside the square of half side radius around the center, which
     * approximates the center circle. Otherwise it returns 1 for left, 2 for right, 3 for up or 4
     * for down, using 90 degree wedges of the angle from angleBetween. Example: center (300,300),
     * radius 100 and touch (500,290) lie outside the square at about 3 degrees, giving 2.
     */
    public int directionAt(float x, float y, float centerX, float centerY, float radius) {

        if (x > centerX - radius && y > centerY - radius && x < centerX + radius && y < radius + centerY) {
            return 0;
        }

        float degree = angleBetween(centerX, centerY, x, y);
        if (degree >= 45 && degree < 135) {
            return 3;
        } else if (degree >= 135 && degree < 225) {
            return 1;
        } else if (degree >= 225 && degree < 315) {
            return 4;
        } else if ((degree >= 0 && degree < 45) || (degree >= 315 && degree <= 360)) {
            return 2;
        }
        return -1;
    }

    /**
     * Converts a directionAt result to the selectedSector numbering: center to -2, left to 3,
     * right to 1, up to 0, down to 2, and anything else to -1.
     */
    public int toDirection(int key) {
        switch (key) {
            case 0:
                return -2;
            case 1:
                return 3;
            case 2:
                return 1;
            case 3:
                return 0;
            case 4:
                return 2;
            default:
                return -1;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        center = new PointF(getWidth() / 2f, getHeight() / 2f);
        float radius;
        // In a view wider than tall, the disc radius is half the height; in a taller view it is
        // the full width.
        if (getHeight() > getWidth()) {
            radius = getWidth();
        } else {
            radius = getHeight() / 2f;
        }

        // With four sectors each spans 90 degrees, and the dividers run at 45, 135, 225 and 315
        // degrees clockwise from straight up, so the sectors are centered on up, right, down and
        // left.
        float angle = 360f / sectorCount;

        // The shadow circle and the disc share the reduced radius, which leaves shadowRadius of
        // room inside the edge for the blur.
        canvas.drawCircle(center.x, center.y, radius - shadowRadius, shadowPaint);
        radius -= shadowRadius;
        // Color and style are reset here because the end of the previous frame left circlePaint
        // stroked in the divider color.
        circlePaint.setColor(fillColor);
        circlePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(center.x, center.y, radius, circlePaint);

        circlePaint.setColor(dividerColor);
        for (int index = 0; index < sectorCount; index++) {
            canvas.drawLine(center.x, center.y,
                    (float) (center.x + radius * Math.sin(Math.toRadians(angle / 2 + index * angle))),
                    (float) (center.y - radius * Math.cos(Math.toRadians(angle / 2 + index * angle))), circlePaint);
        }

        if (selectedSector > -1 && selectedSector < sectorCount) {
            circlePaint.setColor(selectedColor);
            // drawArc counts clockwise from 3 o'clock, so sector 0 runs from -135 to -45, which is
            // the top quarter, and each higher index moves a quarter turn clockwise.
            canvas.drawArc(new RectF(center.x - radius, center.y - radius, center.x + radius, center.y + radius), selectedSector * angle - 90 - angle / 2, angle, true, circlePaint);
        }
        if (selectedSector == -2) {
            circlePaint.setColor(selectedColor);
            // The center circle has a third of the disc radius. It is filled white when selected;
            // otherwise it is filled and then outlined in the divider color.
            canvas.drawCircle(center.x, center.y, radius / 3, circlePaint);
        } else {
            circlePaint.setColor(fillColor);
            canvas.drawCircle(center.x, center.y, radius / 3, circlePaint);
            circlePaint.setStyle(Paint.Style.STROKE);
            circlePaint.setColor(dividerColor);
            canvas.drawCircle(center.x, center.y, radius / 3, circlePaint);
        }
        for (int index = 0; index < sectorCount; index++) {
            textPaint.setColor(selectedSector == index ? selectedTextColor : textColor);
            String label = null;
            // A place whose index is past the end of the array throws, and the exception is
            // caught, so label stays null and nothing is drawn there: for example the bottom with
            // fewer than five characters.
            try {
                switch (index) {
                    case 0:
                        label = labels[3] + "";
                        break;
                    case 1:
                        if (labels.length <= 2) {
                            label = labels[1] + "";
                        } else {
                            label = labels[2] + "";
                        }
                        break;
                    case 2:
                        label = labels[4] + "";
                        break;
                    case 3:
                        if (labels.length <= 2) {
                            label = labels[0] + "";
                        } else {
                            label = labels[1] + "";
                        }
                        break;
                }
            } catch (Exception e) {
            }

            if (label != null) {
                Rect textBounds = new Rect();
                // Only the first character's bounds are measured. Half of height minus bottom,
                // which equals minus top, is added to the baseline to center the glyph; for
                // example top -30 and bottom 0 lower it by 15.
                textPaint.getTextBounds(label, 0, 1, textBounds);
                canvas.drawText(label,
                        (float) (center.x + radius * Math.sin(Math.toRadians(angle * index)) / 1.5),
                        (float) (center.y - radius * Math.cos(Math.toRadians(angle * index)) / 1.5) +
                                (textBounds.height() - textBounds.bottom) / 2, textPaint);
            }
        }
        // The center character is drawn only when there are more than two, the same case in which
        // setMenuLabel preselects the center.
        if (labels.length > 2) {
            textPaint.setColor(selectedSector == -2 ? selectedTextColor : textColor);
            Rect textBounds = new Rect();
            textPaint.getTextBounds("" + labels[0], 0, 1, textBounds);
            canvas.drawText("" + labels[0], center.x, center.y + (textBounds.height() - textBounds.bottom) / 2, textPaint);
        }
    }

    /**
     * Each key highlights its place on the down event and acts on the up event; the MotionEvent
     * constants compared here share the values 0 and 1 with KeyEvent's down and up. A key whose
     * place has no character is consumed without effect. On selection the view removes itself from
     * its parent, then calls onDismiss followed by onItemSelected.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Enter selects the center character, which exists only from three characters on.
                if (labels.length < 3) {
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    selectedSector = -2;
                    invalidate();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    selectedSector = -1;
                    if (labels.length > 2) {
                        ((ViewGroup) getParent()).removeView(PieMenuView.this);
                        if (listener != null) {
                            listener.onDismiss();
                            listener.onItemSelected(labels[0] + "");
                        }
                        return true;
                    }
                    invalidate();
                }
                return true;
            // Left delivers labels[0] with two characters and labels[1] with more.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (labels.length < 2) {
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    selectedSector = 3;
                    invalidate();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    selectedSector = -1;
                    if (labels.length > 1) {
                        ((ViewGroup) getParent()).removeView(PieMenuView.this);
                        if (listener != null) {
                            listener.onDismiss();
                            listener.onItemSelected(labels.length <= 2 ? labels[0] + "" : labels[1] + "");
                        }
                        return true;
                    }
                    invalidate();
                }
                return true;
            // Right delivers labels[1] with two characters and labels[2] with three or more.
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (labels.length < 2) {
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    selectedSector = 1;
                    invalidate();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    selectedSector = -1;
                    if (labels.length > 2) {
                        ((ViewGroup) getParent()).removeView(PieMenuView.this);
                        if (listener != null) {
                            listener.onDismiss();
                            listener.onItemSelected(labels[2] + "");
                        }
                    } else {
                        ((ViewGroup) getParent()).removeView(PieMenuView.this);
                        if (listener != null) {
                            listener.onDismiss();
                            listener.onItemSelected(labels[1] + "");
                        }
                    }
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Down needs a fifth character.
                if (labels.length < 5) {
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    selectedSector = 2;
                    invalidate();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    selectedSector = -1;
                    if (labels.length > 4) {
                        ((ViewGroup) getParent()).removeView(PieMenuView.this);
                        if (listener != null) {
                            listener.onDismiss();
                            listener.onItemSelected(labels[4] + "");
                        }
                        return true;
                    }
                    invalidate();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                // Up is accepted from three characters, but only four or more put a character on
                // top. With exactly three, the top sector lights on press and is cleared on
                // release.
                if (labels.length <= 2) {
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    selectedSector = 0;
                    invalidate();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    selectedSector = -1;
                    if (labels.length >= 4) {
                        ((ViewGroup) getParent()).removeView(PieMenuView.this);
                        if (listener != null) {
                            listener.onDismiss();
                            listener.onItemSelected(labels[3] + "");
                        }
                        return true;
                    }
                    invalidate();
                }
                return true;
            // Back or Escape closes the menu on release without selecting anything.
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ViewGroup) getParent()).removeView(PieMenuView.this);
                    if (listener != null) {
                        listener.onDismiss();
                    }
                }
                return true;
        }
        // Other keys return false so they pass on to other handlers.
        return false;
    }

    /**
     * In a wide view the hit radius is a sixth of the height, close to the drawn center circle:
     * height 600 gives a 200 by 200 center square around a circle of a little under 100 radius. An
     * item is chosen only when press and release fall on the same place and that place has a
     * character; the listener then gets onItemSelected before onDismiss.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float radius;
        if (getHeight() > getWidth()) {
            radius = getWidth();
        } else {
            radius = getHeight() / 6f;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                selectedSector = toDirection(directionAt(ev.getX(), ev.getY(), center.x, center.y, radius));
                invalidate();
                // Returning true on the down event makes the view receive the matching up event.
                return true;
            case MotionEvent.ACTION_UP:
                int dir = directionAt(ev.getX(), ev.getY(), center.x, center.y, radius);
                int current = toDirection(dir);
                if (current == selectedSector) {
                    String itemTitle = labelAt(dir);
                    if (!TextUtils.isEmpty(itemTitle)) {
                        if (listener != null) {
                            listener.onItemSelected(itemTitle);
                            listener.onDismiss();
                        }
                        ((ViewGroup) getParent()).removeView(PieMenuView.this);
                    }
                }
                selectedSector = -1;
                invalidate();
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Must be called before the view is drawn or receives key or touch events, since those read
     * labels without a check. "A|BCD" becomes A, B, C, D with the center preselected, while "AB"
     * leaves nothing highlighted.
     */
    public void setMenuLabel(String lable) {
        labels = lable.replace("|", "").toCharArray();
        selectedSector = labels.length > 2 ? -2 : -1;
    }

    public void setOnPieMenuListener(OnPieMenuListener listener) {
        this.listener = listener;
    }

    /**
     * onItemSelected receives the chosen character as a one-character string. When a listener is
     * set, onDismiss follows each close, including Back.
     */
    public interface OnPieMenuListener {

        void onItemSelected(String lable);

        void onDismiss();
    }
}
