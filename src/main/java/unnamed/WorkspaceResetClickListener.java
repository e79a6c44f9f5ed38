/*
 * Calls the workspace settings activity's callShareLauncher when its preference is clicked and
 * returns true, so the preference framework treats the click as handled.
 */
package unnamed;

import android.preference.Preference;

import com.calmetor.launcher.support.settings.WorkspaceSettingsActivity;

public class WorkspaceResetClickListener implements Preference.OnPreferenceClickListener {

    final WorkspaceSettingsActivity activity;


    public WorkspaceResetClickListener(WorkspaceSettingsActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onPreferenceClick(Preference preference) {
        WorkspaceSettingsActivity.callShareLauncher(activity);
        return true;
    }

}
