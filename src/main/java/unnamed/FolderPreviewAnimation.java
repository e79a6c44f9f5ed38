package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Backdrop under a full-screen panel (integrated folder, menu, search popup): a bitmap such as the
 * blurred wallpaper, stretched over the view, under a translucent mask colour. The owner fades it
 * in and out through the view's alpha.
 */
public class FolderPreviewAnimation extends View {
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect bounds = new Rect();
    private Bitmap bgBm;
    private int maskColor;

    public FolderPreviewAnimation(Context context) {
        super(context);
    }

    /** The bitmap drawn under the mask, or null for the mask alone. */
    public void setBgBm(Bitmap bitmap) {
        bgBm = bitmap;
        invalidate();
    }

    public Bitmap getBgBm() {
        return bgBm;
    }

    /** alpha (0..1) replaces the alpha of color; e.g. (0, 0.4f) darkens with 40% black. */
    public void setMaskColorAndAlpha(int color, float alpha) {
        maskColor = Color.argb(Math.round(alpha * 255), Color.red(color), Color.green(color),
                Color.blue(color));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bgBm != null && !bgBm.isRecycled()) {
            bounds.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(bgBm, null, bounds, bitmapPaint);
        }
        if (Color.alpha(maskColor) != 0) {
            canvas.drawColor(maskColor);
        }
    }
}
