package unnamed;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import java.util.List;

/**
 * Starting activities without crashing, and finding the activity that serves a kind of intent
 * (dock defaults, calendar, app market).
 */
public class ActivityLauncher {

    private static final String TAG = "Launcher.ActivityLauncher";

    /**
     * Starts the activity (in a new task when context is not an activity). False when nothing
     * handles the intent or the start is refused.
     */
    public static boolean launchActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.w(TAG, "cannot start " + intent, e);
            return false;
        }
    }

    public static boolean launch(Context context, Intent intent) {
        return launchActivity(context, intent);
    }

    public static boolean startActivity(Activity activity, Intent intent) {
        return launchActivity(activity, intent);
    }

    public static boolean launchActivityForResult(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception e) {
            Log.w(TAG, "cannot start " + intent, e);
            return false;
        }
    }

    /**
     * The activity for the given parts, each optional. An existing packageName/className pair is
     * returned as it is. Otherwise an intent is built from action (MAIN with the LAUNCHER category
     * when null), data, type, category and packageName, and the user's default handler is taken;
     * when there is none, the first system handler, else the first handler. Null when nothing
     * handles it.
     */
    public static ComponentName resolveComponent(Context context, String packageName, String className,
            String action, String data, String type, String category) {
        PackageManager pm = context.getPackageManager();
        if (packageName != null && className != null) {
            ComponentName cn = new ComponentName(packageName, className);
            try {
                pm.getActivityInfo(cn, 0);
                return cn;
            } catch (PackageManager.NameNotFoundException e) {
                // Falls back to what the package itself offers.
            }
        }
        Intent intent = new Intent(action != null ? action : Intent.ACTION_MAIN);
        if (action == null) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
        }
        if (data != null && type != null) {
            intent.setDataAndType(Uri.parse(data), type);
        } else if (data != null) {
            intent.setData(Uri.parse(data));
        } else if (type != null) {
            intent.setType(type);
        }
        if (category != null) {
            intent.addCategory(category);
        }
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        ResolveInfo ri = pm.resolveActivity(intent, 0);
        // The system's chooser (package "android") means there is no default handler.
        if (ri != null && ri.activityInfo != null && !"android".equals(ri.activityInfo.packageName)) {
            return new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        ResolveInfo best = null;
        if (list != null) {
            for (ResolveInfo info : list) {
                if (info.activityInfo == null) {
                    continue;
                }
                if ((info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    best = info;
                    break;
                }
                if (best == null) {
                    best = info;
                }
            }
        }
        return best == null ? null : new ComponentName(best.activityInfo.packageName, best.activityInfo.name);
    }

    public static ComponentName findActivity(Context context, String packageName, String className,
            String action, String data, String type, String category) {
        return resolveComponent(context, packageName, className, action, data, type, category);
    }

    /**
     * Class name of an activity that handles intent: preferredClass when it is one of them, else
     * the first. Null when none does.
     */
    public static String resolveActivityClass(PackageManager pm, Intent intent, String preferredClass) {
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        if (list == null || list.isEmpty()) {
            return null;
        }
        for (ResolveInfo info : list) {
            if (info.activityInfo != null && info.activityInfo.name.equals(preferredClass)) {
                return preferredClass;
            }
        }
        return list.get(0).activityInfo.name;
    }

    /**
     * The search settings screen opened from the search bar widget.
     */
    public static Intent createIntent() {
        return new Intent(SearchManager.INTENT_ACTION_SEARCH_SETTINGS);
    }

    /**
     * Whether some activity handles createIntent().
     */
    public static boolean isAvailable(Context context) {
        return context.getPackageManager().resolveActivity(createIntent(), 0) != null;
    }
}
