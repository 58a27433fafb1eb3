/*
 * A vertically scrolling absolute-position container for key (D-pad) navigation that keeps the
 * focused child in view with top and bottom margins. onLayout records the content extent and makes
 * this layout the focus listener of each child. onFocusChange moves a single highlight view over
 * the focused child, reports directions with no further focus target, and calls autoScrollY.
 * autoScrollY picks a scroll delta, bends it around an optional "magical" view and passes it to
 * startScrollY, which starts an OverScroller. computeScroll steps that scroller each frame and,
 * once it settles, reports whether the magical view is fully inside the viewport. onTouchEvent
 * drags and flings only after a child is found extending below the layout's height.
 */
package com.calnovo.sdk.view.bomb;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsoluteLayout;
import android.widget.OverScroller;

import androidx.annotation.NonNull;

import com.calnovo.epg.view.EpgItemView;
import com.calnovo.sdk.ui.R;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class BoundaryLessLayout extends AbsoluteLayout implements View.OnFocusChangeListener {
    /**
     * Gap kept above a focused child when scrolling. It is read from bound_margin_top, falls back
     * to bound_margin, and defaults to 0; boundMarginBottom works the same way for the bottom
     * edge.
     */
    private int boundMarginTop ;//越界值

    private int boundMarginBottom ;//越界值

    private BoundaryNextFocusNullListener boundaryNextFocusNullListener;

    private View.OnFocusChangeListener onItemFocusChangeListener;

    /**
     * The one highlight child, created in init and again in removeAllViewAddBorder. onFocusChange
     * moves it over whichever child gains focus.
     */
    private BorderLineView borderLineView;

    //滑动速度
    private int mediumSpeed;
    /**
     * mediumSpeed and heightSpeed are fixed fling distances in pixels. maxSpeed is a velocity
     * threshold in pixels per second that chooses between them. All three are set in init.
     */
    private int heightSpeed;
    private int maxSpeed;
    //动画执行时间
    private int animatorDuration = 350;
    //判断系统缓存速率的必要参数;
    private int touchSlop;
    private int minimumVelocity;
    private int maximumVelocity;
    private VelocityTracker velocityTracker;
    //右下最大值;
    private int borderRight;
    /**
     * Largest child bottom (y + measured height) seen in onLayout. It is only ever raised through
     * Math.max. It bounds touch scrolling and sets the target of scrollToBottom.
     */
    private int borderBottom;
    /**
     * Recomputed in every layout pass, starting from boundMarginTop and lowered to the smallest
     * child top.
     */
    private int borderTop;
    /**
     * Last key code seen by dispatchKeyEvent. autoScrollY reads it to decide whether a focus move
     * from up, left or right should nudge the content down.
     */
    private int keyCode;
    /**
     * Starts true and is set false by onLayout once any child's bottom passes the measured height;
     * nothing sets it back to true.
     */
    private boolean isInAScreenHeight = true;
    /**
     * Last magical-view state reported to the listener. It is null before the first report, so the
     * first visible() or invisible() call always notifies.
     */
    private MagicalViewVisibility Visibility = null;
    /**
     * Set by autoScrollY when the magical view will be fully shown after the pending scroll.
     * computeScroll then reports visible even if its own stricter edge test fails.
     */
    private boolean needVisible = false;
    /**
     * Makes the next visible() or invisible() notify the listener even when the state is
     * unchanged. Each of those methods clears it after running.
     */
    private boolean forceCallbackMagicViewVisible = false;
    private MagicalViewVisibleListener magicalViewVisibleListener;
    private View magicalView;
    /**
     * True while a finger is down or moving. Like the force flag, it makes visibility callbacks
     * fire on every computeScroll.
     */
    boolean touching;
    /**
     * Index among direct children of the last focused view, or -1 when none was found.
     */
    private int focusViewIndex = -1;

    public BoundaryLessLayout(@NonNull Context context) {
        this(context,null);
    }

    public BoundaryLessLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init runs first so the scroller, velocity tracker and border view exist before any
        // layout or event.
        init();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BoundaryLessLayout);
        // getDimension returns pixels. The general bound_margin becomes the default for both
        // specific margins, and each result is truncated to int.
        float boundMargin = typedArray.getDimension(R.styleable.BoundaryLessLayout_bound_margin,0);
        boundMarginTop = (int) typedArray.getDimension(R.styleable.BoundaryLessLayout_bound_margin_top,boundMargin);
        boundMarginBottom = (int) typedArray.getDimension(R.styleable.BoundaryLessLayout_bound_margin_bottom,boundMargin);
        typedArray.recycle();
    }

    //纵向滑动超过touchSlop时拦截事件;
    @Override
    public boolean onInterceptTouchEvent(@NonNull MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Records the down position so each MOVE compares total travel since the press,
                // not the step between events, against touchSlop.
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getY()-lastY)>touchSlop){
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
    /**
     * lastY is shared by intercept and touch handling. dis holds the latest per-move delta,
     * positive when the finger moves up; its sign picks the fling direction on release.
     */
    float lastY,dis;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While every child fits within one layout height, touches are left unconsumed.
        if (isInAScreenHeight)return false;//不需要onTouch
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dis = 0;
                touching = true;
                break;

            case MotionEvent.ACTION_MOVE: {
                velocityTracker.addMovement(event);
                float nowY = event.getY();
                dis = lastY - nowY;
                lastY = nowY;
                touching = true;
                // Any running animated scroll is stopped so the finger alone drives the position.
                if (!scrollerY.isFinished())scrollerY.abortAnimation();
                int direction = dis > 0 ? 1 : -1;
                int distance = (int) Math.abs(dis);

                float nowHeight = getScrollY();
                // In range means the viewport [scrollY, scrollY + height] lies within [0,
                // borderBottom]. A step that would cross an edge is shortened to land exactly on
                // it. For example, height 1000, borderBottom 2500, scrollY 1450 and dis 80 give
                // 2530 > 2500, so distance becomes 50.
                if (nowHeight >= 0 && getHeight() + nowHeight <= borderBottom){
                    if (direction == 1 && getHeight()+nowHeight+distance > borderBottom){
                        distance = (int) Math.abs(borderBottom - (nowHeight + getHeight()));
                    }else if (direction == -1 && nowHeight - distance < 0){
                        distance = (int) Math.abs(nowHeight);
                    }
                    //隐藏运动过程中可能会被遮挡到的view;
                    int start = getScrollY();
                    // Using the target window, children lying fully outside it receive an
                    // INVISIBLE display hint and the rest a VISIBLE hint.
                    float willInStart = direction == 1 ? start + distance : start - distance;//开始位置
                    float wilInEnd = getMeasuredHeight()+willInStart;
                    for (int i = 0; i < getChildCount(); i++) {
                        float startInChild = getChildAt(i).getY();
                        float endInChild = startInChild +getChildAt(i).getMeasuredHeight();
                        if (startInChild>wilInEnd || endInChild<willInStart){
                            getChildAt(i).dispatchDisplayHint(View.INVISIBLE);
                        }else {
                            getChildAt(i).dispatchDisplayHint(View.VISIBLE);
                        }
                    }
                    scrollBy(getScrollX(),distance * direction);
                    return true;
                }else if (nowHeight < 0){
                    if (dis>0){
                        scrollBy(getScrollX(),(int) dis);
                        return true;
                    }else {
                        return true;
                    }
                }else if (nowHeight + getHeight() > borderBottom){
                    if (dis<0){
                        scrollBy(getScrollX(),(int) dis);
                        return true;
                    }else {
                        return true;
                    }
                }else {
                    return true;
                }
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                touching = false;
                // Velocity in pixels per second, capped at the system maximum fling velocity.
                velocityTracker.computeCurrentVelocity(1000,maximumVelocity);
                int absVy =Math.abs((int) velocityTracker.getYVelocity());
                int speed;
                // Example: with minimumVelocity 150, 2000 px/s picks mediumSpeed and anything
                // above maxSpeed picks heightSpeed. Speeds at or below the minimum, or exactly
                // equal to maxSpeed, match no branch and start no fling.
                if (absVy>minimumVelocity && absVy<maxSpeed){
                    speed = mediumSpeed;
                }else if (absVy>maxSpeed){
                    speed = heightSpeed;
                }else {
                    break;
                }
                int direction = dis > 0 ? 1 : -1;

                float nowHeight1 = getScrollY();
                // No fling starts from an out-of-range position.
                if (nowHeight1 < 0 || getHeight()+nowHeight1 > borderBottom)return true;//越界返回;
                int distance = speed;
                if (direction == 1 && getHeight()+nowHeight1+distance > borderBottom){
                    distance = (int) Math.abs(borderBottom - (nowHeight1 + getHeight()));
                }else if (direction == -1 && nowHeight1 - distance < 0){
                    distance = (int) Math.abs(nowHeight1);
                }
                if (!scrollerY.isFinished())scrollerY.abortAnimation();
                // A fling is a fixed distance animated over animatorDuration, not a momentum fling
                // from the measured velocity.
                scrollerY.startScroll(getScrollX(),getScrollY(),0,distance * direction,animatorDuration);
                //隐藏运动过程中可能会被遮挡到的view;
                int start = getScrollY();
                float willInStart = direction == 1 ? start + distance : start - distance;//开始位置
                float wilInEnd = getMeasuredHeight()+willInStart;
                for (int i = 0; i < getChildCount(); i++) {
                    float startInChild = getChildAt(i).getY();
                    float endInChild = startInChild +getChildAt(i).getMeasuredHeight();
                    if (startInChild>wilInEnd || endInChild<willInStart){
                        getChildAt(i).dispatchDisplayHint(View.INVISIBLE);
                    }else {
                        getChildAt(i).dispatchDisplayHint(View.VISIBLE);
                    }
                }
                // Schedules a draw so computeScroll begins stepping the scroller.
                invalidate();
                break;
            }
        }
        return true;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        return super.focusSearch(focused,direction);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        keyCode = event.getKeyCode();
        // While an animated scroll runs, every key event is consumed without dispatch, so focus
        // cannot move until the scroll settles. keyCode is stored before that so autoScrollY sees
        // the key behind the next focus change.
        return (!scrollerY.isFinished() || super.dispatchKeyEvent(event));
    }

    private boolean executeKeyEvent(KeyEvent event) {
        keyCode = event.getKeyCode();
        // On a DPAD_UP press with content scrolled down, this scrolls half a screen up unless the
        // next view up is a ColorBorder.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP && getScrollY() > 0
                && !(FocusFinder.getInstance().findNextFocus(this,this,View.FOCUS_UP) instanceof ColorBorder)){
            return arrowScroll(View.FOCUS_UP);
        }
        return false;
    }

    private void init() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        // AutoSizeUtils.mm2px converts the AutoSize library's mm design units to pixels for this
        // context.
        mediumSpeed = AutoSizeUtils.mm2px(getContext(),550f);
        heightSpeed = AutoSizeUtils.mm2px(getContext(),800f);
        maxSpeed = AutoSizeUtils.mm2px(getContext(),4000f);
        // The border view is added before any other child, so it starts at index 0 until the first
        // bringToFront moves it to the end.
        addBorderView();
        scrollerY = new OverScroller(getContext());
        velocityTracker = VelocityTracker.obtain();
        // Children get focus first; the layout takes focus itself only when no descendant can.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    private void addBorderView() {
        borderLineView = new BorderLineView(getContext());
        borderLineView.setFocusable(false);
        // A 1×1 placeholder at the origin until a child gains focus.
        updateBorderParams(0,0,1,1);
        addView(borderLineView);
    }

    private void updateBorderParams(int x, int y, int width, int height) {
        borderLineView.setLayoutParams(new AbsoluteLayout.LayoutParams(width,height,x,y));
    }

    private OverScroller scrollerY;


    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the scroller runs, each frame applies its position and posts another invalidate,
        // repeating until computeScrollOffset returns false.
        if (scrollerY.computeScrollOffset()){
            scrollTo(scrollerY.getCurrX(),scrollerY.getCurrY());
            postInvalidate();
        }
        if (magicalView!=null && magicalViewVisibleListener!=null && scrollerY.isFinished()){
            int magicletf = (int) magicalView.getX();
            int magicright = magicletf+magicalView.getWidth();
            int letf = getScrollX();
            int right = letf+getWidth();
            int magictop = (int) magicalView.getY();
            int magicbottom = magictop+magicalView.getHeight();
            int top = getScrollY();
            int bottom = top+getHeight();
            // Strict comparisons mean a magical view touching any viewport edge counts as not
            // fully shown. This runs on every draw after scrolling ends; the Visibility state
            // suppresses repeat callbacks unless forced or touching.
            if ((magicletf>letf && magicright<right && magictop>top && magicbottom<bottom) || needVisible)visible();
            else invisible();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super positions the children first, so measured sizes and LayoutParams are current for
        // the bounds below.
        super.onLayout(changed, l, t, r, b);
        borderTop = boundMarginTop;
        for (int i = 0; i < getChildCount(); i++) {
            try {
                View view = getChildAt(i);
                // Each child, the border view included, gets this layout as its focus listener on
                // every layout pass. This replaces any listener set on the child before.
                view.setOnFocusChangeListener(this);
                // A child whose params are not AbsoluteLayout params throws here. The exception is
                // printed, and that child adds nothing to the bounds.
                AbsoluteLayout.LayoutParams childParams = (LayoutParams) view.getLayoutParams();
                int width = view.getMeasuredWidth();
                int startX = childParams.x;
                int startY = childParams.y;
                int height = view.getMeasuredHeight();
                borderRight = Math.max(startX + width,borderRight);
                borderBottom = Math.max(startY + height,borderBottom);
                borderTop = Math.min(startY,borderTop);
                if (isInAScreenHeight){
                    if (((LayoutParams)view.getLayoutParams()).y+view.getMeasuredHeight()>getMeasuredHeight()){
                        isInAScreenHeight = false;//当view高度超过一个屏幕,需要响应touching.
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Matches direct children by identity. Deeper descendants return -1.
     */
    public int checkFocusViewIndex(View findFocusView){
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (getChildAt(i)==findFocusView)return i;
        }
        return -1;
    }

    public View getLastFocusView(){
        View findFocusView = null;
        // Returns the child one index before focusViewIndex, or child 0 when the index is 0. It
        // returns null while no index is recorded.
        if (focusViewIndex>=0 && focusViewIndex<=getChildCount()){
            findFocusView = getChildAt(focusViewIndex>0?focusViewIndex-1:0);
        }
        return findFocusView;
    }

    public void scrollToTop(){
        // The delta equals minus the current offset, so the target is 0.
        startScrollY(getScrollY(),-getScrollY());
    }

    public void scrollToBottom(){
        // Example: borderBottom 2500, boundMarginBottom 40 and height 1000 give a target of 1540.
        // The last child's bottom then sits 40 px above the viewport bottom.
        startScrollY(getScrollY(),(borderBottom +boundMarginBottom-getHeight())-getScrollY());
    }

    /**
     * startX carries the starting vertical offset and dx the vertical delta. distance is the
     * target vertical offset.
     */
    private void startScrollY(int startX, int dx) {
        int distance = startX + dx;
        float start = distance;
        float end = start + getMeasuredHeight();
        // The display-hint window is clamped to start at 0 when the target is above the top.
        if (start<0){
            start = 0;
            end = getMeasuredHeight();
        }
        //隐藏运动过程中可能会被遮挡到的view;
        for (int i = 0; i < getChildCount(); i++) {
            float startInChild = getChildAt(i).getY();
            float endInChild = startInChild +getChildAt(i).getMeasuredHeight();
            if (startInChild>end || endInChild<start){
                getChildAt(i).dispatchDisplayHint(View.INVISIBLE);
            }else {
                getChildAt(i).dispatchDisplayHint(View.VISIBLE);
            }
        }
        // startY holds the horizontal offset and becomes the scroller's x start, while startX
        // becomes its y start.
        int startY = getScrollX();
        if (!scrollerY.isFinished()){
            scrollerY.abortAnimation();
        }
        int distanceY = dx;
        // Upward moves stop at 0. For example, start 120 with dx -300 gives target -180, so
        // distanceY becomes -120.
        if (dx<0 && distance<0){
            distanceY = -startX;
        }
        scrollerY.startScroll(startY,startX,0,distanceY, animatorDuration);
        invalidate();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus){
            borderLineView.setWillDrawBorder(true);
            // Clearing explicit next-focus ids makes focus search choose neighbours by geometry.
            v.setNextFocusDownId(View.NO_ID);
            v.setNextFocusUpId(View.NO_ID);
            v.setNextFocusLeftId(View.NO_ID);
            v.setNextFocusRightId(View.NO_ID);

            try{
                if (boundaryNextFocusNullListener!=null){
                    // Only up, left and right are checked. Any exception from the searches or the
                    // listener is printed and swallowed, and focus handling continues.
                    View findNextFocusOverstepAreaUp = FocusFinder.getInstance().findNextFocus(this,v,View.FOCUS_UP);
                    View findNextFocusOverstepAreaLeft = FocusFinder.getInstance().findNextFocus(this,v,View.FOCUS_LEFT);
                    View findNextFocusOverstepAreaRight = FocusFinder.getInstance().findNextFocus(this,v,View.FOCUS_RIGHT);
                    if (findNextFocusOverstepAreaUp==null){
                        boundaryNextFocusNullListener.boundaryNullUp(v);
                    }
                    if (findNextFocusOverstepAreaLeft==null){
                        boundaryNextFocusNullListener.boundaryNullLeft(v);
                    }
                    if (findNextFocusOverstepAreaRight==null){
                        boundaryNextFocusNullListener.boundaryNullRight(v);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            focusViewIndex = checkFocusViewIndex(v);
            // Scrolling starts before the border is restyled and moved.
            autoScrollY(v);
            // For a child that is not a ColorBorder, border drawing is switched on but its
            // position and style stay as last set.
            boolean iscolorBorder = v instanceof ColorBorder;
            if (iscolorBorder){
                ColorBorder colorBorder = (ColorBorder) v;
                borderLineView.setCornerType(colorBorder.getCornerType());
                borderLineView.setBorderColor(colorBorder.getBorderColor());
                // Radius and margin come in mm design units and are converted to pixels; border
                // width is passed unchanged.
                borderLineView.setRadius(AutoSizeUtils.mm2px(getContext(),colorBorder.getRadius()));
                borderLineView.setMargin(AutoSizeUtils.mm2px(getContext(),colorBorder.getMargin()));
                borderLineView.setBlock(colorBorder.isBlock());
                borderLineView.setBorderWidth(colorBorder.getBorderWidth());
                borderLineView.setGradientColor(colorBorder.getGradientColor());
                if (v instanceof EpgItemView){
                    EpgItemView epgItemView = (EpgItemView) v;
                    if (epgItemView.getEpgChild()!=null){
                        // For a "userInfo" child, the border wraps its actionBtn instead of the
                        // whole item. The button's own x/y is added to the item's layout position,
                        // so an item at (100,200) with a button at (30,40) puts the border at
                        // (130,240).
                        if ("userInfo".equals(epgItemView.getEpgChild().getChildType())){
                            borderLineView.setRadius(AutoSizeUtils.mm2px(getContext(),50f));
                            LayoutParams layoutParams = (LayoutParams) v.getLayoutParams();
                            View actionBtn = v.findViewById(R.id.actionBtn);
                            int left = (int) actionBtn.getX() + layoutParams.x;
                            int top = (int) actionBtn.getY() + layoutParams.y;
                            LayoutParams tempParams = new LayoutParams(actionBtn.getWidth(),actionBtn.getHeight(),left,top);
                            borderLineView.setLayoutParams(tempParams);
                        }else {
                            // The border takes the focused child's params object, so it gets the
                            // same size and position.
                            borderLineView.setLayoutParams(v.getLayoutParams());
                        }
                    }else {
                        borderLineView.setLayoutParams(v.getLayoutParams());
                    }
                }else {
                    borderLineView.setLayoutParams(v.getLayoutParams());
                }
                // Moving the border last makes it draw above the other children. This also shifts
                // the indexes of later children down by one.
                borderLineView.bringToFront();
                // Any previous border animation is cleared before a new one is attached.
                borderLineView.animatorClean();
                Animator tempAnimator = colorBorder.getBorderViewLargeAnim();
                if (tempAnimator!=null){
                    tempAnimator.setTarget(borderLineView);
                    tempAnimator.start();
                    borderLineView.setAnimator(tempAnimator);
                }else {
                    // Without an animator, scale is reset so a scale left by an earlier animation
                    // does not remain.
                    borderLineView.setScaleX(1f);
                    borderLineView.setScaleY(1f);
                }
            }
        }else {
            // Border drawing stops when focus leaves and is switched on again by the next focus
            // gain.
            borderLineView.setWillDrawBorder(false);
        }
    }


    /**
     * Picks one of three cases from the child's y range against the viewport [scrollY, scrollY +
     * height]. Only the first and last cases actually scroll.
     */
    private void autoScrollY(View v) {
        int top = (int) v.getY();
        int bottom = top+v.getHeight();
        int newDistanceY;
        int scrollY = getScrollY();
        int screen = getHeight();
        int screenTop = scrollY;
        int screenBottom = screenTop+screen;
        boolean scrolled = false;

        // Case 1, the child runs past the bottom. Example: viewport 0–1000, child 900–1100 and
        // margin 40 pass 140 to the magical check.
        if (top>screenTop && bottom+boundMarginBottom>screenBottom){
            newDistanceY = bottom-screenBottom;
            newDistanceY = magicalViewLocationCheckY(newDistanceY+boundMarginBottom);
            // An unchanged result of 140 differs from the bare overflow of 100, so nothing is
            // added. The margin is added only when the check returns exactly the bare overflow.
            if (newDistanceY == bottom-screenBottom)newDistanceY+=boundMarginBottom;
            scrolled = true;
        }else if (top-boundMarginTop>=screenTop){
            newDistanceY = screenTop+0 - boundMarginTop;
            if (newDistanceY > 0){
                int[] outLocation = new int[2];
                v.getLocationInWindow(outLocation);
                boolean isNeed2Top = keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
                // The child's y is taken in window coordinates. Example: height 1000, margin 40
                // and a child at window y 300 (< 373) give a delta of -200 before the magical
                // check.
                if (isNeed2Top && outLocation[1]<boundMarginTop+(getHeight()/3)){
                    scrolled = true;
                    newDistanceY = -getHeight()/5;
                    newDistanceY = magicalViewLocationCheckY(newDistanceY);
                }else {
                    newDistanceY = 0;
                }
            }else {
                newDistanceY = 0;
            }
        }else {
            // Case 3, the child's top is above the viewport top plus margin. Example: scrollY 800,
            // child top 700 and margin 40 give -140.
            newDistanceY = top-screenTop;
            newDistanceY = magicalViewLocationCheckY(newDistanceY-boundMarginTop);
            if (newDistanceY==top-screenTop-boundMarginTop){
                // If the magical check left -140 unchanged and 700 > 80, a further quarter height
                // is subtracted: -140 - 250 = -390 for height 1000.
                if (top>boundMarginTop*2){//如果当前条目大于分割线2倍,尝试滑动显示上面条目;
                    newDistanceY-=getHeight()/4;
                }
            }
            scrolled = true;
        }

        //如果魔术板不能全显示在屏幕展示区域内,则为不可见(遮挡板开关)
        needVisible = false;
        if (!magicViewIsFullVisible(newDistanceY)){
            invisible();
        }else {
            needVisible = true;
        }
        if (scrolled){
            // Forcing the callback makes computeScroll report the magical view's state after this
            // scroll even if it did not change.
            forceCallbackMagicViewVisible = true;
            startScrollY(scrollY,newDistanceY);
        }
    }

    private void invisible(){
        // Notifies on a state change, when forced, or while touching, and tolerates a missing
        // listener.
        if (magicalViewVisibleListener != null && (Visibility!=MagicalViewVisibility.INVISIBLE || forceCallbackMagicViewVisible || touching)){
            magicalViewVisibleListener.magicalViewInVisible(magicalView);
        }
        Visibility = MagicalViewVisibility.INVISIBLE;
        forceCallbackMagicViewVisible = false;
    }

    private void visible(){
        // The only caller, computeScroll, reaches this after checking that the listener is set.
        if (Visibility!=MagicalViewVisibility.VISIBLE || forceCallbackMagicViewVisible || touching){
            magicalViewVisibleListener.magicalViewVisible(magicalView);
        }
        Visibility = MagicalViewVisibility.VISIBLE;
        forceCallbackMagicViewVisible = false;
    }

    public boolean magicViewIsFullVisible(){
        return magicViewIsFullVisible(0);
    }

    /**
     * Adjusts a proposed delta so the new viewport edge does not cut through the magical view. If
     * the top edge would cut it while scrolling down, scrollY 500, magic 400–700 and delta 100
     * become 200, pushing the view fully above. While scrolling up, scrollY 800 and delta -200
     * become 400-800-40 = -440, showing it with the top margin.
     */
    private int magicalViewLocationCheckY(int distance){
        if (magicalView==null)return distance;//没有设置魔术板 直接 返回要滑动的值;
        int magicTop = (int) magicalView.getY();
        int magicBottom = magicTop + magicalView.getHeight();
        int top = distance + getScrollY();
        int bottom = top + getHeight();
        if (magicTop<top && magicBottom>top){
            if (distance > 0){//下[递增]滑,判断遮挡的时候,要依据遮挡物距离底部的位置,而不是距离顶部;
                distance = magicBottom - getScrollY();
                invisible();
            }else if (distance<0){
                distance = magicTop - getScrollY() - boundMarginTop;
            }
        }else if (magicTop<bottom && magicBottom>bottom){
            if (distance<0){
                distance = magicTop - (getScrollY()+getHeight());//遮挡判断距离,距离上沿多少距离才算遮挡
                invisible();
            }
        }
        return distance;
    }

    /**
     * Inclusive edges here, unlike the strict test in computeScroll. Returns false when no magical
     * view is set.
     */
    private boolean magicViewIsFullVisible(int newDistanceY){
        if (magicalView == null)return false;
        int viewTop = (int) magicalView.getY();
        int viewBottom = viewTop+magicalView.getHeight();
        int screenTop = getScrollY() + newDistanceY;
        int screenBottom = screenTop +getHeight();
        return viewTop>=screenTop && viewBottom<=screenBottom;
    }

    public void removeAllViewAddBorder() {
        // removeAllViews also removes the border, so it is recreated and re-added.
        removeAllViews();
        addBorderView();
    }

    public enum MagicalViewVisibility{VISIBLE,INVISIBLE}

    /**
     * Called from focus handling when focus search finds no view in that direction within this
     * layout.
     */
    public interface BoundaryNextFocusNullListener {
        void boundaryNullUp(View focusView);
        void boundaryNullLeft(View focusView);
        void boundaryNullRight(View focusView);
    }

    /**
     * Receives magical-view visibility reports from visible() and invisible().
     */
    public interface MagicalViewVisibleListener {
        void magicalViewVisible(View magicalView);
        void magicalViewInVisible(View magicalView);
    }

    /**
     * Focused children implementing this supply the border's style, corner type, gradient and an
     * animator retargeted at the border. Radius and margin are in mm design units.
     */
    public interface ColorBorder {

        int getBorderWidth();

        String getBorderColor();

        int getRadius();

        int getMargin();

        boolean isBlock();

        Animator getBorderViewLargeAnim();

        Animator getBorderViewSmallAnim();

        String getCornerType();

        String[] getGradientColor();
    }

    public void setBoundaryNextFocusNullListener(BoundaryNextFocusNullListener boundaryNextFocusNullListener) {
        this.boundaryNextFocusNullListener = boundaryNextFocusNullListener;
    }

    public void setMagicalViewVisibleListener(MagicalViewVisibleListener magicalViewVisibleListener) {
        this.magicalViewVisibleListener = magicalViewVisibleListener;
    }

    public View.OnFocusChangeListener getOnItemFocusChangeListener() {
        if (onItemFocusChangeListener == null){
            // Created once and reused. Unlike onFocusChange, it scrolls before searching and
            // neither moves the border nor records the focus index.
            onItemFocusChangeListener = new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus){
                        if (v!=null){
                            autoScrollY(v);
                            View findNextFocusOverstepAreaUp = FocusFinder.getInstance().findNextFocus(BoundaryLessLayout.this,v,View.FOCUS_UP);
                            View findNextFocusOverstepAreaLeft = FocusFinder.getInstance().findNextFocus(BoundaryLessLayout.this,v,View.FOCUS_LEFT);
                            View findNextFocusOverstepAreaRight = FocusFinder.getInstance().findNextFocus(BoundaryLessLayout.this,v,View.FOCUS_RIGHT);
                            if (boundaryNextFocusNullListener!=null){
                                if (findNextFocusOverstepAreaUp==null){
                                    boundaryNextFocusNullListener.boundaryNullUp(v);
                                }
                                if (findNextFocusOverstepAreaLeft==null){
                                    boundaryNextFocusNullListener.boundaryNullLeft(v);
                                }
                                if (findNextFocusOverstepAreaRight==null){
                                    boundaryNextFocusNullListener.boundaryNullRight(v);
                                }
                            }
                        }
                    }
                }
            };
        }
        return onItemFocusChangeListener;
    }

    public int getBoundMarginTop() {
        return boundMarginTop;
    }

    public int getBoundMarginBottom() {
        return boundMarginBottom;
    }

    public int getAnimatorDuration() {
        return animatorDuration;
    }

    public int getBorderRight() {
        return borderRight;
    }

    public int getBorderBottom() {
        return borderBottom;
    }

    public View getMagicalView() {
        return magicalView;
    }

    /**
     * Its getX/getY are compared with this layout's scroll offsets, so its position is treated as
     * content coordinates.
     */
    public void setMagicalView(View magicalView) {
        this.magicalView = magicalView;
    }

    public void setBoundMarginTop(int boundMarginTop) {
        this.boundMarginTop = boundMarginTop;
    }

    public void setBoundMarginBottom(int boundMarginBottom) {
        this.boundMarginBottom = boundMarginBottom;
    }

    /**
     * Duration in milliseconds for both startScrollY and touch flings.
     */
    public void setAnimatorDuration(int animatorDuration) {
        this.animatorDuration = animatorDuration;
    }

    /**
     * The delta is negative in every direction, so the content always scrolls up. It is half the
     * height, capped at the current offset for FOCUS_UP. It returns false when there is nothing to
     * scroll.
     */
    public boolean arrowScroll(int direction) {
        View currentFocused = findFocus();
        if (currentFocused == this) currentFocused = null;

        int maxJump = getHeight()/2;
        int scrollDelta = maxJump;

        if (direction == FOCUS_UP){
            if (getScrollY() < maxJump){
                scrollDelta = getScrollY();
            }
        }
        if (scrollDelta == 0) return false;

        startScrollY(getScrollY(),-scrollDelta);

        if (currentFocused !=null && currentFocused.isFocused()){
            // Let the layout request focus again after scrolling
            int descendantFoucsability = getDescendantFocusability();
            // FOCUS_BEFORE_DESCENDANTS makes requestFocus land on the layout itself. The previous
            // mode is then restored so children can take focus again.
            setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
            requestFocus();
            setDescendantFocusability(descendantFoucsability);
        }
        return true;
    }

    /**
     * The next visibility report fires regardless of the recorded state.
     */
    public void setForceCallbackMagicViewVisible(boolean forceCallbackMagicViewVisible) {
        this.forceCallbackMagicViewVisible = forceCallbackMagicViewVisible;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        return super.getChildDrawingOrder(childCount, i);
    }

    @Override
    protected void setChildrenDrawingOrderEnabled(boolean enabled) {
        super.setChildrenDrawingOrderEnabled(enabled);
    }
}
