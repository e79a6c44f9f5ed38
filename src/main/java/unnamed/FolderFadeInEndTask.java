package unnamed;

import android.view.View;

class FolderFadeInEndTask implements Runnable {

	final FolderFadeInListener	owner;

	FolderFadeInEndTask(FolderFadeInListener listener) {
		owner = listener;

	}

	@Override
	public void run() {
		// Makes the folder visible only while it is hidden.
		if (ViewUtils.isHidden(owner.folder)) {
			ViewUtils.setVisibility(owner.folder, View.VISIBLE);
		}
	}

}
