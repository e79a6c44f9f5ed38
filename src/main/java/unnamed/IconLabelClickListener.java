/*
 * A preference click handler that starts IconViewSettingsActivity, using the appearance settings
 * activity it was given both as the intent's context and as the caller of startActivity.
 */
package unnamed;

import android.content.Intent;
import android.preference.Preference;

import com.calmetor.launcher.support.settings.AppearanceSettingsActivity;
import com.calmetor.launcher.support.settings.IconViewSettingsActivity;

/**
 * Opens the icon and label size screen.
 */
public class IconLabelClickListener implements Preference.OnPreferenceClickListener {
    final AppearanceSettingsActivity activity;

    public IconLabelClickListener(AppearanceSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.startActivity(new Intent(activity, IconViewSettingsActivity.class));
        // Returning true reports the click as handled to the preference framework.
        return true;
    }
}
