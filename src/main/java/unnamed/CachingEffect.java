/*
 * Keeps one ARGB_8888 bitmap per child view, keyed by the view's hashCode in static sparse arrays
 * that every instance shares, and repaints a bitmap only while its view is marked dirty.
 * getCachedBitmap creates or fetches the bitmap, records which page it belongs to, and redraws the
 * view into it when isDirty reports true; the view is then marked clean. onTransitionState clears
 * every flag so each view repaints on its next fetch. onGridSizeChanged recycles the bitmaps of
 * pages away from the given page, and onPageSelected recycles all of them unless the incoming
 * transformer retains the cache. applyTransformation only translates the child through the
 * transformation matrix.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

/**
 * Caches page content as bitmaps, so that transitions can animate the bitmaps instead of
 * redrawing the views
 */
public abstract class CachingEffect extends PageTransformer
{

    /**
     * Static, so the cache, dirty flags and page map are shared by every instance and outlive any
     * one effect; all three are keyed by View.hashCode.
     */
    protected static SparseArray<Bitmap> cachedBitmaps = null;
    /**
     * A view with no entry reads as dirty in isDirty, so it is always drawn on its first fetch.
     */
    protected static SparseBooleanArray dirtyViews = null;
    /**
     * Page recorded for each cached view; onGridSizeChanged reads it to choose which bitmaps to
     * recycle.
     */
    protected static SparseIntArray pageIndexes = null;
    /**
     * Read by another CachingEffect's onPageSelected through isRetainCache: when it is true on the
     * incoming transformer, the outgoing one keeps the shared bitmaps.
     */
    protected boolean retainCache = false;
    protected Bitmap scratchBitmap = null;
    protected Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    public CachingEffect(int typeId, String prefsKey, int titleRes)
    {
        super(typeId, prefsKey, titleRes);
    }

    /**
     * Returns null when width or height is zero, since no bitmap is created then. A view seen for
     * the first time gets a new bitmap of the given size, while an existing bitmap is reused even
     * if the size has changed since. screenCount and currentPage are not read.
     */
    protected Bitmap getCachedBitmap(View child, int page, int width, int height, int screenCount,
                                     int currentPage)
    {
        Bitmap result = null;
        Canvas scratchCanvas = null;
        if (width != 0 && height != 0)
        {
            if (cachedBitmaps == null)
                cachedBitmaps = new SparseArray<Bitmap>();

            result = cachedBitmaps.get(child.hashCode());

            if (result == null)
            {
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                cachedBitmaps.put(child.hashCode(), result);

                if (pageIndexes == null)
                {
                    pageIndexes = new SparseIntArray();
                }
                pageIndexes.put(child.hashCode(), page);
            }

        }

        // A newly created bitmap has no dirty entry and so counts as dirty, which means it is
        // painted here on the first fetch.
        if (result != null && isDirty(child))
        {

            // Clearing to transparent keeps earlier pixels from showing through transparent areas
            // of the view.
            result.eraseColor(0);
            scratchCanvas = new Canvas(result);
            child.draw(scratchCanvas);

            // Marking the view clean lets later fetches reuse these pixels until setDirty(true) or
            // onTransitionState invalidates them.
            setDirty(child, false);
        }

        return result;
    }

    @Override
    public void onGridSizeChanged(int desiredGridSize, int hiddenCellsPerPage, int pageCount)
    {
        if (pageIndexes != null && cachedBitmaps != null && desiredGridSize > 0)
        {
            // Keeps the bitmaps of the page passed as pageCount and its two neighbours, wrapping
            // modulo desiredGridSize: with size 5 and pageCount 0, nextPage is 1 and leftChild is
            // 4, so pages 0, 1 and 4 survive.
            int nextPage = (pageCount + 1) % desiredGridSize;
            int leftChild = (pageCount - 1 + desiredGridSize) % desiredGridSize;

            for (int i = 0; i < pageIndexes.size(); i++)
            {
                int page = pageIndexes.valueAt(i);
                if (page != pageCount && page != leftChild && page != nextPage)
                {
                    Bitmap bitmap = cachedBitmaps.get(pageIndexes.keyAt(i));
                    // Skips bitmaps that are already gone or recycled, so repeated calls never
                    // recycle the same bitmap twice.
                    if (bitmap != null && !bitmap.isRecycled())
                    {
                        bitmap.recycle();
                        cachedBitmaps.remove(pageIndexes.keyAt(i));
                    }
                }

            }
        }
    }

    protected void setDirty(View child, boolean isDirty)
    {
        if (dirtyViews == null)
            dirtyViews = new SparseBooleanArray();

        dirtyViews.put(child.hashCode(), isDirty);
    }

    @Override
    public void onTransitionState(boolean transitionState)
    {
        // Clearing every flag makes each view read as dirty, so every cached bitmap is repainted
        // the next time it is fetched.
        if (dirtyViews != null)
        {
            dirtyViews.clear();
        }
    }

    @Override
    public void onPageSelected(boolean isPageSelected, PageTransformer newPageTransformer)
    {
        // Acts only on deselection. The cache survives only when the incoming transformer is a
        // CachingEffect whose isRetainCache returns true.
        if (!isPageSelected && (newPageTransformer == null || !(newPageTransformer instanceof
                CachingEffect) || !((CachingEffect)newPageTransformer).isRetainCache()))
        {
            if (cachedBitmaps != null)
            {
                for (int i = 0; i < cachedBitmaps.size(); i++)
                {
                    Bitmap b = cachedBitmaps.valueAt(i);
                    if (b != null && !b.isRecycled())
                    {
                        b.recycle();
                    }
                }

                cachedBitmaps.clear();
                // Setting the array to null makes the next getCachedBitmap start a fresh one.
                cachedBitmaps = null;
            }

            if (pageIndexes != null)
            {
                pageIndexes.clear();
            }
        }
    }

    protected boolean isDirty(View child)
    {
        if (dirtyViews == null)
            dirtyViews = new SparseBooleanArray();

        // Defaults to true for views that were never marked.
        return dirtyViews.get(child.hashCode(), true);
    }

    @Override
    public boolean applyTransformation(ViewGroup parent, View child, Transformation t, float
            offset, int page, int direction, boolean isLastPageRepeat)
    {
        // Uses the measured size, so the child must already have been measured. Offset scales the
        // full size, and page is added as a pixel amount: with offset 0.5, height 800 and page 2,
        // the vertical shift is 402.
        int w = child.getMeasuredWidth();
        int h = child.getMeasuredHeight();

        Matrix matrix = t.getMatrix();

        // the boolean flag selects a horizontal translation
        if (isLastPageRepeat)
            matrix.postTranslate(offset * w + page, 0);
        else
            matrix.postTranslate(0, offset * h + page);

        // Marks the transformation as matrix-only, so its alpha is not applied.
        t.setTransformationType(Transformation.TYPE_MATRIX);

        return true;
    }

    @Override
    public void onTransitionEnd(boolean state)
    {
    }

    /**
     * A deselected CachingEffect calls this in onPageSelected to decide whether to keep the shared
     * bitmaps.
     */
    public boolean isRetainCache()
    {
        return retainCache;
    }
}
