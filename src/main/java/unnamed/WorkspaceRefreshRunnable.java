package unnamed;

import com.calmetor.launcher.Launcher;

public class WorkspaceRefreshRunnable implements Runnable {

    final Launcher launcher;

    public WorkspaceRefreshRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        // Scrolls the workspace back to its default screen, animated.
        Launcher.getWorkspace(launcher).moveToDefaultScreen(true);
    }
}
