package unnamed;

/**
 * The path of a thrown item (ThrowTranslateAnimation): it leaves the start point with the given
 * velocity and bends so that it reaches the end point at t = 1. p(t) = a*t^2 + v*t + start, where
 * a = end - start - v.
 */
public class Trajectory {
    private final float startX;
    private final float startY;
    private final float velocityX;
    private final float velocityY;
    private final float accelX;
    private final float accelY;

    public Trajectory(float startX, float startY, float velocityX, float velocityY, float endX, float endY) {
        this.startX = startX;
        this.startY = startY;
        this.velocityX = velocityX;
        this.velocityY = velocityY;
        accelX = endX - startX - velocityX;
        accelY = endY - startY - velocityY;
    }

    /** Writes the point at t (0 start, 1 end) into point: x at [0], y at [1]. */
    public void computePoint(float t, float[] point) {
        point[0] = accelX * t * t + velocityX * t + startX;
        point[1] = accelY * t * t + velocityY * t + startY;
    }
}
