/*
 * Opens the multi-app chooser when its preference is clicked. It passes a target type and the
 * package names already in the boost list, so the chooser starts from the current selection.
 * Returning true marks the click as handled.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

import com.calmetor.launcher.components.choiceapps.AppsMultiChooserActivity;
import com.calmetor.launcher.support.settings.BoostSettingsActivity;

public class ChooseAppsClickListener implements Preference.OnPreferenceClickListener {
    final BoostSettingsActivity activity;
    final Context context;


    public ChooseAppsClickListener(BoostSettingsActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }


    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(context, AppsMultiChooserActivity.class);
        intent.putExtra("intent_target_type", 4);
        // pass the packages that are already chosen
        intent.putStringArrayListExtra("intent_existing_package",
                BoostAppList.getPackageNames(context));
        context.startActivity(intent);
        return true;
    }

}
