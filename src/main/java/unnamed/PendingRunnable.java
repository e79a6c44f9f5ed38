package unnamed;

import com.calmetor.launcher.Launcher;

/**
 * Runs the launcher's pending first-start / upgrade work (the same step handler message 4 ends
 * in). Launcher keeps one in its pendingRunnable field but never posts it.
 */
public class PendingRunnable implements Runnable {

    final Launcher launcher;

    public PendingRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        Launcher.runPendingStartup(launcher);
    }
}
