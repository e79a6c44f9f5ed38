/*
 * Opens the device's system settings screen through the launcher's activity starter when its
 * preference is clicked, and reports the click as handled.
 */
package unnamed;

import android.content.Intent;
import android.preference.Preference;

import com.calmetor.launcher.support.settings.WorkspaceSettingsActivity;

public class OpenSystemSettingsListener implements Preference.OnPreferenceClickListener {

    final WorkspaceSettingsActivity activity;


    public OpenSystemSettingsListener(WorkspaceSettingsActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent("android.settings.SETTINGS");
        // NEW_TASK puts settings in a task of its own, and RESET_TASK_IF_NEEDED lets the system
        // reset an existing settings task when it is brought forward.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        ActivityLauncher.startActivity(activity, intent);
        return true;
    }

}
