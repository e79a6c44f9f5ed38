package unnamed;

import com.calmetor.launcher.main.ui.components.UserFolderIcon;
import com.calmetor.launcher.main.ui.dockbar.WorkspaceDockbar;

/**
 * Handed with a drop from the dock into a dock folder (WorkspaceDockbar.onDragTransition keeps the
 * dragged item's slot open while this can happen). When the folder icon has taken the item, the
 * open slot closes and the icons beside it slide together; when it changes, the dock redraws.
 */
public class DockbarIconBinder implements FolderIconBinder {
    final WorkspaceDockbar dockbar;

    public DockbarIconBinder(WorkspaceDockbar dockbar) {
        this.dockbar = dockbar;
    }

    @Override
    public void bindFolderIcon(UserFolderIcon folderIcon) {
        WorkspaceDockbar.capturePlaceholderBounds(dockbar, true);
    }

    @Override
    public void onFolderIconUpdated(UserFolderIcon folderIcon) {
        WorkspaceDockbar.buildDrawingCache(dockbar);
    }
}
