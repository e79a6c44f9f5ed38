/*
 * Handles a change of the label colour list: the chosen string becomes an int type, which is
 * stored through IconRenderer and announced by broadcast before the list's own value and summary
 * are updated here.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

import com.calmetor.launcher.R;
import com.calmetor.launcher.preference.ListPreference;
import com.calmetor.launcher.support.settings.AppearanceSettingsActivity;

/**
 * Label colour, 0 by wallpaper, 1 dark, 2 white. The type is an int in launcher_preferences that
 * the launcher's colour extraction reads; the refresh_color_theme broadcast runs it again.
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
        // newValue must be a numeric string, and the type also indexes entries below, so it must
        // lie within 0..entries.length-1; for example "2" shows entries[2] in the summary.
        int type = Integer.parseInt((String) newValue);
        IconRenderer.setTextColorType(context, type);
        context.sendBroadcast(new Intent("com.calmetor.launcher.action.refresh_color_theme"));
        preference.setValue((String) newValue);
        preference.setSummary(context.getString(R.string.f8, entries[type]));
        // Returning false tells the framework not to store newValue itself; setValue above has
        // already done so.
        return false;
    }
}
