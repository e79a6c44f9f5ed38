/*
 * Handles both buttons of the confirm dialog that PackageHelper.uninstallItem shows for an item
 * whose intent no longer resolves. The positive button asks the application's model to uninstall
 * the item, and any other button dismisses the dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.calmetor.launcher.App;

final class UninstallConfirmListener implements DialogInterface.OnClickListener {
    final Context context;
    final ItemSource item;

    UninstallConfirmListener(Context context, ItemSource item) {
        this.context = context;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ((App) context.getApplicationContext()).getModel().uninstall(context, item);
        } else {
            dialogInterface.dismiss();
        }
    }
}
