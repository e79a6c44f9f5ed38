package unnamed;

import android.preference.Preference;

import com.calmetor.launcher.support.settings.AppearanceSettingsActivity;

/**
 * Dock labels. newValue must be a Boolean. The cached value changes here and the preference
 * stores it under the key LauncherPreferences reads.
 */
public class HideDockbarLabelListener implements Preference.OnPreferenceChangeListener {
    final AppearanceSettingsActivity activity;

    public HideDockbarLabelListener(AppearanceSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        LauncherPreferences.setHideDockbarLabelCached(((Boolean) newValue).booleanValue());
        return true;
    }
}
