package unnamed;

import com.calmetor.launcher.features.folder.IntegrateFolder;

class FolderFadeOutEndTask implements Runnable {

	final FolderFadeOutListener	owner;

	FolderFadeOutEndTask(FolderFadeOutListener listener) {
		owner = listener;

	}

	@Override
	public void run() {
		// Marks the folder as no longer animating once the fade-out ends.
		IntegrateFolder.setAnimating(owner.folder, false);
	}

}
