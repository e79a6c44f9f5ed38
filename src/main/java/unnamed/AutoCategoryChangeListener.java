package unnamed;

import android.preference.Preference;

import com.calmetor.launcher.support.settings.AdvancedSettingsActivity;

/**
 * Auto category folders. newValue must be a Boolean. The cached value changes here and the
 * preference stores it under the key LauncherPreferences reads.
 */
public class AutoCategoryChangeListener implements Preference.OnPreferenceChangeListener {
    final AdvancedSettingsActivity activity;

    public AutoCategoryChangeListener(AdvancedSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        LauncherPreferences.setAutoCategory(((Boolean) newValue).booleanValue());
        return true;
    }
}
