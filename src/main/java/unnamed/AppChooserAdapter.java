/*
 * Builds one AppInfo per ResolveInfo in the given list, in list order. Labels and icons load
 * through the launcher's package manager, and each AppInfo is appended to the inherited items
 * list.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.calmetor.launcher.Launcher;

import java.util.Iterator;
import java.util.List;

public class AppChooserAdapter extends AppInfoListBase {

    final Launcher launcher;

    final List resolveInfos;

    public AppChooserAdapter(Launcher launcher, Context context, List list) {
        super(context);
        this.launcher = launcher;
        this.resolveInfos = list;
        PackageManager packageManager = launcher.getPackageManager();
        Iterator iter = list.iterator();
        while(iter.hasNext()) {
            ResolveInfo resolveInfo = (ResolveInfo) iter.next();
            AppInfo appInfo = new AppInfo(this);
            appInfo.label = resolveInfo.loadLabel(packageManager);
            appInfo.icon = resolveInfo.loadIcon(packageManager);
            // The component pairs the application's package with the activity's class name, so a
            // later click launches this exact activity.
            appInfo.componentName = new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name);
            items.add(appInfo);
        }
    }
}
