/*
 * Runnable whose run clears the static AnimFlags.animating flag, so code checking that flag sees
 * no animation in progress.
 */
package unnamed;

import com.calmetor.launcher.ui.components.menu.MenuView;

public class MenuResetTask implements Runnable {

    final MenuView menuView;

    public MenuResetTask(MenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void run() {
        AnimFlags.animating = false;
    }
}
