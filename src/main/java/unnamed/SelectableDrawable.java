/*
 * Draws one of two drawables, chosen by whether the state set contains state_selected, inside a
 * box as large as the bigger of the two in each dimension. The constructor stores half of each
 * size difference as an offset, and draw shifts whichever drawable is smaller on an axis by that
 * amount. Bitmap drawables whose bitmap has been recycled are skipped rather than drawn.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Drawable that shows one of two drawables depending on the selected state, without fading
 * between the normal and selected state.
 */
public class SelectableDrawable extends Drawable
{
    /**
     * Half of the selected size minus the normal size: a 12 px selected dot and an 8 px normal dot
     * give 2, so the normal one is drawn 2 px to the right.
     */
    private float offsetX;
    private float offsetY;
    private Drawable selectedDrawable;
    private Drawable normalDrawable;
    private boolean selected;

    /**
     * Both drawables must be non-null. Their bounds start at the larger intrinsic size, and
     * setBounds later resets them to the full size of the bounds.
     */
    SelectableDrawable(Drawable selected, Drawable normal)
    {
        selectedDrawable = selected;
        normalDrawable = normal;

        offsetX = (selected.getIntrinsicWidth() - normal.getIntrinsicWidth()) / 2f;
        offsetY = (selected.getIntrinsicHeight() - normal.getIntrinsicHeight()) / 2f;

        selectedDrawable.setBounds(0, 0, getIntrinsicWidth(), getIntrinsicHeight());
        normalDrawable.setBounds(0, 0, getIntrinsicWidth(), getIntrinsicHeight());
    }

    @Override
    public void draw(Canvas canvas)
    {
        if (selected)
        {
            // A recycled bitmap cannot be drawn, so such a drawable is skipped.
            if (!(selectedDrawable instanceof BitmapDrawable) || !((BitmapDrawable) selectedDrawable).getBitmap().isRecycled())
            {
                if (offsetX >= 0 && offsetY >= 0)
                    selectedDrawable.draw(canvas);
                else
                {
                    // Only negative offsets apply here, meaning the normal drawable is the larger
                    // one on that axis.
                    float translateX = offsetX < 0 ? offsetX : 0;
                    float translateY = offsetY < 0 ? offsetY : 0;

                    canvas.translate(-translateX, -translateY);
                    selectedDrawable.draw(canvas);
                    canvas.translate(translateX, translateY);
                }
            }
        }
        else
        {
            if (!(normalDrawable instanceof BitmapDrawable) || !((BitmapDrawable) normalDrawable).getBitmap().isRecycled())
            {
                if (offsetX <= 0 && offsetY <= 0)
                    normalDrawable.draw(canvas);
                else
                {
                    float translateX = offsetX > 0 ? offsetX : 0;
                    float translateY = offsetY > 0 ? offsetY : 0;

                    canvas.translate(translateX, translateY);
                    normalDrawable.draw(canvas);
                    canvas.translate(-translateX, -translateY);
                }
            }
        }
    }

    @Override
    public int getIntrinsicHeight()
    {
        return Math.max(selectedDrawable.getIntrinsicHeight(), normalDrawable
                .getIntrinsicHeight());
    }

    @Override
    public int getIntrinsicWidth()
    {
        return Math.max(selectedDrawable.getIntrinsicWidth(), normalDrawable
                .getIntrinsicWidth());
    }

    @Override
    public int getOpacity()
    {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public boolean isStateful()
    {
        // Reporting itself as stateful lets the view pass state changes, such as selection, to
        // setState.
        return true;
    }

    @Override
    public void setAlpha(int alpha)
    {
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom)
    {
        super.setBounds(left, top, right, bottom);
        // The children get bounds at the origin with the same size; the parent's left and top are
        // not applied to them.
        selectedDrawable.setBounds(0, 0, right - left, bottom - top);
        normalDrawable.setBounds(0, 0, right - left, bottom - top);
    }

    @Override
    public void setColorFilter(ColorFilter cf)
    {
    }

    @Override
    public boolean setState(int[] stateSet)
    {
        // Selected only when state_selected is in the set. The method returns true even when the
        // state did not change, and it does not call invalidateSelf.
        boolean selected = false;

        for (int i = 0; i < stateSet.length; i++)
        {
            if (stateSet[i] == android.R.attr.state_selected)
            {
                selected = true;
                break;
            }
        }

        this.selected = selected;
        return true;
    }
}
