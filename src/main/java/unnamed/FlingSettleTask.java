/*
 * Runs when a fling animation ends at an edge: it tells the layout's listener the swipe settled
 * and, for the negative-scroll edge, calls settle().
 */
package unnamed;

class FlingSettleTask implements Runnable {
    final ScrollGestureListener listener;
    final boolean endAfter;

    FlingSettleTask(ScrollGestureListener listener, boolean endAfter) {
        this.listener = listener;
        this.endAfter = endAfter;
    }

    @Override
    public void run() {
        if (listener.view.listener != null) {
            listener.view.listener.onSettle(endAfter);
        }
        if (endAfter) {
            listener.view.settle();
        }
    }
}
