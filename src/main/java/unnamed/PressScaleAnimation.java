/*
 * Supplies two shared press-feedback scale animations: shrink goes from full size to 95% in 100 ms
 * with deceleration and keeps its end state, and grow returns from 95% to full size in 50 ms with
 * acceleration. get picks one by flag and resetAll resets both. Because the same two instances are
 * handed out every time, every view using them shares their state.
 */
package unnamed;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

public final class PressScaleAnimation extends ScaleAnimation
{
    private static final PressScaleAnimation shrinkAnimation = new PressScaleAnimation(1F, 0.95F);
    private static final PressScaleAnimation growAnimation;

    private PressScaleAnimation(float fromScale, float toScale)
    {
        super(fromScale,
                toScale,
                fromScale,
                toScale,
                ScaleAnimation.RELATIVE_TO_SELF,
                0.5F,
                ScaleAnimation.RELATIVE_TO_SELF,
                0.5F);
    }

    static
    {
        growAnimation = new PressScaleAnimation(0.95F, 1F);
        shrinkAnimation.setDuration(100L);
        shrinkAnimation.setInterpolator(new DecelerateInterpolator());
        shrinkAnimation.setFillAfter(true);
        growAnimation.setDuration(50L);
        growAnimation.setInterpolator(new AccelerateInterpolator());
    }

    public static PressScaleAnimation get(boolean isShrink)
    {
        return isShrink ? shrinkAnimation : growAnimation;
    }

    public static void resetAll()
    {
        shrinkAnimation.reset();
        growAnimation.reset();
    }
}
