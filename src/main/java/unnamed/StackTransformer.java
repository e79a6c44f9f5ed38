/*
 * Stack effect that works only through applyTransformation, since drawPage returns null. Pages
 * with positive percentage fade, shrink toward 0.6 and shift, while the rest get no transform.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

final class StackTransformer extends PageTransformer {
    StackTransformer() {
        super(2, "pref_key_transformation_stack", com.calmetor.launcher.R.string.bc);
    }

    @Override
    public Boolean drawPage(ViewGroup parent, Canvas canvas, View child, long drawingTime,
                            PageDrawer pageDrawer, float percent, int scrollOffset, float currentScroll, int currentScreen, boolean snapScrollX) {
        return null;
    }

    @Override
    public boolean usesCanvasDraw() {
        return false;
    }

    @Override
    public boolean applyTransformation(ViewGroup parent, View child, Transformation t,
                                       float percentage, int scrollOffset, int scrollXMode, boolean snapScrollX) {

        int width = child.getMeasuredWidth();
        int height = child.getMeasuredHeight();

        Matrix m = t.getMatrix();

        if (percentage <= 0) {
            // A non-positive percentage returns false and leaves t unchanged.
            return false;
        } else {
            // Percentage 0.3 gives alpha 0.7.
            t.setAlpha(1 - percentage);

            //to go from 1 to .6, you multiply the percentage by -.4, then add 1.0, ex: percent = .3, scale= 1 - (.4 * .3) = .88
            float scale = 0.6f + ((1.0f - percentage) * .4f);

            // setScale replaces whatever t's matrix held instead of concatenating onto it.
            m.setScale(scale, scale);
            if (snapScrollX) {
                // Shifts along the scroll axis by three times the shrink and across it by half:
                // width 1000 at 0.5 gives scale 0.8 and 600 plus scrollOffset.
                m.postTranslate(scrollOffset + width * (1 - scale) * 3, height * (1 - scale) * .5f);
            } else m.postTranslate(width * (1 - scale) * .5f, scrollOffset + height * (1 - scale) * 3);

            // TYPE_BOTH applies the alpha as well as the matrix.
            t.setTransformationType(Transformation.TYPE_BOTH);
            return true;
        }
    }

    @Override
    public boolean drawsOnTop() {
        return false;
    }

    @Override
    public boolean isStacked() {
        return true;
    }


    @Override
    public int getDepthMode() {
        return 1;
    }
}
