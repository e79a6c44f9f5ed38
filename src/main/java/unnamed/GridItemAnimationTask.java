/*
 * Loads the animation resource anew on each run, using the grid view's context, and starts it on
 * the target view.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.calmetor.launcher.features.folder.IntegrateFolderGridView;

public class GridItemAnimationTask implements Runnable {

	final IntegrateFolderGridView	gridView;
	final View						target;

	public GridItemAnimationTask(IntegrateFolderGridView gridView, View target) {
		super();
		this.gridView = gridView;
		this.target = target;
	}

	@Override
	public void run() {
		// Each run gets its own Animation, so targets do not share animation state.
		Animation animation = AnimationUtils.loadAnimation(gridView.getContext(),
				com.calmetor.launcher.R.anim.a);
		target.startAnimation(animation);
	}

}
