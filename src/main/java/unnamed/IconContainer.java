/*
 * Interface for a view that holds a folder's icon: it binds an icon, accepts drops, reacts to drag
 * start and end, and refreshes or invalidates its state.
 */
package unnamed;

import android.view.View;

import com.calmetor.launcher.main.ui.components.IconView;

public interface IconContainer {
    void bindIcon(ItemPosition icon);
    boolean acceptDrop(ItemPosition icon, FolderIconBinder binder);
    void clearState();
    void onDragStart();
    void onDragEnd();
    IconView getIcon();
    void refresh();
    View getView();
    void invalidateState();
    void invalidate();
}
