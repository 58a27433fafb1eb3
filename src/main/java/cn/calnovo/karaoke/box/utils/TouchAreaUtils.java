/*
 * Enlarges the touch areas of child views by installing one touch delegate on their parent that
 * maps each child to a grown rectangle. expandTouchArea posts its work so it runs after the
 * current layout pass, when hit rects and sizes are set. It builds one ExpandedTouchDelegate
 * holding every non-null child's grown rect and installs it on the parent. On each gesture the
 * delegate picks the first rect hit by the down event and forwards the rest of that gesture to the
 * same child. Each forwarded event has its coordinates moved to the child's center, or to a point
 * outside the child once the pointer leaves the slop-enlarged rect.
 */
package cn.calnovo.karaoke.box.utils;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class TouchAreaUtils {

    /**
     * 扩展点击区域，负数表示扩展到父视图对应的边缘
     * @param view
     * @param top
     * @param bottom
     * @param left
     * @param right
     * @param views
     */
    public static void expandTouchArea(final View view, final int top, final int bottom, final int left, final int right, final View... views) {
        if (view == null) {
            return;
        }
        // Posting defers the measuring to the view's message queue, after pending layout. Run too
        // early, getHitRect, getX and getWidth may still report zeros and the grown rects would be
        // wrong.
        view.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The base bounds stay unused because onTouchEvent is fully overridden below;
                    // all areas come from addTouchArea.
                    ExpandedTouchDelegate delegate = new ExpandedTouchDelegate(null, view);
                    for (View v : views) {
                        if (v == null) {
                            continue;
                        }
                        Rect rect = new Rect();
                        // getHitRect gives the child's bounds in the parent's coordinates, the
                        // same space as the touch points the parent's delegate receives.
                        v.getHitRect(rect);// 设置 targetView 的可触摸区域
                        // A negative margin pulls the edge to the parent's edge. Example: a child
                        // at x=40 gets rect.left 40-40=0. For the right edge, with parent width
                        // 300, child x 40 and width 100, right becomes 140+(300-40-100)=300. Float
                        // results are truncated back to int by the compound assignment.
                        if (left < 0) {
                            rect.left -= v.getX();
                        } else {
                            rect.left -= left;
                        }
                        if (top < 0) {
                            rect.top -= v.getY();
                        } else {
                            rect.top -= top;
                        }
                        if (right < 0) {
                            rect.right += (view.getWidth() - v.getX() - v.getWidth());
                        } else {
                            rect.right += right;
                        }
                        if (bottom < 0) {
                            rect.bottom += (view.getHeight() - v.getY() - v.getHeight());
                        } else {
                            rect.bottom += bottom;
                        }
                        // Order matters: on a down event the first rect that contains the point
                        // wins, so overlapping areas go to the earliest listed view.
                        delegate.addTouchArea(rect, v);
                    }
                    // This replaces any delegate already on the parent, so a later call drops the
                    // areas set by an earlier one.
                    view.setTouchDelegate(delegate);
                } catch (Exception e) {
                    // A failure is only logged; if it happens before setTouchDelegate, the parent
                    // keeps whatever delegate it had.
                    com.orhanobut.logger.Logger.e(e.toString());
                }
            }
        });
    }

    private static class ExpandedTouchDelegate extends TouchDelegate {
        /**
         * views, hitRects, slops and expandedRects are parallel lists: index i in each describes
         * the same target.
         */
        private List<View> views = new ArrayList<>();
        private List<Rect> hitRects = new ArrayList<>();
        private List<Integer> slops = new ArrayList<>();
        /**
         * touching and activeIndex carry state from a down event to the later events of the same
         * gesture.
         */
        private boolean touching;
        private int activeIndex = -1;
        private List<Rect> expandedRects = new ArrayList<>();

        public ExpandedTouchDelegate(Rect bounds, View delegateView) {
            super(bounds, delegateView);
        }

        public void addTouchArea(Rect bounds, View view) {
            views.add(view);
            hitRects.add(bounds);
            slops.add(ViewConfiguration.get(view.getContext()).getScaledTouchSlop());
            expandedRects.add(new Rect(bounds));

            // Negative insets grow the copy by the slop on every side. Example: (0,0,100,50) with
            // slop 8 becomes (-8,-8,108,58). The grown copy is only tested after a down, so a
            // finger may drift a little past the area without leaving the target.
            expandedRects.get(expandedRects.size() - 1).inset(-slops.get(slops.size() - 1), -slops.get(slops.size() - 1));
        }

        @Override
        public boolean onTouchEvent(MotionEvent motionEvent) {
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();

            boolean eventHandled = false;
            boolean sendToTarget = false;
            boolean hit = true;
            int action = motionEvent.getActionMasked();

            switch (action) {
                // Each gesture resets the state first, so an index from the previous gesture
                // cannot leak into this one.
                case MotionEvent.ACTION_DOWN:
                    touching = false;
                    activeIndex = -1;
                    for (int i = 0; i < hitRects.size(); i++) {
                        if (hitRects.get(i).contains(x, y)) {
                            touching = true;
                            activeIndex = i;
                            break;
                        }
                    }
                    sendToTarget = touching;
                    break;
                // Cancel is still forwarded to an active target before touching is cleared.
                // activeIndex is left unchanged, so the forwarding check below still passes.
                case MotionEvent.ACTION_CANCEL:
                    sendToTarget = touching;
                    touching = false;
                    break;
                // hit becomes false only when an active gesture's pointer is outside the expanded
                // rect; otherwise it stays true.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    sendToTarget = touching;
                    if (touching && activeIndex >= 0) {
                        hit = expandedRects.get(activeIndex).contains(x, y);
                    }
                    break;
                default:
                    break;
            }

            if (sendToTarget && activeIndex >= 0) {
                View targetView = views.get(activeIndex);
                // The event is mutated in place, so the caller sees the altered coordinates
                // afterward. Inside, the point goes to the child's center so the child sees a
                // press within itself wherever in the larger area it landed. Outside, it goes to
                // (-2*slop, -2*slop), e.g. (-16,-16) for slop 8, which lies beyond the child's own
                // bounds plus slop.
                if (hit) {
                    // Offset event coordinates to be inside the target view
                    motionEvent.setLocation(targetView.getWidth() / 2f, targetView.getHeight() / 2f);
                } else {
                    // Offset event coordinates to be outside the target view
                    float slop = -slops.get(activeIndex) * 2;
                    motionEvent.setLocation(slop, slop);
                }
                // The child's dispatch result becomes the delegate's result; when no target is
                // active, false is returned.
                eventHandled = targetView.dispatchTouchEvent(motionEvent);
            }

            return eventHandled;
        }
    }
}
