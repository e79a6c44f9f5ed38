package unnamed;

import android.content.Context;
import android.preference.Preference;

import com.calmetor.launcher.R;
import com.calmetor.launcher.support.settings.AboutActivity;

import java.io.File;
import java.io.IOException;

/**
 * Send error log (dev mode): a mail draft to the support address whose body is today's error log
 * (ErrorLogger's file), empty when nothing was logged.
 */
public class SendErrorLogListener implements Preference.OnPreferenceClickListener {
    final AboutActivity activity;
    final Context context;

    public SendErrorLogListener(AboutActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String log = "";
        File logFile = ErrorLogger.getLogFile();
        if (logFile.exists()) {
            try {
                log = android.os.FileUtils.readTextFile(logFile, 0, null);
            } catch (IOException e) {
                ErrorLogger.logErrorWithCause("Launcher.AboutActivity", "read error log", e);
            }
        }
        PermissionChecker.composeEmail(activity, "support@mail.example",
                context.getString(R.string.gl), log);
        return true;
    }
}
