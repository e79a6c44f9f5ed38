/*
 * Handles a click on a settings row by opening the store details page for the launcher's package
 * through MarketUtils, with the AboutActivity given at construction.
 */
package unnamed;

import android.content.Context;
import android.preference.Preference;

import com.calmetor.launcher.support.settings.AboutActivity;

/**
 * Version row: opens the launcher's store page, where an update is offered.
 */
public class UpdatePreferenceListener implements Preference.OnPreferenceClickListener {
    final AboutActivity activity;
    final Context context;

    public UpdatePreferenceListener(AboutActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        MarketUtils.openMarketDetails(activity, "com.calmetor.launcher");
        // True tells the preference framework the click was handled.
        return true;
    }
}
