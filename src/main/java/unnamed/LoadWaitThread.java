/*
 * Polls the model loader in the background: up to 60 checks, 500 ms apart, so about 30 s, forcing
 * a reload each time the loader reports it is not loaded. It then posts DismissLoadingRunnable
 * whether or not the loader became ready, so the chooser opens either way.
 */
package unnamed;

class LoadWaitThread extends Thread {
    final AppChooserController controller;
    final ProgressDialog dialog;

    LoadWaitThread(AppChooserController controller, ProgressDialog dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        int attempts = 0;
        while (attempts < 60 && !controller.launcher.getModelLoader().ready) {
            if (!controller.launcher.getModelLoader().isLoaded()) {
                controller.launcher.getModelLoader().forceReload(controller.launcher);
            }
            try {
                Thread.sleep(500L);
            } catch (InterruptedException ignored) {
            }
            attempts++;
        }
        controller.launcher.getLauncherHandler().post(new DismissLoadingRunnable(this));
    }
}
