/*
 * Translate animation that adds a curved offset, driven by a fling velocity, on top of the
 * straight from/to path. The offset starts at zero and returns to zero at the end.
 */
package unnamed;

import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

public class ParabolicTranslateAnimation extends TranslateAnimation {
    private final float initialVelocityX;
    private final float initialVelocityY;
    private final float accelerationX;
    private final float accelerationY;

    public ParabolicTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta,
            float velocityX, float velocityY) {
        super(fromXDelta, toXDelta, fromYDelta, toYDelta);

        // Velocity is compressed to 4 times its square root with the sign kept; e.g. 400 becomes
        // 80. Acceleration -2v makes the offset v·t·(1 - t), which peaks at v/4, here 20 px, at
        // the midpoint.
        this.initialVelocityX = velocityX > 0 ? (float) Math.sqrt(velocityX) * 4 : (float) Math.sqrt(-velocityX) * -4;
        this.initialVelocityY = velocityY > 0 ? (float) Math.sqrt(velocityY) * 4 : (float) Math.sqrt(-velocityY) * -4;
        this.accelerationX = -2*initialVelocityX;
        this.accelerationY = -2*initialVelocityY;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);

        final float curDeltaX = initialVelocityX * interpolatedTime + accelerationX * (interpolatedTime * interpolatedTime) / 2;
        final float curDeltaY =  initialVelocityY * interpolatedTime + accelerationY * (interpolatedTime * interpolatedTime) / 2;

        // preTranslate applies the extra offset before the straight-line translation that the
        // superclass set in the matrix.
        t.getMatrix().preTranslate(curDeltaX, curDeltaY);
    }
}
