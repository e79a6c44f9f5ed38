/*
 * Drawable that stretches a bitmap over its bounds with bitmap filtering, using one static Paint
 * shared by every instance. Intrinsic and minimum sizes are the bitmap's dimensions captured in
 * the constructor, 0 by 0 for a null bitmap; alpha and color filter requests are ignored.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class CachedBitmapDrawable extends Drawable {
  private Bitmap bitmap;
  private int width;
  private int height;

  private static final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

  public CachedBitmapDrawable(Bitmap bitmap) {
    this.bitmap = bitmap;
    if(this.bitmap != null) {
      this.width = this.bitmap.getWidth();
      this.height = this.bitmap.getHeight();
    } else {
      this.width = 0;
      this.height = 0;
    }
  }

  public Bitmap getBitmap() {
    return this.bitmap;
  }

  @Override
  public void draw(Canvas canvas) {
    // A null or recycled bitmap draws nothing, since drawBitmap would throw on a recycled one.
    if(this.bitmap == null || this.bitmap.isRecycled()) return;
    Rect destRect = getBounds();
    // A null source rect scales the whole bitmap to fill the bounds.
    canvas.drawBitmap(this.bitmap, null, destRect, paint);
  }

  @Override
  public int getIntrinsicHeight() { return this.height; }

  @Override
  public int getIntrinsicWidth() { return this.width; }

  @Override
  public int getMinimumHeight() { return this.height; }

  @Override
  public int getMinimumWidth() { return this.width; }

  @Override
  public int getOpacity() { return PixelFormat.TRANSLUCENT; }

  @Override
  public void setAlpha(int alpha) {}

  @Override
  public void setColorFilter(ColorFilter colorFilter) {}

}
