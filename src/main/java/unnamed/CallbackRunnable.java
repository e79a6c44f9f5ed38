/*
 * Posted by postResult; when the handler runs it, it removes one result listener from the
 * launcher's session tracker.
 */
package unnamed;

class CallbackRunnable implements Runnable {
    final AppChooserController controller;
    final ActivityResultListener callback;

    CallbackRunnable(AppChooserController controller, ActivityResultListener callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void run() {
        controller.launcher.getSessionTracker().removeListener(callback);
    }
}
