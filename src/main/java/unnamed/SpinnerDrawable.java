/*
 * Animated circular spinner: a light gray disk with a blue arc whose head and tail chase each
 * other while the whole arc rotates. Timing is wall-clock time since the first draw, so speed does
 * not depend on frame rate. Each draw takes the rotation from a 2500 ms cycle and the arc ends
 * from a 1250 ms cycle, then invalidates itself so drawing continues.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public class SpinnerDrawable extends Drawable {

  private Paint paint;
  private int size;
  private float strokeWidth;
  private float radius;

  private long startTime = -1L;
  private RectF arcBounds = new RectF();
  private int backgroundColor = 0xffefefef;
  private int arcColor = 0xff00aeff;
  private long currentTime;
  private Point arcAngles = new Point();
  private int angleOffset = 0;

  private boolean animating = true;

  private Interpolator startInterpolator;
  private Interpolator endInterpolator;

  public SpinnerDrawable(Context context) {
    // The default size is 40 dp converted to pixels with the display density.
    this(context, (int)(context.getResources().getDisplayMetrics().density * 40.0f));
  }

  public SpinnerDrawable(Context context, int size) {
    this.size = size;

    paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeCap(Paint.Cap.ROUND);
    paint.setColor(0xff0000ff);

    // Integer division: size 105 gives 210 / 5 = 42, so the stroke is 4.2.
    radius = (float) ((this.size * 2) / 5);
    strokeWidth = radius / 10;

    paint.setStrokeWidth(strokeWidth);

    angleOffset = 1;

    startInterpolator = new AccelerateInterpolator(1.25f);
    endInterpolator = new DecelerateInterpolator(1.25f);
  }

  private float interpolate(float time) {
    // Eases each half separately, accelerating into the midpoint and decelerating out of it, so 0
    // maps to 0, 0.5 to 0.5 and 1 to 1.
    return time <= 0.5f ?
      startInterpolator.getInterpolation(time * 2.0f) / 2.0f :
      endInterpolator.getInterpolation((time * 2.0f) - 1.0f) / 2.0f + 0.5f;
  }

  private void updateArcAngles() {
    float time = (currentTime - startTime) % 1250.0f;
    // The tail starts 250 ms after the head and both take 1000 ms. At 500 ms the head is at 181
    // and the tail at 30, since accelerate(0.5) is 0.5^2.5, about 0.177. angleOffset keeps them 2
    // degrees apart at both ends of the cycle.
    arcAngles.x = ((int) (interpolate(Math.min(time / 1000.0f, 1.0f)) * 360.0f) + angleOffset);
    arcAngles.y = ((int) (interpolate(Math.max((time - 250.0f) / 1000.0f, 0.0f)) * 360.0f) - angleOffset);
  }

  private int getRotationAngle() {
    float time = (currentTime - startTime) % 2500.0f;
    return (int) ((time / 2500.0f) * 360.0f);
  }

  @Override
  public void draw(Canvas canvas) {
    currentTime = System.currentTimeMillis();

    if(startTime < 0) {
      startTime = currentTime;
    }

    Rect bounds = getBounds();
    float centerX = bounds.exactCenterX();
    float centerY = bounds.exactCenterY();

    arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

    paint.setColor(backgroundColor);
    canvas.drawCircle(centerX, centerY, radius, paint);

    canvas.save();
    canvas.rotate(getRotationAngle(), arcBounds.centerX(), arcBounds.centerY());

    paint.setColor(arcColor);
    updateArcAngles();
    // Subtracting 90 puts angle 0 at the top; the sweep y - x is negative, so the arc runs
    // counterclockwise from head to tail.
    canvas.drawArc(arcBounds, arcAngles.x - 90, arcAngles.y - arcAngles.x, false, paint);

    canvas.restore();

    if(animating) {
      invalidateSelf();
    }
  }

  @Override
  public int getIntrinsicHeight() { return size; }

  @Override
  public int getIntrinsicWidth() { return size; }

  @Override
  public int getOpacity() { return PixelFormat.UNKNOWN; }

  @Override
  public void setAlpha(int alpha) { }

  @Override
  public void setColorFilter(ColorFilter cf) { }

}
