package unnamed;

import android.content.Context;
import android.preference.Preference;

import com.calmetor.launcher.R;
import com.calmetor.launcher.preference.ListPreference;
import com.calmetor.launcher.support.settings.AppearanceSettingsActivity;

/**
 * Label colour, 0 by wallpaper, 1 dark, 2 white. The type is an int in launcher_preferences that
 * the launcher's colour extraction reads when it next runs.
 */
public class TextColorTypeListener implements Preference.OnPreferenceChangeListener {
    final AppearanceSettingsActivity activity;
    final ListPreference preference;
    final Context context;
    final String[] entries;

    public TextColorTypeListener(AppearanceSettingsActivity activity, ListPreference preference,
            Context context, String[] entries) {
        this.activity = activity;
        this.preference = preference;
        this.context = context;
        this.entries = entries;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newValue) {
        int type = Integer.parseInt((String) newValue);
        IconRenderer.setTextColorType(context, type);
        preference.setValue((String) newValue);
        preference.setSummary(context.getString(R.string.f8, entries[type]));
        return false;
    }
}
