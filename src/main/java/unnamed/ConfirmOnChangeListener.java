/*
 * Reacts to a workspace switch. Turning it on opens the home-app chooser, and turning it off asks
 * for confirmation in a dialog. It always returns false, so the framework never stores the value
 * here; the chooser and the dialog listeners decide what happens next.
 */
package unnamed;

import android.preference.Preference;

import com.calmetor.launcher.R;
import com.calmetor.launcher.support.settings.WorkspaceSettingsActivity;

public class ConfirmOnChangeListener implements Preference.OnPreferenceChangeListener {
    final WorkspaceSettingsActivity activity;


    public ConfirmOnChangeListener(WorkspaceSettingsActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean checked = ((Boolean)newValue);
        if (checked) {
            HomeLauncherHelper.showHomeChooser(activity, true, false);
        } else {
            String title = activity.getString(R.string.c7);
            String message = activity.getString(R.string.c8);
            // The same listener instance is passed for both dialog buttons, and cancelling goes to
            // its own listener.
            SettingsResetListener listener = new SettingsResetListener(this);
            DialogUtils.showConfirmDialog(activity, title, message,
                    activity.getString(R.string.gd), listener,
                    activity.getString(R.string.ge), listener,
                    new SettingsCancelListener(this));
        }
        return false;
    }

}
