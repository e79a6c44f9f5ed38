package unnamed;

import com.calmetor.launcher.ui.components.menu.MenuView;

/**
 * Last step of hiding the menu: clears the transition flag and detaches the menu and its mask,
 * which marks the host (MenuPopup.isShowing) as not showing.
 */
public class MenuHideTask implements Runnable {
    final MenuView menuView;

    public MenuHideTask(MenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void run() {
        MenuView.setVisible(menuView, false);
        AnimFlags.animating = false;
        MenuView.getLauncher(menuView).getContentLayer().removeView(menuView);
        // The mask may already be detached, so it is removed only when it has a parent.
        if (MenuView.getMaskView(menuView).getParent() != null) MenuView.getLauncher(menuView).getContentLayer().removeView(MenuView.getMaskView(menuView));
    }
}
