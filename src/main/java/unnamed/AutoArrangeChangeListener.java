package unnamed;

import android.preference.Preference;

import com.calmetor.launcher.support.settings.AdvancedSettingsActivity;

/**
 * Auto arrange. newValue must be a Boolean. The cached value changes and autoArrangeOverride is
 * set, so the workspace arranges its screens on its next resume; the preference stores the value.
 */
public class AutoArrangeChangeListener implements Preference.OnPreferenceChangeListener {
    final AdvancedSettingsActivity activity;

    public AutoArrangeChangeListener(AdvancedSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        LauncherPreferences.setAutoArrangeForced(((Boolean) newValue).booleanValue());
        return true;
    }
}
