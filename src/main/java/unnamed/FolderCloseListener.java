/*
 * Implements FolderIconBinder for the dockbar. Binding a folder icon calls the dockbar's
 * capturePlaceholderBounds with false, and folder icon updates are ignored.
 */
package unnamed;

import com.calmetor.launcher.main.ui.components.UserFolderIcon;
import com.calmetor.launcher.main.ui.dockbar.WorkspaceDockbar;

public class FolderCloseListener implements FolderIconBinder {
    final WorkspaceDockbar dockbar;

    public FolderCloseListener(WorkspaceDockbar dockbar) {
        this.dockbar = dockbar;
    }

    @Override
    public void bindFolderIcon(UserFolderIcon folderIcon) {
        WorkspaceDockbar.capturePlaceholderBounds(dockbar, false);
    }

    @Override
    public void onFolderIconUpdated(UserFolderIcon folderIcon) {}
}
