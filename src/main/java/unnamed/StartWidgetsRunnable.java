/*
 * Calls onPause on each view in the launcher's item view list.
 */
package unnamed;

import com.calmetor.launcher.Launcher;

public class StartWidgetsRunnable implements Runnable {

    final Launcher launcher;

    public StartWidgetsRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        // Every element must be a TouchAwareWidget, or the cast fails and later views are not
        // paused.
        int size = Launcher.getItemViews(launcher).size();
        for(int i = 0; i < size; i++) {
            ((TouchAwareWidget) Launcher.getItemViews(launcher).get(i)).onPause();
        }
    }
}
