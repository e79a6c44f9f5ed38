/*
 * Handles a pick in the wallpaper dialog. The tapped row's AppInfo supplies the component for a
 * SET_WALLPAPER intent, which is started through startSafely, so a failure shows a toast instead
 * of throwing. Rows that are not AppInfo are ignored.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class WallpaperChooserClickListener implements DialogInterface.OnClickListener {
    final AppInfoList items;
    final Context context;

    WallpaperChooserClickListener(AppInfoList items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Object selected = items.getItem(which);
        if (selected instanceof AppInfo) {
            AppInfo appInfo = (AppInfo) selected;
            Intent wallpaperIntent = new Intent("android.intent.action.SET_WALLPAPER");
            wallpaperIntent.setComponent(appInfo.componentName);
            LauncherMenu.startSafely(context, wallpaperIntent);
        }
    }
}
