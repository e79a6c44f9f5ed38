/*
 * Waits until the workspace stops animating, then shows a toast, switches to the target screen and
 * places the item with Launcher.placeItem.
 */
package unnamed;

import com.calmetor.launcher.Launcher;

public class ScreenSwitchRunnable implements Runnable {

    final Launcher launcher;

    final ItemInfo callback;

    final int screen;

    public ScreenSwitchRunnable(Launcher launcher, int screen, ItemInfo callback) {
        this.launcher = launcher;
        this.screen = screen;
        this.callback = callback;
    }

    @Override
    public void run() {
        if(Launcher.getWorkspace(launcher).isAnimating()) {
            // Reposts itself every 100 ms while the workspace animates. Example: an animation
            // ending 250 ms later is caught on the third check.
            Launcher.getHandler(launcher).postDelayed(this, 100L);
        } else {
            ToastUtils.showToast(launcher, com.calmetor.launcher.R.string.bs, 0);
            Launcher.getWorkspace(launcher).setCurrentScreen(screen);
            Launcher.placeItem(launcher, callback, null);
        }
    }
}
