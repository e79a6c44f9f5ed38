package unnamed;

import android.content.Context;
import android.preference.Preference;

import com.calmetor.launcher.preference.ListPreference;
import com.calmetor.launcher.support.settings.AppearanceSettingsActivity;

/**
 * Wallpaper mode: "0" scrolling (two screens wide), "1" fixed (one screen wide), "2" automatic,
 * which keeps the type that the current wallpaper's size suggests. The mode lives in
 * launcher_preferences (WallpaperUtils), so the list only shows it.
 */
public class WallpaperTypeListener implements Preference.OnPreferenceChangeListener {
    final AppearanceSettingsActivity activity;
    final Context context;
    final ListPreference preference;
    final String[] entries;

    public WallpaperTypeListener(AppearanceSettingsActivity activity, Context context,
            ListPreference preference, String[] entries) {
        this.activity = activity;
        this.context = context;
        this.preference = preference;
        this.entries = entries;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newValue) {
        String value = (String) newValue;
        if ("2".equals(value)) {
            WallpaperUtils.setAutoWallpaperType(context, true);
            WallpaperUtils.syncWallpaperType(context);
        } else {
            WallpaperUtils.setAutoWallpaperType(context, false);
            WallpaperUtils.setWallpaperType(context, value);
        }
        preference.setValue(value);
        preference.setSummary(entries[Integer.parseInt(value)]);
        return false;
    }
}
