package unnamed;

import android.content.Context;
import android.preference.ListPreference;
import android.preference.Preference;

import com.calmetor.launcher.R;
import com.calmetor.launcher.support.settings.AppearanceSettingsActivity;

/**
 * Icon pack. newValue is the pack's package name, or "default". The choice lives in
 * launcher_preferences; the cached pack is dropped and the launcher is brought up with flag 4,
 * which redraws every icon.
 */
public class ThirdVendorIconsListener implements Preference.OnPreferenceChangeListener {
    final AppearanceSettingsActivity activity;
    final Context context;

    public ThirdVendorIconsListener(AppearanceSettingsActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String packageName = (String) newValue;
        IconPackHelper.setVendorLibrary(context, packageName);
        IconPackHelper.reset();
        ListPreference list = (ListPreference) preference;
        list.setValue(packageName);
        list.setSummary(context.getString(R.string.f8, list.getEntry()));
        LocaleUtils.applyLocale(context, Integer.valueOf(4));
        return false;
    }
}
