package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.calmetor.launcher.Launcher;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of LinkItems the launcher shows as a folder popup (Launcher.openFolder). As an ItemGroup
 * it answers the folder in chooser terms: the title and subtitle are the folder's key and name,
 * the folder's add button opens the picker, reordering moves entries, and a dragged-out entry is
 * removed. linkedItem is the widget entry the chooser was opened from, if any.
 */
public abstract class BaseChooser implements ItemGroup<DesktopItem, IconContainer>, LinkedFolder {
    /**
     * Where a chooser opened from no item says it is: in no container.
     */
    private static final ItemLocation NO_LOCATION = new BaseItem2() {
    };

    protected final Launcher launcher;
    protected final ShortcutItem3 linkedItem;
    public final ArrayList<DesktopItem> items = new ArrayList<DesktopItem>();
    private boolean opened;

    public BaseChooser(Launcher launcher, ShortcutItem3 linkedItem) {
        this.launcher = launcher;
        this.linkedItem = linkedItem;
    }

    public abstract String getTitle();

    public abstract String getSubtitle();

    /**
     * The label of the chooser's action (adding entries).
     */
    public abstract String getActionLabel();

    /**
     * Starts picking the entries to show.
     */
    public abstract void launchPicker(Launcher launcher);

    /**
     * Takes the entry's item out of what the chooser stands for.
     */
    public abstract void removeItem(DesktopItem item);

    public abstract boolean isReorderable();

    public abstract boolean allowsRemove();

    public abstract void openSettings();

    /**
     * Moves the entry at fromIndex to toIndex; out-of-range indices change nothing.
     */
    public void moveItem(Context context, int fromIndex, int toIndex) {
        if (fromIndex >= 0 && fromIndex < items.size() && toIndex >= 0 && toIndex < items.size()) {
            items.add(toIndex, items.remove(fromIndex));
        }
    }

    @Override
    public List<DesktopItem> getItems() {
        return items;
    }

    @Override
    public ListItem getLinkedFolder() {
        return linkedItem;
    }

    @Override
    public Object getSortKey() {
        return Integer.valueOf(items.size());
    }

    /**
     * A chooser has no icon on the desktop.
     */
    @Override
    public IconContainer getStore() {
        return null;
    }

    @Override
    public void setStore(IconContainer store) {
        // A chooser has no icon on the desktop.
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getResource() {
        return 0;
    }

    @Override
    public long getId() {
        return linkedItem != null ? linkedItem.id : -1L;
    }

    @Override
    public String getKey() {
        return getTitle();
    }

    /**
     * The title is the chooser's own; a folder rename never reaches it (isLocked is false).
     */
    @Override
    public void setKey(String key) {
    }

    @Override
    public String getName() {
        return getSubtitle();
    }

    @Override
    public String getDescription() {
        return getActionLabel();
    }

    @Override
    public void add(DesktopItem item) {
        if (!items.contains(item)) {
            items.add(item);
        }
    }

    @Override
    public void replace(DesktopItem item) {
        add(item);
    }

    /**
     * The chooser keeps no copies of dropped entries.
     */
    @Override
    public void onItemAdded(DesktopItem item) {
    }

    /**
     * An entry dragged out and dropped elsewhere leaves the chooser, when it allows removing.
     */
    @Override
    public void remove(DesktopItem item) {
        if (allowsRemove() && items.remove(item)) {
            removeItem(item);
        }
    }

    @Override
    public boolean hasMatchingItem(DesktopItem item) {
        for (DesktopItem entry : items) {
            if (item.isSameItem(entry)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void clear() {
        items.clear();
    }

    @Override
    public int indexOf(DesktopItem item) {
        return items.indexOf(item);
    }

    @Override
    public boolean contains(Object item) {
        return items.contains(item);
    }

    /**
     * Shown in the dock's popup when opened from a dock entry.
     */
    @Override
    public boolean isVisible() {
        return linkedItem != null && linkedItem.container == -101L;
    }

    /**
     * The folder's add button stays active: it opens the picker (attach).
     */
    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public boolean isDraggable() {
        return isReorderable();
    }

    /**
     * Not renameable.
     */
    @Override
    public boolean isLocked() {
        return false;
    }

    /**
     * Entries may be dragged out only when the chooser allows removing them.
     */
    @Override
    public boolean isDirty() {
        return allowsRemove();
    }

    @Override
    public void setEnabled(boolean opened) {
        this.opened = opened;
    }

    @Override
    public boolean isAttached() {
        return opened;
    }

    @Override
    public void attach(Launcher launcher) {
        launchPicker(launcher);
    }

    @Override
    public void setSize(Context context, int fromPosition, int toPosition) {
        if (isReorderable()) {
            moveItem(context, fromPosition, toPosition);
        }
    }

    /**
     * Nothing is loaded for a chooser; its entries are set by whoever opens it.
     */
    @Override
    public void setLoaded(boolean loaded) {
    }

    @Override
    public Drawable getDrawable(IconCache cache) {
        return linkedItem != null ? linkedItem.getDrawable(cache) : null;
    }

    @Override
    public ItemLocation getLocation() {
        return linkedItem != null ? linkedItem : NO_LOCATION;
    }
}
