package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Listener that DragSortController.animateView attaches to each animated item; it reacts only to
 * the end of the animation.
 */
class DelayedAnimationListener implements Animation.AnimationListener {
    final DragSortController owner;
    final View view;
    final boolean runAfter;

    DelayedAnimationListener(DragSortController owner, boolean delayed, View item) {
        this.owner = owner;
        this.runAfter = delayed;
        this.view = item;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the dropped item's animation, created with delayed set, posts the follow-up task,
        // and that task runs on the view's queue after this callback returns.
        if (this.runAfter) {
            this.view.post(new DelayedRefreshTask(this));
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
