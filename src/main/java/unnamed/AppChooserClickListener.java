/*
 * Dialog click handler that looks up the clicked row in the adapter. If the row is an AppInfo, it
 * starts that component through MarketUtils.startIntentSafely; any other row does nothing.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.calmetor.launcher.Launcher;

public class AppChooserClickListener implements DialogInterface.OnClickListener {

    final Launcher launcher;

    final AppInfoListBase adapter;

    final Context context;

    public AppChooserClickListener(Launcher launcher, AppInfoListBase adapter, Context context) {
        this.launcher = launcher;
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Object listItem = adapter.getItem(which);
        if(listItem instanceof AppInfo) {
            AppInfo appInfo = (AppInfo) listItem;
            Intent intent = new Intent();
            intent.setComponent(appInfo.componentName);
            // NEW_TASK lets the start work even when context is not an Activity.
            // RESET_TASK_IF_NEEDED lets Android reset an app task that is already running.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            MarketUtils.startIntentSafely(context, intent);
        }
    }
}
