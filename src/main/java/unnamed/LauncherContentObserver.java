/*
 * Content observer whose callbacks go through a LauncherContextHandler. Any change restarts the
 * launcher's app-widget listening, whatever selfChange is.
 */
package unnamed;

import android.database.ContentObserver;

import com.calmetor.launcher.Launcher;

public class LauncherContentObserver extends ContentObserver {

    final Launcher launcher;

    public LauncherContentObserver(Launcher launcher) {
        super(new LauncherContextHandler(launcher));
        this.launcher = launcher;
    }

    @Override
    public void onChange(boolean selfChange) {
        Launcher.restartAppWidgetListening(launcher);
    }
}
