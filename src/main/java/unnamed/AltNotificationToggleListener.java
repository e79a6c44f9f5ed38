/*
 * Toggle handler that writes the new boolean straight into LauncherPreferences as the
 * call-notification setting.
 */
package unnamed;

import android.preference.Preference;

import com.calmetor.launcher.support.settings.NotificationSettingsActivity;

public class AltNotificationToggleListener implements Preference.OnPreferenceChangeListener {

    final NotificationSettingsActivity activity;

    public AltNotificationToggleListener(NotificationSettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * newValue is cast to Boolean, so the handler only suits a two-state preference; returning
     * true lets the preference keep its new state.
     */
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        LauncherPreferences.setCallNotification(((Boolean) newValue).booleanValue());

        return true;
    }

}
