/*
 * Image span that caches its drawable weakly and places it from the line bottom and the paint's
 * font height, not from the baseline y.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

 public class CachedDrawableSpan extends ImageSpan {

    private WeakReference<Drawable> drawableRef;

    /**
     * Reuses the cached drawable; when none is cached or the weak reference was cleared, it calls
     * getDrawable again and caches that result.
     */
    private Drawable loadDrawable() {
        Drawable drawable = null;
        if (this.drawableRef != null) {
            drawable = this.drawableRef.get();
        }
        if (drawable == null) {
            drawable = getDrawable();
            this.drawableRef = new WeakReference<>(drawable);
        }
        return drawable;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = loadDrawable();
        canvas.save();
        int halfHeight = drawable.getIntrinsicHeight() / 2;
        int fontTop = paint.getFontMetricsInt().top;
        int fontBottom = paint.getFontMetricsInt().bottom;
        int boundsBottom = drawable.getBounds().bottom;
        int halfFontHeight = (fontBottom - fontTop) / 2;
        // For example, bottom 100, bounds bottom 40, intrinsic height 40, font top -40 and font
        // bottom 10 give a shift of 60 - (25 - 20) = 55.
        canvas.translate(x, (float)(bottom - boundsBottom) - (float)(halfFontHeight - halfHeight));
        drawable.draw(canvas);
        canvas.restore();
    }

    public CachedDrawableSpan(Drawable drawable) {
        super(drawable); }
}
