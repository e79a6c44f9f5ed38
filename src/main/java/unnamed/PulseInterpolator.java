/*
 * Maps time v to a scale of 1 minus 0.1 sin(2πv): 0.9 at a quarter, 1.1 at three quarters and back
 * to 1 at the end.
 */
package unnamed;

import android.view.animation.Interpolator;

class PulseInterpolator implements Interpolator {
    final TaskManagerView view;

    PulseInterpolator(TaskManagerView view) {
        this.view = view;
    }

    @Override
    public float getInterpolation(float v) {
        return (float) (1.0D - Math.sin(2.0D * Math.PI * (double) v) * (double) 0.1F);
    }
}
