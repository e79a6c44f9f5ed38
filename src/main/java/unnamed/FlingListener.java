/*
 * Receives a fling's direction code for each axis together with its velocities as whole numbers.
 */
package unnamed;

public interface FlingListener {
    void onFling(int xDirection, int yDirection, int velX, int velY);
}
