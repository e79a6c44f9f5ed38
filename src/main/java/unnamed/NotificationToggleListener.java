/*
 * Toggle handler that writes the new boolean straight into LauncherPreferences as the
 * SMS-notification setting.
 */
package unnamed;

import android.preference.Preference;

import com.calmetor.launcher.support.settings.NotificationSettingsActivity;

public class NotificationToggleListener implements Preference.OnPreferenceChangeListener {

    final NotificationSettingsActivity activity;

    public NotificationToggleListener(NotificationSettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * newValue is cast to Boolean, so the handler only suits a two-state preference; returning
     * true lets the preference keep its new state.
     */
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        LauncherPreferences.setSmsNotification(((Boolean) newValue).booleanValue());

        return true;
    }

}
