package unnamed;

import com.calmetor.launcher.features.folder.IntegrateFolder;

class FolderFadeOutEndTask implements Runnable {

	final FolderFadeOutListener	owner;

	FolderFadeOutEndTask(FolderFadeOutListener listener) {
		owner = listener;

	}

	@Override
	public void run() {
		// The hide animation has ended (and animated the backdrop); the folder is taken down without
		// another backdrop animation.
		IntegrateFolder.closeOf(owner.folder, false);
	}

}
