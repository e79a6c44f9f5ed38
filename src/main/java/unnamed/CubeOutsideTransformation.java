/*
 * A page transformer whose applyTransformation rotates each page about the Y axis through the
 * shared EffectRegistry camera. Pages with positive progress turn about their right edge and the
 * rest turn about their left edge, both pivoted at mid-height. Each helper saves the camera,
 * rotates it and restores it, so rotations never build up across calls.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import com.calmetor.launcher.R;

final class CubeOutsideTransformation extends PageTransformer {
    CubeOutsideTransformation() {
        super(1, "pref_key_transformation_cube_outside", R.string.ba);
    }

    @Override
    public Boolean drawPage(ViewGroup viewGroup, Canvas canvas, View currentPage, long drawingTime, PageDrawer pageDrawer, float progress, int currentPageNumber, float pageOffset, int pageWidth, boolean vertical) {
        return null;
    }

    @Override
    public boolean usesCanvasDraw() {
        return true;
    }

    @Override
    public boolean applyTransformation(ViewGroup viewGroup, View view, Transformation transformation, float progress, int currentPageNumber, int pageWidth, boolean vertical) {
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();

        Matrix matrix = transformation.getMatrix();

        // Both branches come to an angle of -75 × progress. Progress 0.4 gives rotateOutside(0.6)
        // and −30°, progress −0.4 gives rotateInside(0.6) and +30°, and progress 0 gives no
        // rotation.
        if (progress > 0.0f) {
            rotateOutside(1.0f - progress, width, height, matrix);
        } else {
            rotateInside(1.0f + progress, width, height, matrix);
        }

        transformation.setTransformationType(Transformation.TYPE_MATRIX);

        return true;
    }

    public void rotateOutside(float progress, int width, int height, Matrix matrix) {
        EffectRegistry.camera.save();
        EffectRegistry.camera.rotateY((1.0f - progress) * -75.0f);
        EffectRegistry.camera.getMatrix(matrix);
        EffectRegistry.camera.restore();

        // Pre-translating by (−width, −height/2) and then post-translating back moves the pivot to
        // the right edge at mid-height. height/2 is integer division, so a height of 101 pivots at
        // 50.
        matrix.preTranslate(-width, -(height / 2));
        matrix.postTranslate(width, height / 2);
    }

    public void rotateInside(float progress, int width, int height, Matrix matrix) {
        EffectRegistry.camera.save();
        EffectRegistry.camera.rotateY((1.0f - progress) * 75.0f);
        EffectRegistry.camera.getMatrix(matrix);
        EffectRegistry.camera.restore();

        // The same pivot trick with no x shift keeps the turn about the left edge.
        matrix.preTranslate(0.0f, -(height / 2));
        matrix.postTranslate(0.0f, height / 2);
    }

    @Override
    public boolean isStacked() {
        return false;
    }

    @Override
    public boolean drawsOnTop() {
        return true;
    }
}
