package unnamed;

import android.content.Context;

import com.calmetor.launcher.Launcher;

import java.util.List;

/**
 * A group of desktop items kept together with a store of type Store; T bounds the items that add,
 * remove and replace accept.
 */
public interface ItemGroup<T extends DesktopItem, Store extends IconContainer> extends ItemIconProvider {
    Object getSortKey();

    Store getStore();

    List<T> getItems();

    int getCount();

    /** Drawable resource of the header icon, or 0 for none. */
    int getResource();

    long getId();

    String getName();

    String getDescription();

    void setKey(final String p0);

    /**
     * The typed add and remove take T.
     */
    void add(final T p0);

    /** A dragged-out child whose drop succeeded elsewhere; a group that keeps copies takes it back. */
    void onItemAdded(final DesktopItem p0);

    void remove(final T p0);

    /** Whether a child stands for the same app or widget as the given item. */
    boolean hasMatchingItem(final DesktopItem p0);

    void clear();

    int indexOf(final DesktopItem p0);

    boolean contains(final Object p0);

    void replace(final T p0);

    String getKey();

    boolean isVisible();

    boolean isEmpty();

    boolean isDraggable();

    boolean isLocked();

    boolean isDirty();

    void setEnabled(final boolean p0);

    void setStore(final Store p0);

    boolean isAttached();

    void attach(final Launcher p0);

    void setSize(final Context p0, final int p1, final int p2);

    void setLoaded(final boolean p0);
}
