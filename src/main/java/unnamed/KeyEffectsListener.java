package unnamed;

import android.preference.Preference;

import com.calmetor.launcher.preference.ListPreference;
import com.calmetor.launcher.support.settings.AppearanceSettingsActivity;

/**
 * Transition effect. newValue is an effect's typeId as a string. applyEffect stores the type the
 * workspace reads and updates the list, so the list itself is not asked to store the value.
 */
public class KeyEffectsListener implements Preference.OnPreferenceChangeListener {
    final AppearanceSettingsActivity activity;
    final ListPreference list;

    public KeyEffectsListener(AppearanceSettingsActivity activity, ListPreference list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        PageTransformer selected = EffectPreferences.findEffectByKey((String) newValue);
        if (selected != null) {
            AppearanceSettingsActivity.applyEffect(activity, list, selected);
        }
        return false;
    }
}
