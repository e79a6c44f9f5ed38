/*
 * Page effect drawn in drawPage. Each view moves toward the parent's centre and shrinks as a page
 * leaves, then comes back, with the matrix built in the shared chainedMatrix and drawn through
 * drawWithMatrix at full alpha. applyTransformation only adds the pixel offset.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import com.calmetor.launcher.R;

final class IconCollectionTransformation extends PageTransformer {
    IconCollectionTransformation() {
        super(4, "pref_key_transformation_icon_collection", R.string.bd);
    }

    @Override
    public Boolean drawPage(ViewGroup parent, Canvas canvas, View page,
                            long drawingTime, PageDrawer listener, float t,
                            int viewScreen, float pageOffsetRaw,
                            int currentScreen, boolean horizontal) {
        int pageWidth = page.getMeasuredWidth();
        int pageHeight = page.getMeasuredHeight();
        float parentWidth = parent.getMeasuredWidth();
        float parentHeight = parent.getMeasuredHeight();
        // The static matrix is shared with other effects, so it is reset before use.
        EffectRegistry.chainedMatrix.reset();

        Matrix m = EffectRegistry.chainedMatrix;
        // The view's tag must be a BaseItem2, or the cast throws.
        BaseItem2 info = (BaseItem2) page.getTag();

        // Offset from the view's centre to the parent's centre, corrected by info.screen parent
        // widths (or heights) so it is measured within the item's own screen.
        float pageCenter = parent.getLeft() + parentWidth / 2.0f - page.getLeft() - pageWidth / 2.0f;
        float pageCenterY = parent.getTop() + parentHeight / 2.0f - page.getTop() - pageHeight / 2.0f;
        if (horizontal) {
            pageCenter -= parentWidth * info.screen;
        } else {
            pageCenterY -= info.screen * parentHeight;
        }
        float scale;

        // Multi-cell items shrink to 1 over the larger span, so a 2 by 3 item gives 1/3; single
        // cells keep scale 0, which means no scaling.
        if (info.spanX > 1 || info.spanY > 1) {
            scale = 1.0f / Math.max(info.spanX, info.spanY);
        } else {
            scale = 0.0f;
        }

        float absT = Math.abs(t);
        float translateX, translateY;

        if (absT <= 0.5f) {
            if (scale != 0.0f) {
                // The scale runs from 1 at rest to the target scale at |t| 0.5: with 1/3 it gives
                // 2/3 at 0.25. The half-size translations keep the pivot on the view centre.
                float sx = (scale - 1.0f) * Math.abs(t) * 2.0f + 1.0f;
                m.preScale(sx, sx);
                m.preTranslate(-pageWidth / 2.0f, -pageHeight / 2.0f);
                translateX = pageWidth / 2.0f;
                translateY = pageHeight / 2.0f;
            } else {
                translateX = 0.0f;
                translateY = 0.0f;
            }

            // Moving 2|t| of the offset puts the view's centre on the parent's centre at |t| 0.5.
            m.postTranslate(pageCenter * (2.0f * absT) + translateX,
                    translateY + pageCenterY * (2.0f * absT));
        } else {
            if (scale != 0.0f) {
                // Past 0.5 the scale grows back, reaching 1 at |t| 1.
                float sx = (scale - 1.0f) * (1.0f - absT) * 2.0f + 1.0f;
                m.preScale(sx, sx);
                m.preTranslate(-pageWidth / 2.0f, -pageHeight / 2.0f);
                translateX = pageWidth / 2.0f;
                translateY = pageHeight / 2.0f;
            } else {
                translateX = 0.0f;
                translateY = 0.0f;
            }

            // Horizontally, the x offset keeps growing to twice the distance while y returns to 0;
            // vertically, the two roles swap.
            if (horizontal) {
                m.postTranslate(pageCenter * (2.0f * absT) + translateX,
                        translateY + pageCenterY * ((1.0f - absT) * 2.0f));
            } else {
                m.postTranslate(pageCenter * ((1.0f - absT) * 2.0f) + translateX,
                        translateY + pageCenterY * (2.0f * absT));
            }
        }

        Canvas targetCanvas = canvas;
        return drawWithMatrix(targetCanvas, page, drawingTime,
                usesDrawFilter() ? EffectRegistry.drawFilter : null, m, 1.0f, listener);
    }

    @Override
    public boolean usesCanvasDraw() {
        return false;
    }

    @Override
    public boolean applyTransformation(ViewGroup parent, View v, Transformation outTx,
                                       float t, int pixelOffset, int offset2,
                                       boolean horizontal) {
        Matrix m = outTx.getMatrix();
        if (pixelOffset != 0) {
            if (horizontal) {
                m.postTranslate(pixelOffset, 0.0f);
            } else {
                m.postTranslate(0.0f, pixelOffset);
            }
        }
        outTx.setTransformationType(Transformation.TYPE_MATRIX);
        return true;
    }

    @Override
    public boolean drawsOnTop() {
        return true;
    }

    @Override
    public boolean isStacked() {
        return false;
    }

    public boolean usesDrawFilter() {
        return false;
    }
}
