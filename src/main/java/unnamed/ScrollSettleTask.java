/*
 * Runnable that tells the layout's listener the swipe settled, passing endAfter, and calls
 * settle() when endAfter is true.
 */
package unnamed;

class ScrollSettleTask implements Runnable {
    final SwipeRevealLayout view;
    final boolean endAfter;

    ScrollSettleTask(SwipeRevealLayout swipeView, boolean endAfter) {
        view = swipeView;
        this.endAfter = endAfter;
    }

    @Override
    public void run() {
        if (view.listener != null) {
            view.listener.onSettle(endAfter);
        }
        if (endAfter) {
            view.settle();
        }
    }
}
