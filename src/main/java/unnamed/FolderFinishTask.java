package unnamed;

import com.calmetor.launcher.features.folder.IntegrateFolder;

public class FolderFinishTask implements Runnable {

	final IntegrateFolder	folder;

	public FolderFinishTask(IntegrateFolder folder) {
		this.folder = folder;

	}

	@Override
	public void run() {
		// Shows the keyboard unless the launcher exists and is already finishing; with a null
		// launcher it still shows it.
		if (IntegrateFolder.getLauncher(this.folder) == null || !IntegrateFolder.getLauncher(this.folder).isFinishing()) {
			IntegrateFolder.showKeyboardOf(this.folder);
		}
	}

}
