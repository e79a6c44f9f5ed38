package unnamed;

import android.content.Context;
import android.preference.Preference;

import com.calmetor.launcher.support.settings.AppearanceSettingsActivity;

/**
 * Lock home screen. newValue must be a Boolean. The cached value changes here, the preference
 * stores it, and a short notification (a toast on restricted devices) tells the new state.
 */
public class LockHomeScreenListener implements Preference.OnPreferenceChangeListener {
    final AppearanceSettingsActivity activity;
    final Context context;

    public LockHomeScreenListener(AppearanceSettingsActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean lock = ((Boolean) newValue).booleanValue();
        LauncherPreferences.setLockHomeScreenCached(lock);
        if (lock) {
            LauncherPreferences.showSecondaryNotification(context);
        } else {
            LauncherPreferences.showTertiaryNotification(context);
        }
        return true;
    }
}
