package unnamed;

import android.content.ComponentName;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Every app and shortcut the model knows, hidden apps included.
 */
public class ItemLookup {
    final LauncherModel2 model;
    public ArrayList<AppShortcut> allItems = new ArrayList<>();

    public ItemLookup(LauncherModel2 model) {
        this.model = model;
    }

    /**
     * Apps are preferred over shortcuts to the same component. Components of intents without one
     * compare as LauncherModel2.toComponentName makes them.
     */
    public AppShortcut findByComponent(ComponentName component) {
        if (component == null) {
            return null;
        }
        AppShortcut shortcut = null;
        for (AppShortcut item : allItems) {
            if (component.equals(LauncherModel2.toComponentName(item.intent))) {
                if (!item.isPlaceholder()) {
                    return item;
                }
                if (shortcut == null) {
                    shortcut = item;
                }
            }
        }
        return shortcut;
    }

    public AppShortcut findByIntent(Intent intent) {
        return findByComponent(LauncherModel2.toComponentName(intent));
    }

    void add(AppShortcut item) {
        if (!allItems.contains(item)) {
            allItems.add(item);
        }
    }
}
