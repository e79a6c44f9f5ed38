/*
 * Posted by LoadWaitThread to the launcher handler. In this order, it dismisses the progress
 * dialog, clears the loading flag and then shows the chooser.
 */
package unnamed;

class DismissLoadingRunnable implements Runnable {
    final LoadWaitThread loadThread;

    DismissLoadingRunnable(LoadWaitThread loadThread) {
        this.loadThread = loadThread;
    }

    @Override
    public void run() {
        DialogUtils.dismissProgressDialog(loadThread.dialog, loadThread.controller.launcher);
        AnimFlags.chooserLoading = false;
        loadThread.controller.showChooser();
    }
}
