package unnamed;

import android.content.DialogInterface;

import com.calmetor.launcher.Launcher;

/**
 * Sends dialog cancellation to the launcher, which drops the dialog from its open dialogs.
 */
public class CancelItemListener implements DialogInterface.OnCancelListener {

    final Launcher launcher;

    final AlertDialog item;

    public CancelItemListener(Launcher launcher, AlertDialog launcherDialog) {
        this.launcher = launcher;
        this.item = launcherDialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        launcher.unregisterDialog(item);
    }
}
