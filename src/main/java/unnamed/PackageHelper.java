/*
 * Works with installed packages through PackageManager: it builds an explicit launch intent,
 * checks whether a package is installed, and starts uninstalling either a package or a launcher
 * item. uninstallItem shows a confirm dialog for items whose intent no longer resolves. Otherwise
 * it calls uninstallApp, which uses createUninstallIntent to refuse system or unknown packages
 * with a toast before starting the delete activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.calmetor.launcher.R;

public class PackageHelper {
    public static Intent getLaunchIntent(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageName);

        ResolveInfo resolved = pm.resolveActivity(intent, 0);

        // Null means the package has no launcher activity or is not installed; otherwise the
        // result names that activity explicitly and carries FLAG_ACTIVITY_NEW_TASK.
        if (resolved == null) {
            return null;
        }

        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.setClassName(packageName, resolved.activityInfo.name);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return launchIntent;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;
        PackageManager pm = context.getPackageManager();

        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);

            installed = info != null;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return installed;
    }

    public static void uninstallApp(Context context, String packageName, int requestCode) {
        Intent intent = createUninstallIntent(context, packageName);
        if (intent != null) {
            // From an Activity, the result comes back to its onActivityResult with requestCode;
            // other contexts need FLAG_ACTIVITY_NEW_TASK to start an activity and get no result.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    public static void uninstallItem(final Context context, ItemSource item, int requestCode) {
        PackageManager pm = context.getPackageManager();
        Intent intent = item.getIntent();
        ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
        // The same listener handles both dialog buttons; UninstallConfirmListener acts only on the
        // positive one.
        if (resolveInfo == null) {
            UninstallConfirmListener listener = new UninstallConfirmListener(context, item);
            DialogUtils.showConfirmDialog(context,
                    context.getString(R.string.af),
                    context.getString(R.string.c3),
                    context.getString(R.string.gd), listener,
                    context.getString(R.string.ge), listener);
        } else {
            // The intent resolved here, so its component's package is the one uninstalled; the
            // intent must name an explicit component.
            String packageName = item.getIntent().getComponent().getPackageName();
            PackageHelper.uninstallApp(context, packageName, requestCode);
        }
    }

    public static boolean isFacebookInstalled(Context ctx) {
        return isPackageInstalled(ctx, "com.facebook.katana");
    }

    public static Intent createUninstallIntent(Context ctx, String packageName) {
        PackageManager pm = ctx.getPackageManager();

        try {
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            // System packages are refused with a toast and null, and so are unknown packages in
            // the catch below.
            if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                ToastUtils.showToast(ctx, R.string.by);
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            ToastUtils.showToast(ctx, R.string.bz);
            return null;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DELETE);
        intent.setData(Uri.parse("package:" + packageName));
        return intent;
    }
}
