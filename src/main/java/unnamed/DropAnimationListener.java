package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.calmetor.launcher.main.ui.workspace.Workspace;

/**
 * Follows the animation of a dropped view from the release point into its cell
 * (Workspace.animateDropToCell). The view, hidden until then, shows when the animation starts;
 * when it ends (inside the draw pass) the drag controller lets go of it and the drop, kept open
 * while the view moved, ends (the drag listeners hear of it) in run, posted after the pass, since
 * that removes views (the drag view, empty screens).
 */
public class DropAnimationListener implements Animation.AnimationListener, Runnable {
    final Workspace workspace;
    final View view;

    public DropAnimationListener(Workspace workspace, View view) {
        this.workspace = workspace;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.VISIBLE);
        workspace.post(this);
    }

    @Override
    public void run() {
        final DragController controller = workspace.dragController;
        if (controller != null) {
            controller.setHiddenView(null);
            controller.setDragView(null);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
