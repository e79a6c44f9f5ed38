/*
 * Adapts the end callback of a view Animation so that it runs a Runnable through the target view.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

final class RunOnAnimationEnd implements Animation.AnimationListener {

	final View target;
	final Runnable action;

	RunOnAnimationEnd(View target, Runnable action) {
		this.target = target;
		this.action = action;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Posting defers the action to a later pass of the view's message queue instead of running
		// it inside the animation callback.
		this.target.post(action);
	}

}
