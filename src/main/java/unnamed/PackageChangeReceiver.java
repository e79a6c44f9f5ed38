package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Turns package broadcasts into model tasks: added, replaced or changed packages update the model,
 * removed ones are dropped, and apps on removed or returned external storage go or come back.
 */
class PackageChangeReceiver extends BroadcastReceiver {
    final LauncherModel model;

    PackageChangeReceiver(LauncherModel model) {
        this.model = model;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        int op = 0;
        String[] packages = null;
        if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action)
                || Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
            String pkg = intent.getData() != null ? intent.getData().getSchemeSpecificPart() : null;
            if (pkg == null || pkg.length() == 0) {
                return;
            }
            boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            packages = new String[] { pkg };
            if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
                op = ModelTask.OP_UPDATE;
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                // A replaced package is removed and added again; the add updates it.
                if (replacing) {
                    return;
                }
                op = ModelTask.OP_REMOVE;
            } else {
                op = replacing ? ModelTask.OP_UPDATE : ModelTask.OP_ADD;
            }
        } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action)) {
            packages = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
            op = ModelTask.OP_ADD;
        } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE.equals(action)) {
            packages = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
            op = ModelTask.OP_UNAVAILABLE;
        }
        if (packages != null && packages.length > 0) {
            model.enqueueTask(model.createTask(op, packages));
        }
    }
}
