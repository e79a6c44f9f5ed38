package unnamed;

class FolderFadeInEndTask implements Runnable {

	final FolderFadeInListener	owner;

	FolderFadeInEndTask(FolderFadeInListener listener) {
		owner = listener;

	}

	@Override
	public void run() {
		// Makes the folder visible (0 is View.VISIBLE) only while it is hidden.
		if (ViewUtils.isHidden(owner.folder)) {
			ViewUtils.setVisibility(owner.folder, 0);
		}
	}

}
