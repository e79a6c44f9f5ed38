/*
 * Pages horizontally through its children, each laid one view width apart. onInterceptTouchEvent
 * and onTouchEvent turn a move past the touch slop into a drag that updates touchX. In
 * ScrollHelper's classic mode, computeScroll eases the view toward touchX each frame; otherwise
 * the view jumps there directly. Lifting the finger picks a page from the velocity or from the
 * scroll position. snapToScreen then records it in nextScreen and starts the Scroller. When the
 * animation finishes, computeScroll commits nextScreen to currentScreen and notifies the page
 * listener and cache handler.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontally paged container: each child is one page as large as the view, laid side by side.
 * A drag moves the pages (smoothed through ScrollHelper), and lifting the finger snaps to the
 * nearest page, or to the next one after a fling. The page listener hears about page changes, the
 * cache handler which pages to keep cached while scrolling.
 */
public class PagedScrollView extends ViewGroup {
    /**
     * Time constant of the drag smoothing; negative, so exp(elapsed / constant) decays. Each 16 ms
     * the remaining distance shrinks to three quarters.
     */
    static final float scrollTimeConstant = (float) (0.016D / Math.log(0.75D));

    /**
     * touchState values: REST means no drag, SCROLLING means a drag is active or a running snap
     * was caught by a down.
     */
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;

    /**
     * Fling speed, in dp per second, above which lifting the finger turns the page.
     */
    private static final int SNAP_VELOCITY = 500;

    /**
     * Seconds (System.nanoTime based) of the last smoothing step; ScrollHelper reads and sets it.
     */
    double lastScrollTime;

    /**
     * Drives snap animations only; drags move the view without it.
     */
    private final Scroller scroller;
    /**
     * Obtained lazily in onTouchEvent and recycled on up or cancel, so it is null between
     * gestures.
     */
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int maximumVelocity;
    private final int snapVelocity;

    /**
     * Committed page index; it changes only in setCurrentScreen, when a snap finishes in
     * computeScroll, or in onSizeChanged.
     */
    private int currentScreen;
    /**
     * Target of a running snap, or -1 when none is pending; computeScroll commits it once the
     * Scroller finishes.
     */
    private int nextScreen = -1;
    private int touchState = TOUCH_STATE_REST;
    /**
     * X of the last handled event; each move scrolls by its difference to this, then replaces it.
     */
    private float lastMotionX;
    /**
     * Where a drag wants the scroll to be; the smoothing moves the view towards it.
     */
    private float touchX;

    private ScrollListener cacheHandler;
    private PageChangeListener pageListener;

    public PagedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        // Converts dp per second to pixels: at density 2.0 the threshold is 1000 px/s.
        snapVelocity = (int) (SNAP_VELOCITY * context.getResources().getDisplayMetrics().density);
        setHapticFeedbackEnabled(false);
    }

    public void setCacheHandler(ScrollListener cacheHandler) {
        this.cacheHandler = cacheHandler;
    }

    public void setPageListener(PageChangeListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * True while a finger drags the pages or a snap animation runs.
     */
    public boolean isScrolling() {
        return touchState != TOUCH_STATE_REST || !scroller.isFinished();
    }

    /**
     * Jumps to the page without animation; the index is clamped to the pages there are.
     */
    public void setCurrentScreen(int screen) {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        int previous = currentScreen;
        currentScreen = clampScreen(screen);
        // Cleared so computeScroll cannot later commit an earlier snap target over this page.
        nextScreen = -1;
        // Before the first layout the width is 0, so this scrolls to 0; onSizeChanged then moves
        // to currentScreen * width.
        scrollTo(currentScreen * getWidth(), 0);
        // Keeps the drag target in step so the next drag starts from here.
        touchX = getScrollX();
        if (pageListener != null) {
            pageListener.onPageSelected(previous, currentScreen);
        }
        if (cacheHandler != null) {
            cacheHandler.onScrollSettled(true, false, false);
        }
        invalidate();
    }

    /**
     * Moves the content horizontally; the vertical offset stays.
     */
    void setScrollOffset(int x) {
        scrollTo(x, getScrollY());
    }

    private int clampScreen(int screen) {
        // With no children the upper bound is -1, and max then gives 0.
        return Math.max(0, Math.min(screen, getChildCount() - 1));
    }

    private int getMaxScrollX() {
        // Three children 1080 px wide give 2160. With no children, -1080 becomes 0.
        return Math.max(0, (getChildCount() - 1) * getWidth());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Each child is forced to exactly the view size minus padding, whatever its layout params
        // ask.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(
                Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(
                Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
        for (int i = 0, count = getChildCount(); i < count; i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The page stride is the full width including padding, while a child is only as wide as
        // the width minus padding.
        int pageWidth = r - l;
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
            // Advanced even for GONE children, so child index i always sits at page offset i *
            // pageWidth.
            left += pageWidth;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The current page stays in view when the width changes (rotation).
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            // A snap cut short by the resize lands on its target page rather than the page it
            // started from.
            if (nextScreen != -1) {
                currentScreen = clampScreen(nextScreen);
                nextScreen = -1;
            }
        }
        scrollTo(currentScreen * w, 0);
        touchX = getScrollX();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // The view follows the Scroller position. touchX tracks it so a drag that catches the
            // snap continues from there, and the time reset gives the smoothing a fresh start.
            ScrollHelper.scrollToInstant(this, scroller.getCurrX());
            touchX = scroller.getCurrX();
            lastScrollTime = System.nanoTime() / 1.0E9D;
        } else if (nextScreen != -1) {
            int previous = currentScreen;
            currentScreen = clampScreen(nextScreen);
            nextScreen = -1;
            if (pageListener != null) {
                pageListener.onPageSelected(previous, currentScreen);
                pageListener.onScrollEnd(currentScreen);
            }
            if (cacheHandler != null) {
                cacheHandler.onScrollSettled(false, false, false);
            }
        } else if (touchState == TOUCH_STATE_SCROLLING && ScrollHelper.isClassic()) {
            ScrollHelper.scrollToSmooth(this, getScrollX(), Math.round(touchX));
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int width = getWidth();
        if (pageListener != null && width > 0) {
            // Page under the centre: width 1080 and l = 1700 give (1700 + 540) / 1080 = 2.
            pageListener.onPageScrolled(l, clampScreen((l + width / 2) / width), getChildCount());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Once dragging, every move is taken from the children.
        if (action == MotionEvent.ACTION_MOVE && touchState != TOUCH_STATE_REST) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastMotionX = ev.getX();
                // A tap during a snap catches the pages where they are.
                touchState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a horizontal move beyond the slop starts a drag; vertical movement is never
                // checked.
                if (Math.abs(ev.getX() - lastMotionX) > touchSlop) {
                    startDrag(ev.getX());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchState = TOUCH_STATE_REST;
                releaseVelocityTracker();
                break;
            default:
                break;
        }
        // True once a drag is active, so the rest of the gesture is routed to onTouchEvent.
        return touchState != TOUCH_STATE_REST;
    }

    private void startDrag(float x) {
        touchState = TOUCH_STATE_SCROLLING;
        lastMotionX = x;
        // The target starts at the present scroll so the first move continues from where the view
        // is.
        touchX = getScrollX();
        lastScrollTime = System.nanoTime() / 1.0E9D;
        if (pageListener != null) {
            pageListener.onScrollStart(currentScreen);
        }
        if (cacheHandler != null) {
            // The current page and both neighbours may come into view.
            cacheHandler.onPageSelected(currentScreen);
            if (currentScreen > 0) {
                cacheHandler.onPageSelected(currentScreen - 1);
            }
            if (currentScreen < getChildCount() - 1) {
                cacheHandler.onPageSelected(currentScreen + 1);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down stops a running snap where it is.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastMotionX = ev.getX();
                touchX = getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                if (touchState == TOUCH_STATE_REST) {
                    if (Math.abs(x - lastMotionX) > touchSlop) {
                        startDrag(x);
                    }
                } else {
                    // A finger moving left scrolls right: lastMotionX 500 and x 470 give delta 30.
                    float delta = lastMotionX - x;
                    lastMotionX = x;
                    // The target stays within 0 to the last page's offset.
                    touchX = Math.max(0, Math.min(touchX + delta, getMaxScrollX()));
                    // In classic mode only the target and the time are updated, and invalidate
                    // makes computeScroll ease toward it; otherwise the view jumps to the target.
                    if (ScrollHelper.isClassic()) {
                        lastScrollTime = System.nanoTime() / 1.0E9D;
                        invalidate();
                    } else {
                        scrollTo(Math.round(touchX), 0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchState == TOUCH_STATE_SCROLLING) {
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    int velocityX = (int) velocityTracker.getXVelocity();
                    // A positive velocity means the finger moved right, which turns back a page.
                    // For example, 1500 px/s against a threshold of 1000 on page 2 snaps to page
                    // 1. The step is always one page from currentScreen, and on the first or last
                    // page it falls back to the nearest page.
                    if (velocityX > snapVelocity && currentScreen > 0) {
                        snapToScreen(currentScreen - 1, velocityX, true);
                    } else if (velocityX < -snapVelocity && currentScreen < getChildCount() - 1) {
                        snapToScreen(currentScreen + 1, velocityX, true);
                    } else {
                        snapToDestination();
                    }
                }
                touchState = TOUCH_STATE_REST;
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag snaps to the nearest page with no fling.
                if (touchState == TOUCH_STATE_SCROLLING) {
                    snapToDestination();
                }
                touchState = TOUCH_STATE_REST;
                releaseVelocityTracker();
                break;
            default:
                break;
        }
        return true;
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Snaps to the page that covers most of the view.
     */
    private void snapToDestination() {
        int width = getWidth();
        if (width > 0) {
            // Scroll 1700 with width 1080 gives (1700 + 540) / 1080 = 2; a zero width snaps
            // nowhere.
            snapToScreen((getScrollX() + width / 2) / width, 0, false);
        }
    }

    /**
     * Animates to the page; the duration comes from ScrollHelper's policy.
     */
    public void snapToScreen(int whichScreen, int velocity, boolean fling) {
        whichScreen = clampScreen(whichScreen);
        nextScreen = whichScreen;
        int startX = getScrollX();
        // Target 1 at width 1080 from startX 1700 gives 1080 - 1700 = -620.
        int delta = whichScreen * getWidth() - startX;
        // The page distance passed is counted from currentScreen, not from the page under the
        // view.
        int duration = ScrollHelper.computeDuration(startX, velocity, fling, true, this,
                Math.abs(whichScreen - currentScreen), delta);
        // Abort any running snap so the new one starts from the present scroll position.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        scroller.startScroll(startX, 0, delta, 0, duration);
        // Invalidating makes computeScroll run and advance the animation.
        invalidate();
    }
}
