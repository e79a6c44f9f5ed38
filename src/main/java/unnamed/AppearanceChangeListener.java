/*
 * Gates a folder title-bar switch behind a premium check and saves the chosen boolean in launcher
 * preferences once the check passes.
 */
package unnamed;

import android.preference.Preference;

import com.calmetor.launcher.support.settings.AppearanceSettingsActivity;

public class AppearanceChangeListener implements Preference.OnPreferenceChangeListener {
    final AppearanceSettingsActivity activity;


    public AppearanceChangeListener(AppearanceSettingsActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Returning false makes the framework drop the new value, so the switch keeps its old
        // state when the premium check fails.
        if (!AppearanceSettingsActivity.checkPremium(activity)) {
            return false;
        }
        boolean value = ((Boolean)newValue);
        LauncherPreferences.setFolderTitlebar(value);
        return true;
    }

}
