/*
 * Wraps the platform DecelerateInterpolator with factor 1, giving 1 - (1 - t)^2, so 0.5 maps to
 * 0.75; reset and setTension do nothing.
 */
package unnamed;

import android.view.animation.DecelerateInterpolator;

class DecelerateWrapper extends ScrollInterpolator {
    private final DecelerateInterpolator interpolator = new DecelerateInterpolator(1.0F);

    public DecelerateWrapper() {
    }

    @Override
    public void reset() {
    }

    @Override
    public void setTension(int value) {
    }

    @Override
    public float getInterpolation(float input) {
        return this.interpolator.getInterpolation(input);
    }
}
