/*
 * Fills values for a shortcut to the app market. It first tries the launch intent of the
 * com.android.vending package. Failing that, it finds an activity for MAIN with the APP_MARKET
 * category and builds an explicit launcher intent, plus title, update time, system flag and
 * storage type. If that activity's info can't be found, it retries once under the canonical
 * package name. Returns whether values were filled.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.Set;

public class PlayStoreShortcutProvider extends ShortcutInstaller {
  private final String marketPackage = "com.android.vending";

  @Override
  public boolean addShortcut(Context context, ContentValues values,
      Set<String> installed) {
    boolean added = false;
    Intent intent = PackageHelper.getLaunchIntent(context, marketPackage);
    if (intent != null) {
      values.put("intent", intent.toUri(0));
      values.put("itemType", Integer.valueOf(0));
      values.put("spanX", Integer.valueOf(1));
      values.put("spanY", Integer.valueOf(1));
      values.put("category", Integer.valueOf(0));
      // Only this path adds the package to installed and sets a category; the fallback paths do
      // neither.
      installed.add(marketPackage);
      added = true;
    } else {
      // Fall back to any activity handling the app market category.
      ComponentName componentName = ActivityLauncher
          .findActivity(context, null, null, "android.intent.action.MAIN", null,
              null, "android.intent.category.APP_MARKET");
      if (componentName != null) {
        PackageManager pm = context.getPackageManager();
        try {
          // getActivityInfo runs before any put, so a NameNotFoundException leaves values
          // untouched by this path.
          ActivityInfo activityInfo = pm.getActivityInfo(componentName, 0);
          Intent mainIntent =
              new Intent("android.intent.action.MAIN", null);
          mainIntent.addCategory("android.intent.category.LAUNCHER");
          mainIntent.setComponent(componentName);
          // NEW_TASK starts the market in its own task. RESET_TASK_IF_NEEDED lets the platform
          // reset that task when the launcher brings it forward.
          mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
              | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
          values.put("intent", mainIntent.toUri(0));
          values.put("title", activityInfo.loadLabel(pm).toString());
          values.put("itemType", Integer.valueOf(0));
          values.put("spanX", Integer.valueOf(1));
          values.put("spanY", Integer.valueOf(1));
          // File.lastModified gives milliseconds since the epoch, or 0 if the file at sourceDir is
          // missing.
          values.put("last_update_time",
              Long.valueOf(new File(activityInfo.applicationInfo.sourceDir).lastModified()));
          // FLAG_SYSTEM is bit 0, so the masked value is 1 for system apps and 0 otherwise.
          values.put("system",
              Integer.valueOf(activityInfo.applicationInfo.flags
                  & ApplicationInfo.FLAG_SYSTEM));
          values.put("storage",
              Integer.valueOf(LocaleUtils.getStorageType(activityInfo)));
          added = true;
        } catch (PackageManager.NameNotFoundException unavailable) {
          // currentToCanonicalPackageNames maps the package's current name to its canonical one.
          // The class name is kept for the retry.
          String[] packages = pm
              .currentToCanonicalPackageNames(new String[] { componentName
                  .getPackageName() });
          componentName = new ComponentName(packages[0],
              componentName.getClassName());
          try {
            ActivityInfo activityInfo = pm.getActivityInfo(componentName, 0);
            Intent mainIntent = new Intent("android.intent.action.MAIN",
                null);
            mainIntent.addCategory("android.intent.category.LAUNCHER");
            mainIntent.setComponent(componentName);
            mainIntent
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            values.put("intent", mainIntent.toUri(0));
            values.put("title", activityInfo.loadLabel(pm).toString());
            values.put("itemType", Integer.valueOf(0));
            values.put("spanX", Integer.valueOf(1));
            values.put("spanY", Integer.valueOf(1));
            values.put("last_update_time",
                Long.valueOf(new File(activityInfo.applicationInfo.sourceDir)
                    .lastModified()));
            values.put("system",
                Integer.valueOf(activityInfo.applicationInfo.flags
                    & ApplicationInfo.FLAG_SYSTEM));
            values.put("storage",
                Integer.valueOf(LocaleUtils.getStorageType(activityInfo)));
            // If the retry fails as well, added stays false.
            added = true;
          } catch (PackageManager.NameNotFoundException ignored) {
          }
        }
      }
    }
    return added;
  }
}
