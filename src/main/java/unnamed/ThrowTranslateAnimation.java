/*
 * Translate animation whose position at each frame is read from a Trajectory. The Trajectory is
 * built from the start point, a scaled fling velocity and the target.
 */
package unnamed;

import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

public class ThrowTranslateAnimation extends TranslateAnimation {
    private final Trajectory t;
    private final float[] point = new float[2];

    public ThrowTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta,
            float velocityX, float velocityY) {
        super(fromXDelta, toXDelta, fromYDelta, toYDelta);

        // Velocity is compressed to 4 times its square root with the sign kept, then scaled by 200
        // / 1000 / 2; e.g. 400 becomes 80, then 8.
        velocityX = velocityX > 0 ? (float) Math.sqrt(velocityX) * 4 : (float) Math
                .sqrt(-velocityX) * -4;
        velocityY = velocityY > 0 ? (float) Math.sqrt(velocityY) * 4 : (float) Math
                .sqrt(-velocityY) * -4;
        t = new Trajectory(fromXDelta, fromYDelta, 200 * velocityX / 1000 / 2, 200 * velocityY
                / 1000 / 2, toXDelta, toYDelta);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The Transformation parameter shadows the field, hence this.t. setTranslate replaces the
        // whole matrix and the superclass is not called, so the straight-line translation is not
        // applied.
        this.t.computePoint(interpolatedTime, point);
        t.getMatrix().setTranslate(point[0], point[1]);
    }
}
