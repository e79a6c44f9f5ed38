/*
 * Runs the step posted by AnimationEndListener: it tells the launcher the folder opened, passing
 * the view, the folder and the folder's container id.
 */
package unnamed;

import com.calmetor.launcher.Launcher;

class AnimationEndRunnable implements Runnable {

    final AnimationEndListener listener;

    AnimationEndRunnable(AnimationEndListener animationEndListener) {
        this.listener = animationEndListener;
    }

    @Override
    public void run() {
        Launcher.onFolderOpened(listener.launcher, listener.view, listener.item, listener.item.getContainerId());
    }
}
