/*
 * When its preference is clicked, shows the workspace settings dialog through the activity's
 * static helper, passing the activity as a plain Activity. It returns true to mark the click as
 * handled.
 */
package unnamed;

import android.app.Activity;
import android.preference.Preference;

import com.calmetor.launcher.support.settings.WorkspaceSettingsActivity;

public class WorkspaceDefaultsClickListener implements Preference.OnPreferenceClickListener {
    final WorkspaceSettingsActivity activity;


    public WorkspaceDefaultsClickListener(WorkspaceSettingsActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onPreferenceClick(Preference preference) {
        WorkspaceSettingsActivity.showSettingsDialog((Activity)activity);
        return true;
    }

}
