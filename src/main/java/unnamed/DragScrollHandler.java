/*
 * Drives DragController's edge scroll. The controller sets a direction (0 for left, any other
 * value for right), calls notifyScrollStart and posts this runnable with a delay. When it runs,
 * each listener gets the matching scroll-ended call and scrollPending returns to 0, letting the
 * next move event start another scroll. notifyScrollEnd tells listeners that scrolling stopped.
 */
package unnamed;

/**
 * Notifies scroll listeners of edge scrolls during a drag.
 * 
 */
class DragScrollHandler implements Runnable {

    final DragController controller;
    private int direction;

    DragScrollHandler(final DragController controller) {
        this.controller = controller;
    }

    public void notifyScrollStart() {
        for (final DragScrollListener listener : controller.scrollListeners) {
            if (direction == 0) {
                listener.onScrollLeftStart();
                continue;
            }

            listener.onScrollRightStart();
        }
    }

    void setScrollDirection(final int direction) {
        this.direction = direction;
    }

    public void notifyScrollEnd() {
        for (final DragScrollListener listener : controller.scrollListeners) {
            listener.onScrollEnd();
        }
    }

    @Override
    public void run() {
        for (final DragScrollListener listener : controller.scrollListeners) {
            if (direction == 0) {
                listener.onScrollLeftEnded();
                continue;
            }

            listener.onScrollRightEnded();
        }

        controller.scrollPending = 0;
    }

}
