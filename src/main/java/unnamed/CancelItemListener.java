package unnamed;

import android.content.DialogInterface;

import com.calmetor.launcher.Launcher;

/**
 * Sends dialog cancellation to the launcher, which dismisses the stored LauncherDialog.
 */
public class CancelItemListener implements DialogInterface.OnCancelListener {

    final Launcher launcher;

    final LauncherDialog item;

    public CancelItemListener(Launcher launcher, LauncherDialog launcherDialog) {
        this.launcher = launcher;
        this.item = launcherDialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        launcher.dismissDialog(item);
    }
}
