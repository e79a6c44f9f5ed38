/*
 * Interpolator base that adds reset and setTension hooks for each scroll curve.
 */
package unnamed;

import android.view.animation.Interpolator;

abstract class ScrollInterpolator implements Interpolator {
    public abstract void reset();

    public abstract void setTension(int value);
}
