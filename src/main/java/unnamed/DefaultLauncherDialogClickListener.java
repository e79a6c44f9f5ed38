/*
 * Button handler for the default-launcher dialog: only the positive button opens the home-app
 * chooser, and any other button does nothing beyond the dialog closing.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

final class DefaultLauncherDialogClickListener implements DialogInterface.OnClickListener {

    final Context context;

    DefaultLauncherDialogClickListener(Context ctx) {
        context = ctx;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            HomeLauncherHelper.showHomeChooser(context, true, false);
        }
    }
}
