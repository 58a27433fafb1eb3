/*
 * Holds the base state for one scrolling comment: an avatar, a measured content box, a lane, and a
 * start point from which subclasses compute the position on each frame. The constructor scales all
 * sizes once, either by a caller factor or by converting from mm to px. Once setContext is called,
 * the item is queued on DanmuExecutor, whose thread runs run() to fetch the avatar through Glide,
 * crop it to a circle and mark it ready. setStartPointX then fixes the total width and derives the
 * speed from the distance to travel over the fixed show time.
 */
package com.calnovo.sdk.view.danmu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;
import com.calnovo.sdk.ui.R;

import java.util.concurrent.ExecutionException;

import me.jessyan.autosize.utils.AutoSizeUtils;

public abstract class DanmuItem implements Runnable {

    /**
     * These are unscaled base dimensions; initSpecSize replaces them with scaled pixel values, so
     * they only hold pixel sizes after construction.
     */
    int avatarsSize = 50;
    int space = 20;         //头像与文字背景的空隙
    /**
     * txt2Bg and img2Bg are paddings added when the rounded background is sized: the width gains
     * txt2Bg plus img2Bg, and the height gains img2Bg above and below.
     */
    int txt2Bg = 35;
    int img2Bg = 7;
    private int mDanmuSpaceX = 30;
    private int mDanmuSpaceY = 30;
    private int mContentWidth;
    /**
     * In practice this is pixels per millisecond, because setStartPointX divides a pixel distance
     * by mShowTimeTotal in milliseconds; 3.0 only applies before that call.
     */
    private float sBaseSpeed = 3.0f;
    private float mOffset;
    private float mCurrX;
    private float mCurrY;
    private float mStartDrawPointX;
    private float mDanmuItemWidth;      //弹幕整体宽度(头像+内容)
    private Bitmap mWeChatAvatars;
    private String mWeChatAvatarsUrl;
    private boolean isInitWX;
    private boolean isInitContent;
    private long mShowTimeTotal = 10 * 1000;    //精灵播完此弹幕的时间
    private int mVacant;    //弹幕的可用位置
    private int mContentHeight;
    private Context mContext;

    DanmuItem(Context context, String avatarsUrl, float size) {
        mWeChatAvatarsUrl = avatarsUrl;
        initSpecSize(context, size);
    }

    /**
     * Blocks the calling thread until Glide delivers the bitmap, so it runs on an executor thread;
     * an empty URL or one that does not start with http loads the bundled default drawable
     * instead. isInitWX is set only after a non-null circular copy has been stored.
     */
    private void weChatAvatarHandle() throws ExecutionException, InterruptedException {
        Bitmap bitmap = null;
        RequestBuilder<Bitmap> asBitmap = Glide.with(mContext).asBitmap();
        if (!TextUtils.isEmpty(mWeChatAvatarsUrl) && mWeChatAvatarsUrl.toLowerCase().startsWith("http")) {
            asBitmap = asBitmap.load(mWeChatAvatarsUrl);
        } else {
            asBitmap = asBitmap.load(R.drawable.def_danmu);
        }
        // The request decodes to an avatarsSize square; get() throws if the load fails, and run()
        // catches that.
        FutureTarget<Bitmap> futureTarget = asBitmap.submit(avatarsSize, avatarsSize);
        bitmap = futureTarget.get();
        if (bitmap != null) {
            Bitmap circleImage = createCircleImage(bitmap);
            if (circleImage != null) {
                mWeChatAvatars = circleImage;
                isInitWX = true;
            }
        }
    }

    /**
     * 创建圆形头像
     */
    public Bitmap createCircleImage(Bitmap src) {

        int width = src.getWidth();
        int height = src.getHeight();

        float radius = 0;
        float left = 0;
        float top = 0;
        float right = 0;
        float buttom = 0;

        // Crops a square from the shorter side. For a 100x60 image, left is 20, the source rect
        // spans x 20..80 and y 0..60, and the output is 60x60 with radius 30. A portrait image
        // keeps its top square rather than its centre.
        if (width <= height) {
            int wh = width / 2;
            radius = wh;
            left = 0;
            top = 0;
            right = width;
            buttom = width;
        } else {
            int wh = height / 2;
            radius = wh;
            left = (width - height) / 2;
            top = 0;
            right = width - left;
            buttom = height;
            width = height;
        }

        Bitmap output = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect src_rect = new Rect((int) left, (int) top, (int) right, (int) buttom);
        final Rect dst_rect = new Rect(0, 0, width, width);


        paint.setAntiAlias(true);
        // The circle is drawn first as a mask; SRC_IN then keeps bitmap pixels only where the
        // circle is opaque, which leaves the corners transparent.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawCircle(radius, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, src_rect, dst_rect, paint);
        return output;
    }

    abstract void draw(Canvas canvas);

    public int getAvatarsSize() {
        return avatarsSize;
    }

    public int getContentHeight() {
        return mContentHeight;
    }

    public int getContentWidth() {
        return mContentWidth;
    }

    float getCurrX() {
        return mCurrX;
    }

    /**
     * Each lane is one background height (the avatar plus two img2Bg paddings) plus the vertical
     * gap, shifted down by the top offset. With avatar 50, img2Bg 7 and gap 30, lane 1 sits at
     * offset + 94.
     */
    public float getCurrY() {
        return mOffset + mVacant * (avatarsSize + mDanmuSpaceY + img2Bg * 2);
    }

    /**
     * Leaves out the avatar width while no avatar is loaded, so the result is the content width
     * plus space and the background shrinks to fit the text.
     */
    public float getDanmuItemWidth() {
        if (!isInitWX()) {
            return mDanmuItemWidth - avatarsSize;
        }
        return mDanmuItemWidth;
    }

    public int getDanmuSpaceX() {
        return mDanmuSpaceX;
    }

    public int getImg2Bg() {
        return img2Bg;
    }

    public int getSpace() {
        return space;
    }

    float getSpeed() {
        return sBaseSpeed;
    }

    public float getStartDrawPointX() {
        return mStartDrawPointX;
    }

    public int getTxt2Bg() {
        return txt2Bg;
    }

    Bitmap getWeChatAvatars() {
        return mWeChatAvatars;
    }

    /**
     * Unlike getDanmuItemWidth, this always includes the avatar width; willHit uses it to space
     * items within a lane.
     */
    float getWidth() {
        return mDanmuItemWidth;
    }

    /**
     * A non-zero scale multiplies each base dimension and truncates the result; a zero scale
     * converts the base values from mm to px through AutoSizeUtils instead.
     */
    public void initSpecSize(Context context, float scale) {
        if (scale != 0) {
            avatarsSize = (int) (avatarsSize * scale);
            space = (int) (space * scale);
            txt2Bg = (int) (txt2Bg * scale);
            img2Bg = (int) (img2Bg * scale);
            mDanmuSpaceX = (int) (mDanmuSpaceX * scale);
            mDanmuSpaceY = (int) (mDanmuSpaceY * scale);
        } else {
            avatarsSize = AutoSizeUtils.mm2px(context, avatarsSize);
            space = AutoSizeUtils.mm2px(context,space);
            txt2Bg = AutoSizeUtils.mm2px(context,txt2Bg);
            img2Bg = AutoSizeUtils.mm2px(context,img2Bg);
            mDanmuSpaceX = AutoSizeUtils.mm2px(context,mDanmuSpaceX);
            mDanmuSpaceY = AutoSizeUtils.mm2px(context,mDanmuSpaceY);
        }
    }

    boolean isInitContent() {
        return isInitContent;
    }

    public boolean isInitWX() {
        return isInitWX;
    }

    abstract boolean isOut();

    /**
     * Runs on a DanmuExecutor thread. Any load failure or interrupt leaves the item without an
     * avatar instead of propagating the exception.
     */
    @Override
    public void run() {
        try {
            weChatAvatarHandle();
        } catch (Exception e) {
            e.printStackTrace();
            isInitWX = false;
        }
    }

    public void setContentHeight(int contentHeight) {
        mContentHeight = contentHeight;
    }

    public void setContentWidth(int contentWidth) {
        mContentWidth = contentWidth;
    }

    /**
     * The context must be stored before the task runs, because weChatAvatarHandle reads mContext.
     * Each call also queues another avatar load.
     */
    void setContext(Context context) {
        mContext = context;
        DanmuExecutor.execute(this);
    }

    public void setCurrX(float currX) {
        mCurrX = currX;
    }

    void setInitContent(boolean bool) {
        isInitContent = bool;
    }

    /**
     * 自定义偏移
     */
    void setOffsetTop(float offset) {
        mOffset = offset;
    }

    /**
     * 设置弹幕速度, 负值时使用默认速度
     *
     * @param speed
     */
    public void setSpeed(float speed) {
        // A negative value falls back to 3; zero is kept as given.
        sBaseSpeed = speed < 0 ? 3f : speed;
    }

    /**
     * Must be called after setContentWidth, because both the width and the speed use
     * mContentWidth. Speed is the travel distance divided by mShowTimeTotal: a start of 1000 px
     * with content 200, avatar 50 and space 20 gives 1270 / 10000 = 0.127 px per ms.
     */
    void setStartPointX(int start) {
        mCurrX = mStartDrawPointX = start;
        mDanmuItemWidth = mContentWidth + avatarsSize + space;
        setSpeed(1.0f * (mStartDrawPointX + mContentWidth + avatarsSize + space) / mShowTimeTotal);
    }

    void setVacant(int vacant) {
        mVacant = vacant;
    }

    abstract boolean willHit(DanmuItem danmuItem);

}
