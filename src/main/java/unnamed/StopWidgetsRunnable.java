/*
 * Flushes the launcher's badge updater, then calls onResume on each TouchAwareWidget in the item
 * view list.
 */
package unnamed;

import com.calmetor.launcher.Launcher;

public class StopWidgetsRunnable implements Runnable {

    final Launcher launcher;

    public StopWidgetsRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        // The badge updater is flushed before any widget is resumed.
        Launcher.getBadgeUpdater(launcher).flush();
        // Size is read once, so the loop needs the list to keep its length while it runs.
        int size = Launcher.getItemViews(launcher).size();
        for(int i = 0; i < size; i++) {
            ((TouchAwareWidget) Launcher.getItemViews(launcher).get(i)).onResume();
        }
    }
}
