/*
 * Starts a restore on a background thread when its preference fires. It shows a progress dialog,
 * which the thread dismisses before it reports success or failure through the handler.
 */
package unnamed;

import android.app.Activity;
import android.preference.Preference;

import com.calmetor.launcher.R;

class RestoreClickListener implements Preference.OnPreferenceChangeListener {

    FinishAwareHandler handler;
    Activity activity;
    /**
     * Monitor shared by every RestoreThread, so restores run one at a time.
     */
    static Object lock = new Object();


    public RestoreClickListener(Activity activity,
            FinishAwareHandler handler)
    {
        this.activity = activity;
        this.handler = handler;
    }


    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        ProgressDialog progress = DialogUtils.showProgressDialog(activity,
                activity.getResources().getText(R.string.an), true, false);
        new RestoreThread(this, progress).start();
        return true;
    }

}
