/*
 * Draws a page effect that turns each item about its vertical axis with the shared camera, as the
 * scroll offset changes. Items spanning several columns are cut into one vertical slice per cell
 * column, and each slice turns on its own column's timing. drawPage drives the work: for each
 * slice, beginFrame saves and translates the canvas, computeRotation concatenates the turn, and
 * drawSlice draws a cached bitmap region or the live view and restores the canvas. The camera,
 * matrix and draw filter come from EffectRegistry and are shared with other effects.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

final class ChordTransformEffect extends CachingEffect {

    // Items wider than one cell are drawn column by column so each column turns on its own.
    @Override
    public Boolean drawPage(ViewGroup cellLayout, Canvas canvas, View v, long p, PageDrawer drawContext, float offset, int numPages, float drawingTime, int pageWidth, boolean isInFirstPage) {
        // The tag must be a BaseItem2, whose spanX, cellX and screen drive the slicing and the
        // timing.
        BaseItem2 lp = (BaseItem2) v.getTag();
        if (lp.spanX > 1) {
            // With retainCache, the whole item is fetched as one bitmap per draw, and each slice
            // copies its part from it instead of redrawing the view.
            if (retainCache) {
                scratchBitmap = getCachedBitmap(v, lp.screen, v.getWidth(), v.getHeight(), 0, 0);
            }
            boolean didDrawContent = true;
            // The column order flips with the sign of the offset, which decides which slice is
            // painted over its neighbour where turned slices overlap.
            if (offset >= 0.0f) {
                for (int i = 0; i < lp.spanX; i++) {
                    // Each slice is width/spanX wide. For example, a 300 px item spanning 3
                    // columns gives slices at left+0, left+100 and left+200, each 100 px wide.
                    beginFrame(canvas, v.getContext(), v.getLeft() + (v.getWidth() / lp.spanX) * i, v.getTop());
                    computeRotation(cellLayout, v, offset, numPages, pageWidth, lp.cellX + i, canvas);
                    // drawSlice translates back by the slice's full left and top, so the view
                    // draws in its own coordinates while the clip rect picks out the slice. Only
                    // the last slice's result is returned.
                    didDrawContent = drawSlice(canvas, v, p, (float) ((-v.getLeft()) - ((v.getWidth() / lp.spanX) * i)), (float) (-v.getTop()), new Rect(v.getLeft() + ((v.getWidth() / lp.spanX) * i), v.getTop(), v.getLeft() + ((v.getWidth() / lp.spanX) * i) + (v.getWidth() / lp.spanX), v.getTop() + v.getHeight()), drawContext);
                }
            } else {
                for (int i = lp.spanX - 1; i >= 0; i--) {
                    beginFrame(canvas, v.getContext(), v.getLeft() + (v.getWidth() / lp.spanX) * i, v.getTop());
                    computeRotation(cellLayout, v, offset, numPages, pageWidth, lp.cellX + i, canvas);
                    didDrawContent = drawSlice(canvas, v, p, (float) ((-v.getLeft()) - ((v.getWidth() / lp.spanX) * i)), (float) (-v.getTop()), new Rect(v.getLeft() + ((v.getWidth() / lp.spanX) * i), v.getTop(), v.getLeft() + ((v.getWidth() / lp.spanX) * i) + (v.getWidth() / lp.spanX), v.getTop() + v.getHeight()), drawContext);
                }
            }
            return Boolean.valueOf(didDrawContent);
        }
        // A single-column item gets one frame, its cell's turn and no clip.
        beginFrame(canvas, v.getContext(), (float) v.getLeft(), (float) v.getTop());
        computeRotation(cellLayout, v, offset, numPages, pageWidth, lp.cellX, canvas);
        return Boolean.valueOf(drawSlice(canvas, v, p, (float) (-v.getLeft()), (float) (-v.getTop()), null, drawContext));
    }

    /**
     * Opens a canvas save that drawSlice closes with restore, so each beginFrame must be followed
     * by exactly one drawSlice. The draw filter is set only when the default home mode is 1.
     */
    private void beginFrame(Canvas canvas, Context context, float x, float y) {
        canvas.save();
        if (LauncherPreferences.getDefaultHomeMode(context) == 1) {
            canvas.setDrawFilter(EffectRegistry.drawFilter);
        }
        canvas.translate(x, y);
    }

    /**
     * Returns true on the cached path; otherwise it returns whatever drawContext.drawContent
     * returns.
     */
    private boolean drawSlice(Canvas canvas, View v, long drawingTime, float offsetX, float offsetY, Rect clip, PageDrawer drawContext) {
        boolean drawFrameResult = true;
        canvas.translate(offsetX, offsetY);
        // The cached path copies the clip region of the bitmap: src is the clip moved into the
        // item's own coordinates, so a clip starting at left+100 becomes a source starting at x
        // 100. Without a cache or a clip, the live view is drawn, with REPLACE clipping to just
        // the slice.
        if (retainCache && clip != null && scratchBitmap != null) {
            Rect src = new Rect(clip);
            src.offset(-v.getLeft(), -v.getTop());
            canvas.drawBitmap(scratchBitmap, src, clip, this.paint);
        } else {
            if (clip != null) {
                canvas.clipRect(clip, Region.Op.REPLACE);
                v.invalidate();
            }
            drawFrameResult = drawContext.drawContent(canvas, v, drawingTime);
        }
        canvas.restore();
        return drawFrameResult;
    }

    // Turns one cell column around its vertical axis according to the scroll offset; returns the angle.
    private float computeRotation(ViewGroup cellLayout, View v, float offset, int numPages, int pageWidth, int pageNumber, Canvas canvas) {
        // Each column c gets a window of the offset range. For positive offsets the window spans
        // (countX-c-1)/countX to (countX-c)/countX, and the turn happens in the first half of it.
        // For example, with countX 4 and column 1: vt1 is 0.5, vt2 is 0.75 and center is 0.625. An
        // offset of 0.5625 gives -90*0.0625/0.125 = -45 degrees; below 0.5 the angle is 0, and
        // from 0.625 up it is 90.
        float min, max, vt1, vt2, center;
        float rotation;
        int w = v.getMeasuredWidth();
        int h = v.getMeasuredHeight();
        EffectRegistry.matrix.reset();
        Matrix matrix = EffectRegistry.matrix;
        BaseItem2 lp = (BaseItem2) v.getTag();
        int imgw = w / lp.spanX;
        int imgh = h / lp.spanY;
        CellLayout2 cl = (CellLayout2) cellLayout;
        int nthPage = pageWidth;
        if (lp.screen == nthPage) {
            if (offset >= 0.0f) {
                min = ((float) (cl.getCountX() - pageNumber)) - 1.0f;
                max = ((float) (cl.getCountX() - pageNumber)) - 0.0f;
                vt1 = min / ((float) cl.getCountX());
                vt2 = max / ((float) cl.getCountX());
                center = ((vt2 - vt1) / 2.0f) + vt1;
                if (offset >= vt1 && offset < center) {
                    rotation = (-90.0f * (offset - vt1)) / (center - vt1);
                } else if (offset < vt1) {
                    rotation = 0.0f;
                } else {
                    rotation = 90.0f;
                }
            } else {
                // For negative offsets, column c's window runs from -c/countX down to
                // -(c+1)/countX. For example, with countX 4 and column 1: vt1 is -0.25, vt2 is
                // -0.5 and center is -0.375. An offset of -0.3125 gives 90*(-0.0625)/(-0.125) = 45
                // degrees.
                min = -(0.0f + ((float) pageNumber));
                max = -(((float) pageNumber) + 1.0f);
                vt1 = min / ((float) cl.getCountX());
                vt2 = max / ((float) cl.getCountX());
                center = ((vt2 - vt1) / 2.0f) + vt1;
                if (offset > center && offset <= vt1) {
                    rotation = (90.0f * (offset - vt1)) / (center - vt1);
                } else if (offset > vt1) {
                    rotation = 0.0f;
                } else {
                    rotation = 90.0f;
                }
            }
        } else if (offset >= 0.0f) {
            // Uses the same window and ramp as the first positive case, from 0 at vt1 to -90 at
            // center, but is written from the center side. Which end of the range counts as inside
            // is swapped.
            max = ((float) (cl.getCountX() - pageNumber)) - 0.0f;
            min = ((float) (cl.getCountX() - pageNumber)) - 1.0f;
            vt2 = max / ((float) cl.getCountX());
            vt1 = min / ((float) cl.getCountX());
            center = ((vt2 - vt1) / 2.0f) + vt1;
            if (offset <= center && offset > vt1) {
                rotation = -90.0f + ((90.0f * (offset - center)) / (vt1 - center));
            } else if (offset < center) {
                rotation = 0.0f;
            } else {
                rotation = 90.0f;
            }
        } else {
            // Mirrors the negative case above with vt1 and vt2 swapped. The angle is 0 at
            // -c/countX and rises to 90 at the midpoint, then stays at 90 beyond it.
            min = -(1.0f + ((float) pageNumber));
            max = -(0.0f + ((float) pageNumber));
            vt1 = min / ((float) cl.getCountX());
            vt2 = max / ((float) cl.getCountX());
            center = ((vt1 - vt2) / 2.0f) + vt2;
            if (offset < vt2 && offset >= center) {
                rotation = 90.0f - ((90.0f * (offset - center)) / (vt2 - center));
            } else if (offset < vt2) {
                rotation = 90.0f;
            } else {
                rotation = 0.0f;
            }
        }
        float degreesRotated = rotation;
        if (1 != 0) {
            // The turn is read into the shared matrix and the camera is restored, so the shared
            // camera is left as it was. The pre- and post-translations move the pivot to the
            // centre of one cell, width/spanX by height/spanY; for a 200x200 item spanning 2x2
            // that pivot is at (50, 50).
            EffectRegistry.camera.save();
            EffectRegistry.camera.rotateY(degreesRotated);
            EffectRegistry.camera.getMatrix(matrix);
            EffectRegistry.camera.restore();
            matrix.preTranslate(-imgw / 2.0f, -imgh / 2.0f);
            matrix.postTranslate(imgw / 2.0f, imgh / 2.0f);
            // The concat stacks the turn on beginFrame's translate, and drawSlice's restore
            // removes both.
            canvas.concat(matrix);
        }
        return degreesRotated;
    }

    @Override
    public boolean usesCanvasDraw() {
        return false;
    }

    /**
     * Shifts the whole view horizontally by width*offset plus currentlyDraggingOpIndex when
     * somethingIsDragging is true, and vertically by height*offset plus the same index otherwise.
     * For example, a width of 200, an offset of 0.5 and an index of 0 give a 100 px horizontal
     * shift. It always returns true.
     */
    @Override
    public boolean applyTransformation(ViewGroup container, View v, Transformation t, float offset, int currentlyDraggingOpIndex, int numPages, boolean somethingIsDragging) {
        Matrix m = t.getMatrix();
        int imgw = v.getMeasuredWidth();
        int imgh = v.getMeasuredHeight();
        if (somethingIsDragging) {
            m.postTranslate(imgw * offset + currentlyDraggingOpIndex, 0.0f);
        } else {
            m.postTranslate(0.0f, imgh * offset + currentlyDraggingOpIndex);
        }
        t.setTransformationType(Transformation.TYPE_MATRIX);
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

    /**
     * Passes 6, the preference key and a string resource to CachingEffect. retainCache is only
     * ever set to true here, and only when FeatureFlags allows it.
     */
    ChordTransformEffect() {
        super(6, "pref_key_transformation_chord", com.calmetor.launcher.R.string.be);
        if (FeatureFlags.shouldRetainCache()) {
            this.retainCache = true;
        }
    }
}
