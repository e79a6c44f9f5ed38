/*
 * FrameLayout that keeps one chosen child, the top view, drawn above the others, and that makes
 * room for a bottom bar of AnimFlags.bottomBarHeight pixels when adding children. A hierarchy
 * listener on itself raises the top view again after every child is added and forgets it when it
 * is removed; bringChildToFront does the same after raising another child. Plain addView takes the
 * margin path, while addChild lets callers choose padding, margin or a BottomBarContainer wrapper.
 * removeView takes a wrapper off together with its view.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TopViewFrameLayout extends FrameLayout implements ViewGroup.OnHierarchyChangeListener {

    /**
     * The visibility saved by hideTopView for showTopView to put back.
     */
    private int originalVisibility;
    private View topView = null;

    public TopViewFrameLayout(Context context) {
        super(context);
        setOnHierarchyChangeListener(this);
    }

    public TopViewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnHierarchyChangeListener(this);
    }

    /**
     * With a zero bar height every child is added unchanged. Screen content gets the bar height
     * added to its bottom padding and to any fixed height, so a height of 400 with a bar of 48
     * becomes 448, while -1 (MATCH_PARENT) and -2 (WRAP_CONTENT) stay as they are. Otherwise, when
     * propagateBottomBarSpace is set, the view is wrapped in a BottomBarContainer or gets the bar
     * height added to its bottom margin; with neither flag it is added unchanged.
     */
    private void addChildAt(View view, int index, ViewGroup.LayoutParams params, boolean isScreenContent, boolean propagateBottomBarSpace, boolean createFullscreenContainer) {
        if (AnimFlags.bottomBarHeight != 0) {
            if (isScreenContent) {
                if (params == null) {
                    super.addView(view, index);
                } else {
                    super.addView(view, index, params);
                }
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom() + AnimFlags.bottomBarHeight);
                FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                if (!(frameParams.height == -1 || frameParams.height == -2)) {
                    frameParams.height += AnimFlags.bottomBarHeight;
                }
            } else if (propagateBottomBarSpace) {
                if (createFullscreenContainer) {
                    // wrap adds the view to the wrapper, so the view's parent becomes the wrapper,
                    // which is what removeView checks for.
                    super.addView(BottomBarContainer.wrap(getContext(), view, params), index);
                } else {
                    if (params == null) {
                        super.addView(view, index);
                    } else {
                        super.addView(view, index, params);
                    }
                    // The cast relies on FrameLayout having converted the params when it added the
                    // view.
                    FrameLayout.LayoutParams frameParams2 = (FrameLayout.LayoutParams) view.getLayoutParams();
                    frameParams2.bottomMargin += AnimFlags.bottomBarHeight;
                }
            } else if (params == null) {
                super.addView(view, index);
            } else {
                super.addView(view, index, params);
            }
        } else if (params == null) {
            super.addView(view, index);
        } else {
            super.addView(view, index, params);
        }
    }

    /**
     * Raises the child only if it is still a direct child. It calls super because the overridden
     * bringChildToFront calls back into this method and would loop.
     */
    private void bringTopViewToFront(View child) {
        if (child != null && child.getParent() == this) {
            super.bringChildToFront(child);
        }
    }

    /**
     * Clears the top view only if the argument is the current one; passing any other view leaves
     * it in place.
     */
    public void clearTopView(View newTopView) {
        if (newTopView == this.topView) {
            this.topView = null;
        }
    }

    /**
     * Both overloads append with index -1.
     */
    public void addChild(View child, ViewGroup.LayoutParams params, boolean isScreenContent, boolean propagateBottomBarSpace, boolean createFullscreenContainer) {
        addChildAt(child, -1, params, isScreenContent, propagateBottomBarSpace, createFullscreenContainer);
    }

    public void addChild(View child, boolean isScreenContent, boolean propagateBottomBarSpace, boolean createFullscreenContainer) {
        addChildAt(child, -1, (ViewGroup.LayoutParams) null, isScreenContent, propagateBottomBarSpace, createFullscreenContainer);
    }

    /**
     * Plain addView takes the margin path: no padding and no wrapper.
     */
    @Override
    public void addView(View child) {
        addChildAt(child, -1, (ViewGroup.LayoutParams) null, false, true, false);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        addChildAt(child, -1, params, false, true, false);
    }

    @Override
    public void bringChildToFront(View child) {
        super.bringChildToFront(child);
        bringTopViewToFront(this.topView);
    }

    /**
     * Saves the visibility even when it is not VISIBLE, so showTopView puts back GONE or INVISIBLE
     * as it was. Without an earlier hide, showTopView applies the field's default of 0, which is
     * VISIBLE.
     */
    protected void hideTopView() {
        View topView2 = getTopView();
        if (topView2 != null) {
            this.originalVisibility = topView2.getVisibility();
            if (topView2.getVisibility() == View.VISIBLE) {
                topView2.setVisibility(View.INVISIBLE);
            }
        }
    }

    protected void showTopView() {
        View topView2 = getTopView();
        if (topView2 != null) {
            topView2.setVisibility(this.originalVisibility);
        }
    }

    public View getTopView() {
        return this.topView;
    }

    /**
     * Runs after each added child, the top view included, so a new child never ends up above the
     * top view.
     */
    @Override
    public void onChildViewAdded(View parent, View child) {
        bringTopViewToFront(this.topView);
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        if (child == this.topView) {
            this.topView = null;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldw and oldh are 0 for the first size, so only later size changes clear the metrics
        // cache.
        if (FeatureFlags.shouldResetMetrics() && oldh != 0 && oldw != 0) {
            ScreenMetrics.resetCache();
        }
    }

    @Override
    public void removeView(View view) {
        // A view wrapped by addChild sits inside a BottomBarContainer, so the wrapper is removed,
        // taking the view and the spacer with it.
        if (view.getParent() instanceof BottomBarContainer) {
            super.removeView((BottomBarContainer) view.getParent());
        } else {
            super.removeView(view);
        }
    }

    /**
     * Only a direct child is accepted; any other view is ignored, and null always clears the top
     * view. Setting the top view does not raise it at once; it is raised on the next child added
     * or bringChildToFront.
     */
    public void setTopView(View newTopView) {
        if (newTopView == null || newTopView.getParent() == this) {
            this.topView = newTopView;
        }
    }

}
