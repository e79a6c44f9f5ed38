package unnamed;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.ui.components.indicator.ScreenIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A row of full-size screens scrolled horizontally, one page at a time: touch scrolling with fling
 * and snapping (ScrollController), optional looping past either end, the wallpaper offset and the
 * screen indicator following the scroll, and the page transition effect (EffectRegistry) applied
 * to the pages while they move. Vertical swipes on empty space go to the pull and fling hooks,
 * two-finger gestures to a GestureDispatcher. Workspace is the one subclass.
 * <p>
 * Screens are numbered 0..getScreenCount()-1. While a snap runs, getTargetScreen() is where it
 * goes and currentScreen still the screen it left; currentScreen changes when the page settles.
 */
public abstract class TouchDispatcher extends ViewGroup implements DragScrollListener {

    // Not -1: with looping, -1 is a valid snap target (the last screen, reached leftward).
    private static final int INVALID_SCREEN = Integer.MIN_VALUE;
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;
    private static final int TOUCH_STATE_VERTICAL = 2;
    /** Milliseconds to snap across one whole screen; a fling goes faster. */
    private static final int SNAP_DURATION = 400;
    private static final int FLING_DURATION = 250;
    private static final int SETTLE_DURATION = 250;
    /** dp per second a horizontal release needs to count as a fling to the next screen. */
    private static final int SNAP_VELOCITY = 500;

    protected Launcher launcher;
    protected DragController dragController;
    protected int currentScreen;
    protected int defaultScreen;
    /** Width of one screen, the scroll distance between neighbouring screens. */
    protected int scrollRange;
    protected WallpaperManager wallpaperManager;
    /** The screen indicator (dots), set by setScreenIndicator. */
    protected ScreenIndicator screenManager;
    /** Long-click listener given to every screen and to the items placed on them. */
    protected View.OnLongClickListener itemLongClickListener;
    protected final int[] tempCoords = new int[2];

    private int nextScreen = INVALID_SCREEN;
    private final ScrollController scroller;
    private VelocityTracker velocityTracker;
    private int touchState = TOUCH_STATE_REST;
    private float downX;
    private float downY;
    private float lastMotionX;
    private final int touchSlop;
    private final int maximumVelocity;
    private final int snapVelocity;
    private boolean allowLongPress;
    private boolean touchOnWidget;
    private boolean canLoop;
    private int transitionEffect;
    private boolean transitionRunning;
    private WorkItem openFolder;
    private GestureDispatcher gestureDispatcher;

    public TouchDispatcher(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchDispatcher(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new ScrollController(context, InterpolatorFactory.createInterpolator());
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        snapVelocity = (int) (SNAP_VELOCITY * context.getResources().getDisplayMetrics().density);
        wallpaperManager = WallpaperUtils.getWallpaperManager(context);
        setHapticFeedbackEnabled(false);
        // Pages are drawn through getChildStaticTransformation, where the transition effect acts.
        setStaticTransformationsEnabled(true);
    }

    public abstract void onDoubleTap();

    protected abstract boolean isScrollReversed();

    protected abstract boolean hasActiveDrag();

    /** A vertical swipe is moving upward; (x, y) is the touch point. */
    protected abstract void onPullUp(float x, float y);

    /** A vertical swipe is moving downward; (x, y) is the touch point. */
    protected abstract void onPullDown(float x, float y);

    /** A vertical swipe that went up ended, with the release velocity in px/s. */
    public abstract void onFlingUp(int velocityX, int velocityY);

    /** A vertical swipe that went down ended, with the release velocity in px/s. */
    public abstract void onFlingDown(int velocityX, int velocityY);

    /** True while touches must not scroll or start gestures. */
    public abstract boolean isInputBlocked();

    public abstract void addNewScreen();

    public abstract void updateWallpaper();

    /** Reads the transition effect setting and passes it to setScreenTransitionType. */
    public abstract void updateScreenTransition();

    /** The next drag result is handled by the drag source itself. */
    public abstract void setDragPending();

    /** A transition starts from the page at index. */
    public void onPageStart(int index) {
        AnimFlags.scrolling = true;
    }

    /** The transition has ended with the page at index shown. */
    public void onPageEnd(int index) {
        AnimFlags.scrolling = false;
    }

    /**
     * Called after onPageEnd once scrolling has stopped. Caches of the effect for pages away from
     * the current one are dropped.
     */
    protected void onPageSettled(int currentTarget) {
        final PageTransformer effect = EffectRegistry.getEffect(transitionEffect);
        if (effect != null) {
            effect.onGridSizeChanged(getChildCount(), 0, currentTarget);
        }
    }

    /**
     * The shown screen is about to change from lastScreen to newScreen: by a snap (stopped false)
     * or at once (stopped true). The indicator follows.
     */
    public void onScreenChanging(int lastScreen, int newScreen, boolean stopped, boolean delayed) {
        if (screenManager != null) {
            screenManager.setCurrentIndex(newScreen);
        }
    }

    /**
     * Duration of a snap to screen from scroll position scrollX: proportional to the distance
     * left, shorter for a fling and for settling back.
     */
    protected int getScrollDuration(int screen, int scrollX, boolean fling, boolean dampen) {
        final int width = Math.max(1, scrollRange);
        final float screens = Math.abs(screen * width - scrollX) / (float) width;
        final int perScreen = fling ? FLING_DURATION : (dampen ? SETTLE_DURATION : SNAP_DURATION);
        return (int) (screens * perScreen);
    }

    /**
     * Whether a scroll may start from screen toward the left (direction 0) or the right (1).
     */
    protected boolean canScrollTo(int screen, int direction) {
        return isLooping() || (direction == 0 ? screen > 0 : screen < getChildCount() - 1);
    }

    /**
     * Whether a touch at (x, y), in page coordinates, belongs to a view of the current page that
     * scrolls horizontally itself, so the page must not take it.
     */
    public boolean isPointOnWidget(int x, int y) {
        final View page = getChildAt(currentScreen);
        if (page instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) page;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                final View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
                        && y >= child.getTop() && y < child.getBottom()) {
                    return child.canScrollHorizontally(1) || child.canScrollHorizontally(-1);
                }
            }
        }
        return false;
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
        gestureDispatcher = new GestureDispatcher();
        gestureDispatcher.setLauncher(launcher);
        gestureDispatcher.setListener(dragController);
    }

    public void setDragController(DragController dragController) {
        this.dragController = dragController;
        if (gestureDispatcher != null) {
            gestureDispatcher.setListener(dragController);
        }
    }

    /** The activity resumed: the wallpaper offset is set again. */
    public void onParentResume() {
        updateWallpaper();
    }

    /**
     * The activity paused: a running snap is finished at once, screens held by the finger go back
     * to the current screen.
     */
    public void onPause() {
        touchState = TOUCH_STATE_REST;
        if (!scroller.isFinished()) {
            scroller.abortScroll();
        }
        if (nextScreen != INVALID_SCREEN) {
            scrollTo(nextScreen * scrollRange, 0);
            settle();
        } else if (transitionRunning) {
            setCurrentScreen(currentScreen);
        }
    }

    public void onResume() {
        onParentResume();
    }

    public void onLauncherStarted() {
        updateScreenTransition();
    }

    /**
     * Settings may have changed: the grid size of each screen and the transition effect are read
     * again.
     */
    public void reloadContents() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            final View page = getChildAt(i);
            if (page instanceof CellLayout2) {
                ((CellLayout2) page).updateCellCounts();
            }
            page.requestLayout();
        }
        updateScreenTransition();
    }

    /**
     * Frees drawing caches: each screen's cache when destroy is set, caching turned off on the
     * screens when disable is set, and the bitmaps the transition effect keeps when releaseEffect
     * is set.
     */
    public void clearViewCaches(boolean destroy, boolean disable, boolean releaseEffect) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            final View page = getChildAt(i);
            if (page instanceof CellLayout2) {
                if (disable) {
                    ((CellLayout2) page).disableAllCaching();
                }
                if (destroy) {
                    ((CellLayout2) page).destroyCaches();
                }
            }
        }
        if (releaseEffect) {
            final PageTransformer effect = EffectRegistry.getEffect(transitionEffect);
            if (effect != null) {
                effect.onPageSelected(false, null);
                if (transitionEffect == -1) {
                    EffectRegistry.pickRandomEffect();
                }
            }
        }
    }

    public void setScreenIndicator(ScreenIndicator indicator) {
        screenManager = indicator;
    }

    public int getCurrentScreen() {
        return currentScreen;
    }

    public int getScreenCount() {
        return getChildCount();
    }

    /** Where a running snap goes, else the current screen. */
    public int getTargetScreen() {
        return nextScreen != INVALID_SCREEN ? wrapScreen(nextScreen) : currentScreen;
    }

    /** The screen drops apply to: the target of a running snap, else the current one. */
    public View getCurrentPageLayout() {
        return getChildAt(getTargetScreen());
    }

    public int indexOfPage(View page) {
        return indexOfChild(page);
    }

    /**
     * Shows the screen at once. The index is not limited to the current count, because Workspace
     * moves the current screen before it inserts the screen view.
     */
    public void setCurrentScreen(int screen) {
        if (!scroller.isFinished()) {
            scroller.abortScroll();
        }
        nextScreen = INVALID_SCREEN;
        final int last = currentScreen;
        currentScreen = Math.max(0, screen);
        if (last != currentScreen) {
            onScreenChanging(last, currentScreen, true, false);
        }
        scrollTo(currentScreen * scrollRange, 0);
        if (transitionRunning) {
            // A snap was cut short: its transition ends here.
            endTransition();
        }
        invalidate();
    }

    /** Scrolls to the screen; with looping, -1 and getScreenCount() reach the other end. */
    public void scrollToScreen(int screen) {
        snapToScreen(screen, false, false);
    }

    /** A dot of the screen indicator was tapped. */
    public void selectScreen(int screen) {
        if (screen != getTargetScreen()) {
            scrollToScreen(screen);
        }
    }

    public void moveToDefaultScreen(boolean animate) {
        if (animate) {
            scrollToScreen(defaultScreen);
        } else {
            setCurrentScreen(defaultScreen);
        }
    }

    public boolean isLooping() {
        return canLoop && getChildCount() > 1;
    }

    public void setCanLoopScreen(boolean canLoop) {
        this.canLoop = canLoop;
    }

    /** True while a snap animation runs. */
    public boolean isAnimating() {
        return !scroller.isFinished();
    }

    /** True while the pages move, under the finger or by a snap. */
    public boolean isScrolling() {
        return touchState == TOUCH_STATE_SCROLLING || isAnimating();
    }

    /** True while a touch gesture or a snap is under way. */
    public boolean isBusy() {
        return touchState != TOUCH_STATE_REST || isAnimating();
    }

    public boolean isLongPressEnabled() {
        return allowLongPress;
    }

    public WorkItem getOpenFolder() {
        return openFolder;
    }

    public void setOpenFolder(WorkItem folder) {
        openFolder = folder;
    }

    /**
     * Takes the view at the cell off that screen (unregistering it as a drop target) and returns
     * it, or returns null when the cell is empty.
     */
    public View getViewAt(int screen, int cellX, int cellY) {
        final View page = getChildAt(screen);
        if (!(page instanceof CellLayout2)) {
            return null;
        }
        final View view = ((CellLayout2) page).getChildAtCell(cellX, cellY);
        if (view != null) {
            ((CellLayout2) page).removeView(view);
            if (view instanceof DragTarget && dragController != null) {
                dragController.removeDropTarget((DragTarget) view);
            }
        }
        return view;
    }

    /** Turns a point in this view's coordinates into screen coordinates. */
    public void mapToScreen(int[] point) {
        getLocationOnScreen(tempCoords);
        point[0] += tempCoords[0];
        point[1] += tempCoords[1];
    }

    public float getScale() {
        return getScaleX();
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        // Kept for the items and given to the screens; the container itself takes no long press.
        itemLongClickListener = listener;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            getChildAt(i).setOnLongClickListener(listener);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        super.setOnClickListener(listener);
        for (int i = getChildCount() - 1; i >= 0; i--) {
            getChildAt(i).setOnClickListener(listener);
        }
    }

    /** Selects the effect by EffectRegistry type id; -1 is Random. */
    public void setScreenTransitionType(Integer type) {
        final int newType = type == null ? 0 : type;
        final PageTransformer oldEffect = EffectRegistry.getEffect(transitionEffect);
        final PageTransformer newEffect = EffectRegistry.getEffect(newType);
        if (oldEffect != newEffect) {
            if (oldEffect != null) {
                oldEffect.onPageSelected(false, newEffect);
            }
            if (newEffect != null) {
                newEffect.onPageSelected(true, oldEffect);
            }
        }
        transitionEffect = newType;
        if (newType == -1) {
            EffectRegistry.pickRandomEffect();
        }
        invalidate();
    }

    public int getTransitionEffect() {
        return transitionEffect;
    }

    /**
     * The animator of a page animation that replaces the transition effect; scrolling here always
     * goes through the effect, so there is none.
     */
    public android.animation.Animator getPageAnimator() {
        return null;
    }

    public boolean isPageScrolling() {
        return touchState == TOUCH_STATE_SCROLLING || !scroller.isFinished();
    }

    /**
     * How far the page has moved from its resting place, in screens: 0 when shown, positive while
     * it leaves to the left (or sits to the left), negative on the right.
     */
    public float getPageProgress(View page, int index) {
        if (scrollRange <= 0) {
            return 0.0f;
        }
        return (getScrollX() - (index * scrollRange + getLoopOffset(index))) / (float) scrollRange;
    }

    /** The scroll position as a fraction of the whole scroll range. */
    public float getScrollFraction() {
        final int range = scrollRange * Math.max(1, getChildCount() - 1);
        return range <= 0 ? 0.0f : getScrollX() / (float) range;
    }

    /**
     * While looping past an end, the screen from the other end is drawn beside it: the last
     * screen left of screen 0, or screen 0 right of the last. Returns that shift in pixels.
     */
    private int getLoopOffset(int index) {
        final int count = getChildCount();
        if (!isLooping()) {
            return 0;
        }
        if (index == count - 1 && getScrollX() < 0) {
            return -count * scrollRange;
        }
        if (index == 0 && getScrollX() > (count - 1) * scrollRange) {
            return count * scrollRange;
        }
        return 0;
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        t.clear();
        final int index = indexOfChild(child);
        final int offset = getLoopOffset(index);
        final float progress = getPageProgress(child, index);
        if (progress == 0.0f && offset == 0) {
            return false;
        }
        final PageTransformer effect = EffectRegistry.getEffect(transitionEffect);
        if (effect != null && effect.applyTransformation(this, child, t, progress, offset,
                scrollRange, true)) {
            return true;
        }
        if (offset != 0) {
            t.clear();
            t.getMatrix().setTranslate(offset, 0);
            t.setTransformationType(Transformation.TYPE_MATRIX);
            return true;
        }
        return false;
    }

    /**
     * At rest only the current screen is drawn. While scrolling, every screen within one screen of
     * the view is drawn, the one furthest left first, so an incoming screen draws over the
     * leaving one.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        final int count = getChildCount();
        if (count == 0) {
            return;
        }
        final long drawingTime = getDrawingTime();
        if (!isPageScrolling() && getScrollX() == currentScreen * scrollRange
                && currentScreen < count) {
            drawChild(canvas, getChildAt(currentScreen), drawingTime);
            return;
        }
        final List<Integer> visible = new ArrayList<Integer>();
        for (int i = 0; i < count; i++) {
            if (Math.abs(getPageProgress(getChildAt(i), i)) < 1.0f) {
                visible.add(i);
            }
        }
        Collections.sort(visible, new PageProgressComparator(this));
        for (int i : visible) {
            drawChild(canvas, getChildAt(i), drawingTime);
        }
    }

    /** Orders pages by descending progress, that is from left to right on screen. */
    private static class PageProgressComparator implements java.util.Comparator<Integer> {
        private final TouchDispatcher owner;

        PageProgressComparator(TouchDispatcher owner) {
            this.owner = owner;
        }

        @Override
        public int compare(Integer a, Integer b) {
            return Float.compare(owner.getPageProgress(owner.getChildAt(b), b),
                    owner.getPageProgress(owner.getChildAt(a), a));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        final int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        final int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = getChildCount() - 1; i >= 0; i--) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int width = right - left;
        final int height = bottom - top;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(i * width, 0, (i + 1) * width, height);
        }
        final boolean resized = width != scrollRange;
        scrollRange = width;
        if (resized && scroller.isFinished() && touchState == TOUCH_STATE_REST) {
            scrollTo(currentScreen * width, 0);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (screenManager != null && scrollRange > 0 && getChildCount() > 0) {
            final int page = (int) Math.floor(l / (float) scrollRange);
            final float offset = (l - page * scrollRange) / (float) scrollRange;
            screenManager.onPageScrolled(offset, wrapScreen(page), true);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        } else if (nextScreen != INVALID_SCREEN) {
            settle();
        }
    }

    /**
     * Starts the scroll to screen. Without looping the screen is kept in range; a move the
     * subclass does not allow (canScrollTo) stays on the current screen.
     */
    private void snapToScreen(int screen, boolean fling, boolean dampen) {
        final int count = getChildCount();
        if (count == 0) {
            return;
        }
        final int from = getTargetScreen();
        if (isLooping()) {
            screen = Math.max(-1, Math.min(screen, count));
        } else {
            screen = Math.max(0, Math.min(screen, count - 1));
        }
        if (screen != from && !canScrollTo(from, screen < from ? 0 : 1)) {
            screen = from;
        }
        startTransition();
        final PageTransformer effect = EffectRegistry.getEffect(transitionEffect);
        if (effect != null) {
            effect.onTransitionState(true);
        }
        nextScreen = screen;
        final int target = wrapScreen(screen);
        if (target != currentScreen) {
            onScreenChanging(currentScreen, target, false, false);
        }
        final int startX = getScrollX();
        final int delta = screen * scrollRange - startX;
        if (scrollRange <= 0 || delta == 0) {
            // Not laid out yet, or already there.
            scrollTo(screen * scrollRange, 0);
            settle();
            return;
        }
        scroller.startScroll(startX, 0, delta, 0, getScrollDuration(screen, startX, fling, dampen));
        invalidate();
    }

    /** The snap has ended: the target becomes the current screen. */
    private void settle() {
        int screen = nextScreen == INVALID_SCREEN ? currentScreen : nextScreen;
        nextScreen = INVALID_SCREEN;
        final int wrapped = wrapScreen(screen);
        if (wrapped != screen) {
            // Looped past an end: jump to the same picture at the real position.
            screen = wrapped;
            scrollTo(screen * scrollRange, 0);
        }
        currentScreen = screen;
        endTransition();
        invalidate();
    }

    private void endTransition() {
        final PageTransformer effect = EffectRegistry.getEffect(transitionEffect);
        if (effect != null && transitionRunning) {
            effect.onTransitionEnd(true);
        }
        transitionRunning = false;
        onPageEnd(currentScreen);
        onPageSettled(currentScreen);
    }

    private void startTransition() {
        if (transitionRunning) {
            return;
        }
        transitionRunning = true;
        if (transitionEffect == -1) {
            EffectRegistry.pickRandomEffect();
        }
        final PageTransformer effect = EffectRegistry.getEffect(transitionEffect);
        if (effect != null) {
            effect.onTransitionState(false);
        }
        onPageStart(currentScreen);
    }

    private int wrapScreen(int screen) {
        final int count = getChildCount();
        if (count == 0) {
            return screen;
        }
        if (screen < 0) {
            return isLooping() ? count - 1 : 0;
        }
        if (screen >= count) {
            return isLooping() ? 0 : screen;
        }
        return screen;
    }

    /** Nothing happens until the hold at the edge has lasted long enough. */
    @Override
    public void onScrollLeftStart() {
    }

    @Override
    public void onScrollRightStart() {
    }

    @Override
    public boolean onScrollLeftEnded() {
        final int from = getTargetScreen();
        if (!canScrollTo(from, 0)) {
            return false;
        }
        scrollToScreen(from - 1);
        return true;
    }

    @Override
    public boolean onScrollRightEnded() {
        final int from = getTargetScreen();
        if (!canScrollTo(from, 1)) {
            return false;
        }
        scrollToScreen(from + 1);
        return true;
    }

    /** The drag left the edge: the scroll already started runs to its end. */
    @Override
    public void onScrollEnd() {
    }

    /** The drag source part of the drop protocol: nothing to do once the touch passes slop. */
    public void onDragSlop() {
    }

    /**
     * Passes the event to the two-finger gesture detectors. DragController calls this while a
     * drag holds the touch stream.
     */
    public void dispatchEvent(MotionEvent ev) {
        if (gestureDispatcher != null) {
            gestureDispatcher.onTouchEvent(ev);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        dispatchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Takes the touch from the screens once it moves past the touch slop: sideways it scrolls the
     * screens, up or down it becomes a pull.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && touchState != TOUCH_STATE_REST) {
            return true;
        }
        trackVelocity(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastMotionX = downX;
                touchOnWidget = isPointOnWidget((int) downX, (int) downY);
                allowLongPress = scroller.isFinished();
                if (!scroller.isFinished()) {
                    // A finger on moving screens takes them over.
                    scroller.abortScroll();
                    nextScreen = INVALID_SCREEN;
                    touchState = TOUCH_STATE_SCROLLING;
                } else {
                    touchState = TOUCH_STATE_REST;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                checkTouchSlop(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchState == TOUCH_STATE_SCROLLING) {
                    snapToNearest(0);
                }
                touchState = TOUCH_STATE_REST;
                allowLongPress = false;
                releaseVelocityTracker();
                break;
        }
        return touchState != TOUCH_STATE_REST;
    }

    /**
     * The touch handling once the touch belongs to this view: scrolls the screens with the finger
     * and snaps (or flings) on release, or feeds a vertical pull to onPullUp/onPullDown and ends
     * it with onFlingUp/onFlingDown.
     */
    public boolean handleTouch(MotionEvent ev) {
        trackVelocity(ev);
        final int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortScroll();
                    nextScreen = INVALID_SCREEN;
                    touchState = TOUCH_STATE_SCROLLING;
                }
                downX = ev.getX();
                downY = ev.getY();
                lastMotionX = downX;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == TOUCH_STATE_REST) {
                    checkTouchSlop(ev);
                }
                if (touchState == TOUCH_STATE_SCROLLING) {
                    final float x = ev.getX();
                    final int dx = (int) (lastMotionX - x);
                    lastMotionX = x;
                    scrollBy(clampScroll(getScrollX() + dx) - getScrollX(), 0);
                } else if (touchState == TOUCH_STATE_VERTICAL) {
                    if (ev.getY() < downY) {
                        onPullUp(ev.getX(), ev.getY());
                    } else {
                        onPullDown(ev.getX(), ev.getY());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchState == TOUCH_STATE_SCROLLING || touchState == TOUCH_STATE_VERTICAL) {
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    final int velocityX = (int) velocityTracker.getXVelocity();
                    final int velocityY = (int) velocityTracker.getYVelocity();
                    if (touchState == TOUCH_STATE_SCROLLING) {
                        snapToNearest(velocityX);
                    } else if (ev.getY() < downY) {
                        onFlingUp(velocityX, velocityY);
                    } else {
                        onFlingDown(velocityX, velocityY);
                    }
                }
                touchState = TOUCH_STATE_REST;
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (touchState == TOUCH_STATE_SCROLLING) {
                    snapToNearest(0);
                }
                touchState = TOUCH_STATE_REST;
                releaseVelocityTracker();
                break;
        }
        return true;
    }

    private void checkTouchSlop(MotionEvent ev) {
        if (touchOnWidget || ev.getPointerCount() > 1 || isInputBlocked()) {
            return;
        }
        final float dx = Math.abs(ev.getX() - downX);
        final float dy = Math.abs(ev.getY() - downY);
        if (dx > touchSlop && dx > dy) {
            touchState = TOUCH_STATE_SCROLLING;
            lastMotionX = ev.getX();
            startTransition();
        } else if (dy > touchSlop && dy > dx) {
            touchState = TOUCH_STATE_VERTICAL;
        } else {
            return;
        }
        allowLongPress = false;
        final View page = getChildAt(currentScreen);
        if (page != null) {
            page.cancelLongPress();
        }
    }

    /** Without looping the screens stop at either end; with it, one screen beyond each end. */
    private int clampScroll(int x) {
        final int count = getChildCount();
        if (isLooping()) {
            return Math.max(-scrollRange, Math.min(x, count * scrollRange));
        }
        return Math.max(0, Math.min(x, (count - 1) * scrollRange));
    }

    /**
     * Snaps to the screen mostly shown, or after a fling to the neighbour in the fling's
     * direction.
     */
    private void snapToNearest(int velocityX) {
        final int width = Math.max(1, scrollRange);
        final int scrollX = getScrollX();
        int screen = Math.round(scrollX / (float) width);
        final boolean fling = Math.abs(velocityX) > snapVelocity;
        if (fling) {
            final int left = (int) Math.floor(scrollX / (float) width);
            screen = velocityX > 0 ? left : left + 1;
        }
        snapToScreen(screen, fling, wrapScreen(screen) == currentScreen);
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
