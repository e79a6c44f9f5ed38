/*
 * Handler for a folder icon. Message 1 opens this icon's folder, first closing any other folder
 * that is open on the workspace.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.calmetor.launcher.main.ui.components.UserFolderIcon;

/** 
 * 文件夹图标处理句柄
 */
public class FolderIconHandler extends FinishAwareHandler {
	
	final UserFolderIcon folderIcon;

	public FolderIconHandler(UserFolderIcon folderIcon) {
		super();
		this.folderIcon = folderIcon;
	}
	
	@Override
	protected Context getHostContext() {
		return folderIcon.launcher;
	}
	
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			// Removes other pending what=1 messages from the icon's handler, so a burst of
			// requests opens the folder once.
			UserFolderIcon.getHandler(folderIcon).removeMessages(1);
			WorkItem workItem = null;
			if (folderIcon.info instanceof UserFolder2) {
				workItem = folderIcon.launcher.getWorkspace().getOpenFolder();
			}
			// Nothing happens if the open folder is already this one. The open folder is only
			// looked up when the info is a UserFolder2.
			if (workItem == null || workItem.getFolder() != folderIcon.info) {
				if (workItem != null) {
					workItem.close();
				}
				folderIcon.refresh();
				folderIcon.launcher.openFolder(folderIcon.info, 2);
			}
			break;
		}
	}

}
