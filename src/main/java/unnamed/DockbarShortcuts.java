/*
 * Builds the database rows for default dock shortcuts. resolveShortcutComponent maps a shortcut
 * type to an activity component through intent resolution, and createShortcutValues turns it into
 * a ContentValues row with a launch intent and title. getShortcutsByName collects the five known
 * types into an insertion-ordered map. getDefaultShortcuts picks a type list, and
 * buildShortcutList looks up each type and renumbers cellX from 0 in list order, so types that
 * failed to resolve leave no gap.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DockbarShortcuts {

    /**
     * Returns null for any type not listed here; each listed type is resolved by action, data URI,
     * MIME type or explicit package and class through ActivityLauncher.
     */
    public static final ComponentName resolveShortcutComponent(Context ctx, String type) {
        ComponentName res = null;
        if ("contacts".equals(type)) {
            res = ActivityLauncher.resolveComponent(ctx, null, null, Intent.ACTION_VIEW, "content://com.android.contacts/contacts", null, null);
        } else if ("contacts2".equals(type)) {
            res = ActivityLauncher.resolveComponent(ctx, null, null, Intent.ACTION_DIAL, null, null, null);
        } else if ("mms".equals(type)) {
            res = ActivityLauncher.resolveComponent(ctx, null, null, Intent.ACTION_MAIN, null, "vnd.android-dir/mms-sms", null);
        } else if ("browser".equals(type)) {
            // The browser type first tries a launcher-category activity inside the default
            // browser's package. If that yields no class, it resolves a browsable view of the
            // browser homepage.
            ResolveInfo ri = LocaleUtils.getDefaultBrowserInfo(ctx);
            if (ri != null) {
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                String pkg = ri.activityInfo.packageName;
                intent.setPackage(pkg);
                String classname = ActivityLauncher.resolveActivityClass(ctx.getPackageManager(), intent, ri.activityInfo.name);
                if(classname != null) {
                    res = new ComponentName(pkg, classname);
                }
            }
            if(res == null) {
                res = ActivityLauncher.resolveComponent(ctx, null, null, Intent.ACTION_VIEW, LocaleUtils.getBrowserHomepage(ctx), null, Intent.CATEGORY_BROWSABLE);
            }
        } else if ("email".equals(type)) {
            res = ActivityLauncher.resolveComponent(ctx, "com.android.email", null, null, null, null, null);
        } else if ("calendar".equals(type)) {
            res = ActivityLauncher.resolveComponent(ctx, "com.android.calendar", "com.android.calendar.LaunchActivity", null, null, null, null);
        } else if ("camera".equals(type)) {
            res = ActivityLauncher.resolveComponent(ctx, null, null, MediaStore.ACTION_IMAGE_CAPTURE, null, null, null);
        }
        return res;
    }

    /**
     * allapps needs no component: it gets item type 5 and a widget id from resources. Other types
     * get item type 0 with an intent URI. Both use span 1x1, cellY 0 and cellX position. The
     * result is null when the type does not resolve or any step throws, which the catch logs.
     */
    public static ContentValues createShortcutValues(Context ctx, String type, int position) {
        ContentValues values = null;
        if ("allapps".equals(type)) {
            values = new ContentValues();
            values.put("itemType", 5);
            values.put("spanX", 1);
            values.put("spanY", 1);
            values.put("container", -101);
            values.put("cellX", position);
            values.put("cellY", 0);
            values.put("appWidgetId",
                    ctx.getResources().getInteger(com.calmetor.launcher.R.integer.allapps_widget_id));
        } else {
            PackageManager pm = ctx.getPackageManager();
            ComponentName name = null;
            try {
                name = resolveShortcutComponent(ctx, type);
                if (name == null) {
                    return values;
                }
                ActivityInfo activityInfo = null;
                try {
                    activityInfo = pm.getActivityInfo(name, 0);
                } catch (PackageManager.NameNotFoundException nnfe) {
                    String packages[] = pm.currentToCanonicalPackageNames(new String[] {
                        name.getPackageName()
                    });
                    name = new ComponentName(packages[0], name.getClassName());
                    activityInfo = pm.getActivityInfo(name, 0);
                }
                ContentValues shortcutValues = new ContentValues();
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setComponent(name);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // The launch intent is stored as a URI string and carries the shortcut type under
                // extra_action_type; the title is the activity's label.
                intent.putExtra("extra_action_type", type);
                shortcutValues.put("intent", intent.toUri(0));
                shortcutValues.put("title", activityInfo.loadLabel(pm).toString());
                shortcutValues.put("itemType", 0);
                shortcutValues.put("spanX", 1);
                shortcutValues.put("spanY", 1);
                shortcutValues.put("container", -101);
                shortcutValues.put("cellX", position);
                shortcutValues.put("cellY", 0);
                return shortcutValues;
            } catch (Exception e) {
                Log.w("Launcher.DockbarShortcutHandler", "Unable to add favorite: " + name, e);
            }
        }
        return values;
    }

    /**
     * Keeps the requested order and skips types missing from the map, then renumbers cellX in
     * place; e.g. if contacts failed, contacts2, mms and browser get 0, 1, 2. A repeated type adds
     * the same row twice, and both copies carry the later cellX.
     */
    private static List<ContentValues> buildShortcutList(Context ctx, String... types) {
        Map<String, ContentValues> btnValuesMap = getShortcutsByName(ctx);
        List<ContentValues> res = new ArrayList<ContentValues>();
        for (String type : types) {
            if (btnValuesMap.containsKey(type))
                res.add(btnValuesMap.get(type));
        }
        int i = 0;
        for (ContentValues value : res) {
            value.put("cellX", i++);
        }
        return res;
    }

    /**
     * Resolves all five types on every call, with positions 0 to 4; the LinkedHashMap keeps that
     * order, and unresolved types are absent.
     */
    public static Map<String, ContentValues> getShortcutsByName(Context ctx) {
        Map<String, ContentValues> res = new LinkedHashMap<String, ContentValues>();
        putShortcut(ctx, "contacts2", 0, res);
        putShortcut(ctx, "contacts", 1, res);
        putShortcut(ctx, "mms", 2, res);
        putShortcut(ctx, "browser", 3, res);
        putShortcut(ctx, "allapps", 4, res);
        return res;
    }

    private static void putShortcut(Context ctx, String type, int position, Map<String, ContentValues> res) {
        ContentValues value = createShortcutValues(ctx, type, position);
        if(value != null) {
            res.put(type, value);
        }
    }

    public static boolean shouldUseExtendedShortcuts(Context ctx) {
        return false;
    }

    /**
     * The type list depends on shouldUseExtendedShortcuts and the feature flags; allapps appears
     * only in the lists other than the first.
     */
    public static List<ContentValues> getDefaultShortcuts(Context ctx) {
        String[] defaults;
        if (!shouldUseExtendedShortcuts(ctx)) {
            defaults = new String[] {
                    "contacts2", "contacts", "mms", "browser"
            };
        } else if (FeatureFlags.supportsExtendedDock()) {
            if (FeatureFlags.hasSmsDock() || FeatureFlags.hasCallDock()) {
                defaults = new String[] {
                        "contacts2", "contacts", "mms", "browser",
                        "allapps"
                };
            } else {
                defaults = new String[] {
                        "contacts2", "mms", "browser",
                        "allapps"
                };
            }
        } else {
            defaults = new String[] {
                    "contacts2", "contacts", "allapps", "mms",
                    "browser"
            };
        }
        return buildShortcutList(ctx, defaults);
    }
}
