package unnamed;

import com.calmetor.launcher.Launcher;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Feeds unread counts to Launcher.updateBadge. While the launcher is paused the counts are kept
 * and applied by flush(), which the resume runnable calls.
 */
public class LauncherBadgeUpdater implements UnreadBadgeManager.Listener {

    final Launcher launcher;

    private final Map<BadgeKey, Integer> pending = new LinkedHashMap<>();

    public LauncherBadgeUpdater(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onBadgeChanged(BadgeKey key, int count) {
        if (launcher.isPaused()) {
            pending.put(key, count);
        } else {
            launcher.updateBadge(key, count);
        }
    }

    public void flush() {
        for (Map.Entry<BadgeKey, Integer> entry : pending.entrySet()) {
            launcher.updateBadge(entry.getKey(), entry.getValue());
        }
        pending.clear();
    }
}
