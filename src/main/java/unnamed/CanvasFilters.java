package unnamed;

import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

/**
 * Shared drawing objects. The paints are reused scratch objects: each user sets what it needs and
 * resets the paint after drawing. Each name is its own instance, because icon composition runs
 * on worker threads while views draw on the UI thread.
 */
public class CanvasFilters {
    /**
     * Clears dithering and turns on anti-aliasing and bitmap filtering.
     */
    public static final PaintFlagsDrawFilter drawFilter =
            new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public static final Paint PAINT = new Paint();
    public static final Paint paint = new Paint();
    public static final Paint sharedPaint = new Paint();
    public static final Paint maskPaint = new Paint();
}
