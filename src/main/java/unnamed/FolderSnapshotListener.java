/*
 * Saves the chosen folder preview size through FolderIntents, then sets the list preference's
 * value and shows the matching entry as its summary.
 */
package unnamed;

import android.content.Context;
import android.preference.Preference;

import com.calmetor.launcher.preference.ListPreference;
import com.calmetor.launcher.support.settings.AppearanceSettingsActivity;

/**
 * Folder preview size, "0" small or "1" large. The value lives in launcher_preferences and
 * FolderIntents.saveSnapshotDisplay tells the model's callbacks, so folders redraw at once.
 */
public class FolderSnapshotListener implements Preference.OnPreferenceChangeListener {
    final AppearanceSettingsActivity activity;
    final Context context;
    final ListPreference preference;
    final String[] entries;

    public FolderSnapshotListener(AppearanceSettingsActivity activity, Context context,
            ListPreference preference, String[] entries) {
        this.activity = activity;
        this.context = context;
        this.preference = preference;
        this.entries = entries;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newValue) {
        String value = (String) newValue;
        FolderIntents.saveSnapshotDisplay(context, value);
        preference.setValue(value);
        // The value is the entry's index as a decimal string, e.g. "1" shows entries[1], so it
        // must parse and fall inside entries.
        preference.setSummary(entries[Integer.parseInt(value)]);
        // The value was already set above, so returning false stops the framework from applying
        // the change again.
        return false;
    }
}
