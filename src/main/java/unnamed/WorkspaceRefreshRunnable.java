package unnamed;

import com.calmetor.launcher.Launcher;

public class WorkspaceRefreshRunnable implements Runnable {

    final Launcher launcher;

    public WorkspaceRefreshRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        // Refreshes the workspace, passing true.
        Launcher.getWorkspace(launcher).refresh(true);
    }
}
