/*
 * Runs one restore off the UI thread while holding the restore lock. It then dismisses the
 * progress dialog and sends 3 on success or 5 on failure to the handler.
 */
package unnamed;

class RestoreThread extends Thread {

    final RestoreClickListener listener;
    final ProgressDialog dialog;


    RestoreThread(RestoreClickListener listener, ProgressDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }


    @Override
    public void run() {
        // Set only after restoreWithoutCallback returns, so any exception leaves it false and the
        // failure message is sent.
        boolean result = false;
        try {
            synchronized(RestoreClickListener.lock) {
                LauncherBackup.getInstance(listener.activity)
                        .restoreWithoutCallback();
                result = true;
            }
        } catch(Exception e) {
            ErrorLogger.logErrorWithCause("Launcher.PreferenceActivity",
                    "restore error", e);
        } finally {
            DialogUtils.dismissDialog(dialog, listener.activity);
            if (result) {
                listener.handler.sendEmptyMessage(3);
            } else {
                listener.handler.sendEmptyMessage(5);
            }
        }
    }

}
