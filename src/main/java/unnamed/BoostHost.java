/*
 * Declares what a host offers: position, item visibility, range updates and a TickController.
 */
package unnamed;

public interface BoostHost {
    int getPosition();

    void update(long from, long to);

    boolean isItemVisible(int index);

    TickController getController();

    void reset();

    boolean isActive();
}
