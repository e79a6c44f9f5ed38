/*
 * Wraps the platform AccelerateDecelerateInterpolator, a cosine curve that starts and ends slowly
 * and gives 0.5 at t = 0.5; reset and setTension do nothing.
 */
package unnamed;

import android.view.animation.AccelerateDecelerateInterpolator;

class AccelerateDecelerateWrapper extends ScrollInterpolator {
    private final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

    public AccelerateDecelerateWrapper() {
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
