/*
 * Callback type that extends FolderIconCallback with a method receiving a UserFolderIcon.
 */
package unnamed;

import com.calmetor.launcher.main.ui.components.UserFolderIcon;

public abstract interface FolderIconBinder extends FolderIconCallback
{
 public abstract void bindFolderIcon(UserFolderIcon folderIcon);
}
