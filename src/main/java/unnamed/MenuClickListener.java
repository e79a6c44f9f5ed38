/*
 * Maps menu selection codes to actions and logs an analytics event for each. Code 2 opens the
 * widget picker, 3 the wallpaper picker, 4 workspace settings started for a result, 5 an email
 * draft through PermissionChecker, and 6 a rating hint. Any other code does nothing and logs
 * nothing.
 */
package unnamed;

import android.content.Intent;

import com.calmetor.launcher.support.settings.WorkspaceSettingsActivity;

class MenuClickListener implements SelectionListener {
    final LauncherMenu menu;

    MenuClickListener(LauncherMenu adapter) {
        this.menu = adapter;
    }

    @Override
    public void onSelect(int item) {
        switch (item) {
            case 2:
                Analytics.logEvent(menu.launcher, "Menu_Click", "1");
                menu.launcher.showWidgetPicker();
                break;
            case 3:
                Analytics.logEvent(menu.launcher, "Menu_Click", "6");
                LauncherMenu.showWallpaperPicker(menu.launcher);
                break;
            case 4:
                Analytics.logEvent(menu.launcher, "Menu_Click", "4");
                Intent workspaceSettings = new Intent(menu.launcher, WorkspaceSettingsActivity.class);
                ComponentResolver.startComponentForResult(menu.launcher, workspaceSettings, 24);
                break;
            case 5:
                Analytics.logEvent(menu.launcher, "Menu_Click", "3");
                PermissionChecker.composeEmail(menu.launcher, "support@mail.example",
                        menu.launcher.getString(com.calmetor.launcher.R.string.gl), "");
                break;
            case 6:
                Analytics.logEvent(menu.launcher, "Menu_Click", "2");
                HintManager.showRatingHint(menu.launcher, null, false);
                break;
        }
    }
}
