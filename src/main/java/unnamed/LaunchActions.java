/*
 * Base class with launch helpers that start either a single shortcut intent or all usable intents
 * of a folder group together; the group path then records the launch and refreshes the folder.
 */
package unnamed;

import android.content.Intent;

import com.calmetor.launcher.Launcher;

import java.util.ArrayList;
import java.util.List;

public abstract class LaunchActions {

    public void launchIntent(Launcher launcher, AppShortcut shortcut) {
        launcher.startApps(true, new Intent[]{shortcut.getIntent()});
    }

    /**
     * Disabled children and those without an explicit component are skipped. When none qualify, no
     * app is started, but the launch is still recorded and the folder refreshed.
     */
    public void launchAppGroup(Launcher launcher, UserFolder2 folder) {
        List<Intent> intents = new ArrayList<Intent>();
        for (FolderChild child : folder.getItems()) {
            if (
                !child.isDisabled() &&
                child.getIntent() != null &&
                child.getIntent().getComponent() != null
            ) {
                intents.add(child.getIntent());
            }
        }

        if (!intents.isEmpty()) {
            launcher.startApps(false, intents.toArray(new Intent[intents.size()]));
        }

        FolderUtils.recordLaunch(launcher, folder);
        launcher.refreshFolder(
            folder,
            false,
            true
        );
    }
}
