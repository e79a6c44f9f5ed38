package unnamed;

import android.preference.Preference;

import com.calmetor.launcher.R;
import com.calmetor.launcher.support.settings.AboutActivity;

/**
 * Feedback: opens a mail draft to the support address, as the launcher menu's feedback item does.
 */
public class MailPreferenceListener implements Preference.OnPreferenceClickListener {
    final AboutActivity activity;

    public MailPreferenceListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        PermissionChecker.composeEmail(activity, "support@mail.example",
                activity.getString(R.string.gl), "");
        return true;
    }
}
