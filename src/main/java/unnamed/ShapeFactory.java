/*
 * Builds a filled rounded rectangle drawable in one color. RoundRectShape takes eight radii, an x
 * and a y per corner, so filling all eight gives equal circular corners.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import java.util.Arrays;

public class ShapeFactory {

  public static ShapeDrawable createRoundRect(int color, float radius, int borderWidth) {
    float[] radii = new float[8];
    Arrays.fill(radii, radius);
    RoundRectShape rr = new RoundRectShape(radii, null, null);
    ShapeDrawable drawable = new ShapeDrawable(rr);
    Paint paint = drawable.getPaint();
    paint.setColor(color);
    paint.setStyle(Paint.Style.FILL);
    return drawable;
  }

}
