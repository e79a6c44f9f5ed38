/*
 * Starts a backup on a background thread when its preference fires. It shows a progress dialog and
 * hands the dialog, the activity and the result handler to the thread, which dismisses the dialog.
 */
package unnamed;

import android.app.Activity;
import android.preference.Preference;

import com.calmetor.launcher.R;

class BackupClickListener implements Preference.OnPreferenceChangeListener {

    FinishAwareHandler handler;
    Activity activity;
    /**
     * Monitor shared by every BackupThread, so backups started by separate clicks run one after
     * another.
     */
    static Object lock = new Object();


    public BackupClickListener(Activity activity,
            FinishAwareHandler handler)
    {
        this.activity = activity;
        this.handler = handler;
    }


    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        synchronized(this) {
            ProgressDialog progress = DialogUtils.showProgressDialog(activity,
                    activity.getResources().getText(R.string.am), true, false);
            new BackupThread(this, progress).start();
        }
        return true;
    }
}
