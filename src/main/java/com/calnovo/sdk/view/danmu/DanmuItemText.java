/*
 * Draws a text comment as a single-line StaticLayout, with the avatar to its left and a
 * translucent rounded background. The constructor scales the text size the same way as the base
 * dimensions, then measures the layout so the base class knows the content box before
 * setStartPointX runs. Position depends on time: the first draw records a start time, and each
 * later draw places the item at the start point minus elapsed milliseconds times speed. willHit
 * decides whether a new item can share a lane with the last item already in it.
 */
package com.calnovo.sdk.view.danmu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class DanmuItemText extends DanmuItem {
    /**
     * These paints are static and shared by every instance; strokePaint is used here only to draw
     * the avatar bitmap.
     */
    private static TextPaint strokePaint = new TextPaint();
    private static Paint mBgPaint = new Paint();
    private CharSequence mCharSequence;
    private int mTextSize = 45;
    private int mTextColor = Color.WHITE;
    private boolean mIsStartDraw = false;
    private long mStartDrawTime;
    private StaticLayout staticLayout;
    private RectF mRectF;

    static {
        strokePaint.setARGB(0xff, 0x00, 0x00, 0x00);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(4);
        strokePaint.setAntiAlias(true);
        mBgPaint.setColor(Color.parseColor("#80000000"));
        mBgPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public DanmuItemText(Context context, String avatarsUrl, CharSequence content, float scale) {
        super(context, avatarsUrl, scale);
        this.mCharSequence = content;
        strokePaint = new TextPaint();
        final TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(mTextColor);
        mTextSize = scale != 0 ? (int) (scale * mTextSize) : AutoSizeUtils.mm2px(context, mTextSize);
        textPaint.setTextSize(mTextSize);
        strokePaint.setTextSize(mTextSize);
        // The width is the desired single-line width plus one pixel, so StaticLayout does not
        // wrap; the layout's width and height become the content box.
        int width = (int) Layout.getDesiredWidth(mCharSequence, 0, mCharSequence.length(), textPaint) + 1;
        staticLayout = new StaticLayout(mCharSequence, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        setContentWidth((int) staticLayout.getWidth());
        setContentHeight(staticLayout.getHeight());
    }

    /**
     * Returns the pixels moved since the first draw; for example, 2000 ms at 0.127 px/ms is 254
     * px.
     */
    private float currentMove() {
        return (System.currentTimeMillis() - mStartDrawTime) * getSpeed();
    }

    private void drawBg(Canvas canvas) {
        // The height is the avatar plus padding above and below, and the corner radius is half
        // that height, which gives a pill shape. The width follows getDanmuItemWidth, so the rect
        // is rebuilt when it widens after the avatar loads.
        int bgHeight = getAvatarsSize() + getImg2Bg() * 2;
        float bgWidth = getDanmuItemWidth() + getTxt2Bg() + getImg2Bg();
        if (mRectF == null) {
            mRectF = new RectF(0, 0, bgWidth, bgHeight);
        } else {
            if (mRectF.right != bgWidth) {
                mRectF = new RectF(0, 0, getDanmuItemWidth() + getTxt2Bg() + getImg2Bg(), bgHeight);
            }
        }
        canvas.drawRoundRect(mRectF, (float) (bgHeight / 2), (float) (bgHeight / 2), mBgPaint);
    }

    @Override
    void draw(Canvas canvas) {
        if (!mIsStartDraw) {
            mIsStartDraw = true;
            mStartDrawTime = System.currentTimeMillis();
        }
        setCurrX(getStartDrawPointX() - currentMove());
        canvas.save();
        canvas.translate(getCurrX(), getCurrY());
        staticLayout.draw(canvas);
        // The avatar sits left of the text origin by its size plus the gap and is centred
        // vertically on the text: avatar 50 and text height 40 give imgY = -(25 - 20) = -5.
        int imgX = -getAvatarsSize() - getSpace();
        int imgY = -(getAvatarsSize() / 2 - getContentHeight() / 2);
        // The background is drawn last, in its own translation. It starts the gap and padding left
        // of the text, and moves further left by the avatar size once the avatar is loaded.
        float bgX = getCurrX() - getSpace() - getImg2Bg();
        if (isInitWX()) {
            canvas.drawBitmap(getWeChatAvatars(), imgX,
                    imgY, strokePaint);
            bgX = bgX - getAvatarsSize();
        }
        canvas.restore();
        canvas.save();
        canvas.translate(bgX, getCurrY() + imgY - getImg2Bg());
        drawBg(canvas);
        canvas.restore();
    }

    @Override
    boolean isOut() {
        // The item counts as out once x is further left than its content width; with content 200
        // it is out when x is below -200.
        return getCurrX() < 0 && Math.abs(getCurrX()) > getContentWidth();
    }

    @Override
    public void run() {
        // Marks the item as drawable only after the avatar attempt has finished, whether or not it
        // succeeded; drawDanmu skips the item until then.
        super.run();
        setInitContent(true);
    }

    @Override
    boolean willHit(DanmuItem danmuItem) {
        // A hit is reported when the last item's tail plus the gap still lies right of this item's
        // start. Otherwise, an older item that is as fast or faster cannot be caught. If not, the
        // times are compared: a tail at 900 moving at 0.1 takes 9000 ms to reach 0, while a start
        // at 1000 moving at 0.2 takes 5000 ms, so that case is a hit.
        if ((danmuItem.getWidth() + danmuItem.getCurrX() + getDanmuSpaceX()) > getStartDrawPointX()) {
            return true;
        } else if (danmuItem.getSpeed() >= this.getSpeed()) {
            return false;
        } else {
            return (danmuItem.getWidth() + danmuItem.getCurrX() + getDanmuSpaceX()) / danmuItem.getSpeed() > getStartDrawPointX() / getSpeed();
        }
    }
}
