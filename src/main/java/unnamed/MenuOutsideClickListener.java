/*
 * Click listener for the menu's transparent placeholder page; a tap dismisses the menu with
 * animation.
 */
package unnamed;

import android.view.View;

class MenuOutsideClickListener implements View.OnClickListener {
    final LauncherMenu menu;

    MenuOutsideClickListener(LauncherMenu adapter) {
        this.menu = adapter;
    }

    @Override
    public void onClick(View v) {
        menu.dismiss(true);
    }
}
