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

    int getSize();

    long getId();

    String getName();

    String getDescription();

    void setKey(final String p0);

    /**
     * The typed add and remove take T, while addItem and removeItem accept any DesktopItem.
     */
    void add(final T p0);

    void addItem(final DesktopItem p0);

    void remove(final T p0);

    boolean removeItem(final DesktopItem p0);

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
