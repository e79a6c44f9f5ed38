package unnamed;

import com.calmetor.launcher.features.folder.IntegrateFolder;

public class FolderFinishTask implements Runnable {

	final IntegrateFolder	folder;

	public FolderFinishTask(IntegrateFolder folder) {
		this.folder = folder;

	}

	@Override
	public void run() {
		// Finishes unless the launcher exists and is already finishing; with a null launcher it
		// still finishes.
		if (IntegrateFolder.getLauncher(this.folder) == null || !IntegrateFolder.getLauncher(this.folder).isFinishing()) {
			IntegrateFolder.finish(this.folder);
		}
	}

}
