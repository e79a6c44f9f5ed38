/*
 * Exposes an item's position through a single getter.
 */
package unnamed;

public interface PositionHolder {
    int getPosition();
}
