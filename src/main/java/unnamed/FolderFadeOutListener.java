/*
 * Waits for a folder fade-out animation to end, then posts FolderFadeOutEndTask so the folder
 * closes on a later pass of its message queue rather than inside the animation callback.
 */
package unnamed;

import android.view.animation.Animation;

import com.calmetor.launcher.features.folder.IntegrateFolder;

public class FolderFadeOutListener implements Animation.AnimationListener {

	final IntegrateFolder	folder;

	public FolderFadeOutListener(IntegrateFolder folder) {
		this.folder = folder;

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.folder.post(new FolderFadeOutEndTask(this));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
