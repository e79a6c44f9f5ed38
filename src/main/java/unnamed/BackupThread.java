/*
 * Runs one backup off the UI thread and reports the outcome to the handler. On success it sends 1
 * then 2; on failure it logs and sends 4. The progress dialog is dismissed in the finally block,
 * so it closes on every path.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;

class BackupThread extends Thread {

    final BackupClickListener listener;
    final ProgressDialog dialog;


    BackupThread(BackupClickListener listener, ProgressDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }


    @Override
    public void run() {
        try {
            // Holding the shared static lock keeps two backup threads from running
            // backupWithoutCallback at the same time.
            synchronized(BackupClickListener.lock) {
                LauncherBackup.getInstance(listener.activity).backupWithoutCallback();
                // The summary refresh is queued before the success toast, so the handler processes
                // them in that order.
                listener.handler.sendEmptyMessage(1);
                listener.handler.sendEmptyMessage(2);
            }
        } catch(FileNotFoundException e) {
            ErrorLogger.logErrorWithCause("Launcher.PreferenceActivity",
                    "backup", e);
            // An arg1 of 1 tells the handler to add the extra error string, which happens for file
            // and I/O failures only.
            listener.handler.obtainMessage(4, 1, 0).sendToTarget();
        } catch(IOException e) {
            ErrorLogger.logErrorWithCause("Launcher.PreferenceActivity",
                    "backup", e);
            listener.handler.obtainMessage(4, 1, 0).sendToTarget();
        } catch(JSONException e) {
            ErrorLogger.logErrorWithCause("Launcher.PreferenceActivity",
                    "to json", e);
            listener.handler.sendEmptyMessage(4);
        } catch(Exception e) {
            ErrorLogger.logErrorWithCause("Launcher.PreferenceActivity",
                    "backup exception", e);
            listener.handler.sendEmptyMessage(4);
        } finally {
            DialogUtils.dismissDialog(dialog, listener.activity);
        }
    }

}
