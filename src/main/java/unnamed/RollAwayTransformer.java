/*
 * Roll-away effect. drawPage places each item on a circle around the page center, spaced evenly by
 * reading order, and blends the rotation and circle offset in over the first half of the scroll
 * before applying them fully. applyTransformation separately turns whole pages once the scroll
 * passes halfway. drawPage resets the shared EffectRegistry.matrix on every call, so its contents
 * hold only until the next draw that uses it.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PaintFlagsDrawFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

final class RollAwayTransformer extends PageTransformer {
    RollAwayTransformer() {
        super(5, "pref_key_transformation_roll_away", com.calmetor.launcher.R.string.bb);
    }

    @Override
    public Boolean drawPage(ViewGroup parent, Canvas canvas, View child, long drawingTime,
                            PageDrawer pageDrawer, float percent, int scrollOffset, float currentScroll, int currentScreen, boolean snapScrollX) {
        // The tag must be a BaseItem2. Any other tag type throws ClassCastException, and a null
        // tag fails at lp.cellX.
        BaseItem2 lp = (BaseItem2) child.getTag();

        int childCount = parent.getChildCount();
        // Returns null, not a Boolean, for an empty parent, before the 360 / childCount division
        // below.
        if (childCount == 0) return null;
        int width = child.getMeasuredWidth();
        int height = child.getMeasuredHeight();

        float parentWidth = parent.getMeasuredWidth();
        float parentHeight = parent.getMeasuredHeight();

        EffectRegistry.matrix.reset();
        Matrix m = EffectRegistry.matrix;

        int myX = lp.cellX;
        int myY = lp.cellY;

        // position of this child in reading order among the page's items
        int mySequence = 0;

        // Counts items in earlier rows or to the left in the same row. For cells (0,0), (1,0) and
        // (0,1), the item at (0,1) gets 2; items sharing a cell get the same number.
        for (int i = 0; i < childCount; i++) {
            View v = parent.getChildAt(i);
            if (v.getTag() instanceof BaseItem2) {
                int childX = ((BaseItem2) v.getTag()).cellX;
                int childY = ((BaseItem2) v.getTag()).cellY;
                if (childY < myY) {
                    mySequence++;
                } else if (childY == myY) {
                    if (childX < myX) {
                        mySequence++;
                    }
                }
            }
        }

        // With 8 children, the item in sequence 3 sits at 3 * 45 = 135 degrees. childCount
        // includes children whose tag is not an BaseItem2.
        float degreesOffset = mySequence * (360.0f / childCount);

        float radius = ((CellLayout2) parent).getBottomBoundary() * 1.25f;

        float flipFactor = 90.0f;

        float negMax = flipFactor + degreesOffset;

        // Past half the scroll both angles gain 90 degrees, and the slot angle wraps back into 0
        // to 360: slot 300 at percent 0.6 becomes 30, while negMax becomes 480.
        if (percent >= 0.5f) {
            negMax += flipFactor;
            degreesOffset += flipFactor;
            if (degreesOffset >= 360.0f) degreesOffset -= 360.0f;
        } else if (percent <= -0.5f) {
            negMax -= flipFactor;
            degreesOffset -= flipFactor;
            if (degreesOffset < 0.0f) degreesOffset += 360.0f;
        }

        float rotationFactor;
        // Multi-cell items shrink to one over their larger span, so a 2x3 item scales to 1/3; 0
        // marks single cells, which skip the scaling.
        if (lp.spanX > 1 || lp.spanY > 1) {
            rotationFactor = 1.0f / Math.max(lp.spanX, lp.spanY);
        } else rotationFactor = 0.0f;

        float translateX = parent.getLeft() + parentWidth / 2.0f - child.getLeft() - width / 2.0f;
        float translateY = parent.getTop() + parentHeight / 2.0f - child.getTop() - height / 2.0f;

        // Folding the angle leaves the values unchanged, since cos(360 - d) = cos d and sin(d -
        // 360) = sin d; with d = 90 and radius 1000 the item lands 1000 pixels above the center.
        float x = (float) (radius * Math.cos((degreesOffset <= 180.0f ? degreesOffset : 360.0f - degreesOffset) * Math.PI / 180.0));
        x += translateX;

        float y = translateY
                - (float) (radius * Math.sin((degreesOffset <= 180.0f ? degreesOffset : degreesOffset - 360.0f) * Math.PI / 180.0));

        // Subtracts this item's page offset along the scroll axis: page widths when snapScrollX,
        // otherwise page heights.
        if (snapScrollX) {
            x -= lp.screen * parentWidth;
        } else {
            y -= lp.screen * parentHeight;
        }

        float absPercent = Math.abs(percent);

        // In the first half, rotation and offset grow with 2 * absPercent and reach full at 0.5.
        // Scaling blends from 1 at absPercent 0 to rotationFactor at 0.25: factor 0.5 at 0.125
        // gives (0.5 - 1) * 0.125 * 4 + 1 = 0.75.
        if (absPercent <= 0.5) {
            if (rotationFactor != 0.0f) {
                if (absPercent <= 0.25) {
                    rotationFactor = (rotationFactor - 1.0f) * absPercent * 4.0f + 1.0f;
                }

                m.postTranslate(-width / 2.0f, -height / 2.0f);
                m.postScale(rotationFactor, rotationFactor);
                m.postTranslate(width / 2.0f, height / 2.0f);
            }
            m.postRotate(negMax * (-absPercent * 2.0f), width / 2.0f, height / 2.0f);
            m.postTranslate(x * (absPercent * 2.0f), y * (absPercent * 2.0f));
        } else {
            if (rotationFactor != 0.0f) {
                m.postTranslate(-width / 2.0f, -height / 2.0f);
                m.postScale(rotationFactor, rotationFactor);
                m.postTranslate(width / 2.0f, height / 2.0f);
            }
            m.postRotate(-negMax, width / 2.0f, height / 2.0f);
            m.postTranslate(x, y);
        }

        PaintFlagsDrawFilter pfd = usesDrawFilter() ? EffectRegistry.drawFilter : null;

        return drawWithMatrix(canvas, child, drawingTime, pfd, m, 1.0f, pageDrawer);
    }

    @Override
    public boolean usesCanvasDraw() {
        return true;
    }

    @Override
    public boolean applyTransformation(ViewGroup parent, View child, Transformation t,
                                       float percentage, int scrollOffset, int scrollXMode, boolean snapScrollX) {
        int width = child.getMeasuredWidth();
        int height = child.getMeasuredHeight();

        Matrix m = t.getMatrix();
        int rotation = 90;

        // Turns the page only once the scroll is at least halfway: 90 degrees at ±0.5 with
        // opposite signs, unwinding to 0 at ±1; between -0.5 and 0.5 only the scroll offset
        // applies.
        if (percentage <= -0.5f) {
            float rollAmount = -rotation * 2 * (1.0f + percentage);
            m.postRotate(rollAmount, width / 2.0f, height / 2.0f);
        } else if (percentage >= 0.5f) {
            float rollAmount = rotation * 2 * (1 - percentage);
            m.postRotate(rollAmount, width / 2.0f, height / 2.0f);
        }
        if (scrollOffset != 0) {
            if (snapScrollX) {
                m.postTranslate(scrollOffset, 0);
            } else m.postTranslate(0, scrollOffset);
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
     * Always true, so drawPage passes EffectRegistry.drawFilter; drawWithMatrix still sets it only
     * when getDefaultHomeMode returns 1.
     */
    public boolean usesDrawFilter() {
        return true;
    }
}
