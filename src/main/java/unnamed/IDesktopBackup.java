/*
 * Writes and reads one backup format of three files in a working directory: desktop, settings and
 * appHideList. writeBackup produces them with the LauncherBackup helpers, and readBackup reads the
 * same names back in the same order. On both paths a given progress listener advances once after
 * each of the three steps. getBackupFileName supplies the name the base class uses for the stored
 * backup under the storage root.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.ContentResolver;
import android.content.Context;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;

public class IDesktopBackup extends LauncherBackup {
    public IDesktopBackup(Context context) {
        super(context);
    }

    @Override
    protected void writeBackup(File backupdir, ProgressListener2 progresslistener2) throws IOException, JSONException {
        ContentResolver resolver = context.getContentResolver();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        File desktopFile = new File(backupdir, "desktop");
        File settingsFile = new File(backupdir, "settings");
        File hideListFilea = new File(backupdir, "appHideList");

        backupDesktop(backupdir, desktopFile, resolver, appWidgetManager);

        if (progresslistener2 != null) {
            progresslistener2.advance();
        }

        writeSettings(settingsFile);

        if (progresslistener2 != null) {
            progresslistener2.advance();
        }

        backupHiddenApps(backupdir, hideListFilea, resolver);

        if (progresslistener2 != null) {
            progresslistener2.advance();
        }
    }

    @Override
    protected void readBackup(File backupdir, ProgressListener2 progresslistener2) throws IOException, JSONException {
        File backup_file;
        File hideListFile;
        File settingsFile;
        File desktopFile;
        ContentResolver resolver;
        AppWidgetManager widgetManager;

        resolver = context.getContentResolver();
        widgetManager = AppWidgetManager.getInstance(context);

        backup_file = getBackupFile();
        // This rechecks the stored backup file, not backupdir. If that file is missing or
        // unreadable, nothing is restored and the listener never advances.
        if (backup_file.exists()) {
            if (backup_file.canRead()) {
                desktopFile = new File(backupdir, "desktop");
                settingsFile = new File(backupdir, "settings");
                hideListFile = new File(backupdir, "appHideList");

                // The desktop goes first; restoreDesktop deletes every current desktop row before
                // it inserts the saved ones.
                restoreDesktop(backupdir, desktopFile, resolver, widgetManager);

                if (progresslistener2 != null) {
                    progresslistener2.advance();
                }

                restorePreferences(settingsFile, context);
                if (progresslistener2 != null) {
                    progresslistener2.advance();
                }

                // The hidden-app file is optional on restore. Without it the current hide list
                // stays as it is, yet the third progress step still fires.
                if (hideListFile.exists()) {
                    restoreHiddenApps(hideListFile, resolver);
                }

                if (progresslistener2 != null) {
                    progresslistener2.advance();
                }
            }
        }
    }

    @Override
    protected String getBackupFileName() {
        return "idesktop.zip";
    }
}
