/*
 * Posted five seconds after an ad-free popup shows, to close it automatically.
 */
package unnamed;

class DismissTask implements Runnable {
    final BoostWidgetManager manager;

    DismissTask(BoostWidgetManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.dismissPopup();
    }
}
