/*
 * Wraps a Scroller built with the given interpolator and forwards scroll calls to it.
 * computeFlingDuration derives a value from a displacement.
 */
package unnamed;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScrollController {

    private final Context context;
    private final Interpolator interpolator;
    private Scroller scroller;

    ScrollController(Context context, Interpolator interpolator) {
        this.context = context;
        this.interpolator = interpolator;

        this.scroller = new Scroller(this.context, this.interpolator);
    }

    public int computeFlingDuration(int deltaX, int deltaY) {
        // Returns length squared over twice the friction, scaled by dx / length. dx 300, dy 400,
        // density 2 and scroll friction 0.015 give friction 1853, then 250000 / 3706 = 67 and 0.6
        // * 67 = 40. A zero displacement returns 0.
        final float friction = context.getResources().getDisplayMetrics().density * 160.0F * 386.0878F
                * ViewConfiguration.getScrollFriction();
        final float length = (float) Math.hypot(deltaX, deltaY);
        final float distProportion = length == 0 ? 1 : deltaX / length;
        final float accelDist = length * length / (friction * 2.0F);
        return Math.round(distProportion * (int) accelDist);
    }

    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        scroller.startScroll(startX, startY, dx, dy, duration);
    }

    public void setTransformation(PageTransformer transformation) {
    }

    public boolean isFinished() {
        return scroller.isFinished();
    }

    public void abortScroll() {
        scroller.abortAnimation();
    }

    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }

    public int getCurrX() {
        return scroller.getCurrX();
    }

    public int getFinalX() {
        return scroller.getFinalX();
    }
}
