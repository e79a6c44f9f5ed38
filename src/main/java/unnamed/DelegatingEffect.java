/*
 * Forwards each PageTransformer call to a delegate set through setDelegate. While no delegate is
 * set, lifecycle calls fall back to the PageTransformer defaults and queries return fixed values:
 * null for drawPage, false for usesCanvasDraw, drawsOnTop and applyTransformation, and true for
 * isStacked. The delegate is dropped when the page is deselected, so it has to be set again before
 * the effect draws anything.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PaintFlagsDrawFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;

/**
 * Page transformer that forwards its calls to a delegate, falling back to the defaults while
 * no delegate is set
 */
public class DelegatingEffect extends PageTransformer
{
    /**
     * Null until setDelegate is called, and null again after deselection; every override checks it
     * before forwarding.
     */
    private PageTransformer delegate;

    public DelegatingEffect(int typeId, String key, int titleRes)
    {
        super(typeId, key, titleRes);
    }

    @Override
    public Boolean drawPage(ViewGroup parent, Canvas canvas, View child, long drawingTime, PageDrawer drawer, float offset, int page, float newOffset, int direction, boolean isLastPageRepeat)
    {
        // Returns null rather than a Boolean value while no delegate is set.
        return delegate == null ? null : delegate.drawPage(parent, canvas, child, drawingTime, drawer, offset, page, newOffset, direction, isLastPageRepeat);
    }

    @Override
    public void onGridSizeChanged(int count, int hiddenCount, int currentPage)
    {
        if (delegate == null)
            super.onGridSizeChanged(count, hiddenCount, currentPage);
        else
            delegate.onGridSizeChanged(count, hiddenCount, currentPage);
    }

    /**
     * Replaces any previous delegate without resetting it; passing null reverts to the default
     * behaviour.
     */
    public void setDelegate(PageTransformer delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public void setInterpolator(Interpolator interpolator)
    {
        if (delegate == null)
            super.setInterpolator(interpolator);
        else
            delegate.setInterpolator(interpolator);
    }

    @Override
    public void onTransitionState(boolean state)
    {
        if (delegate == null)
            super.onTransitionState(state);
        else
            delegate.onTransitionState(state);
    }

    @Override
    public void onPageSelected(boolean isPageSelected, PageTransformer newPageTransformer)
    {
        // Only deselection is handled here: the delegate is dropped without being told, and
        // selection is passed on to neither the delegate nor the superclass.
        if (!isPageSelected)
        {
            delegate = null;
        }
    }

    @Override
    public boolean usesCanvasDraw()
    {
        return delegate == null ? false : delegate.usesCanvasDraw();
    }

    @Override
    protected boolean drawWithMatrix(Canvas canvas, View child, long drawingTime, PaintFlagsDrawFilter paintFlagsDrawFilter, Matrix matrix, float offset, PageDrawer drawer)
    {
        // drawWithMatrix is protected, and the call compiles because PageTransformer is in the
        // same package.
        return delegate == null ? super.drawWithMatrix(canvas, child, drawingTime, paintFlagsDrawFilter, matrix, offset, drawer) :
                delegate.drawWithMatrix(canvas, child, drawingTime, paintFlagsDrawFilter, matrix, offset, drawer);
    }

    @Override
    public boolean applyTransformation(ViewGroup parent, View child, Transformation transformation, float offset, int page, int direction, boolean isLastPageRepeat)
    {
        return delegate == null ? false : delegate.applyTransformation(parent, child, transformation, offset, page, direction, isLastPageRepeat);
    }

    @Override
    public void onTransitionEnd(boolean state)
    {
        if (delegate == null)
            super.onTransitionEnd(state);
        else
            delegate.onTransitionEnd(state);
    }

    @Override
    public boolean drawsOnTop()
    {
        return delegate == null ? false : delegate.drawsOnTop();
    }

    @Override
    public boolean isStacked()
    {
        // With no delegate the effect reports itself as stacked, unlike the other boolean queries,
        // which default to false.
        return delegate == null ? true : delegate.isStacked();
    }

    @Override
    public boolean reversesDrawOrder()
    {
        // Falls back to the superclass's answer rather than to a fixed value.
        return delegate == null ? super.reversesDrawOrder() : delegate.reversesDrawOrder();
    }

    @Override
    public void reset()
    {
        if (delegate == null)
            super.reset();
        else
            delegate.reset();
    }
}
