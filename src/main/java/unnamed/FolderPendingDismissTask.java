/*
 * Finishes an ongoing folder rename when run, and does nothing if the folder has no title editor.
 */
package unnamed;

import com.calmetor.launcher.features.folder.IntegrateFolder;

public class FolderPendingDismissTask implements Runnable {

	final IntegrateFolder	folder;

	public FolderPendingDismissTask(IntegrateFolder folder) {
		this.folder = folder;

	}

	@Override
	public void run() {
		if (IntegrateFolder.getTitleEditor(this.folder) != null) {
			IntegrateFolder.finishRenameOf(this.folder);
		}
	}

}
