/*
 * Builds the scroll interpolator. getInterpolatorType always returns 3, so createInterpolator
 * always returns a new QuinticInterpolator. The switch maps 0 and unknown types to
 * OvershootDecelerateInterpolator, 1 to DecelerateWrapper, 2 to AccelerateDecelerateWrapper and 4
 * to BackInterpolator.
 */
package unnamed;

public class InterpolatorFactory {
    public static int getInterpolatorType() {
        return 3;
    }

    public static ScrollInterpolator createInterpolator() {
        ScrollInterpolator interpolator;
        switch (getInterpolatorType()) {
            case 0:
                interpolator = new OvershootDecelerateInterpolator();
                break;
            case 1:
                interpolator = new DecelerateWrapper();
                break;
            case 2:
                interpolator = new AccelerateDecelerateWrapper();
                break;
            case 3:
                interpolator = new QuinticInterpolator();
                break;
            case 4:
                interpolator = new BackInterpolator();
                break;
            default:
                interpolator = new OvershootDecelerateInterpolator();
                break;
        }

        return interpolator;
    }
}
