package unnamed;

import com.calmetor.launcher.Launcher;

import java.util.List;

/**
 * Accepts (for removal from the screens) exactly the given shortcut instances.
 */
public class ShortcutRemovalFilter implements ItemFilter {

    final Launcher launcher;

    final List<AppShortcut> shortcuts;

    public ShortcutRemovalFilter(Launcher launcher, List<AppShortcut> shortcuts) {
        this.launcher = launcher;
        this.shortcuts = shortcuts;
    }

    @Override
    public boolean accept(ListItem listItem) {
        return listItem instanceof AppShortcut && shortcuts.contains(listItem);
    }
}
