/*
 * Progress bar drawable that fills part of its width with a left-to-right color gradient and
 * sweeps a white highlight band across the filled part. The fill fraction is the level divided by
 * 10000, never below 0.2. setProgress maps 0 to 100 onto that range, so 50 becomes level 5000 and
 * half the width. onBoundsChange builds both shaders, and every draw advances the band and
 * invalidates itself, so it animates while drawn.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class ShimmerDrawable extends Drawable {

  private int startColor;
  private int endColor;

  private Paint gradientPaint = new Paint();
  private Paint highlightPaint = new Paint();

  private int offsetCounter = 0;
  private float speedFactor = 1500 / 17f;

  public ShimmerDrawable(int startColor, int endColor) {
    this.startColor = startColor;
    this.endColor = endColor;
    setLevel(0);
  }

  public void setProgress(int progress) {
    setLevel(progress * 100);
  }

  @Override
  public void draw(Canvas canvas) {
    float progress = Math.max(getLevel() / 10000f, 0.2f);
    Rect bounds = getBounds();

    float light = bounds.width() / 8f;
    // The band moves width plus light every speedFactor frames, about 88; with width 800, light is
    // 100, and frame 44 gives an offset near 449.
    float offset = offsetCounter++ / speedFactor * (bounds.width() + light);

    canvas.save();
    canvas.clipRect(bounds.left, bounds.top, bounds.left + (bounds.width() * progress), bounds.bottom);
    canvas.drawPaint(gradientPaint);
    if(offset > 0 && offset < (bounds.width() * progress) + light) {
      canvas.translate(offset, 0);
      canvas.drawPaint(highlightPaint);
    }
    canvas.restore();

    // Once the band has passed the filled width plus its own width, the counter restarts so it
    // reenters from the left.
    if(offset >= (progress * bounds.width()) + light) {
      offsetCounter = 0;
    }

    invalidateSelf();
  }

  @Override public int getOpacity() { return PixelFormat.UNKNOWN; }

  @Override
  protected void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);

    LinearGradient colorGradient = new LinearGradient(bounds.left, bounds.top, bounds.right,
      bounds.top, startColor, endColor, Shader.TileMode.CLAMP);
    gradientPaint.setShader(colorGradient);

    // Defining the shimmer width
    float light = bounds.width() / 8f;
    float dark = 0.5f;

    // Requesting a linear gradient
    LinearGradient lg =  new LinearGradient(bounds.left - light, 0, bounds.left, 0,
      new int[] {0x00ffffff, 0xeeffffff, 0x00ffffff}, new float[] { 0f, dark, 1.0f }, Shader.TileMode.CLAMP);

    // The band shader spans from light left of the bounds up to bounds.left and peaks at its
    // middle, so it starts outside the drawable and draw's translate moves it in.
    highlightPaint.setShader(lg);
  }

  @Override public void setAlpha(int alpha) {}
  @Override public void setColorFilter(ColorFilter cf) {}

}
