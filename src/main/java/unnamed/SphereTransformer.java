/*
 * Sphere effect: drawSphereCell maps one grid cell of an item onto a sphere with the shared
 * EffectRegistry.camera. It turns the cell about Y by column and scroll percent, tilts it by row,
 * and fades cells turned away. drawPage sends single-column items through as one part and splits
 * wider items into one crop rect per cell. Those parts are drawn from the inherited cached bitmap
 * when retainCache holds, or otherwise by clipping the live child. onTransitionState(false), also
 * called by reset, clears the pass flags and has the next draw record offLeft, from which later
 * draws derive an extra tilt.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

final class SphereTransformer extends CachingEffect {
    /**
     * absPercent under the range marks a left pass pending, then a right pass only for pages off
     * the current screen; reaching the middle of the scroll while pending marks that pass done.
     */
    private boolean leftDone = false, leftPending = false, rightPending = false, rightDone = false;
    /**
     * Set once a cell's ao reaches 1; with AnimFlags.enabled it skips the ease-in near rest.
     */
    private boolean fullyRevealed;
    /**
     * Set by onTransitionState and cleared by onTransitionEnd; while set, the rest range shrinks
     * from 0.2 to 0.01.
     */
    private boolean animating = false;
    private boolean pendingStop = false;

    /**
     * Scroll position recorded by the first draw after a reset; later draws tilt by their distance
     * from it, and the recording draw gets a distance of 0.
     */
    private float offLeft;

    private int anchor = -1;

    private boolean genOffLeft;

    SphereTransformer() {
        super(9, "pref_key_transformation_sphere", com.calmetor.launcher.R.string.bi);

        // retainCache and the bitmap fields are inherited from CachingEffect; caching is turned on
        // only when FeatureFlags allows it.
        if (FeatureFlags.supportsRetainCache()) {
            retainCache = true;
        }
        if (interpolator == null)
            interpolator = new DecelerateInterpolator();
    }


    /**
     * Draws the part at xInGroup, yInGroup of an xCount by yCount split of child, placed by grid
     * cell (cellX, cellY). Returns drawContent's result, or true on the bitmap path; the canvas
     * save and any alpha layer are restored before returning.
     */
    private boolean drawSphereCell(ViewGroup parent, View child, float percentage, float currentScroll, int cellX,
                                   int xInGroup, int xCount, int cellY, int yInGroup, int yCount, Canvas canvas,
                                   long drawingTime, PageDrawer pageDrawer, Rect crop, boolean snapScrollX,
                                   int viewScrollOffset, int currentScreen) {
        float height = parent.getMeasuredHeight();
        float width = parent.getMeasuredWidth();
        Context context = parent.getContext();

        EffectRegistry.matrix.reset();
        Matrix m = EffectRegistry.matrix;

        int mCountX = ((CellLayout2) parent).getCountX();
        int mCountY = ((CellLayout2) parent).getCountY();
        int mIndexY = mCountY - 1 - cellY;

        float range = animating ? 0.01f : 0.2f;
        float absPercent = Math.abs(percentage);
        float scrollDelta = 0.0f;
        float percentMultiplier;
        float rotY, rotX, ao, scaleFactor;

        if (anchor == -1 && (absPercent < range) && viewScrollOffset == currentScreen) {
            anchor = viewScrollOffset;
        }

        if (genOffLeft) {
            offLeft = currentScroll;
            genOffLeft = false;
        } else {
            scrollDelta = currentScroll - offLeft;
        }

        if (absPercent < range) {
            if (!leftDone) {
                leftPending = true;
            } else if (!rightDone && viewScrollOffset != currentScreen) {
                rightPending = true;
            }
            percentMultiplier = 1.0f;
        } else {
            if (absPercent < (1.0f - range)) {
                if (leftPending) {
                    leftDone = true;
                    leftPending = false;
                } else if (rightPending) {
                    rightDone = true;
                    rightPending = false;
                }
            }

            // fade out near the end of a pending pass
            if (absPercent > (1.0f - range) && (leftPending || rightPending)) {
                // With range 0.2, absPercent 0.9 gives 5 - 4.5 = 0.5, and the result reaches 0 at
                // 1.
                percentMultiplier = 1.0f / range + -absPercent / range;
            } else {
                percentMultiplier = 1.0f;
            }
        }

        float amt = 1.0f;
        float baseRotX = -90.0f;
        // Column centers spread over -90 to 90 degrees: with 4 columns inc is 22.5, so column 0
        // sits at -67.5 and column 3 at 67.5. Scrolling subtracts 180 * percentage, which is 90 at
        // halfway.
        float inc = (180.0f / (2 * mCountX));
        int column = cellX;
        float rotXInc2 = 180.0f;
        rotY = baseRotX + inc + column * rotXInc2 / mCountX;

        rotY -= 180.0f * percentage;

        rotX = -40.0f;
        float rotXMax = 40.0f;

        // The row with the largest cellY tilts to -40 and row 0 to 40; with 5 rows the middle one
        // gets 0, and a single row also gets 0.
        rotX += mCountY > 1 ? rotXMax * 2 * mIndexY / (mCountY - 1) : rotXMax;

        // 0.01745329 is pi / 180, so ao = 1 + cos(rotY degrees): at least 1 while |rotY| is at
        // most 90, and 0.5 at 120. Values above 1 clamp to 1 but fade to 0 as absPercent nears 1,
        // reaching 0.5 at 0.95; other values never drop below 0.1.
        ao = (float) (1.0 + Math.cos(0.01745329f * rotY));

        // A scroll distance of 0.1 gives a 36 degree tilt; the clamp below caps it at 90 either
        // way.
        scaleFactor = scrollDelta * 360f;

        if (ao > 1.0f) {
            ao = 1.0f;
            if (absPercent > 0.9f) {
                ao = 10 * (1.0f - absPercent);
            }
        } else if (ao < 0.1f) ao = 0.1f;

        float posRange = 0.1f;
        // Near rest the whole transform is scaled by amt, the interpolated value of absPercent /
        // 0.1, so cells ease onto the sphere. The test reduces to AnimFlags.enabled &&
        // fullyRevealed, which keeps amt at 1.
        if (absPercent < posRange) {
            if (AnimFlags.enabled && (!AnimFlags.enabled || fullyRevealed)) {
                amt = 1.0f;
            } else amt = interpolator.getInterpolation(absPercent / posRange);
            if (!AnimFlags.enabled)
                fullyRevealed = false;
        } else if (ao == 1.0f) {
            fullyRevealed = true;
        }

        float sMax = 90.0f;
        if (Math.abs(scaleFactor) > sMax) {
            scaleFactor = (scaleFactor > 0) ? sMax : -sMax;
        }

        // Saving and restoring the shared camera keeps these rotations from reaching later users.
        // The scroll tilt is applied first, then the column turn, the row tilt and the z
        // translation.
        EffectRegistry.camera.save();

        EffectRegistry.camera.rotateX(-scaleFactor * amt);
        EffectRegistry.camera.rotateY(rotY * amt);
        EffectRegistry.camera.rotateX(rotX * amt);
        EffectRegistry.camera.translate(0.0f, 0.0f, -96 * 3.0f);
        EffectRegistry.camera.getMatrix(m);

        EffectRegistry.camera.restore();

        // 5 / (widthPixels / 80) is 400 / widthPixels, about 0.37 at 1080; the canvas scale below
        // is 1 / scaleDown / 2, about 1.35 at that width.
        float scaleDown = 5.0f / (context.getResources().getDisplayMetrics().widthPixels / 80.0f);
        m.preScale(scaleDown, scaleDown);

        canvas.save();

        canvas.scale(1.0f / (scaleDown) / 2.0f, 1.0f / (scaleDown) / 2.0f, width / 2.0f, height / 2.0f);
        canvas.translate(width / 2.0f, height / 2.0f);
        canvas.concat(m);
        canvas.translate(-width / 2.0f, -height / 2.0f);

        // Moves the part's center to the page center, scaled by amt: for spanX 2 and xInGroup 1,
        // the part's center is 3/4 of the child's width from its left.
        canvas.translate((width / 2.0f - child.getLeft() - child.getMeasuredWidth() * (xInGroup * 2 + 1) / (xCount * 2)) * amt,
                (height / 2.0f - child.getTop() - child.getMeasuredHeight() * (yInGroup * 2 + 1) / (yCount * 2)) * amt);

        int reducedAlpha = 0;

        boolean retVal = false;

        // Only drawPage's split path passes a crop, so this branch draws just that cell's slice of
        // the cached bitmap into crop, with alpha carried by paint.
        if (retainCache && crop != null && scratchBitmap != null) {
            // source rect relative to the child's own top left corner
            final Rect cropRect = new Rect(crop);

            cropRect.offset(-child.getLeft(), -child.getTop());

            if (ao < 1.0f) {
                paint.setAlpha((int) ((percentMultiplier * (ao * amt)) * 255f));
            } else paint.setAlpha(255);
            canvas.drawBitmap(scratchBitmap, cropRect, crop, paint);
            retVal = true;
        } else {
            if (ao < 1.0f) {
                if (viewScrollOffset != currentScreen) {
                    // Pages off the current screen fade further by sin(180 * |percentage|
                    // degrees): 0 at rest and at 1, full at 0.5.
                    percentMultiplier *= (float) Math.sin(Math.toRadians(180 * Math.abs(percentage)));
                }

                // If the drawer cannot take the alpha, a layer bounded to the child carries it, as
                // in drawWithMatrix.
                reducedAlpha = pageDrawer.applyAlpha(child, ao * amt * percentMultiplier) ? 1 : 0;
                if (reducedAlpha == 0) {
                    canvas.saveLayerAlpha(child.getLeft(), child.getTop(), child.getRight(),
                            child.getBottom(), (int) (percentMultiplier * (amt * (255f * ao))), 20);
                }
            } else {
                pageDrawer.applyAlpha(child, 1.0f);
            }

            if (crop != null) {
                // Replaces the current clip with the crop, so only this cell's slice of the live
                // child is drawn.
                canvas.clipRect(crop, Region.Op.REPLACE);
                child.invalidate();
            }
            retVal = pageDrawer.drawContent(canvas, child, drawingTime);
            if (ao < 1.0f && reducedAlpha == 0)
                canvas.restore();
        }

        canvas.restore();
        return retVal;
    }

    @Override
    public Boolean drawPage(ViewGroup parent, Canvas canvas, View child, long drawingTime,
                            PageDrawer pageDrawer, float percent, int scrollOffset, float currentScroll, int currentScreen, boolean snapScrollX) {
        BaseItem2 lp = (BaseItem2) child.getTag();
        if (LauncherPreferences.getDefaultHomeMode(parent.getContext()) == 1)
            canvas.setDrawFilter(EffectRegistry.drawFilter);

        // An item one column wide, even a tall one, is drawn as a single 1x1 part with no crop,
        // placed by lp.cellX and lp.cellY alone.
        if (lp.spanX <= 1) {
            return drawSphereCell(parent, child, percent, currentScroll, lp.cellX, 0, 1, lp.cellY, 0, 1,
                    canvas, drawingTime, pageDrawer, null, snapScrollX, lp.screen, currentScreen);

        } else {

            if (retainCache) {
                scratchBitmap = getCachedBitmap(child, lp.screen, child.getWidth(), child.getHeight(), 0, 0);
            }

            // Parts go left to right and top to bottom when percent is at least 0, in reverse
            // otherwise; only the last part's result is returned.
            if (percent >= 0) {
                boolean subResult = true;

                for (int xInGroup = 0; xInGroup < lp.spanX; xInGroup++) {
                    for (int yInGroup = 0; yInGroup < lp.spanY; yInGroup++) {
                        // Each part is child width / spanX wide by integer division: width 400,
                        // spanX 2 and xInGroup 1 span left + 200 to left + 400.
                        subResult = drawSphereCell(parent, child, percent, currentScroll, lp.cellX + xInGroup, xInGroup, lp.spanX,
                                lp.cellY + yInGroup, yInGroup, lp.spanY, canvas, drawingTime, pageDrawer,
                                new Rect(child.getLeft() + (child.getWidth() / lp.spanX) * xInGroup,
                                        child.getTop() + (child.getHeight() / lp.spanY) * yInGroup,
                                        child.getLeft() + ((child.getWidth() / lp.spanX) * xInGroup) + child.getWidth() / lp.spanX,
                                        child.getTop() + ((child.getHeight() / lp.spanY) * yInGroup) + child.getHeight() / lp.spanY), snapScrollX, lp.screen,
                                currentScreen);

                    }
                }

                return subResult;
            } else {
                boolean subResult = true;

                for (int xInGroup = lp.spanX - 1; xInGroup >= 0; xInGroup--) {
                    for (int yInGroup = lp.spanY - 1; yInGroup >= 0; yInGroup--) {
                        subResult = drawSphereCell(parent, child, percent, currentScroll, lp.cellX + xInGroup, xInGroup, lp.spanX,
                                lp.cellY + yInGroup, yInGroup, lp.spanY, canvas, drawingTime, pageDrawer,
                                new Rect(child.getLeft() + (child.getWidth() / lp.spanX) * xInGroup,
                                        child.getTop() + (child.getHeight() / lp.spanY) * yInGroup,
                                        child.getLeft() + ((child.getWidth() / lp.spanX) * xInGroup) + child.getWidth() / lp.spanX,
                                        child.getTop() + ((child.getHeight() / lp.spanY) * yInGroup) + child.getHeight() / lp.spanY), snapScrollX, lp.screen,
                                currentScreen);

                    }
                }
                return subResult;
            }
        }
    }

    @Override
    public void onTransitionState(boolean transitionState) {
        super.onTransitionState(transitionState);

        animating = true;

        // true only sets pendingStop; false clears the pass flags and anchor and asks the next
        // draw to record offLeft.
        if (transitionState) {
            pendingStop = true;
        } else {
            genOffLeft = true;
            leftDone = false;
            leftPending = false;
            rightDone = false;
            rightPending = false;
            anchor = -1;
        }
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

        if (snapScrollX) {
            m.postTranslate(scrollOffset + width * percentage, 0);
        } else m.postTranslate(0, scrollOffset + height * percentage);

        t.setTransformationType(Transformation.TYPE_MATRIX);
        return true;
    }

    @Override
    public void onTransitionEnd(boolean transitionIntent) {
        animating = false;
        // When a stop is pending and transitionIntent is true, only the pending-stop flag clears;
        // otherwise the offLeft request and the done flags clear too, and the pending flags stay
        // as they are.
        if (pendingStop && transitionIntent) {
            pendingStop = false;
        } else {
            genOffLeft = false;

            leftDone = false;
            rightDone = false;
            pendingStop = false;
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

    @Override
    public void reset() {
        onTransitionState(false);
    }
}
