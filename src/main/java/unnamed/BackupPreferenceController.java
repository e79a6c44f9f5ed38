/*
 * Binds the backup and restore preferences of a preference screen to click listeners and keeps
 * their texts in step with the date of the latest backup. The constructor wires both preferences
 * at once, so the screen must already hold them. The listeners' threads report through the shared
 * handler, which calls updateBackupSummaries after a backup, and refresh runs the same update on
 * demand.
 */
package unnamed;

import android.app.Activity;
import android.preference.PreferenceActivity;

import com.calmetor.launcher.R;
import com.calmetor.launcher.preference.ClickActionPreference;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BackupPreferenceController {
    /**
     * Created by the field initializer before the constructor body runs, so it exists when
     * bindPreferences hands it to the listeners.
     */
    final FinishAwareHandler handler = new BackupHandler(this);

    PreferenceActivity preferenceActivity;
    ClickActionPreference startBackupPref;
    ClickActionPreference restorePref;


    public BackupPreferenceController(PreferenceActivity preferenceActivity) {
        this.preferenceActivity = preferenceActivity;
        setup();
    }


    private void setup() {
        bindPreferences();
    }


    /**
     * With a backup date, each action text becomes prefix + formatted date + base text, because
     * each insert at index 0 lands ahead of the one before it; restore is then enabled and
     * highlighted. Without a date, both the backup action and restore are disabled.
     */
    static void updateBackupSummaries(Activity preferenceActivity,
            ClickActionPreference startBackupPref,
            ClickActionPreference restorePref)
    {
        StringBuilder backupBuilder = new StringBuilder(
                preferenceActivity.getResources().getString(R.string.ax));
        StringBuilder restoreBuilder = new StringBuilder(
                preferenceActivity.getResources().getString(R.string.az));
        Date date = LauncherBackup.getInstance(preferenceActivity).getBackupDate();
        if (date != null) {
            startBackupPref.setActionEnabled(true);
            String tstamp = preferenceActivity.getResources().getString(R.string.at);
            // Four-digit year, month and day joined by dashes, then 24-hour hours and minutes.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String formattedDate = dateFormat.format(date);
            String restoreSummary = tstamp + " " + formattedDate;
            backupBuilder.insert(0, formattedDate);
            backupBuilder.insert(0, preferenceActivity.getResources().getText(
                    R.string.ay));
            restoreBuilder.insert(0, formattedDate);
            restoreBuilder.insert(0, preferenceActivity.getResources().getText(
                R.string.b0));
            startBackupPref.setActionText(backupBuilder.toString());
            restorePref.setActionText(restoreBuilder.toString());
            restorePref.setSummary(restoreSummary);
            restorePref.setEnabled(true);
            restorePref.setHighlighted(true);
        } else {
            backupBuilder.insert(0, "\n");
            backupBuilder.insert(0, preferenceActivity.getResources().getString(
                    R.string.al));
            startBackupPref.setActionEnabled(false);
            restorePref.setActionTextResource(R.string.al);
            restorePref.setSummary(R.string.au);
            restorePref.setEnabled(false);
            restorePref.setHighlighted(false);
        }
    }


    private void bindPreferences() {
        // findPreference returns null for a missing key, and the casts and calls below then fail,
        // so both keys must be in the loaded hierarchy as ClickActionPreference.
        this.startBackupPref = (ClickActionPreference)this.preferenceActivity
                .getPreferenceManager().findPreference("pref_screen_backup_start");
        this.restorePref = (ClickActionPreference)this.preferenceActivity
                .getPreferenceManager().findPreference("pref_screen_backup_restore");
        this.startBackupPref.setActionListener(new BackupClickListener(
                this.preferenceActivity, this.handler));
        this.restorePref.setActionListener(new RestoreClickListener(
                this.preferenceActivity, this.handler));
        this.startBackupPref.setSummaryResource(R.string.b2);
        this.restorePref.setSummaryResource(R.string.b1);
    }


    public void refresh() {
        BackupPreferenceController.updateBackupSummaries(this.preferenceActivity,
                this.startBackupPref, this.restorePref);
    }

}
