/*
 * Animation listener that, when an animation ends, posts the folder-opened step to the workspace's
 * queue so it runs later, outside this callback.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.calmetor.launcher.Launcher;

public class AnimationEndListener implements Animation.AnimationListener {

    final Launcher launcher;

    final View view;

    final UserFolder2 item;

    public AnimationEndListener(Launcher launcher, View view, UserFolder2 item) {
        this.launcher = launcher;
        this.view = view;
        this.item = item;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Start and repeat events are ignored, so this post happens once per finished animation.
        Launcher.getWorkspace(launcher).post(new AnimationEndRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
