package unnamed;

import com.calmetor.launcher.Launcher;

import java.util.Map;

/**
 * Posted after apps were folded into category folders: each shortcut and the folder it went to
 * become a tip ("app X is now in folder Y").
 */
public class FolderLinkRunnable implements Runnable {

    final Launcher launcher;

    final Map<AppShortcut, UserFolder2> links;

    public FolderLinkRunnable(Launcher launcher, Map<AppShortcut, UserFolder2> links) {
        this.launcher = launcher;
        this.links = links;
    }

    @Override
    public void run() {
        if (launcher.sessionTracker != null) {
            launcher.sessionTracker.addTips(links);
        }
    }
}
