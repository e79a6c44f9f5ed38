/*
 * Draws a filled circle centered in a MaskImageView's padded content area, with a radius of half
 * the content's shorter side times a fixed ratio.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;

import com.calmetor.launcher.ui.view.MaskImageView;

public class CircleMaskShape extends Shape {
    final MaskImageView view;
    final float radiusRatio;

    public CircleMaskShape(MaskImageView view, float ratio) {
        super();
        this.view = view;
        this.radiusRatio = ratio;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Example: a 200x100 content area with ratio 0.8 gives radius 100 / 2 * 0.8 = 40, centered
        // at paddingLeft + 100, paddingTop + 50.
        float radius = ((float)Math.min((this.view.getWidth() - this.view.getPaddingLeft() - this.view.getPaddingRight()), (this.view.getHeight() - this.view.getPaddingTop() - this.view.getPaddingBottom()))) / 2f * this.radiusRatio;
        canvas.drawCircle(((float)this.view.getPaddingLeft()) + (((float)(this.view.getWidth() - this.view.getPaddingLeft() - this.view.getPaddingRight()))) / 2f, ((float)this.view.getPaddingTop()) + (((float)(this.view.getHeight() - this.view.getPaddingTop() - this.view.getPaddingBottom()))) / 2f, radius, paint);
    }
}
