package unnamed;

import android.preference.Preference;

import com.calmetor.launcher.support.settings.AppearanceSettingsActivity;

/**
 * Loop home screens. newValue must be a Boolean. The cached value changes here and the preference
 * stores it under the key LauncherPreferences reads; the workspace applies it on its next resume.
 */
public class LoopHomeScreenListener implements Preference.OnPreferenceChangeListener {
    final AppearanceSettingsActivity activity;

    public LoopHomeScreenListener(AppearanceSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        LauncherPreferences.setLoopHomeScreen(((Boolean) newValue).booleanValue());
        return true;
    }
}
