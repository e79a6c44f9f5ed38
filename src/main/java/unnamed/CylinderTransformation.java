/*
 * Page effect that wraps each item around a cylinder. drawPage splits an item into one slice per
 * spanned column, and drawSlice turns each slice with the shared camera by an angle taken from its
 * column and the transition, dimming slices that face away. applyTransformation can squeeze pages
 * near the end of a swipe and shifts them along the scroll axis. Edge flags set in drawSlice and
 * cleared by onTransitionState and onTransitionEnd fade a leaving page out, and the animating flag
 * tightens the band they use.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.FloatMath;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Transformation;

import com.calmetor.launcher.R;

final class CylinderTransformation extends CachingEffect {
    /**
     * Set once a slice reaches full front depth away from rest. With animations enabled, it keeps
     * the rotation fully on near rest and turns off the end-of-swipe squeeze.
     */
    private boolean wasFlatFront;
    private int initialIndex;
    private boolean pendingReset;
    private boolean rightEdgeSeen;
    /**
     * Edge flags: pending is raised while a page is near rest and becomes seen once the page
     * passes into the middle band.
     */
    private boolean leftEdgeSeen;
    private boolean rightPending;
    private boolean leftPending;
    private boolean animating;

    CylinderTransformation() {
        super(8, "pref_key_transformation_cylinder", R.string.bh);
        leftEdgeSeen = false;
        leftPending = false;
        rightPending = false;
        rightEdgeSeen = false;
        animating = false;
        pendingReset = false;
        initialIndex = -1;
        if (FeatureFlags.isRetainCacheEnabled()) {
            retainCache = true;
        }

        // Keeps any interpolator the superclass set. The default AccelerateInterpolator(16)
        // follows x to the power 32, so it stays near zero until x is close to 1.
        if (interpolator == null) {
            interpolator = new AccelerateInterpolator(16);
        }
    }

    private boolean drawSlice(ViewGroup host, View page, float transition, int columnIndex, int sliceIndex,
                              int totalSlices, Canvas canvas, long drawTime, PageDrawer pageDrawer,
                              Rect clip, boolean isHorizontal, int viewScreenX, int currentScreen) {

        float pageWidth = host.getMeasuredWidth();
        float pageHeight = host.getMeasuredHeight();
        CellLayout2 layout = (CellLayout2) host;
        Context ctx = layout.getContext();
        int totalCols = layout.getCountX();
        float t = transition;

        // While animating, the near-rest band shrinks from |t| < 0.5 to |t| < 0.01.
        float exitThreshold = animating ? 0.01f : 0.5f;

        float absT = Math.abs(t);
        if (initialIndex == -1 && absT < exitThreshold && viewScreenX == currentScreen) {
            initialIndex = viewScreenX;
        }

        float engagement;
        if (absT < exitThreshold) {
            if (!leftEdgeSeen) {
                leftPending = true;
            } else if (!rightEdgeSeen) {
                if (viewScreenX != currentScreen) {
                    rightPending = true;
                }
            }
            engagement = 1.0f;
        } else {
            if (absT < 1.0f - exitThreshold) {
                if (leftPending) {
                    leftEdgeSeen = true;
                    leftPending = false;
                } else if (rightPending) {
                    rightEdgeSeen = true;
                    rightPending = false;
                }
            }
            if (absT > 1.0f - exitThreshold && (leftPending || rightPending)) {
                // Fades linearly from 1 at |t| = 1 - threshold to 0 at |t| = 1; with threshold 0.5
                // and |t| 0.75 it gives 0.5.
                engagement = 1.0f / exitThreshold + -absT / exitThreshold;
            } else {
                engagement = 1.0f;
            }
        }

        // The static matrix is shared with other effects, so it is reset first to keep earlier
        // transforms from carrying over.
        EffectRegistry.chainedMatrix.reset();
        Matrix m = EffectRegistry.chainedMatrix;
        // Columns span a half-cylinder centred on 0. With 4 columns and t = 0, column 0 sits at
        // -67.5 degrees and column 3 at 67.5, and each whole page of transition turns a further
        // 180 degrees.
        float angle = -90.0f + 180.0f / (totalCols * 2) +
                180.0f * columnIndex / totalCols - 180.0f * transition;
        // The value 1 + cos(angle) is above 1 for slices facing the viewer and is clamped to 1;
        // 180 degrees gives 0, which is raised to the 0.4 floor. A front slice at |t| 0.95 drops
        // to 0.5.
        float depth = 1.0f + FloatMath.cos(0.01745329f * angle);

        if (depth > 1.0f) {
            depth = 1.0f;
            if (absT > 0.9f) {
                depth = 10.0f * (1.0f - absT);
            }
        } else if (depth < 0.4f) {
            depth = 0.4f;
        }

        float easeOut;
        // Within |t| < 0.1 the rotation is eased in: |t| 0.05 gives 0.5^32, almost none, so a
        // resting page draws flat unless the flat-front flag holds with animations on.
        if (absT < 0.1f) {
            if (AnimFlags.enabled && (!AnimFlags.enabled || wasFlatFront)) {
                easeOut = 1.0f;
            } else {
                easeOut = interpolator.getInterpolation(absT / 0.1f);
            }
            if (!AnimFlags.enabled) {
                wasFlatFront = false;
            }
        } else {
            if (depth == 1.0f) {
                wasFlatFront = true;
            }
            easeOut = 1.0f;
        }

        EffectRegistry.camera.save();
        EffectRegistry.camera.rotateY(easeOut * angle);
        EffectRegistry.camera.translate(0.0f, 0.0f, -288.0f);
        EffectRegistry.camera.getMatrix(m);
        EffectRegistry.camera.restore();
        // scaleFactor is 400 divided by the screen width, about 0.37 at 1080 pixels. The matrix
        // shrinks by it, and the canvas grows by 1 / (2 * scaleFactor) about the host centre.
        float scaleFactor = 5.0f / (ctx.getResources().getDisplayMetrics().widthPixels / 80.0f);
        m.preScale(scaleFactor, scaleFactor);
        canvas.save();
        canvas.scale(1.0f / scaleFactor / 2.0f, 1.0f / scaleFactor / 2.0f, pageWidth / 2.0f, pageHeight / 2.0f);
        canvas.translate(pageWidth / 2.0f, pageHeight / 2.0f);
        canvas.concat(m);
        canvas.translate(-pageWidth / 2.0f, -pageHeight / 2.0f);
        // Moves the slice's centre onto the host centre before the rotation, so each slice turns
        // as its own facet. The shift is scaled by easeOut, so at rest the slice stays in place.
        float hShift = pageWidth / 2.0f - page.getLeft() -
                page.getMeasuredWidth() * (sliceIndex * 2 + 1) / (totalSlices * 2);
        canvas.translate(easeOut * hShift, 0.0f);
        boolean invalidated;

        if (retainCache && clip != null && scratchBitmap != null) {
            // The scratch bitmap is page-sized, so the host-space clip is shifted into page
            // coordinates to pick the source strip.
            Rect adjClip = new Rect(clip);
            adjClip.offset(-page.getLeft(), -page.getTop());
            if (depth < 1.0f) {
                paint.setAlpha((int) (engagement * (easeOut * depth) * 255.0f));
            } else {
                paint.setAlpha(255);
            }
            canvas.drawBitmap(scratchBitmap, adjClip, clip, paint);
            invalidated = true;
        } else {
            boolean alphaLayerApplied;
            if (depth < 1.0f) {
                // When the drawer does not apply the alpha itself, an alpha layer over the page
                // bounds is pushed and then popped after drawing.
                if (pageDrawer.applyAlpha(page, easeOut * depth * engagement)) {
                    alphaLayerApplied = true;
                } else {
                    canvas.saveLayerAlpha(page.getLeft(), page.getTop(), page.getRight(), page.getBottom(),
                            (int) (engagement * (easeOut * (255.0f * depth))), 20);
                    alphaLayerApplied = false;
                }
            } else {
                pageDrawer.applyAlpha(page, 1.0f);
                alphaLayerApplied = false;
            }

            if (clip != null) {
                canvas.clipRect(clip, Region.Op.REPLACE);
                page.invalidate();
            }

            invalidated = pageDrawer.drawContent(canvas, page, drawTime);

            // Restores only when a layer was pushed, which keeps saves and restores balanced with
            // the outer save.
            if (depth < 1.0f && !alphaLayerApplied) {
                canvas.restore();
            }
        }

        canvas.restore();
        return invalidated;
    }

    @Override
    public Boolean drawPage(ViewGroup host, Canvas canvas, View page,
                            long drawTime, PageDrawer pageDrawer, float transition,
                            int viewScreenX, float pageOffset, int currentScreen,
                            boolean isHorizontal) {
        // The page tag must be a BaseItem2, or the cast throws.
        BaseItem2 info = (BaseItem2) page.getTag();
        boolean invalidated;

        if (LauncherPreferences.getDefaultHomeMode(host.getContext()) == 1) {
            canvas.setDrawFilter(EffectRegistry.drawFilter);
        }

        if (info.spanX <= 1) {
            invalidated = drawSlice(host, page, transition, info.cellX, 0, 1, canvas, drawTime,
                    pageDrawer, null, isHorizontal, info.screen, currentScreen);
        } else {
            if (retainCache) {
                // With cached drawing, the whole page is captured once and each slice copies its
                // strip from that bitmap.
                scratchBitmap = getCachedBitmap(page, info.screen, page.getWidth(), page.getHeight(), 0, 0);
            }
            invalidated = true;
            // Each slice clips to width / spanX pixels, so width 300 and spanX 3 gives strips of
            // 100. Slices go left to right for t >= 0 and right to left otherwise, and only the
            // last slice's result is returned.
            if (transition >= 0.0f) {
                for (int s = 0; s < info.spanX; s++) {
                    invalidated = drawSlice(host, page, transition, info.cellX + s, s, info.spanX,
                            canvas, drawTime, pageDrawer, new Rect(page.getLeft() + page.getWidth() / info.spanX * s,
                                    page.getTop(), page.getLeft() + page.getWidth() / info.spanX * s +
                                    page.getWidth() / info.spanX, page.getTop() + page.getHeight()),
                            isHorizontal, info.screen, currentScreen);
                }
            } else {
                for (int s = info.spanX - 1; s >= 0; s--) {
                    invalidated = drawSlice(host, page, transition, info.cellX + s, s, info.spanX,
                            canvas, drawTime, pageDrawer, new Rect(page.getLeft() + page.getWidth() / info.spanX * s,
                                    page.getTop(), page.getLeft() + page.getWidth() / info.spanX * s +
                                    page.getWidth() / info.spanX, page.getTop() + page.getHeight()),
                            isHorizontal, info.screen, currentScreen);
                }
            }
        }

        return invalidated;
    }

    @Override
    public void onTransitionState(boolean toView) {
        super.onTransitionState(toView);
        animating = true;
        if (toView) {
            pendingReset = true;
        } else {
            leftEdgeSeen = false;
            leftPending = false;
            rightEdgeSeen = false;
            rightPending = false;
            initialIndex = -1;
        }
    }

    @Override
    public boolean usesCanvasDraw() {
        return false;
    }

    @Override
    public boolean applyTransformation(ViewGroup host, View page, Transformation outTx,
                                       float transition, int pageOffset, int offsetDelta,
                                       boolean isHorizontal) {
        int pw = page.getMeasuredWidth();
        int ph = page.getMeasuredHeight();
        Matrix m = outTx.getMatrix();
        float absT = Math.abs(transition);
        float scaleY;

        // Near the end of a swipe the page is scaled horizontally about its right edge for t > 0,
        // or its left edge otherwise. |t| 0.9 gives 1, 0.95 gives 0, and 1 gives -1.
        if (absT > 0.9f && (!AnimFlags.enabled || AnimFlags.enabled && !wasFlatFront)) {
            scaleY = (1.0f - absT) / 0.05f - 1.0f;
        } else {
            scaleY = 1.0f;
        }

        if (absT > 0.9f && scaleY != 1.0f) {
            m.postScale(scaleY, 1.0f, transition > 0.0f ? pw : 0.0f, 0.0f);
        }

        if (isHorizontal) {
            m.postTranslate(pw * transition + pageOffset, 0.0f);
        } else {
            m.postTranslate(0.0f, ph * transition + pageOffset);
        }

        outTx.setTransformationType(Transformation.TYPE_MATRIX);
        return true;
    }

    @Override
    public void onTransitionEnd(boolean toView) {
        animating = false;
        if (pendingReset && toView) {
            pendingReset = false;
        } else {
            leftEdgeSeen = false;
            rightEdgeSeen = false;
        }
    }

    @Override
    public boolean drawsOnTop() {
        return true;
    }

    @Override
    public boolean isStacked() {
        return false;
    }

    @Override
    public boolean reversesDrawOrder() {
        return true;
    }

    @Override
    public int getDepthMode() {
        return 2;
    }
}
