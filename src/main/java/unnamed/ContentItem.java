package unnamed;

import android.content.Context;

/**
 * An item stored as a row of the favorites table, as the lists of items describe it.
 */
public interface ContentItem {
    boolean isConfigurable(Context context);

    /**
     * Name of the item's kind, such as app, system app or shortcut.
     */
    String getCategoryLabel(Context context);

    /**
     * Sort group of the item's kind; AppShortcut gives 0 for apps, -2 for system apps and -3 for
     * shortcuts.
     */
    int getPreferredType(Context context);

    boolean canRemove(Context context);
}
