/*
 * Draws a bar split into pageCount equal slices, along the width in portrait and along the height
 * otherwise, with a thumb over the current page shifted by the scroll offset, and reports taps to
 * a PageSelectionListener. The owner supplies the position through updatePosition. Touch handling
 * records the down point and time, drops the tap once the finger moves beyond the touch slop, and
 * on release selects the page under the finger if the press was short. A second pointer aborts the
 * gesture.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class IndicatorTrackView extends View
{
    private RectF highlightRect = new RectF();
    private PageSelectionListener pageListener;
    private float downX;
    /**
     * Fraction of a page added to currentPage when the thumb is placed.
     */
    private float scrollOffset;
    private float downY;
    private int currentPage;
    private Drawable thumbDrawable;
    private int pageCount;
    /**
     * -1 while no touch is in progress.
     */
    private long downTime;
    private int touchSlop;
    /**
     * Set on ACTION_DOWN and cleared once the finger moves beyond touchSlop or the gesture ends.
     */
    private boolean tapPending;

    public IndicatorTrackView(Context context, Drawable thumb, Drawable background, int pages, int current,
                              PageSelectionListener listener)
    {
        super(context);

        thumbDrawable = thumb;
        pageCount = pages;
        currentPage = current;
        pageListener = listener;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        setBackgroundDrawable(background);
    }

    private int pageAt(float x)
    {
        // Each page gets an equal integer slice of the width: width 300 with 5 pages gives 60 px,
        // so x of 130 is page 2. pageCount must be nonzero and no larger than the
        // width.
        return (int) x / (getWidth() / pageCount);
    }

    private int pageAtY(float y)
    {
        // Vertical counterpart of pageAt, with the same limits on pageCount, here relative to the
        // height.
        return (int) y / (getHeight() / pageCount);
    }

    private int distance(float x, float y)
    {
        // Truncated Euclidean length, which ACTION_MOVE compares with touchSlop.
        return (int) Math.sqrt(x * x + y * y);
    }

    private void resetTouch()
    {
        downX = 0;
        downY = 0;
        downTime = -1;
        tapPending = false;
    }

    public void setDrawables(Drawable thumb, Drawable background)
    {
        thumbDrawable = thumb;
        setBackgroundDrawable(background);
    }

    public boolean updatePosition(int pageCount, int newPage, float scrollOffset)
    {
        boolean newPositionSet = false;
        // Returns true only when some value changed; offsets that differ by less than 0.001 count
        // as equal. The view is not invalidated here.
        if (pageCount != this.pageCount ||
                newPage != this.currentPage ||
                !(Math.abs(scrollOffset - this.scrollOffset) < 0.001f))
        {

            this.pageCount = pageCount;
            this.currentPage = newPage;
            this.scrollOffset = scrollOffset;
            newPositionSet = true;
        }
        return newPositionSet;
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Drops both drawables on detach, so a reattached view draws no thumb until setDrawables
        // is called again.
        thumbDrawable = null;
        setBackgroundDrawable(null);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (thumbDrawable != null)
        {
            float deltaX = 0;
            float deltaY = 0;
            float width = 0;
            float height = 0;

            if (LocaleUtils.isPortrait(getContext()))
            {
                // Width 300 with 5 pages gives 60 px slices, so page 2 with offset 0.5 places the
                // thumb at 2.5 × 60 = 150 px.
                width = getWidth() * 1f / pageCount;
                deltaX = 0 + (currentPage + this.scrollOffset) * width;
                height = getHeight();
            }
            else
            {
                height = getHeight() * 1f / pageCount;
                deltaY = 0 + (currentPage + this.scrollOffset) * height;
                width = getWidth();
            }

            // The thumb drawable is used only when its minimum width fits the slice; otherwise a
            // rounded rectangle, inset at top and bottom, is drawn in its place.
            if (thumbDrawable.getMinimumWidth() <= width)
            {
                thumbDrawable.setBounds(0, 0, (int) width, (int) height);
                canvas.translate(deltaX, deltaY);
                thumbDrawable.draw(canvas);
                // Undoing the translation leaves the canvas as it was for any later drawing.
                canvas.translate(-deltaX, -deltaY);
            }
            else
            {
                highlightRect.left = deltaX;
                highlightRect.top = deltaY + DensityUtils
                        .dpToPx(getContext(), 3.5f);
                highlightRect.right = width + deltaX;
                highlightRect.bottom = height + deltaY - DensityUtils
                        .dpToPx(getContext(), 9f);

                Paint paint = CanvasFilters.sharedPaint;
                paint.setColor(0xfff6f9fc);
                canvas.drawRoundRect(highlightRect, 4f, 4f, paint);
                // The paint is shared, so it is reset after use and its colour does not carry over
                // to other users.
                paint.reset();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e)
    {
        int action = e.getAction() & MotionEvent.ACTION_MASK;

        if (e.getPointerCount() > 1)
        {
            // With more than one pointer the gesture is dropped, except on a down event, and the
            // event goes to the base View.
            if (action != MotionEvent.ACTION_DOWN)
            {
                resetTouch();
            }
            return super.onTouchEvent(e);
        }
        else
        {
            float x = e.getX();
            float y = e.getY();

            switch (action)
            {
                case MotionEvent.ACTION_DOWN:
                    downX = x;
                    downY = y;
                    downTime = System.currentTimeMillis();
                    tapPending = true;
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Measures the distance from the down point, so the tap survives movement
                    // within the touch slop.
                    if (distance(x - downX, y - downY) > touchSlop)
                    {
                        tapPending = false;
                        if (pageAt(x) != currentPage)
                        {

                        }
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                    // A cancelled touch selects no page.
                    resetTouch();
                    break;

                case MotionEvent.ACTION_UP:
                    // Picks the slice under the lifting finger along the axis that matches the
                    // orientation. A tap also needs tapPending still set and no more than 200 ms
                    // between down and up.
                    int page = LocaleUtils.isPortrait(getContext()) ? pageAt(x) : pageAtY(y);

                    // a short touch without movement counts as a tap on that page
                    if (tapPending && System.currentTimeMillis() - downTime <= 200)
                    {
                        // A slow press without movement therefore selects nothing.
                        if (pageListener != null)
                        {
                            pageListener.onPageSelected(page);
                        }
                    }
                    else if (page != currentPage)
                    {
                    }

                    resetTouch();
                    break;
            }
        }
        // Every single-pointer event is consumed, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }
}
