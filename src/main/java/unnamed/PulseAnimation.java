/*
 * Scales the view about its centre by the interpolated value, so that together with
 * PulseInterpolator it throbs between 0.9 and 1.1 of its size.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class PulseAnimation extends Animation {
    final TaskManagerView view;

    PulseAnimation(TaskManagerView view) {
        this.view = view;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        transformation.getMatrix().setScale(interpolatedTime, interpolatedTime, (float) this.view.getWidth() / 2.0F, (float) this.view.getHeight() / 2.0F);
        transformation.setTransformationType(Transformation.TYPE_MATRIX);
    }
}
