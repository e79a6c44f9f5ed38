/*
 * Page effect built in applyTransformation. The shared camera pushes the page back and turns it up
 * to 30 degrees with the transition, the page is centred on a point moved outward, and alpha fades
 * toward 0.5. Each call also stores the depth value that getPageOffset returns, so it reflects the
 * last page transformed.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import com.calmetor.launcher.R;

final class FlippyTransformation extends PageTransformer {
    /**
     * Peaks at 0.5 when |t| is 0.5 and is 0 at |t| 0 and 1.
     */
    float depth;

    FlippyTransformation() {
        super(3, "pref_key_transformation_flippy", R.string.bf);
    }

    @Override
    public Boolean drawPage(ViewGroup parent, Canvas canvas, View page,
                            long drawingTime, PageDrawer listener, float t,
                            int screen, float offsetNudge, int pixelOffset,
                            boolean horizontal) {
        return null;
    }

    @Override
    public boolean usesCanvasDraw() {
        return true;
    }

    @Override
    public boolean applyTransformation(ViewGroup parent, View v, Transformation outTx,
                                       float t, int pixelOffset, int offset2,
                                       boolean horizontal) {
        int w = v.getMeasuredWidth();
        int h = v.getMeasuredHeight();
        Matrix m = outTx.getMatrix();
        float at = Math.abs(t);
        EffectRegistry.camera.save();
        float depthScale = 4.0f;
        float depthResetMax = 30.0f;
        // Depth is the parent width * |t| / 4, e.g. 135 for width 1080 at |t| 0.5. Save and
        // restore leave the shared camera unchanged for other effects.
        EffectRegistry.camera.translate(0.0f, 0, parent.getMeasuredWidth() * at / depthScale);
        if (horizontal) {
            EffectRegistry.camera.rotateY(depthResetMax * t);
        } else {
            EffectRegistry.camera.rotateX(-depthResetMax * t);
        }
        EffectRegistry.camera.getMatrix(m);
        EffectRegistry.camera.restore();
        // |t| / 5 shifts the centre outward. At |t| 0.5 this gives 0.1, so the centre lands at
        // 0.55 of the width, or 0.45 for a page on the left (positive t).
        float f7 = at / (depthScale + 1);
        if (t < 0.0f) {
            if (horizontal) {
                // Pre-translating by minus half the size makes the rotation pivot on the page
                // centre before the page is moved back.
                m.preTranslate(-w / 2.0f, -h / 2.0f);
                m.postTranslate(w * (f7 + 1.0f) / 2.0f + pixelOffset, h / 2.0f);
            } else {
                m.preTranslate(-w / 2.0f, -h / 2.0f);
                m.postTranslate(w / 2.0f, h * (f7 + 1.0f) / 2.0f + pixelOffset);
            }
        } else if (horizontal) {
            m.preTranslate(-w / 2.0f, -h / 2.0f);
            m.postTranslate(w * (1.0f - f7) / 2.0f + pixelOffset, h / 2.0f);
        } else {
            m.preTranslate(-w / 2.0f, -h / 2.0f);
            m.postTranslate(w / 2.0f, h * (1.0f - f7) / 2.0f + pixelOffset);
        }
        depth = 0.5f - Math.abs(at - 0.5f);
        float alphaTransition = 1.0f - at;
        float alphaOffset = 0.5f;
        float alphaScale = 2.0f;
        // Alpha is 1 at rest and 0.5 at |t| 1, e.g. 0.75 at |t| 0.5.
        outTx.setAlpha((alphaTransition / alphaScale) + alphaOffset);
        // TYPE_BOTH makes both the matrix and the alpha apply.
        outTx.setTransformationType(Transformation.TYPE_BOTH);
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

    @Override
    public int getDepthMode() {
        return 1;
    }

    @Override
    public boolean isLooping() {
        return true;
    }

    @Override
    public float getPageOffset() {
        return depth;
    }
}
