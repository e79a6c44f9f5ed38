/*
 * Passes the chosen gesture option, as a string, to the gesture settings activity for the gesture
 * it was built with. It returns false, so the preference itself does not store the value.
 */
package unnamed;

import android.preference.Preference;

import com.calmetor.launcher.support.settings.GestureSettingsActivity;

public class GestureChangeListener implements Preference.OnPreferenceChangeListener {
    final GestureSettingsActivity activity;
    final GestureAction action;


    public GestureChangeListener(GestureSettingsActivity activity, GestureAction action) {
        this.activity = activity;
        this.action = action;
    }


    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        GestureSettingsActivity.selectGestureOption(activity, this.action,
                newValue.toString());
        return false;
    }

}
