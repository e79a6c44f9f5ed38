/*
 * Lays out a list of child views as a grid of equal cells with a fixed column count, and scrolls
 * it vertically by touch drag, fling, overscroll and spring-back. The content can also be pulled
 * below its top by up to scrollLimit. onInterceptTouchEvent and onTouchEvent share the drag state:
 * once vertical movement passes the touch slop, the drag moves content through overScrollBy with
 * damping. On release, the velocity goes to the OverScroller, which computeScroll turns into
 * scrollTo calls each frame. onMeasure derives cell width, content height and scrollLimit, and
 * layoutChildren uses them. Every scrollTo reports to the listener whether the content is scrolled
 * past its top.
 */
package com.calmetor.launcher.features.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.widget.OverScroller;

import com.calmetor.launcher.main.ui.components.FolderAppIcon;

import java.util.ArrayList;
import java.util.Collection;

import unnamed.DesktopItem;
import unnamed.FolderStateListener;
import unnamed.GridItemAnimationTask;

/**
 * 汇总需要stack在一起的图标视图
 */
public class IntegrateFolderGridView extends ViewGroup {
    /**
     * Child views in grid order; a view's index decides its row and column. Only setTopViews adds
     * to it and only removeGridViews clears it.
     */
    private ArrayList<View> gridViews = new ArrayList<View>();

    /**
     * Set once in the constructor from FolderAppIcon.getFolderIconHeight; the half-cell overscroll
     * values derive from it.
     */
    private int cellHeight;

    /**
     * Recomputed in every onMeasure as the measured width divided by columns.
     */
    private int cellWidth;

    private int columns = 4;

    /**
     * Rows times cellHeight, set by onMeasure when there are children; computeVerticalScrollRange
     * and getVisibleBottom read it.
     */
    private int contentHeight;

    /**
     * 拖动状态：NONE(无操作)
     */
    private static final int TOUCH_STATE_NONE = 0;
    /**
     * 拖动状态：SCROLL（释放之前滚动）
     */
    private static final int TOUCH_STATE_SCROLL = 1;
    /**
     * 当前的Touch策略：TOUCH_STATE_NONE/SCROLL
     */
    private int dragState = TOUCH_STATE_NONE;
    private int touchSlop;
    /**
     * Drag anchor; on MOVE it stays at the DOWN point until scrolling starts, then follows each
     * scrolled event.
     */
    private int lastTouchY;
    private int lastTouchX;
    /**
     * Set once horizontal movement passes the slop, so onInterceptTouchEvent stops intercepting
     * until the next ACTION_DOWN.
     */
    private boolean horizontalScroll = false;

    private int minFlingVelocity;
    private int maxFlingVelocity;

    private OverScroller scroller;
    private VelocityTracker velocityTracker;

    /**
     * ACTION_DOWN时列表的滚动位置
     */
    private int downScrollY;
    /**
     * smoothScrollBy calls arriving within 250 ms of the previous call jump directly instead of
     * animating.
     */
    private long lastScrollTime;
    /**
     * Scroll position at ACTION_UP; onOverScrolled uses its sign to pick the spring-back lower
     * bound.
     */
    private int releaseScrollY;

    /**
     * Edge classification set by scrollTo: -1 within range, 0 past maxScrollY, 1 at or past
     * maxScrollY plus extraScrollRange.
     */
    private int scrollEdge = -1;

    private int defaultOverScroll;
    private int overScrollBase;
    /**
     * How far the content may rest pulled below its top (scrollY down to -scrollLimit); onMeasure
     * sets it to height minus three cells.
     */
    private int scrollLimit;
    /**
     * Added to the maximum scroll when footerShown is true; onMeasure sets it to 0.
     */
    private int extraScrollRange;
    private int overFlingDistance;

    private boolean footerShown;
    private FolderStateListener footerVisibilityListener;

    /**
     * Counts consecutive scrollTo calls that land on the current Y while the scroller still
     * targets it; the second one aborts the animation.
     */
    int stuckScrollCount = 0;

    public IntegrateFolderGridView(Context context, AttributeSet attr) {
        super(context, attr);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        cellHeight = FolderAppIcon.getFolderIconHeight(context);
        // Overscroll and over-fling distances are half a cell, e.g. a 200 px cell allows 100 px.
        defaultOverScroll = cellHeight / 2;
        overScrollBase = defaultOverScroll;
        overFlingDistance = cellHeight / 2;

        setOverScrollMode(OVER_SCROLL_ALWAYS);
        columns = 4;
    }

    private void updateFooterVisibility(int scrollY) {
        // True only when content is scrolled past its top; false at 0 and while pulled down below
        // it.
        boolean scrollBottom = scrollY > 0;

        if (footerVisibilityListener != null) {
            footerVisibilityListener.onStateChanged(scrollBottom,false);
        }
    }

    private void setParentDisallowIntercept(boolean isDisallowIntercept) {
        // Asks the parent to stop intercepting so this view keeps the rest of the vertical drag.
        ViewParent grandParent = this.getParent();
        if(grandParent != null) {
            grandParent.requestDisallowInterceptTouchEvent(isDisallowIntercept);
        }
    }

    /**
     * With velocity below the fling minimum, or velocity and distance of opposite sign, the
     * duration is |distance| ms capped at 500. For example, distance -200 at velocity 100 gives
     * 200 ms. Otherwise it is distance*2000/velocity clamped to 300..750, e.g. distance 900 at
     * velocity 4000 gives 450 ms.
     */
    private int computeFlingDuration(int velocity, int distance) {
        int duration = 0;
        if ((Math.abs(velocity) < minFlingVelocity) || ((velocity) * (distance) <= 0)) {
            duration = Math.min(500, Math.abs(distance));
        } else {
            duration = Math.min(750, Math.abs(distance * 2000 / velocity));
            duration = Math.max(duration, 300);
        }
        return duration;
    }

    /**
     * 把此View内容清空
     */
    private void removeGridViews() {
        // Removes only the tracked views from this group, then empties the list.
        int size = gridViews.size();
        for (int i = 0; i < size; i++) {
            View child = gridViews.get(i);
            removeView(child);
        }
        gridViews.clear();
    }

    private void resetTouchState() {
        // The tracker is recycled here; the next onTouchEvent obtains a fresh one.
        if(velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        dragState = TOUCH_STATE_NONE;
        horizontalScroll = false;
    }

    private int getMaxScrollY() {
        // Content overflow, never negative; e.g. range 1000 and height 600 give 400.
        int topExtra = Math.max(computeVerticalScrollRange() - getHeight(), 0);
        return (footerShown ? topExtra + extraScrollRange : topExtra);
    }

    public void reset() {
        removeGridViews();
        // The fling is stopped before scrolling to 0 so computeScroll does not move the content
        // away again.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        scrollTo(0, 0);

        footerShown = false;
    }

    public final void smoothScrollBy(int x, int y) {
        smoothScrollBy(x, y, -1);
    }

    /**
     * The x argument only matters on the direct path. The animated path clamps the target to
     * [-scrollLimit, maxY], e.g. scrollY 100, y 500 and maxY 400 give newY 400 and dy 300. A
     * duration of 0 or less uses the OverScroller default.
     */
    public final void smoothScrollBy(int x, int y, int duration) {
        if(getChildCount() == 0) {
            return;
        }
        if((AnimationUtils.currentAnimationTimeMillis() - lastScrollTime) > 250) {
            int maxY = getMaxScrollY();
            int currentY = mScrollY;
            //目标位置限制在[-scrollLimit, maxY]范围内
            int newY = Math.max(-scrollLimit,Math.min(currentY + y,maxY));
            int dy = newY - currentY;
            if(duration <= 0) {
                scroller.startScroll(0,currentY,0,dy);
            } else {
                scroller.startScroll(0,currentY,0,dy,duration);
            }
            postInvalidate();
        } else {
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            // Calls arriving within 250 ms of the previous one stop any animation and jump by the
            // raw offset, without clamping.
            scrollBy(x, y);
        }
        lastScrollTime = AnimationUtils.currentAnimationTimeMillis();
    }



    /**
     * Matches by identity of the view tag, scrolls the first match's top to the visible top, and
     * posts its animation 200 ms later.
     */
    public void scrollToItem(DesktopItem item) {
        for (View view : gridViews) {
            if(view.getTag() == item) {
                smoothScrollBy(0,view.getTop() - getScrollY());
                this.postDelayed(new GridItemAnimationTask(this,view),200);
                break;
            }
        }
    }

    public ArrayList<View> getGridViews() {
        return gridViews;
    }

    public int getColumns() {
        return columns;
    }

    @Override
    public void computeScroll() {
        // Runs each frame while the scroller is active; postInvalidate requests the next frame
        // until the offset computation reports finished.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            awakenScrollBars();
            postInvalidate();
        }
    }

    @Override
    protected int computeVerticalScrollRange() {
        // Falls back to the default range while contentHeight is still 0.
        return contentHeight > 0 ? contentHeight : super.computeVerticalScrollRange();
    }

    public int getCellWidth() {
        return cellWidth;
    }

    public int getCellHeight() {
        return cellHeight;
    }

    /**
     * 获取当前可视区域的顶端距离，如果当前的mScrollY > 0，
     * 返回super.getTop()
     */
    public int getVisibleTop() {
        // getTop is in parent coordinates. When the content is pulled down (scrollY negative) the
        // result moves down with it, e.g. top 50 and scrollY -120 give 170. When the content is
        // scrolled up, the result stays at the view's own top.
        int top = super.getTop() - getScrollY();
        return (top < super.getTop()) ?
                super.getTop() : top;
    }

    /**
     * 获取当前列表的底端距离，如果计算出的底端 > super.getBottom()，
     * 返回super.getBottom()
     */
    public int getVisibleBottom() {
        // For example, top 0, contentHeight 800 and scrollY 200 give 600, which is then capped at
        // the view's bottom.
        int bottom = super.getTop() + contentHeight - getScrollY();
        return (bottom > super.getBottom()) ? (super.getBottom()) : bottom;
    }

    /**
     * Places children row by row, wrapping after every columns-th child; with 4 columns the sixth
     * child (i = 5) lands at column 1, row 1. The positions ignore scrolling, which scrollTo
     * applies.
     */
    public void layoutChildren() {
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;

        int index = 0;

        int size = gridViews.size();
        for (int i = 0; i < size; i++) {
            View child = gridViews.get(i);
            right = left + cellWidth;
            bottom = top + cellHeight;

            child.layout(left, top, right, bottom);

            index = i + 1;
            if (index % columns == 0) {
                left = 0;
                top += cellHeight;
            } else {
                left += cellWidth;
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        //已判定为横向滑动时，除ACTION_DOWN外不再拦截
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN ||
                !horizontalScroll) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_CANCEL: {
                    dragState = TOUCH_STATE_NONE;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // Both distances are measured from the DOWN point, because MOVE updates
                    // lastTouchY only when scrolling starts and never updates lastTouchX.
                    int currentY = (int) Math.abs(event.getY() - lastTouchY);
                    int currentX = (int) Math.abs(event.getX() - lastTouchX);
                    //如果在Y轴上的滑动距离>touchSlop，并且超过x轴上的滑动距离
                    //则判断此次拦截的是滑动事件，之后onInterceptTouchEvent将返回true
                    if (currentY > touchSlop && currentY > currentX) {
                        dragState = TOUCH_STATE_SCROLL;
                        // Re-anchoring here keeps the slop distance out of the first scroll step.
                        lastTouchY = (int) event.getY();

                        setParentDisallowIntercept(true);
                    } else if(currentX > touchSlop) {
                        horizontalScroll = true;
                    }
                    break;
                }
                case MotionEvent.ACTION_DOWN: {
                    //按下时，首先直接获取当前Y坐标
                    lastTouchY = (int) event.getY();
                    lastTouchX = (int) event.getX();
                    horizontalScroll = false;
                    downScrollY = this.getScrollY();
                    // A DOWN during a running fling stops it and claims the gesture as a scroll at
                    // once, so the touch catches the content.
                    if (scroller.isFinished()) {
                        dragState = TOUCH_STATE_NONE;
                    } else {
                        scroller.abortAnimation();
                        dragState = TOUCH_STATE_SCROLL;
                        setParentDisallowIntercept(true);
                    }
                    break;
                }
            }
            return (dragState == TOUCH_STATE_NONE) ? false : true;
        } else {
            return false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r,
            int b) {
        // The given bounds are ignored; children go at cell positions, and the footer listener is
        // refreshed with the current scroll.
        layoutChildren();
        updateFooterVisibility(getScrollY());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // Truncated division, e.g. width 1080 with 4 columns gives 270 px cells.
        cellWidth = (int) (width * 1.0f / columns);
        int size = gridViews.size();
        if (size == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            extraScrollRange = 0;
            overScrollBase = defaultOverScroll;
        } else {
            int cellWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
            int cellHeightSpec = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY);

            for (int i = 0; i < size; i++) {
                View child = gridViews.get(i);
                child.measure(cellWidthSpec, cellHeightSpec);
            }

            //(size -1)是因为有可能填入了固定列数之后就只需要1行，例如四列，填入2个则只需要1行
            contentHeight = ((((size - 1) / columns) + 1) * cellHeight);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // For example, height 1400 with 300 px cells gives 500; a view shorter than three
            // cells gets 0 and cannot rest pulled down.
            scrollLimit = Math.max(0, height - 3 * cellHeight);
            setMeasuredDimension(width, height);
            extraScrollRange = 0;
            overScrollBase = defaultOverScroll;
        }
    }

    /**
     * overScrollBy delivers its clamped result here. During a scroller animation the scroll fields
     * are written directly, which skips the scrollTo override. On a clamp, it springs back to a
     * lower bound of 0 if released above the top, or -scrollLimit otherwise.
     */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY,
            boolean clampedX, boolean clampedY) {
        if (!scroller.isFinished()) {
            mScrollX = scrollX;
            mScrollY = scrollY;

            if (clampedY) {
                final int springBackBottom;
                springBackBottom = releaseScrollY > 0 ? 0 : -scrollLimit;

                scroller.springBack(mScrollX, mScrollY, 0, 0,
                        springBackBottom,
                        getMaxScrollY());
            }
        } else {
            scrollTo(scrollX, scrollY);
        }
        awakenScrollBars();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event is fed to the tracker, including the DOWN, so release velocity covers the
        // whole gesture.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(ev);

        final int action = ev.getAction();

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = (int) ev.getY();
                lastTouchX = (int) ev.getX();

                downScrollY = getScrollY();

                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                int y = (int) ev.getY();

                //首先，需要判断是否要拖动图标进入scroll状态............
                if (dragState == TOUCH_STATE_NONE) {
                    int yDiff = Math.abs(y - lastTouchY);
                    int xDiff = (int) Math.abs(ev.getX() - lastTouchX);
                    //如果在Y轴上的滑动距离>touchSlop，并且超过x轴上的滑动距离
                    //则判断此次拦截的是滑动事件，之后onInterceptTouchEvent将返回true
                    if (yDiff > touchSlop && yDiff > xDiff) {
                        dragState = TOUCH_STATE_SCROLL;
                        lastTouchY = y;

                        setParentDisallowIntercept(true);
                    }
                }
                //在已经进入滑动状态的情况下处理list的移动..........................
                if (dragState == TOUCH_STATE_SCROLL) {
                    int deltaY = y - lastTouchY;
                    int startScrollY = getScrollY();
                    float strength = 1.0f;
                    // Damps the drag while pulled down between 0 and -scrollLimit/1.05. The
                    // strength goes from 0.8 at the top to 0.4 at that line. For example, with
                    // scrollLimit 525 the line is -500, and scrollY -250 gives progress 0.5 and
                    // strength 0.6.
                    if (scrollLimit > 0 && startScrollY <= 0 && startScrollY >= -scrollLimit / 1.05f) {
                        float progress = startScrollY / (-scrollLimit / 1.05f);
                        strength = 1.0f - (progress + 0.5f) * 0.4f;
                    }

                    // A finger moving down pulls the content down, so scrollY falls by the damped
                    // delta.
                    if (deltaY > 0) {
                        final int overscrollMode =
                                startScrollY > deltaY ?
                                        overScrollBase : defaultOverScroll;
                        // overScrollBy allows this much beyond both ends. At or above the top it
                        // includes scrollLimit, e.g. 100 + 500 lets the content reach -600.
                        int topExtra = startScrollY <= 0 ? overscrollMode + scrollLimit : overscrollMode;
                        boolean ret = overScrollBy(0,
                                -(strength * deltaY <= 0 ? 1 : (int) (strength * deltaY)), 0,
                                getScrollY(),
                                0, getMaxScrollY(), 0, topExtra, true);

                        // Break our velocity if we hit a scroll barrier.
                        // 滑动到头了清理运动后的速率
                        if (ret) {
                            // The drag hit a clamp, so clearing the velocity keeps the release
                            // from flinging off the barrier.
                            velocityTracker.clear();
                        }
                    } else if (deltaY < 0) {
                        final int overscrollMode = overScrollBase;
                        int topExtra = startScrollY <= 0 ? overscrollMode + scrollLimit : overscrollMode;

                        boolean ret = overScrollBy(0,
                                -(strength * deltaY >= 0 ? -1 : (int) (strength * deltaY)), 0,
                                getScrollY(),
                                0, getMaxScrollY(), 0, topExtra, true);

                        // Break our velocity if we hit a scroll barrier.
                        // 滑动到头了清理运动后的速率
                        if (ret) {
                            velocityTracker.clear();
                        }
                    }
                    lastTouchY = y;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                //手指拖动时记录抬起时列表所在的Y坐标
                releaseScrollY = getScrollY();
                if (dragState == TOUCH_STATE_SCROLL) {
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocity = velocityTracker.getYVelocity();
                    int maxScrollY = getMaxScrollY();
                    // At the far edge with no footer shown, the fling may run an extra
                    // extraScrollRange.
                    if (scrollEdge == 1 && !footerShown) {
                        maxScrollY = maxScrollY + extraScrollRange;
                    }

                    boolean needToSpringBack = false;
                    // A fast upward finger, or a slow release above -scrollLimit/1.05, aims at a
                    // rest at 0 or inside the content. A slow release that started at or below
                    // that line also aims there if the finger moved slightly upward.
                    if (Math.abs(velocity) > minFlingVelocity) {
                        // 手指向上快速滑动
                        if (velocity < 0) {
                            needToSpringBack = true;
                        }
                    } else {
                        //速度不足，且当前Y坐标在有效区域内
                        if (getScrollY() > -scrollLimit / 1.05f) {
                            needToSpringBack = true;
                        } else if (!(downScrollY > -scrollLimit / 1.05f) && velocity < 0
                                && Math.abs(velocity) > 1) {

                            needToSpringBack = true;
                        }
                    }
                    if (needToSpringBack) {
                        scroller.fling(0,
                                getScrollY(), 0, (int) -velocity, 0, 0, 0,
                                maxScrollY, 0, overFlingDistance);
                        //速度不大且位于顶部区域内，或惯性终点在0之上时，滚回到0
                        if ((Math.abs(velocity) < 3000 && getScrollY() > -scrollLimit / 1.05f && getScrollY() < 0)
                                || scroller.getFinalY() < 0) {
                            scroller.abortAnimation();
                            scroller.startScroll(0, getScrollY(), 0, -getScrollY(), computeFlingDuration((int) -velocity, -getScrollY()));
                            invalidate();
                        } else if (scroller.getFinalY() < 0) {
                            scroller.abortAnimation();
                            scroller.startScroll(0, getScrollY(), 0, -getScrollY());
                            invalidate();
                        } else {
                            invalidate();
                        }
                    } else {
                        // Other releases fling with a lower bound of -scrollLimit when currently
                        // pulled down, or 0 otherwise.
                        scroller.fling(0,
                                getScrollY(), 0, (int) (-velocity), 0, 0,
                                (getScrollY() < 0 ? -scrollLimit : 0), maxScrollY, 0, overFlingDistance);
                        // A pulled-down fling that would stop above -scrollLimit is replaced by a
                        // scroll that rests exactly at -scrollLimit.
                        if (getScrollY() < 0 && scroller.getFinalY() > -scrollLimit) {
                            scroller.abortAnimation();
                            scroller.startScroll(0, getScrollY(), 0, -scrollLimit - getScrollY(), computeFlingDuration((int) -velocity, -scrollLimit - getScrollY()));
                            invalidate();
                        } else {
                            invalidate();
                        }
                    }
                }
                resetTouchState();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragState == TOUCH_STATE_SCROLL) {
                    // A cancelled drag springs back into [-scrollLimit, maxScrollY]; the
                    // invalidate starts the animation frames.
                    if (scroller.springBack(0, getScrollY(), 0, 0,
                            -scrollLimit, getMaxScrollY())) {
                        invalidate();
                    }
                }
                resetTouchState();
        }
        // Always consumes the event, so this view receives the whole gesture once it gets the
        // DOWN.
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        // A running scroller that keeps returning the current Y as both position and target would
        // never finish; two such calls in a row abort it.
        if (y == mScrollY
                && !scroller.isFinished()
                && scroller.getFinalY() == y) {
            stuckScrollCount += 1;
            if (stuckScrollCount >= 2) {
                scroller.abortAnimation();
            }
        } else {
            stuckScrollCount = 0;
        }
        super.scrollTo(x, y);

        // The edge is classified after moving, against maxScrollY and maxScrollY plus
        // extraScrollRange.
        int maxY = getMaxScrollY();
        int oldEdge = scrollEdge;
        if (y >= maxY + extraScrollRange) {
            scrollEdge = 1;
            if (!footerShown && oldEdge != scrollEdge) {
            }
        } else if (y > maxY) {
            scrollEdge = 0;
            if (!footerShown && oldEdge != scrollEdge) {
            }
        } else {
            scrollEdge = -1;
            if (!footerShown && oldEdge != scrollEdge) {
            }
        }
        updateFooterVisibility(y);
    }

    public void setFooterVisibilityChangeListener(FolderStateListener listener) {
        footerVisibilityListener = listener;
    }

    /**
     * Takes effect at the next measure and layout; this setter does not request one.
     */
    public void setTopColumns(int columns) {
        this.columns = columns;
    }

    /**
     * Replaces the tracked views. Each view is detached from its previous parent first, because a
     * view can belong to only one ViewGroup. Each is then inserted at its list index, or appended
     * when that index is out of range for the current children.
     */
    public void setTopViews(Collection<View> views) {
        removeGridViews();
        gridViews.addAll(views);

        int size = gridViews.size();
        for (int i = 0; i < size; i++) {
            View item = gridViews.get(i);
            ViewParent parent = item.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(item);
            }

            try {
                addView(item, i);
            } catch (IndexOutOfBoundsException e) {
                addView(item);
            }
        }
    }
}
