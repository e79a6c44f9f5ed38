/*
 * Reacts only to the end of an animation. It clears the dockbar's animating view and then, if the
 * dockbar has a dock animator, asks that animator to invalidate its container so the final state
 * is redrawn.
 */
package unnamed;

import android.view.animation.Animation;

import com.calmetor.launcher.main.ui.dockbar.WorkspaceDockbar;

public class DockbarAnimationListener implements Animation.AnimationListener {
    final WorkspaceDockbar dockbar;

    public DockbarAnimationListener(WorkspaceDockbar dockbar) {
        this.dockbar = dockbar;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        dockbar.animatingView = null;

        if(WorkspaceDockbar.getDockAnimator(dockbar) != null) {
            WorkspaceDockbar.getDockAnimator(dockbar).invalidateContainer();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
