/*
 * Averages two platform curves at each input: OvershootInterpolator with tension 0, which reduces
 * to 1 + (t - 1)^3, and DecelerateInterpolator with factor 1, which gives 1 - (1 - t)^2. At t =
 * 0.5 they give 0.875 and 0.75, so the result is 0.8125; reset and setTension do nothing.
 */
package unnamed;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

class OvershootDecelerateInterpolator extends ScrollInterpolator {
    private final OvershootInterpolator overshoot = new OvershootInterpolator(0.0F);
    private final DecelerateInterpolator decelerate = new DecelerateInterpolator(1.0F);

    public OvershootDecelerateInterpolator() {
    }

    @Override
    public void reset() {
    }

    @Override
    public void setTension(int value) {
    }

    @Override
    public float getInterpolation(float input) {
        float overshootValue = this.overshoot.getInterpolation(input);
        float decelerateValue = this.decelerate.getInterpolation(input);
        return (overshootValue + decelerateValue) / 2.0F;
    }
}
