package unnamed;

import com.calmetor.launcher.ui.components.menu.MenuView;

/**
 * Last step of hiding the menu: clears the transition flag, detaches the menu and its mask, and
 * marks the host as not showing.
 */
public class MenuHideTask implements Runnable {
    final MenuView menuView;

    public MenuHideTask(MenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void run() {
        MenuView.setVisible(menuView, false);
        MenuState.inTransition = false;
        MenuView.getLauncher(menuView).getRootContainer().removeView(menuView);
        // The mask may already be detached, so it is removed only when it has a parent.
        if (MenuView.getMaskView(menuView).getParent() != null) MenuView.getLauncher(menuView).getRootContainer().removeView(MenuView.getMaskView(menuView));
        MenuView.getLauncher(menuView).getMenuHost().setMenuShowing(false);
    }
}
