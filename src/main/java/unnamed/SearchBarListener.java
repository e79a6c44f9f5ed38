package unnamed;

import android.preference.Preference;

import com.calmetor.launcher.support.settings.AppearanceSettingsActivity;

/**
 * Search bar pinned to the home screen. newValue must be a Boolean. The cached value changes here
 * and the preference stores it; the launcher refreshes the bar when settings return.
 */
public class SearchBarListener implements Preference.OnPreferenceChangeListener {
    final AppearanceSettingsActivity activity;

    public SearchBarListener(AppearanceSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        LauncherPreferences.setSearchBarClinged(((Boolean) newValue).booleanValue());
        return true;
    }
}
