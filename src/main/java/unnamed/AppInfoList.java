/*
 * Builds app entries from resolved activities, in input order. For each ResolveInfo it loads the
 * label and icon through the PackageManager and records the component as the application package
 * plus the activity class name. It then appends the entry to items.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class AppInfoList extends AppInfoListBase {

    public AppInfoList(final Context context, final List<ResolveInfo> infoList) {
        super(context);
        final PackageManager pm = context.getPackageManager();
        for (final ResolveInfo info : infoList) {
            final AppInfo appInfo = new AppInfo(this);
            appInfo.label = info.loadLabel(pm);
            appInfo.icon = info.loadIcon(pm);
            appInfo.componentName = new ComponentName(
                    info.activityInfo.applicationInfo.packageName,
                    info.activityInfo.name);
            items.add(appInfo);
        }
    }

}
