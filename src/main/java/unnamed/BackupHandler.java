/*
 * Turns numbered messages from the backup and restore threads into screen updates. Message 1
 * refreshes the backup and restore summaries, 2, 3 and 5 show toasts, 3 also restarts the
 * launcher, and 4 shows an error text. Its host context is the controller's preference activity.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.calmetor.launcher.R;

@SuppressWarnings("deprecation")
class BackupHandler extends FinishAwareHandler {

    final BackupPreferenceController controller;


    BackupHandler(BackupPreferenceController controller) {
        this.controller = controller;
    }


    @Override
    protected Context getHostContext() {
        return controller.preferenceActivity;
    }


    @Override
    @SuppressWarnings("synthetic-access")
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            BackupPreferenceController.updateBackupSummaries(
                    controller.preferenceActivity, controller.startBackupPref,
                    controller.restorePref);
            break;
        case 2:
            ToastUtils.showToast(controller.preferenceActivity,
                    R.string.ao);
            break;
        case 3:
            ToastUtils.showToast(controller.preferenceActivity,
                    R.string.aq);
            LocaleUtils.restartLauncher((Context)controller.preferenceActivity);
            break;
        case 4:
            // BackupThread sets arg1 to 1 for file and I/O failures, which adds a second string to
            // the error. JSON and other failures send an empty message, so arg1 is 0 and only the
            // base error shows.
            int restore = msg.arg1;
            String fullError = controller.preferenceActivity.getString(R.string.ap);
            if (restore == 1) {
                fullError += ", " + controller.preferenceActivity
                        .getString(R.string.as);
            }
            ToastUtils.showText(controller.preferenceActivity, fullError);
            break;
        case 5:
            ToastUtils.showToast(controller.preferenceActivity,
                    R.string.ar);
            break;
        }
    }

}
