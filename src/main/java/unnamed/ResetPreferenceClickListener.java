/*
 * Handles a click on the reset preference in the workspace settings screen by opening a
 * confirmation dialog built from string resources. One button is wired to
 * ResetConfirmClickListener and the other gets a null listener. Returning true marks the click as
 * handled.
 */
package unnamed;

import android.preference.Preference;

import com.calmetor.launcher.R;
import com.calmetor.launcher.support.settings.WorkspaceSettingsActivity;

public class ResetPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final WorkspaceSettingsActivity activity;

    public ResetPreferenceClickListener(WorkspaceSettingsActivity workspacesettingsactivity) {
        activity = workspacesettingsactivity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        DialogUtils.showConfirmDialog(activity, activity.getString(R.string.b6), activity.getString(R.string.b7), activity.getString(R.string.gd), new ResetConfirmClickListener(this), activity.getString(R.string.ge), null);
        return true;
    }
}
