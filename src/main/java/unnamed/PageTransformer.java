/*
 * Base for page transition effects, each carrying a numeric type, a preference key and a title
 * resource. A subclass animates pages either by filling a Transformation matrix in
 * applyTransformation or by drawing each child itself in drawPage, and its boolean and int queries
 * describe the effect. drawWithMatrix is the shared drawing helper: it maps a matrix into the
 * child's coordinates, applies alpha through the PageDrawer or through an offscreen layer, then
 * hands drawing to the PageDrawer. Lifecycle hooks default to doing nothing.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PaintFlagsDrawFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;

public abstract class PageTransformer {
    public final int typeId;
    public final int titleRes;
    public final String key;
    protected Interpolator interpolator;

    public PageTransformer(int typeId, String key, int titleRes) {
        this.typeId = typeId;
        this.key = key;
        this.titleRes = titleRes;
    }

    public abstract Boolean drawPage(ViewGroup parent, Canvas canvas, View child, long drawingTime,
                                     PageDrawer pageDrawer, float percent, int scrollOffset, float horizontalScrollX, int currentScreen, boolean horizontal);

    public void onGridSizeChanged(int width, int height, int screenCount) {
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void onTransitionState(boolean transitionIntent) {
    }

    public void onPageSelected(boolean loopLeft, PageTransformer previousValue) {
    }

    public abstract boolean usesCanvasDraw();

    /**
     * Every save or layer pushed here is restored before returning, so the canvas save count is
     * unchanged; the draw filter, when set, stays on the canvas. The result is drawContent's.
     */
    protected boolean drawWithMatrix(Canvas canvas, View v, long drawingTime, PaintFlagsDrawFilter drawFilter,
                                     Matrix m, float alpha, PageDrawer pageTransformStrategy) {

        if (LauncherPreferences.getDefaultHomeMode(v.getContext()) == 1)
            canvas.setDrawFilter(drawFilter);

        boolean disruptedState = m != null && !m.isIdentity();
        if (disruptedState) {
            canvas.save();
            // Translating to the child's top left and back makes m act in the child's own
            // coordinates, so a rotation about (width/2, height/2) pivots on the child's center.
            canvas.translate(v.getLeft(), v.getTop());
            canvas.concat(m);
            canvas.translate(-v.getLeft(), -v.getTop());
        }

        boolean reducedAlpha = false;

        // Resets alpha first so a value left from an earlier frame does not carry into a frame
        // drawn at full opacity.
        pageTransformStrategy.applyAlpha(v, 1.0f);

        if (alpha < 1.0f) {
            reducedAlpha = pageTransformStrategy.applyAlpha(v, alpha);
            if (!reducedAlpha) {
                // the drawer could not apply the alpha itself, so draw into an alpha layer
                int alpha8Bit = (int) (255.0f * alpha);
                // The cast truncates, so alpha 0.5 gives 127; the layer covers only the child's
                // bounds.
                canvas.saveLayerAlpha(v.getLeft(), v.getTop(), v.getRight(), v.getBottom(),
                        alpha8Bit, 20);
            }
        }

        boolean retValue = pageTransformStrategy.drawContent(canvas, v, drawingTime);

        // The layer is restored before the matrix save, since restores unwind in reverse order.
        if (alpha < 1.0f && !reducedAlpha) {
            canvas.restore();
        }
        if (disruptedState) {
            canvas.restore();
        }

        return retValue;
    }

    public abstract boolean applyTransformation(ViewGroup parent, View child, Transformation t,
                                                float percentage, int scrollOffset, int scrollXMode, boolean snapScrollX);

    public void onTransitionEnd(boolean transitionIntent) {
    }

    public abstract boolean drawsOnTop();

    public abstract boolean isStacked();

    public boolean reversesDrawOrder() {
        return false;
    }

    public int getDepthMode() {
        return 0;
    }

    public boolean isLooping() {
        return false;
    }

    public float getPageOffset() {
        return 0.0f;
    }

    public void reset() {
    }

    @Override
    public String toString() {
        return "key: " + key;
    }
}
