package unnamed;

import android.content.Context;
import android.preference.Preference;
import android.util.Log;

import com.calmetor.launcher.support.settings.AboutActivity;

/**
 * Logo row: five taps, each within 300 ms of the one before, switch dev mode. Dev mode writes
 * errors to the log file and shows the send-log row; switching it off hides the row again.
 */
public class LogoPreferenceListener implements Preference.OnPreferenceClickListener {
    final AboutActivity activity;
    final Context context;
    private int rapidClicks;

    public LogoPreferenceListener(AboutActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (!AboutActivity.isRapidClick(activity, System.currentTimeMillis())) {
            rapidClicks = 0;
            return true;
        }
        rapidClicks++;
        if (rapidClicks == 4) {
            rapidClicks = 0;
            boolean devMode = !LauncherPreferences.isDevMode(context);
            LauncherPreferences.setDevMode(context, devMode);
            ErrorLogger.setMinLevel(devMode ? Log.ERROR : Integer.MAX_VALUE);
            Preference sendLog = AboutActivity.getSendErrorLogPreference(activity);
            if (devMode) {
                AboutActivity.getFeedbackCategory(activity).addPreference(sendLog);
            } else {
                AboutActivity.getFeedbackCategory(activity).removePreference(sendLog);
            }
        }
        return true;
    }
}
