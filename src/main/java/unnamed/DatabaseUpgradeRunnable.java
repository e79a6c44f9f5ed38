/*
 * Creates an AppChooserController for the launcher and opens it when run.
 */
package unnamed;

import com.calmetor.launcher.Launcher;

public class DatabaseUpgradeRunnable implements Runnable {

    final Launcher launcher;

    public DatabaseUpgradeRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        new AppChooserController(launcher).open();
    }
}
