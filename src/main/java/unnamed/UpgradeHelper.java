package unnamed;

import com.calmetor.launcher.Launcher;

/**
 * Work done once after a new version's first load (Launcher.finishPendingWork, next to the ad
 * config refresh): the search-engine list, another remotely fetched setting, is marked due so its
 * next refresh fetches it again.
 */
public class UpgradeHelper {

    public static void onUpgrade(Launcher launcher) {
        SearchHelper.resetTimestamp(launcher);
    }
}
