/*
 * Checks memory periodically: each run compares a fresh reading with the controller's cached
 * value, then reposts itself on the anchor view 10 seconds later.
 */
package unnamed;

class PollingTask implements Runnable {
    final TaskManagerController controller;

    PollingTask(TaskManagerController controller) {
        this.controller = controller;
    }

    // refreshes only when the available memory has drifted noticeably since the last reading
    private void checkForRelease() {
        if (!AnimFlags.isTouching && !AnimFlags.paused) {
            long available = MemInfo.getAvailableMemory(this.controller.context);
            // Small changes are ignored; a refresh happens only when the reading differs from the
            // cached value by more than 2,000,000.
            if (Math.abs(available - this.controller.availableMemory) > 2000000L) {
                this.controller.refreshMemory();
            }
        }

    }

    @Override
    public void run() {
        this.checkForRelease();
        // It posts controller.pollTask, the same instance that cancelPoll removes, so the loop can
        // be stopped.
        this.controller.anchor.postDelayed(this.controller.pollTask, 10000L);
    }
}
