/*
 * A transparent SurfaceView that scrolls queued comment items across a fixed number of lanes on
 * its own render thread. Items wait in a deque guarded by its own lock. The render loop, started
 * in surfaceCreated and stopped in surfaceDestroyed, clears the canvas each pass and draws and
 * prunes every lane. At most once per pick interval it moves the head of the queue into a lane
 * chosen by findVacant, or puts it back at the queue head if none fits. Status gates drawing, and
 * the view pauses itself once the queue and every lane are empty.
 */
package com.calnovo.sdk.view.danmu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.calnovo.sdk.ui.R;

import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class DanmuSurfaceViewText extends SurfaceView implements Runnable, SurfaceHolder.Callback, DanmuViewAction {

    private static final int STATUS_RUNNING = 1;
    private static final int STATUS_PAUSE = 2;
    private static final int STATUS_STOP = 3;
    private static Random random = new Random();
    /**
     * Maps each lane index to that lane's items, oldest first; initChannelMap fills it with
     * mMaxRow empty lists, so the lane lookups expect non-null lists.
     */
    private ArrayMap<Integer, ArrayList<DanmuItem>> mChannelMap;
    private int mMaxRow = 2;                            //最大行数
    private int mPickItemInterval = 500;                //拾取弹幕间隔
    private int mMaxRunningPerRow = 10;                 //最大单行运行个数
    private int mStartYOffset = 150;                    //距离顶部偏移量
    /**
     * The top offset in pixels that items actually use; it is derived from mStartYOffset in init
     * or in setCustomScale.
     */
    private int mFinalStartYOffset = 150;               //修正后的距离顶部偏移量
    private Paint fpsPaint;
    private LinkedList<Long> times;
    private final Deque<DanmuItem> mWaitingItems = new LinkedList<>();
    /**
     * Volatile because UI-thread calls such as show, hide and addItemToHead change it while the
     * render thread reads it.
     */
    private volatile int status = STATUS_PAUSE;
    private long previousTime = 0;                       //上次拾取弹幕时间
    private boolean thread_drawing = false;

    public DanmuSurfaceViewText(Context context) {
        super(context);
        init();
    }

    public DanmuSurfaceViewText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.danmu,
                0, 0);
        // The attributes are read before init, so initChannelMap sizes the lanes from mMaxRow and
        // the offset conversion uses the configured value.
        mMaxRow = a.getInteger(R.styleable.danmu_max_row, 2);
        mPickItemInterval = a.getInteger(R.styleable.danmu_pick_interval, 500);
        mMaxRunningPerRow = a.getInteger(R.styleable.danmu_max_running_per_row, 10);
        mStartYOffset = a.getInt(R.styleable.danmu_start_Y_offset, 150);
        a.recycle();
        init();
    }

    /**
     * 清除所有弹幕数据
     */
    private void clearItems() {
        clearRunning();
        clearWaiting();
    }

    /**
     * 清除当前正在播放的弹幕
     */
    private void clearPlayingItems() {
        // The keys are boxed lane indexes, so get(i) matches the keys put in initChannelMap; the
        // lists are emptied but the lanes stay.
        if (mChannelMap != null) {
            synchronized (mChannelMap) {
                for (int i = 0; i < mChannelMap.size(); i++) {
                    ArrayList<DanmuItem> danmuItems = mChannelMap.get(i);
                    if (danmuItems != null) {
                        danmuItems.clear();
                    }
                }
            }
        }
    }

    /**
     * 清除所有运行的弹幕
     */
    private void clearRunning() {
        if (mChannelMap != null && !mChannelMap.isEmpty()) {
            clearPlayingItems();
        }
    }

    private void clearWaiting() {
        if (mWaitingItems != null && !mWaitingItems.isEmpty()) {
            synchronized (mWaitingItems) {
                mWaitingItems.clear();
            }
        }
    }

    private void drawDanmu(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        try {
            // Nothing is drawn or picked unless the status is RUNNING; run() has already cleared
            // the canvas, so a paused or stopped view shows nothing.
            if (status != STATUS_RUNNING) return;
            boolean isInitContentAll = false;
            for (int i = 0; i < mChannelMap.size(); i++) {
                ArrayList<DanmuItem> danmuItems = mChannelMap.get(i);
                Iterator<DanmuItem> iterator = danmuItems.iterator();
                while (iterator.hasNext()) {
                    DanmuItem danmuItem = iterator.next();
                    // Items leaving on the left are removed through the iterator so the list can
                    // change during the loop; an item is drawn only after its avatar task has run.
                    if (danmuItem.isOut()) {
                        iterator.remove();
                    } else if (danmuItem.isInitContent()) {
                        danmuItem.draw(canvas);
                    }
                }
            }
            // At most one item is picked per interval, so with 500 ms at most two new items enter
            // per second.
            if (System.currentTimeMillis() - previousTime > mPickItemInterval) {
                previousTime = System.currentTimeMillis();
                DanmuItem danmuItem;
                synchronized (mWaitingItems) {
                    danmuItem = mWaitingItems.pollFirst();
                }
                // With an empty queue, the view pauses only if every lane is empty too; the flag
                // ends true only when the loop finds no non-empty lane.
                if (danmuItem == null) {
                    for (int i = 0; i < mChannelMap.size(); i++) {
                        if (mChannelMap.get(i).size() > 0) {
                            isInitContentAll = false;
                            break;
                        } else {
                            isInitContentAll = true;
                        }
                    }
                    if (isInitContentAll) {       //队列为空, 队列中的item均已经被消费掉
                        status = STATUS_PAUSE;//设置为暂停
                    }
                    return;
                }

                // The start point is the view width, so items enter at the right edge; this also
                // sets the speed before findVacant compares speeds.
                danmuItem.setStartPointX(getWidth());
                int findVacant = findVacant(danmuItem);
                if (findVacant >= 0) {
                    danmuItem.setVacant(findVacant);
                    danmuItem.setOffsetTop(mFinalStartYOffset);
                    mChannelMap.get(findVacant).add(danmuItem);
                    if (danmuItem.isInitContent()) {
                        danmuItem.draw(canvas);
                    }
                } else {
                    // No lane fits, so the item goes back to the front of the queue to be retried
                    // on the next pick; addItemToHead also queues another avatar load for it
                    // through setContext.
                    addItemToHead(danmuItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查找可用通道
     */
    private int findVacant(DanmuItem danmuItem) {
        try {
            // Empty lanes win first, lowest index first. Otherwise lanes are tried in rotation
            // from a random start, so with 3 rows and a start of 2 the order is 2, 0, 1. Lanes
            // holding more than mMaxRunningPerRow items are skipped, and the first lane whose last
            // item passes willHit is chosen; -1 means no lane has room.
            for (int i = 0; i < mMaxRow; i++) {             //寻找空弹道
                if (mChannelMap.get(i).size() == 0) {
                    return i;
                }
            }
            int startPoint = random.nextInt(mMaxRow);
            for (int i = 0; i < mMaxRow; i++) {
                ArrayList<DanmuItem> danmuItems = mChannelMap.get((i + startPoint) % mMaxRow);
                if (danmuItems.size() > mMaxRunningPerRow) {
                    continue;
                }
                if (!danmuItem.willHit(danmuItems.get(danmuItems.size() - 1))) {
                    return (i + startPoint) % mMaxRow;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    private void init() {
        // Putting the surface on top with a transparent format lets the comments overlay whatever
        // is beneath the view.
        setZOrderOnTop(true);
        setZOrderMediaOverlay(true);
        mFinalStartYOffset = AutoSizeUtils.mm2px(getContext(), mStartYOffset);
        getHolder().addCallback(this);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        fpsPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        fpsPaint.setColor(Color.YELLOW);
        fpsPaint.setTextSize(20);
        times = new LinkedList<>();

        initChannelMap();
    }

    private void initChannelMap() {
        mChannelMap = new ArrayMap<>(mMaxRow);
        for (int i = 0; i < mMaxRow; i++) {
            ArrayList<DanmuItem> danmuItems = new ArrayList<>(mMaxRunningPerRow);
            mChannelMap.put(i, danmuItems);
        }
    }

    @Override
    public void addItem(DanmuItem danmuItem) {
        danmuItem.setContext(getContext());
        synchronized (mWaitingItems) {
            mWaitingItems.add(danmuItem);
        }
    }

    @Override
    public void addItem(List<DanmuItem> list, boolean async) {
        for (DanmuItem item : list) {
            item.setContext(getContext());
        }
        if (async) {
            new Thread() {
                @Override
                public void run() {
                    synchronized (mWaitingItems) {
                        mWaitingItems.addAll(list);
                    }
                    postInvalidate();
                }
            }.start();
        } else {
            synchronized (mWaitingItems) {
                mWaitingItems.addAll(list);
            }
        }
    }

    @Override
    public void addItemToHead(DanmuItem danmuItem) {
        danmuItem.setContext(getContext());
        synchronized (mWaitingItems) {
            mWaitingItems.offerFirst(danmuItem);
            if (status != STATUS_RUNNING) {
                status = STATUS_RUNNING;
                postInvalidate();
            }
        }
    }

    @Override
    public void clear() {
        // STOP halts drawing and picking, and the lanes and the queue are emptied; show sets
        // RUNNING again.
        status = STATUS_STOP;
        clearItems();
        invalidate();
    }

    @Override
    public void hide() {
        status = STATUS_PAUSE;
        invalidate();
    }

    @Override
    public boolean isPaused() {
        if (STATUS_PAUSE == status) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void run() {
        while (thread_drawing) {
            Canvas canvas = getHolder().lockCanvas();
            // lockCanvas can return null while the surface is unavailable; the loop then retries
            // at once without sleeping.
            if (canvas == null) {
                continue;
            }
            // Each pass starts from a fully transparent surface, because items are redrawn at
            // newly computed positions every frame.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            drawDanmu(canvas);
            getHolder().unlockCanvasAndPost(canvas);
            try {
                // While running, frames come about every 30 ms; in other states the loop wakes
                // every two seconds, so show or addItemToHead can take up to that long to take
                // effect.
                if (status == STATUS_RUNNING) {
                    Thread.sleep(30);
                } else {
                    Thread.sleep(2000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void setCustomScale(float scale) {
        // A zero scale keeps the mm-based offset; items already in lanes keep their old offset,
        // because setOffsetTop is applied only when an item is picked.
        if (scale != 0) {
            mFinalStartYOffset = (int) (mStartYOffset * scale);
        }
    }

    @Override
    public void show() {
        status = STATUS_RUNNING;
        invalidate();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Each surface creation starts a new render thread; surfaceDestroyed only clears the flag,
        // so the loop exits after its current pass.
        thread_drawing = true;
        new Thread(this).start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        thread_drawing = false;
    }

}
