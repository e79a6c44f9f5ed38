/*
 * Single-method callback given the folder icon that was updated.
 */
package unnamed;

import com.calmetor.launcher.main.ui.components.UserFolderIcon;

public interface FolderIconCallback {
    void onFolderIconUpdated(UserFolderIcon ico);
}
