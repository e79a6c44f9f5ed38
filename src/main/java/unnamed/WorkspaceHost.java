/*
 * Interface for a host of dragged desktop items: it handles drops, removes and binds items, looks
 * up components, and answers queries about its folder, its icon view and its drag, lock, empty and
 * ready states.
 */
package unnamed;

import android.content.ComponentName;
import android.view.View;

public interface WorkspaceHost {
    void handleDrop(View view, int position);

    void removeItem(DesktopItem droppedItem);

    boolean hasComponent(ComponentName component);

    boolean bindItem(DesktopItem newItem, Object tag);

    ItemGroup getFolder();

    IconContainer getItemView();

    boolean isDragging();

    boolean isLocked();

    boolean isEmpty();

    boolean isReady();

    DesktopItem getDragItem();
}
