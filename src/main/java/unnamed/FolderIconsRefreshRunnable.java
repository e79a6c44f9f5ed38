package unnamed;

import com.calmetor.launcher.Launcher;

/**
 * Posted after apps were folded into category folders: the folder icons on the screens and in
 * the dock are redrawn with their new contents.
 */
public class FolderIconsRefreshRunnable implements Runnable {

    final Launcher launcher;

    public FolderIconsRefreshRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        FolderIntents.refreshFolders(launcher);
    }
}
