/*
 * ViewPager that can also work vertically: in vertical mode up/down keys are remapped to
 * left/right paging and touch coordinates are swapped. In either mode, key paging is throttled.
 * The child drawing order puts the page whose centre is nearest the pager's centre on top, which
 * matters where neighbouring pages show in the unclipped padding. setVertical can switch the mode
 * at any time, and the key, touch and drawing paths each read the flag on every call.
 */
package cn.calnovo.karaoke.box.view.mzbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Collections;

public class CustomViewPager extends ViewPager {

    /**
     * sortedKeys and indexByKey form a cache that is built at drawing index 0 and reused for the
     * rest of the same drawing pass.
     */
    private ArrayList<Integer> sortedKeys = new ArrayList<Integer>();
    private SparseArray<Integer> indexByKey = new SparseArray<Integer>();
    private boolean vertical = false;
    /**
     * Time of the last accepted paging key; key-down and key-up events both update it.
     */
    private long lastKeyTime = 0;

    public CustomViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    private int getCenterX(View v) {
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        return loc[0] + v.getWidth() / 2;
    }

    private int getCenterY(View v) {
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        return loc[1] + v.getHeight() / 2;
    }

    private void init() {
        setClipToPadding(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private MotionEvent transformEvent(MotionEvent ev) {
        float width = getRootView().getWidth();
        float height = getRootView().getHeight();

        // Swaps the axes, scaled by the root view's aspect ratio: on a 1000x500 root, a touch at
        // (400,100) becomes (200,200).
        ev.setLocation((ev.getY() / height) * width,  (ev.getX() / width) * height);

        return ev;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch(event.getKeyCode()) {

            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:

                if(!vertical)
                    break;

                // A press less than 280 ms after the last accepted one is swallowed by returning
                // true.
                if (System.currentTimeMillis() - lastKeyTime < 280)
                    return true;

                lastKeyTime = System.currentTimeMillis();

                if (event.getKeyCode()  == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // The replacement event carries only the action and key code, so the repeat
                    // count and meta state are dropped.
                    event =  new KeyEvent(event.getAction(), KeyEvent.KEYCODE_DPAD_RIGHT);
                } else {
                    event =  new KeyEvent(event.getAction(), KeyEvent.KEYCODE_DPAD_LEFT);
                }

                return super.dispatchKeyEvent(event);

            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:

                // In vertical mode, horizontal keys are left unhandled.
                if(vertical)
                    return false;

                if (System.currentTimeMillis() - lastKeyTime < 280)
                    return true;

                lastKeyTime = System.currentTimeMillis();

                break;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        if (vertical){
            if (i == 0 || indexByKey.size() != childCount) {
                sortedKeys.clear();
                indexByKey.clear();

                int target = getCenterY(this);

                for(int child = 0; child < childCount; child++){

                    int distance = Math.abs(target - getCenterY(this.getChildAt(child)));

                    // possible collision.
                    if (indexByKey.get(distance) != null) {
                                // A tied distance is bumped by one so that both children get their
                                // own key.
                                distance++;
                            }

                    sortedKeys.add(distance);
                    indexByKey.append(distance, child);
                }

                Collections.sort(sortedKeys);
            }

            // The farthest child is drawn first and the nearest last, on top. For example,
            // distances 100, 0, 100 become keys 100, 0, 101, sorted as [0,100,101], so i=0,1,2
            // return children 2, 0, 1.
            return indexByKey.get(sortedKeys.get(childCount - 1 - i));
        } else {

            if (i == 0 || indexByKey.size() != childCount) {
                sortedKeys.clear();
                indexByKey.clear();

                int target = getCenterX(this);

                for(int child = 0; child < childCount; child++){

                    int distance = Math.abs(target - getCenterX(this.getChildAt(child)));

                    // possible collision.
                    if(indexByKey.get(distance) != null){
                        distance++;
                    }

                    sortedKeys.add(distance);
                    indexByKey.append(distance, child);
                }

                Collections.sort(sortedKeys);
            }

            return indexByKey.get(sortedKeys.get(childCount - 1 - i));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if(vertical){
            boolean intercepted = super.onInterceptTouchEvent(transformEvent(ev));
            // The event object is mutated in place and later passed on to onTouchEvent, so the
            // swap is applied a second time here to restore the original coordinates.
            transformEvent(ev);
            return intercepted;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if(vertical)
            return super.onTouchEvent(transformEvent(ev));
        else
            return super.onTouchEvent(ev);
    }

    public void setVertical(boolean b) {
        this.vertical = b;
    }
}
