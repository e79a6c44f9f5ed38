/*
 * Runs when a folder fade-in animation ends. It clears any animation on the current item's folder
 * icon, queues FolderFadeInEndTask to make a hidden folder visible, then redraws the folder.
 */
package unnamed;

import android.view.animation.Animation;

import com.calmetor.launcher.features.folder.IntegrateFolder;
import com.calmetor.launcher.main.ui.components.UserFolderIcon;

public class FolderFadeInListener implements Animation.AnimationListener {

	final IntegrateFolder	folder;

	public FolderFadeInListener(IntegrateFolder folder) {
		this.folder = folder;

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		((UserFolderIcon) IntegrateFolder.getCurrentItem(this.folder).getStore()).clearAnimation();
		// Posting defers the visibility change to a later pass of the folder's message queue,
		// after this callback returns.
		this.folder.post(new FolderFadeInEndTask(this));
		this.folder.invalidate();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
