/*
 * A page transformer that does no Canvas drawing. It only shifts a page by the drawingRect offset
 * through the Transformation matrix, and leaves the page untouched when that offset is zero. The
 * constructor passes 0, a preference key and a string resource to PageTransformer.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import com.calmetor.launcher.R;

final class ClassicTransformation extends PageTransformer {
    ClassicTransformation() {
        super(0, "pref_key_transformation_classic", R.string.b9);
    }

    @Override
    public Boolean drawPage(ViewGroup viewGroup, Canvas canvas, View currentPage, long drawingTime, PageDrawer pageDrawer, float progress, int currentPageNumber, float pageOffset, int pageWidth, boolean vertical) {
        return null;
    }

    @Override
    public boolean usesCanvasDraw() {
        return false;
    }

    @Override
    public boolean applyTransformation(ViewGroup viewGroup, View view, Transformation transformation, float progress, int drawingRect, int pageWidth, boolean vertical) {
        Matrix matrix = transformation.getMatrix();

        // A zero offset marks the transformation as identity, so the matrix is ignored. Any other
        // offset, for example 120, is post-translated along x when vertical is true and along y
        // otherwise, and the type becomes TYPE_MATRIX.
        if (drawingRect != 0) {
            if (vertical) {
                matrix.postTranslate(drawingRect, 0.0f);
            } else {
                matrix.postTranslate(0.0f, drawingRect);
            }

            transformation.setTransformationType(Transformation.TYPE_MATRIX);
        } else {
            transformation.setTransformationType(Transformation.TYPE_IDENTITY);
        }

        return true;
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
