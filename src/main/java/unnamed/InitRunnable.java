package unnamed;

import com.calmetor.launcher.Launcher;

/**
 * Posted at the end of Launcher.onCreate: the first unread-count query runs once the views are
 * set up, not during onCreate itself.
 */
public class InitRunnable implements Runnable {

    final Launcher launcher;

    public InitRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        UnreadBadgeManager manager = Launcher.getUnreadBadgeManager(launcher);
        if (manager != null) {
            manager.refresh();
        }
    }
}
