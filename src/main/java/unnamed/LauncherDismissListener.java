package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.calmetor.launcher.Launcher;

/**
 * When the memory result dialog closes, offers the default-launcher hint through HintManager, but
 * only if the context given at construction is the Launcher activity; any other context does
 * nothing.
 */
class LauncherDismissListener implements DialogInterface.OnDismissListener {
    final TaskManagerController controller;
    final Context context;

    LauncherDismissListener(TaskManagerController controller, Context context) {
        this.controller = controller;
        this.context = context;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (context instanceof Launcher) {
            HintManager.maybeShowDefaultLauncherHint((Launcher) context);
        }

    }
}
