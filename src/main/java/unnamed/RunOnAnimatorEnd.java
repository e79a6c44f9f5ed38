/*
 * Runs a Runnable through the target view when the view's property animation ends.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

final class RunOnAnimatorEnd implements Animator.AnimatorListener {

	final View target;
	final Runnable action;

	RunOnAnimatorEnd(View target, Runnable action) {
		this.target = target;
		this.action = action;
	}

	@Override
	public void onAnimationStart(Animator animator) {
	}

	@Override
	public void onAnimationRepeat(Animator animator) {

	}

	@Override
	public void onAnimationEnd(Animator animator) {
		this.target.post(action);
		// view.animate() returns the same animator each time, so the listener is cleared to stop
		// later animations on this view from running the action again.
		this.target.animate().setListener(null);
	}

	@Override
	public void onAnimationCancel(Animator animator) {
	}

}
