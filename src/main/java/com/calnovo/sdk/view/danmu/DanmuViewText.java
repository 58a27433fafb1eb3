package com.calnovo.sdk.view.danmu;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 普通 View 上绘制的文字弹幕(DanmuSurfaceViewText 的 View 版本)：弹幕按行(弹道)从右向左滚动
 */
public class DanmuViewText extends View implements DanmuViewAction {

    private static final int STATUS_RUNNING = 1;
    private static final int STATUS_PAUSE = 2;
    private static final int STATUS_STOP = 3;
    private static final Random random = new Random();
    private static final int MAX_ROW = 2;                 //最大行数
    private static final int PICK_ITEM_INTERVAL = 500;    //拾取弹幕间隔
    private static final int MAX_RUNNING_PER_ROW = 10;    //最大单行运行个数
    private static final int START_Y_OFFSET = 150;        //距离顶部偏移量

    /**
     * Holds one list per row, MAX_ROW in all, made in the constructor. Only onDraw and clear touch
     * these lists. The waiting queue is the one shared with the add methods, so only it is locked.
     */
    private final List<ArrayList<DanmuItem>> channels = new ArrayList<>();
    private final Deque<DanmuItem> waitingItems = new LinkedList<>();
    private int finalStartYOffset;
    /**
     * The add methods may run on another thread and onDraw reads this field, so it is volatile to
     * make the next frame see a change at once.
     */
    private volatile int status = STATUS_PAUSE;
    /**
     * Starts at 0, so the first running frame picks an item at once.
     */
    private long previousTime = 0;

    public DanmuViewText(Context context) {
        this(context, null);
    }

    public DanmuViewText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // START_Y_OFFSET is in AutoSize mm units and becomes pixels here.
        finalStartYOffset = AutoSizeUtils.mm2px(context, START_Y_OFFSET);
        for (int i = 0; i < MAX_ROW; i++) {
            channels.add(new ArrayList<>(MAX_RUNNING_PER_ROW));
        }
    }

    public void setCustomScale(float scale) {
        // A scale of 0 is ignored and the earlier offset stays. For example, scale 1.5 gives 150 *
        // 1.5 = 225 px.
        if (scale != 0) {
            finalStartYOffset = (int) (START_Y_OFFSET * scale);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When not running, nothing is drawn and no next frame is posted, so the frame loop stops
        // until show or an add restarts it.
        if (status != STATUS_RUNNING) return;
        for (ArrayList<DanmuItem> items : channels) {
            Iterator<DanmuItem> iterator = items.iterator();
            while (iterator.hasNext()) {
                DanmuItem item = iterator.next();
                // Removing through the iterator drops items that have left the screen without a
                // ConcurrentModificationException.
                if (item.isOut()) {
                    iterator.remove();
                } else if (item.isInitContent()) {
                    item.draw(canvas);
                }
            }
        }
        // At most one waiting item moves into a row every 500 ms.
        if (System.currentTimeMillis() - previousTime > PICK_ITEM_INTERVAL) {
            previousTime = System.currentTimeMillis();
            DanmuItem item;
            synchronized (waitingItems) {
                item = waitingItems.pollFirst();
            }
            if (item == null) {
                boolean allDone = true;
                for (ArrayList<DanmuItem> items : channels) {
                    if (!items.isEmpty()) allDone = false;
                }
                // Returning here skips postInvalidateDelayed and ends the frame loop.
                // addItem(item) only queues, while addItemToHead and addItem(list) set running
                // again.
                if (allDone) {      //队列中的弹幕均已播完
                    status = STATUS_PAUSE;
                    return;
                }
            } else {
                // Each item starts at the right edge, the view's current width.
                item.setStartPointX(getWidth());
                int vacant = findVacant(item);
                if (vacant >= 0) {
                    item.setVacant(vacant);
                    item.setOffsetTop(finalStartYOffset);
                    channels.get(vacant).add(item);
                    if (item.isInitContent()) item.draw(canvas);
                } else {
                    synchronized (waitingItems) {
                        // No row can take the item, so it goes back to the head and is tried first
                        // at the next pick.
                        waitingItems.offerFirst(item);
                    }
                }
            }
        }
        // Schedules the next frame in 30 ms, about 33 frames a second, while running.
        postInvalidateDelayed(30);
    }

    /**
     * 查找可用弹道
     */
    private int findVacant(DanmuItem item) {
        // An empty row is taken first, in row order.
        for (int i = 0; i < MAX_ROW; i++) {
            if (channels.get(i).isEmpty()) return i;
        }
        // Every row is busy, so the scan starts at a random row to spread items. A row is used
        // only if the new item will not hit that row's last item. The row is non-empty here, so
        // size() - 1 is a valid index.
        int start = random.nextInt(MAX_ROW);
        for (int i = 0; i < MAX_ROW; i++) {
            ArrayList<DanmuItem> items = channels.get((i + start) % MAX_ROW);
            if (items.size() <= MAX_RUNNING_PER_ROW && !item.willHit(items.get(items.size() - 1))) {
                return (i + start) % MAX_ROW;
            }
        }
        return -1;
    }

    @Override
    public void show() {
        status = STATUS_RUNNING;
        invalidate();
    }

    @Override
    public void hide() {
        status = STATUS_PAUSE;
        invalidate();
    }

    @Override
    public void addItemToHead(DanmuItem item) {
        item.setContext(getContext());
        synchronized (waitingItems) {
            waitingItems.offerFirst(item);
        }
        if (status != STATUS_RUNNING) {
            status = STATUS_RUNNING;
            postInvalidate();
        }
    }

    @Override
    public void addItem(DanmuItem item) {
        item.setContext(getContext());
        synchronized (waitingItems) {
            waitingItems.add(item);
        }
    }

    @Override
    public void addItem(List<DanmuItem> items, boolean animation) {
        for (DanmuItem item : items) {
            item.setContext(getContext());
        }
        synchronized (waitingItems) {
            waitingItems.addAll(items);
        }
        if (status != STATUS_RUNNING) {
            status = STATUS_RUNNING;
        }
        postInvalidate();
    }

    @Override
    public boolean isPaused() {
        return status == STATUS_PAUSE;
    }

    @Override
    public void clear() {
        // After clear, status is STOP, not PAUSE, so isPaused returns false.
        status = STATUS_STOP;
        for (ArrayList<DanmuItem> items : channels) {
            items.clear();
        }
        synchronized (waitingItems) {
            waitingItems.clear();
        }
        invalidate();
    }
}
