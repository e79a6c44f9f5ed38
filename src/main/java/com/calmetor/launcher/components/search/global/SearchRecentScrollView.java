/*
 * Reports to a ViewSelectionListener whether each child of its content is inside the scroll
 * viewport. onLayout records the content, either a single ViewGroup child whose children are
 * checked one by one or a single plain view, resets the pass state and runs a pass;
 * onScrollChanged runs another pass. Nothing is reported until setViewPortChangeListener supplies
 * a listener. onMeasure also caps the height to the screen space below the view's position in the
 * window.
 */
package com.calmetor.launcher.components.search.global;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import unnamed.ScreenMetrics;
import unnamed.ViewSelectionListener;

public class SearchRecentScrollView extends ScrollView {

    /**
     * Scroll position at the last full pass; the scroll distance for the next pass is measured
     * from here.
     */
    private int              anchorScrollY;
    private View             singleChild;
    /**
     * onLayout sets both thresholds to -1. A pass only ever lowers them, and nothing else raises
     * them.
     */
    private int              scrollUpThreshold   = -1;
    private int              scrollDownThreshold = -1;
    private ViewGroup        contentGroup;
    private ViewSelectionListener viewportListener;


    public SearchRecentScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }


    /**
     * A pass over a ViewGroup runs when the scroll has moved at least scrollDownThreshold down or
     * scrollUpThreshold up from the anchor. With a threshold at -1, any position qualifies. A
     * single plain child is checked on every call.
     */
    private void dispatchViewportChanges() {
        int scrollY;
        if (this.contentGroup != null) {
            int childCount = this.contentGroup.getChildCount();
            if (childCount != 0 && ((scrollY = getScrollY()) - this.anchorScrollY >= this.scrollDownThreshold || this.anchorScrollY - scrollY >= this.scrollUpThreshold)) {
                this.anchorScrollY = scrollY;
                // Children that are GONE or have zero height are skipped and get no callback.
                for (int i = 0; i < childCount; i++) {
                    View childAt = this.contentGroup.getChildAt(i);
                    if (!(childAt.getVisibility() == View.GONE || childAt.getHeight() == 0)) {
                        boolean checkChildVisibility = checkChildVisibility(childAt);
                        // For a child in view, these values can lower the thresholds; for a child
                        // out of view, only negative values lower them, by their magnitude.
                        int height = ((getHeight() - getPaddingBottom()) - childAt.getTop()) + scrollY;
                        int bottom = (childAt.getBottom() - scrollY) - getPaddingBottom();
                        if (checkChildVisibility) {
                            if (height < this.scrollUpThreshold) {
                                this.scrollUpThreshold = height;
                            }
                            if (bottom < this.scrollDownThreshold) {
                                this.scrollDownThreshold = bottom;
                            }
                        } else {
                            if (height < 0 && (-height) < this.scrollDownThreshold) {
                                this.scrollDownThreshold = -height;
                            }
                            if (bottom < 0 && (-bottom) < this.scrollUpThreshold) {
                                this.scrollUpThreshold = -bottom;
                            }
                        }
                    }
                }
            }
        } else if (this.singleChild != null) {
            checkChildVisibility(this.singleChild);
        }
    }

    /**
     * Calls onViewSelected or onViewDeselected on every check, not just when the state changes.
     * The listener must be non-null, which both callers ensure. For example, with a height of
     * 1000, no padding and a scroll of 200, a child with top 1200 gives 1000 >= 1000 and is
     * deselected.
     */
    private boolean checkChildVisibility(View view) {
        int scrollY = getScrollY();
        boolean visible;
        if (view.getTop() - scrollY >= getHeight() - getPaddingBottom() || view.getBottom() - scrollY <= getPaddingTop()) {
            this.viewportListener.onViewDeselected(view);
            visible = false;
        } else {
            this.viewportListener.onViewSelected(view);
            visible = true;
        }
        return visible;
    }

    /**
     * Only the first child is looked at, since a ScrollView holds one.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() == 0) {
            this.singleChild = null;
            this.contentGroup = null;
            return;
        }
        View childAt = getChildAt(0);
        if (childAt instanceof ViewGroup) {
            this.contentGroup = (ViewGroup) childAt;
            this.singleChild = null;
        } else {
            this.singleChild = childAt;
            this.contentGroup = null;
        }
        // Resets the anchor and thresholds so that the pass below and the next scroll recheck
        // every child against the new layout.
        if (this.viewportListener != null) {
            this.anchorScrollY = getScrollY();
            this.scrollUpThreshold = -1;
            this.scrollDownThreshold = -1;
            dispatchViewportChanges();
        }
    }

    /**
     * When the view sits below the window's top, the height is limited to the screen height minus
     * that y position, and the original mode is kept. For example, a screen of 2000, y of 300 and
     * a requested height of 1900 give 1700. At y <= 0 the spec is unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] iArr = new int[2];
        getLocationInWindow(iArr);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        if (iArr[1] > 0) {
            int screenHeight = ScreenMetrics.getScreenHeight(this.mContext) - iArr[1];
            if (size > screenHeight) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(screenHeight, mode);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Runs a visibility pass after each scroll, but only when a listener is set.
     */
    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        if (this.viewportListener != null) {
            dispatchViewportChanges();
        }
    }

    /**
     * A new listener first receives callbacks at the next layout or scroll.
     */
    public void setViewPortChangeListener(ViewSelectionListener viewSelectionListener) {
        this.viewportListener = viewSelectionListener;
    }
}
