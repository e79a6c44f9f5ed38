/*
 * Fades and resets view opacity across platform levels. Before Ice Cream Sandwich it uses view
 * Animations and invalidation; from then on it uses the view's alpha and its property animator.
 * End actions are posted to the view in every branch.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.animation.AlphaAnimation;

public class ViewAlphaUtils {

	/**
	 * Builds the view's layer now, so the first frame that uses it need not. View.buildLayer
	 * throws for a view that is not attached, so a detached view is skipped.
	 */
	public static void buildLayer(View v) {
		if (v.getWindowToken() != null) {
			v.buildLayer();
		}
	}

	public static void resetAlpha(View v) {
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// Clearing the animation drops any alpha kept by fill-after, and the invalidate
			// redraws the view's whole area.
			v.clearAnimation();
			if (v.getParent() != null) {
				Rect child = new Rect(0, 0, v.getWidth(), v.getHeight());
				v.getParent().invalidateChild(v, child);
			}
		} else {
			v.animate().cancel();
			v.setAlpha(1.0f);
		}
	}

	public static void animateAlpha(View v, float fromAlpha, float toAlpha, int duration, Runnable action) {
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			v.clearAnimation();
			// A zero-length fade to 1 needs no animation, since clearing the previous one already
			// leaves the view opaque.
			if (duration <= 0 && toAlpha == 1.0f) {
				if (v.getParent() != null) {
					Rect child = new Rect(0, 0, v.getWidth(), v.getHeight());
					v.getParent().invalidateChild(v, child);
				}
				if (action != null) {
					v.post(action);
				}
			} else {
				AlphaAnimation anim = new AlphaAnimation(fromAlpha, toAlpha);
				anim.setDuration(duration);
				if (toAlpha != 1.0f) {
					// Fill-after holds a partial alpha once the animation ends; a fade to 1 simply
					// returns to normal drawing.
					anim.setFillAfter(true);
				}
				if (action != null) {
					anim.setAnimationListener(new RunOnAnimationEnd(v, action));
				}
				v.startAnimation(anim);
			}
		} else {
			// Cancelling first stops a running fade from overriding the new value.
			v.animate().cancel();
			if (duration <= 0) {
				v.setAlpha(toAlpha);
				if (action != null) {
					v.post(action);
				}
			} else {
				// The fade starts from fromAlpha even if the view currently shows another value.
				v.setAlpha(fromAlpha);
				if (action == null) {
					v.animate().setDuration(duration).alpha(toAlpha);
				} else {
					// withEndAction needs Jelly Bean; older levels use a listener that removes
					// itself after running the action.
					if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
						v.animate().setDuration(duration).alpha(toAlpha).setListener(new RunOnAnimatorEnd(v, action));
					} else {
						v.animate().setDuration(duration).alpha(toAlpha).withEndAction(action);
					}
				}
			}
		}
	}

	public static void restoreOpaque(View v) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH && v.getAlpha() != 1.0f) {
			v.setAlpha(1.0f);
		}
	}
}
