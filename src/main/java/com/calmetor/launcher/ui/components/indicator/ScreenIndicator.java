/*
 * Shows which launcher page is current, in one of two modes chosen by comparing screenCount with
 * screenLimit: at or under the limit, dots handled by dotController; over it, a single
 * IndicatorTrackView child that draws the position along a track. setup must run first, because it
 * creates the controller, loads drawables through updateState and builds whichever mode applies.
 * addScreen, removeScreen and refresh switch modes when the count crosses the limit. Index changes
 * mostly go through updateCurrentIndex, which sends them to the track view or to the controller.
 * Public static accessors take the indicator as an argument and expose its private fields and
 * helpers.
 */
package com.calmetor.launcher.ui.components.indicator;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calmetor.launcher.R;

import unnamed.ClickCallback;
import unnamed.DensityUtils;
import unnamed.IndicatorController;
import unnamed.IndicatorPageListener;
import unnamed.IndicatorTrackView;
import unnamed.LocaleUtils;
import unnamed.PageSelectionListener;
import unnamed.ScreenMetrics;
import unnamed.ViewUtils;

public class ScreenIndicator extends LinearLayout implements
        View.OnClickListener {

    /**
     * When true, getChildAt and removeViewAt mirror indexes in dot mode, so index 0 maps to the
     * last child.
     */
    private boolean reverse;
    private boolean touchable = true;
    /**
     * Set only by setup; refresh does nothing while this is false.
     */
    private boolean initialized = false;
    /**
     * addScreen and removeScreen act only when their pageIndex argument equals this value, which
     * stays 0 in the shown code.
     */
    private int pageIndex = 0;

    /**
     * Stored by setAddScreenCount and passed on to the controller's overlay.
     */
    private int addScreenCount;
    private int currentIndex;
    private int screenCount;

    /**
     * Threshold between modes: counts above it use the track view, counts at or below it use dots.
     */
    private int screenLimit;
    /**
     * Picks the drawable set and the padding; styles 1 and 4 have their own branches, and any
     * other value uses the default resources.
     */
    private int indicatorStyle;

    private Drawable currentDrawable;
    private Drawable normalDrawable;
    private PageSelectionListener listener;
    private PageSelectionListener pageListener;
    private IndicatorController dotController;
    private IndicatorTrackView indicatorView;
    /**
     * Read once at construction and used by getIndicatorSize; buildLayoutParams asks LocaleUtils
     * again each time.
     */
    private boolean vertical = LocaleUtils.isVertical(getContext());

    public ScreenIndicator(Context context) {
        this(context, null);
    }

    public ScreenIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With a null resName the resource id is loaded directly. Otherwise the named lookup through
     * DensityUtils is tried first, and the id is only a fallback. On that fallback an
     * OutOfMemoryError is swallowed, so the result can be null.
     */
    private Drawable loadDrawable(boolean current, String resName, int drawableId) {
        Drawable loaded = null;
        if (resName == null) {
            loaded = getContext().getResources().getDrawable(drawableId);
        } else {
            loaded = DensityUtils.loadDrawable(getContext(), resName, false);
            if (loaded == null) {
                try {
                    loaded = getContext().getResources().getDrawable(drawableId);
                } catch (OutOfMemoryError oom) {
                }
            }
        }
        return loaded;
    }

    /**
     * Acts only in dot mode, and calls setSelected only when the state really changes, which
     * avoids redundant drawable-state refreshes.
     */
    private void applySelection(ImageView item, int position, boolean selected) {
        if (screenCount <= screenLimit && item.isSelected() != selected) {
            item.setSelected(selected);
        }
    }

    /**
     * The first-init path re-reads screenLimit from dotController, replacing the 10 set by
     * setup, so dotController must exist before this runs. Default drawables are loaded
     * before the limit is known, then replaced if the count is over it.
     */
    private void updateState(boolean firstInit) {
        if (firstInit) {
            loadDefaultDrawables();
            screenLimit = dotController.getPageCount();
            if (screenCount > screenLimit) {
                loadAltDrawables();
            }
            return;
        }
        if (screenCount <= screenLimit) {
            loadDefaultDrawables();
        } else {
            loadAltDrawables();
        }
    }

    /**
     * In track mode the view is set to progress 0, meaning it rests on the page. Without a track
     * view nothing is drawn, but the index is still recorded. In dot mode the controller selects
     * the page.
     */
    private void updateCurrentIndex(int newIndex) {
        if (screenCount > this.screenLimit) {
            if (this.indicatorView != null) {
                this.indicatorView.updatePosition(this.screenCount, newIndex, 0.0f);
                this.indicatorView.invalidate();
            }
        } else {
            this.dotController.selectPage(newIndex);
        }
        this.currentIndex = newIndex;
        invalidate();
    }

    /**
     * The view is built from the current drawables, so updateState must already have loaded the
     * track-mode set. The field is assigned before buildLayoutParams runs because that method
     * reads the view's existing layout params.
     */
    private void createIndicatorView() {
        this.indicatorView = new IndicatorTrackView(getContext(), this.currentDrawable,
                                                    this.normalDrawable, this.screenCount,
                                                    this.currentIndex, this.pageListener);
        addView(this.indicatorView, buildLayoutParams());
        updateIndicatorView();
    }

    /**
     * Picks drawables for the current count without re-reading the limit from the controller.
     */
    private void refreshIndicator() {
        updateState(false);
    }

    /**
     * Style 1 tries named resources before the bundled ids. Style 4 tints both drawables with
     * fixed colours using SRC_IN, which keeps each drawable's alpha shape and replaces its colour.
     */
    private void loadDefaultDrawables() {
        if (indicatorStyle == 1) {
            currentDrawable = loadDrawable(true, "workspace_indicator_current", R.drawable.ao);
            normalDrawable = loadDrawable(false, "workspace_indicator", R.drawable.an);
            return;
        }
        if (indicatorStyle == 4) {
            currentDrawable = loadDrawable(true, null, R.drawable.ce);
            normalDrawable = loadDrawable(false, null, R.drawable.cf);
            currentDrawable.setColorFilter(-16732417, PorterDuff.Mode.SRC_IN);
            normalDrawable.setColorFilter(-4737097, PorterDuff.Mode.SRC_IN);
        } else {
            currentDrawable = loadDrawable(true, null, R.drawable.ao);
            normalDrawable = loadDrawable(false, null, R.drawable.an);
        }
    }

    /**
     * Drawables for track mode; style 4 loads them straight from resources, without the fallback
     * handling in loadDrawable.
     */
    private void loadAltDrawables() {
        if (indicatorStyle == 4) {
            currentDrawable = getContext().getResources().getDrawable(R.drawable.ab);
            normalDrawable = getContext().getResources().getDrawable(R.drawable.aa);
            return;
        }
        currentDrawable = loadDrawable(true, null, R.drawable.au);
        normalDrawable = loadDrawable(false, null, R.drawable.av);
    }

    /**
     * Only in track mode with a view present: it pushes the current count and index and re-applies
     * the size.
     */
    private void updateIndicatorView() {
        if (this.screenCount > this.screenLimit && this.indicatorView != null) {
            this.indicatorView.updatePosition(this.screenCount, this.currentIndex, 0.0f);
            this.indicatorView.setLayoutParams(buildLayoutParams());
        }
    }

    /**
     * The track takes MATCH_PARENT (-1) on one axis and the current drawable's intrinsic size on
     * the other. For example, when vertical with an 8px-high drawable, the result is
     * (MATCH_PARENT, 8). Any existing params object is reused, so indicatorView must not be null
     * here.
     */
    private ViewGroup.LayoutParams buildLayoutParams() {
        int width = -1;
        int height = -1;
        if (LocaleUtils.isVertical(getContext())) {
            height = this.currentDrawable.getIntrinsicHeight();
        } else {
            width = this.currentDrawable.getIntrinsicWidth();
        }
        ViewGroup.LayoutParams indicatorViewLayoutParams = this.indicatorView.getLayoutParams();
        if (indicatorViewLayoutParams == null) {
            indicatorViewLayoutParams = new ViewGroup.LayoutParams(width, height);
        } else {
            indicatorViewLayoutParams.width = width;
            indicatorViewLayoutParams.height = height;
        }
        return indicatorViewLayoutParams;
    }

    /**
     * 3.5dp for style 4, 5dp for style 1, and 0 otherwise, converted to pixels.
     */
    private int computePadding() {
        if (this.indicatorStyle == 4) {
            return DensityUtils.dpToPx(getContext(), 3.5f);
        }
        if (this.indicatorStyle == 1) {
            return DensityUtils.dpToPx(getContext(), 5.0f);
        }
        return 0;
    }

    /**
     * If the view is not measured yet, it measures itself. In track mode one axis is pinned to the
     * display size: width when vertical, height otherwise. In dot mode both axes are
     * unconstrained.
     */
    public int getIndicatorSize() {
        if (getMeasuredWidth() == 0 || getMeasuredHeight() == 0) {
            if (this.screenCount > this.screenLimit && this.indicatorView != null) {
                int wrapSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                if (this.vertical) {
                    measure(View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels,
                                                             View.MeasureSpec.EXACTLY), wrapSpec);
                } else {
                    measure(wrapSpec, View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().heightPixels,
                                                                       View.MeasureSpec.EXACTLY));
                }
            } else {
                int wrapSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                measure(wrapSpec, wrapSpec);
            }
        }
        if (this.screenCount > this.screenLimit && this.indicatorView != null) {
            int longSide = this.vertical ? getMeasuredHeight() : getMeasuredWidth();
            // Example: in a horizontal track measured at 1080x24, where the short side is 1080,
            // 1080 >= 1080, so 24 is returned; at 600x24 the result is 600.
            if (longSide >= ScreenMetrics.getShortSide(getContext())) {
                return Math.min(getMeasuredWidth(), getMeasuredHeight());
            }
            return longSide;
        }
        return Math.min(getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * In track mode the indicator redraws only when updatePosition reports a change, animate is
     * set and the view is visible. In dot mode the scroll reaches the controller only when its
     * mode is 1; otherwise currentIndex stays unchanged.
     */
    public void onPageScrolled(float progress, int position, boolean animate) {
        if (this.screenCount > this.screenLimit && this.indicatorView != null) {
            this.currentIndex = position;
            if (this.indicatorView.updatePosition(this.screenCount, this.currentIndex, progress)
                    && animate && ViewUtils.isVisible(this)) {
                this.indicatorView.invalidate();
            }
        } else if (this.screenCount <= this.screenLimit && this.dotController != null
                && IndicatorController.getMode(this.dotController) == 1) {
            this.currentIndex = position;
            this.dotController.onPageScrolled(progress);
        }
    }

    public void setCurrentPage(int newPage) {
        selectScreen(newPage);
    }

    /**
     * Going from screenLimit to screenLimit + 1 screens tears down the dots and builds the track
     * view. Above that, the existing track is only updated; below it, the controller is told about
     * the index.
     */
    public void addScreen(int index, int pageIndex) {
        if (pageIndex == this.pageIndex) {
            this.screenCount++;
            if (this.screenCount == this.screenLimit + 1) {
                removeAllViews();
                refreshIndicator();
                createIndicatorView();
            } else if (this.screenCount > this.screenLimit + 1) {
                updateIndicatorView();
            } else {
                this.dotController.onPageSelected(index);
            }
            // Inserting at or before the current page shifts it. For example, if current is 3,
            // inserting at 2 makes it 4, while inserting at 5 leaves it at 3. A negative index
            // never shifts. Still, a fresh track view is given the index right after a switch.
            if (index < 0 || this.currentIndex < index) {
                if (this.screenCount == this.screenLimit + 1) {
                    updateCurrentIndex(this.currentIndex);
                    return;
                }
                return;
            }
            this.currentIndex++;
            updateCurrentIndex(this.currentIndex);
        }
    }

    /**
     * Same as setup with pageIndex 0.
     */
    public void initializeDefault(int style, int screenCount, int initialIndex, PageSelectionListener listener) {
        setup(style, 0, screenCount, initialIndex, listener);
    }

    /**
     * Order matters: the limit and dotController must exist before updateState(true) reads the
     * limit from the controller. Children are cleared and reverse is reset, so calling this again
     * rebuilds from scratch. The final updateCurrentIndex pushes initialIndex into the mode just
     * built.
     */
    public void setup(int style, int pageIndex, int screenCount, int initialIndex, PageSelectionListener listener) {
        this.initialized = true;
        this.indicatorStyle = style;
        this.screenCount = screenCount;
        this.currentIndex = initialIndex;
        this.listener = listener;
        this.pageListener = new IndicatorPageListener(this);
        this.screenLimit = 10;
        this.dotController = new IndicatorController(this);
        setReverse(false);
        removeAllViews();
        // Without this, track-mode checks would still see the view that removeAllViews just
        // detached.
        this.indicatorView = null;
        updateState(true);
        if (screenCount > this.screenLimit) {
            createIndicatorView();
        } else {
            this.dotController.rebuildIndicators();
        }
        updateCurrentIndex(this.currentIndex);
    }

    /**
     * Has no effect before setup, because the controller does not exist yet.
     */
    public void applyClickCallback(ClickCallback screenListener) {
        if (this.dotController != null) {
            this.dotController.setClickCallback(screenListener);
        }
    }

    /**
     * Does nothing before setup. It re-reads the limit, then converts between track and dot
     * mode in either direction as the count now requires.
     */
    public void refresh() {
        if (this.initialized) {
            updateState(true);
            if (this.screenCount > this.screenLimit) {
                if (this.indicatorView != null) {
                    this.indicatorView.setDrawables(this.currentDrawable, this.normalDrawable);
                } else {
                    removeAllViews();
                    createIndicatorView();
                }
                updateIndicatorView();
            } else if (this.indicatorView != null) {
                removeAllViews();
                this.indicatorView = null;
                this.dotController.rebuildIndicators();
            } else {
                // Count still within the limit and already in dot mode: the existing dots are
                // refreshed rather than rebuilt.
                this.dotController.refreshIndicators();
            }
            updateCurrentIndex(this.currentIndex);
        }
    }

    public void setCurrentIndex(int newIndex) {
        selectScreen(newIndex);
    }

    /**
     * When the count falls to exactly screenLimit, the track view is dropped, dot drawables are
     * reloaded and the dots are rebuilt. An out-of-range removeIndex in dot mode returns early and
     * leaves the current index as it was.
     */
    public void removeScreen(int pageIndex, int removeIndex) {
        if (pageIndex == this.pageIndex) {
            this.screenCount--;
            if (this.screenCount == this.screenLimit) {
                removeAllViews();
                this.indicatorView = null;
                refreshIndicator();
                this.dotController.rebuildIndicators();
            } else if (this.screenCount > this.screenLimit) {
                updateIndicatorView();
            } else if (removeIndex < 0 || removeIndex > this.screenCount) {
                return;
            } else {
                this.dotController.removeDot(removeIndex);
            }
            // Example: if current is 4, removing 2 selects 3. When current is 0, the index is kept
            // but pushed again so the rebuilt or shrunk display shows it.
            if (removeIndex <= this.currentIndex) {
                if (this.currentIndex > 0) {
                    selectScreen(this.currentIndex - 1);
                    return;
                } else {
                    updateCurrentIndex(this.currentIndex);
                    return;
                }
            }
            // A switch back to dots after removing a later page still needs the index pushed into
            // the new dots.
            if (this.screenCount == this.screenLimit) {
                updateCurrentIndex(this.currentIndex);
            }
        }
    }

    /**
     * Targets outside 0 to screenCount - 1 are ignored. A current index that is out of range, for
     * example after the count shrank, is always replaced. Otherwise only a real change is applied.
     */
    public void selectScreen(int newIndex) {
        if (newIndex >= 0 && newIndex < this.screenCount) {
            if (this.currentIndex < 0 || this.currentIndex >= this.screenCount) {
                updateCurrentIndex(newIndex);
            } else if (this.currentIndex != newIndex) {
                updateCurrentIndex(newIndex);
            }
        }
    }

    /**
     * Mirrors the conditions under which onPageScrolled does anything.
     */
    public boolean isActive() {
        return (this.screenCount <= this.screenLimit && IndicatorController.getMode(this.dotController) == 1)
                || (this.screenCount > this.screenLimit && this.indicatorView != null);
    }

    public boolean isReverse() {
        return this.reverse;
    }

    /**
     * While untouchable, no child gets touches, and the event is reported as unhandled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!touchable) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Framework code that calls getChildAt on this layout also sees this remapping. In track mode
     * every index gives the single track view. Example with reverse: among 5 dots, index 0 returns
     * child 4.
     */
    @Override
    public View getChildAt(int index) {
        if (this.screenCount > this.screenLimit) {
            return super.getChildAt(0);
        }
        if (this.reverse) {
            return super.getChildAt((getChildCount() - 1) - index);
        }
        return super.getChildAt(index);
    }

    /**
     * Uses the raw child position from indexOfChild, not the mirrored one, and ignores a click on
     * the page that is already current.
     */
    @Override
    public void onClick(View v) {
        if (this.screenCount <= this.screenLimit) {
            int childIndex = indexOfChild(v);
            if (this.currentIndex != childIndex && this.listener != null) {
                this.listener.onPageSelected(childIndex);
            }
        }
    }

    /**
     * Uses the same index mapping as getChildAt.
     */
    @Override
    public void removeViewAt(int index) {
        if (this.screenCount > this.screenLimit) {
            super.removeViewAt(0);
        } else if (this.reverse) {
            super.removeViewAt((getChildCount() - 1) - index);
        } else {
            super.removeViewAt(index);
        }
    }

    /**
     * In controller mode 1 the overlay receives the count, the current index, 0 and this value.
     */
    public void setAddScreenCount(int screenCount) {
        this.addScreenCount = screenCount;
        if (IndicatorController.getMode(this.dotController) == 1) {
            IndicatorController.getOverlay(this.dotController).setScreen(this.screenCount,
                                                             this.currentIndex,
                                                             0,
                                                             this.addScreenCount);
        }
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    /**
     * Static bridge into the private selection logic.
     */
    public static void setItemSelected(ScreenIndicator indicator, ImageView item, int position, boolean selected) {
        indicator.applySelection(item, position, selected);
    }

    public static PageSelectionListener getListener(ScreenIndicator indicator) {
        return indicator.listener;
    }

    public static int getCurrentIndex(ScreenIndicator indicator) {
        return indicator.currentIndex;
    }

    public static int getAddScreenCount(ScreenIndicator indicator) {
        return indicator.addScreenCount;
    }

    public static Drawable getNormalDrawable(ScreenIndicator indicator) {
        return indicator.normalDrawable;
    }

    public static int getPadding(ScreenIndicator indicator) {
        return indicator.computePadding();
    }

    public static PageSelectionListener getPageListener(ScreenIndicator indicator) {
        return indicator.pageListener;
    }

    public static Drawable getCurrentDrawable(ScreenIndicator indicator) {
        return indicator.currentDrawable;
    }

    public static int getIndicatorStyle(ScreenIndicator indicator) {
        return indicator.indicatorStyle;
    }

    public static int getScreenCount(ScreenIndicator indicator) {
        return indicator.screenCount;
    }

}
