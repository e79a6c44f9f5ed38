/*
 * Clears the folder's popup reference whenever the popup window is dismissed, so later checks for
 * a popup find none.
 */
package unnamed;

import android.widget.PopupWindow;

import com.calmetor.launcher.features.folder.IntegrateFolder;

public class FolderPopupDismissListener implements PopupWindow.OnDismissListener {

	final IntegrateFolder	folder;

	public FolderPopupDismissListener(IntegrateFolder folder) {
		this.folder = folder;

	}

	@Override
	public void onDismiss() {
		IntegrateFolder.setPopup(this.folder, null);
	}

}
