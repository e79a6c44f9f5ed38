/*
 * Saves a switch's new boolean as the launcher's hide-apps-in-search preference and returns true
 * so the preference keeps the change. The new value must be a Boolean, or the cast throws.
 */
package unnamed;

import android.preference.Preference;

import com.calmetor.launcher.support.settings.HideAppsSettingsActivity;

public class HideAppsDrawerChangeListener implements Preference.OnPreferenceChangeListener {
    final HideAppsSettingsActivity activity;


    public HideAppsDrawerChangeListener(HideAppsSettingsActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean value = ((Boolean)newValue);
        LauncherPreferences.setHideAppsInSearch(value);
        return true;
    }
}
