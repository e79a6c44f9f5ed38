/*
 * Page effect that slides each page by its size times the transition and narrows it horizontally
 * as it leaves, all in applyTransformation; drawPage returns null.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import com.calmetor.launcher.R;

final class ExtrusionTransformation extends PageTransformer {
    ExtrusionTransformation() {
        super(10, "pref_key_transformation_extrusion", R.string.bj);
    }

    @Override
    public Boolean drawPage(ViewGroup parent, Canvas canvas, View page,
                            long drawingTime, PageDrawer listener, float t,
                            int screen, float o, int offset,
                            boolean horizontal) {
        return null;
    }

    @Override
    public boolean usesCanvasDraw() {
        return false;
    }

    @Override
    public boolean applyTransformation(ViewGroup parent, View v, Transformation outTx, float t,
                                       int offset, int offset2, boolean horizontal) {
        int w = v.getMeasuredWidth();
        int h = v.getMeasuredHeight();
        Matrix m = outTx.getMatrix();

        // The pixel offset adds to the slide along the scroll axis.
        if (horizontal) {
            m.postTranslate(w * t + offset, 0.0f);
        } else {
            m.postTranslate(0.0f, h * t + offset);
        }

        // The scaling is applied before the slide, pinned to one edge. t 0.25 keeps 0.75 of the
        // width pinned at the right edge, and t -0.25 pins it at the left.
        if (t > 0.0f) {
            m.preScale(1.0f - t, 1.0f, w, h / 2);
        } else {
            m.preScale(1.0f + t, 1.0f, 0.0f, h / 2);
        }

        outTx.setTransformationType(Transformation.TYPE_MATRIX);
        return true;
    }

    @Override
    public boolean drawsOnTop() {
        return false;
    }

    @Override
    public boolean isStacked() {
        return true;
    }
}
