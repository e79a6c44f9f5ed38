/*
 * Builds AppShortcut entries for apps and shortcuts from a resolved activity, an intent or a
 * database cursor row, filling in title and icon through IconCache. App entries get itemType 0 and
 * take their title from the cursor or a label lookup, and their icon from the icon cache, the
 * bitmap cache or the resolved activity. Shortcut entries get itemType 1 and take their title from
 * a named resource or the cursor, and their icon, chosen by iconType, from a resource, a stored
 * blob or a default. Each cursor helper returns false only when the entry must be dropped.
 * Whenever no real icon is found, iconIsFallback is set and a default bitmap is wrapped.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

public class ItemInfoFactory {
    /**
     * Created lazily by getInstance under lock and kept for the rest of the process.
     */
    private static ItemInfoFactory instance = null;
    private static Object lock = new Object();

    private final IconCache iconCache;

    /**
     * Only instance methods such as fillAppInfo use this cached IconCache; the static helpers
     * fetch IconCache.getInstance each time.
     */
    private ItemInfoFactory(Context context) {
        iconCache = IconCache.getInstance(context);
    }

    /**
     * Returns null when the column is SQL NULL or the bytes cannot be decoded, so callers can fall
     * through to the next icon source.
     */
    private static Bitmap readIconBlob(Context context, Cursor cursor, int columnIndex) {
        Bitmap bitmap = null;

        if (!cursor.isNull(columnIndex)) {
            byte[] iconBlob = cursor.getBlob(columnIndex);
            try {
                // Any decoding failure, including out-of-memory errors, is swallowed and leaves
                // bitmap null.
                bitmap = BitmapFactory.decodeByteArray(iconBlob, 0, iconBlob.length);
            } catch (Throwable ignored) {
            }
        }

        return bitmap;
    }

    public static ItemInfoFactory getInstance(Context context) {
        // The lock makes sure concurrent first callers share one instance; the Context of the
        // first call is the one kept.
        synchronized (lock) {
            if (instance == null) {
                instance = new ItemInfoFactory(context);
            }
        }

        return instance;
    }

    /**
     * The built-in widget type with this id (ItemInfo), or null.
     */
    public static ItemInfo findById(Context context, int id) {
        return ItemInfo.findInfo(context, id);
    }

    /**
     * Returns null when there is no component; otherwise it returns an app entry (itemType 0)
     * filled by fillAppInfo.
     */
    private AppShortcut createAppInfo(PackageManager manager, ComponentName info,
                                      ResolveInfo appInfo, Context context, boolean generateBitmap) {
        AppShortcut title = new AppShortcut();

        if (info == null) {
            title = null;
        } else {
            title.itemType = 0;
            fillAppInfo(title, info, appInfo, generateBitmap);
        }

        return title;
    }

    /**
     * Always returns true. The cursor title wins, and the fallbacks run only when
     * loadContentDescription is set: first the label resolved from appFile, then the component's
     * class name.
     */
    private static boolean setTitleFromCursor(AppShortcut target, Intent intent, ResolveInfo appFile, Context context,
                                              Cursor c, int titleIndex, boolean loadContentDescription) {
        target.title = c.getString(titleIndex);
        if (loadContentDescription) {
            if (target.title == null && appFile != null) {
                target.title = IconCache.getInstance(context).getLabelForIntentUncached(intent, appFile);
            }
            if (target.title == null) {
                target.title = intent.getComponent().getClassName();
            }
        }
        return true;
    }

    /**
     * Always returns true. Icon sources are tried in order: the IconCache entry for the component,
     * the IconBitmapCache bitmap (stored back into IconCache on a hit), and the icon resolved from
     * appFile. All three are skipped when appFile is null.
     */
    public static boolean loadIcon(AppShortcut target, Intent intent, ResolveInfo appFile,
                                   Context context, boolean loadIcon) {
        if (loadIcon) {
            CachedBitmapDrawable bcd = null;
            if (appFile != null) {
                bcd = IconCache.getInstance(context).getCachedIcon(intent.getComponent());
                if (bcd == null) {
                    Bitmap iconBitmap = IconBitmapCache.getInstance(context)
                            .loadBitmap(context, intent.getComponent());
                    if (iconBitmap != null) {
                        bcd = new CachedBitmapDrawable(iconBitmap);
                        IconCache.getInstance(context).putIcon(intent.getComponent(), bcd);
                    }
                }
            }

            // Runs only when both cache lookups missed or were skipped.
            if (bcd == null && appFile != null) {
                bcd = IconCache.getInstance(context).getIconForIntentInfo(intent, appFile);
            }

            if (bcd != null) {
                target.icon = bcd;
                target.iconIsFallback = false;
            } else {
                // No source produced an icon, so the default activity bitmap is wrapped and
                // flagged as a fallback.
                Bitmap defIcon = IconCache.getInstance(context).getDefaultActivityIcon();
                target.iconIsFallback = true;
                target.icon = new CachedBitmapDrawable(defIcon);
            }
        } else {
            // With loadIcon false, the entry gets a copy of the empty icon, so later code never
            // sees a null icon.
            Bitmap emptyIcon = IconCache.getInstance(context).getEmptyIconCopy();
            target.iconIsFallback = true;
            target.icon = new CachedBitmapDrawable(emptyIcon);
        }
        return true;
    }

    /**
     * Always returns true and never leaves the title null. A named string resource from the title
     * package, or from this app when the package is empty, comes first; then the raw cursor title;
     * and finally "".
     */
    private static boolean loadShortcutTitle(AppShortcut target, Cursor cursor, Intent intent,
                                             Context context, int titlePackageIndex, int titleResourceIndex,
                                             int titleIndex) {
        PackageManager manager = context.getPackageManager();

        target.title = null;
        String titleResource = cursor.getString(titleResourceIndex);
        if (!TextUtils.isEmpty(titleResource)) {
            try {
                String titlePackage = cursor.getString(titlePackageIndex);
                // getResourcesForApplication throws for an unknown package; the catch below turns
                // that into falling back to the cursor title.
                Resources resources = TextUtils.isEmpty(titlePackage) ? context.getResources()
                        : manager
                        .getResourcesForApplication(titlePackage);
                if (resources != null) {
                    // With null type and package, getIdentifier needs a fully qualified name such
                    // as "pkg:string/name"; a lookup that fails throws and is ignored.
                    target.title = resources.getString(resources.getIdentifier(titleResource, null,
                            null));
                }
            } catch (Exception exception) {
            }
        }

        if (target.title == null) {
            target.title = cursor.getString(titleIndex);
        }

        if (target.title == null) {
            target.title = "";
        }

        return true;
    }

    /**
     * Returns false only for the launcher's own custom shortcut action whose intent type is not
     * accepted by ShortcutUtils.isShortcutAction; every other path sets target.icon and returns
     * true.
     */
    private static boolean loadShortcutIcon(AppShortcut target, Cursor iconCursor,
                                            Intent intent, Context context, int iconPackageIndex, int iconResourceIndex,
                                            int iconIndex) {
        Bitmap icon = null;
        PackageManager pm = context.getPackageManager();
        switch (target.iconType) {
            // iconType 0 means the cursor row names an icon resource by package and resource name;
            // the resource is also kept on target.iconResource.
            case 0:
                String packageName = iconCursor.getString(iconPackageIndex);
                String resourceName = iconCursor.getString(iconResourceIndex);
                Intent.ShortcutIconResource iconResource = new Intent.ShortcutIconResource();
                iconResource.packageName = packageName;
                iconResource.resourceName = resourceName;
                target.iconResource = iconResource;

                String realPackName = "com.calmetor.launcher";
                // True only when the resource belongs to the launcher's own package and the intent
                // carries its custom shortcut action.
                boolean isThene = realPackName.equals(packageName) &&
                        intent != null &&
                        "com.calmetor.launcher.custom_shortcut_action".equals(intent.getAction());

                if (isThene && !ShortcutUtils.isShortcutAction(intent.getType())) {
                    return false;
                } else {
                    // Resources from the launcher's own package are first looked up by their short
                    // name through DensityUtils.
                    if (realPackName.equals(packageName)) {
                        try {
                            // keep only the part after the last '/' of the resource name
                            int r = resourceName.lastIndexOf("/");
                            if (r >= 0) {
                                // For example, "com.calmetor.launcher:drawable/ic_x" becomes "ic_x".
                                resourceName = resourceName.substring(r + 1);
                            }

                            Drawable d = null;

                            // icon is always null at this point, so the lookup always runs.
                            if (icon == null)
                                d = DensityUtils.loadDrawableByName(context, resourceName, true);

                            if (d != null)
                                icon = IconRenderer
                                        .createIcon(null, d, context, false, false);
                        } catch (Exception exception) {

                        }
                    }

                    // The full resource name goes to getIdentifier here, not the shortened one.
                    // The last two createIcon flags are true for icons from other packages, and
                    // the first of them is also true for the launcher's own custom shortcut
                    // action.
                    if (icon == null) {
                        try {
                            Resources appRsr = pm.getResourcesForApplication(packageName);
                            if (appRsr != null) {
                                int retriever = appRsr.getIdentifier(iconResource.resourceName, null, null);
                                icon = IconRenderer
                                        .createIcon(
                                                null,
                                                appRsr.getDrawable(retriever),
                                                context,
                                                !realPackName.equals(packageName) || isThene,
                                                !realPackName.equals(packageName));
                            }
                        } catch (Exception exception) {
                        }
                    }

                    // Next fallback: the icon bitmap stored in the row itself.
                    if (icon == null) {
                        icon = readIconBlob(context, iconCursor, iconIndex);
                    }

                    if (icon == null) {
                        icon = IconCache.getInstance(context).getDefaultActivityIcon();
                        target.iconIsFallback = true;
                    }
                }
                break;

            // iconType 1 means the row holds only a stored bitmap; a decoded bitmap is passed
            // through IconRenderer.createIcon before use.
            case 1:
                icon = readIconBlob(context, iconCursor, iconIndex);
                if (icon == null) {
                    icon = IconCache.getInstance(context).getDefaultActivityIcon();
                    target.iconIsFallback = true;
                } else {
                    icon = IconRenderer
                            .createIcon(null, new CachedBitmapDrawable(icon), context, true,
                                    true);
                }
                break;

            // Any other iconType gets the default activity icon.
            default:
                icon = IconCache.getInstance(context).getDefaultActivityIcon();
                target.iconIsFallback = true;
                break;
        }

        // Every branch that reaches here has set icon, so the wrapped drawable always has a bitmap
        // source.
        target.icon = new CachedBitmapDrawable(icon);

        // canDelete is called after the icon is set and its result is not used here.
        target.canDelete(context);

        return true;
    }

    /**
     * Returns null when the intent or its component is missing; otherwise it returns an itemType 0
     * entry whose title comes from the label cursor. loadIcon also controls whether the title
     * fallbacks run.
     */
    public AppShortcut createAppItem(Intent intent, ResolveInfo appInfo, Context context,
                                     Cursor labelCursor, int labelIndex, boolean loadIcon) {
        AppShortcut title = new AppShortcut();

        if (intent == null || (intent != null && intent.getComponent() == null)) {
            title = null;
        } else {
            title.intent = intent;
            title.itemType = 0;
            if (!setTitleFromCursor(title, intent, appInfo, context, labelCursor, labelIndex,
                    loadIcon)) {
                title = null;
            } else if (!loadIcon(title, intent, appInfo, context, loadIcon)) {
                title = null;
            }
        }
        return title;
    }

    /**
     * Resolves the intent's activity with flags 0 and builds the entry with title and icon loaded.
     * The launch intent is then replaced by one for the same component that starts a new task or
     * resets an existing one.
     */
    public AppShortcut createFromIntent(PackageManager pm, Intent info, Context context) {
        ComponentName cn = info.getComponent();
        AppShortcut item = null;
        if (cn == null) {
            item = null;
        } else {
            item = createAppInfo(pm, cn, pm.resolveActivity(info, 0), context, true);
            if (item != null) {
                item.setLaunchComponent(info.getComponent(), Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            }
        }
        return item;
    }

    /**
     * Unlike createFromIntent, this also records the last update time, the system-app flag and the
     * storage value taken from the ResolveInfo.
     */
    public AppShortcut createFromResolveInfo(PackageManager pm, ResolveInfo info,
                                             Context context, boolean loadIcon) {
        ComponentName cn = new ComponentName(info.activityInfo.packageName,
                info.activityInfo.name);
        AppShortcut item = createAppInfo(pm, cn, info, context, loadIcon);
        if (item != null) {
            item.setLaunchComponent(cn, Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            item.lastUpdateTime = PermissionChecker.getLastUpdateTime(info);
            // Set when FLAG_SYSTEM is among the flags of the activity's application.
            item.system = (info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ? true : false;

            item.storage = PermissionChecker.getStorage(info);
        }

        return item;
    }

    /**
     * The returned entry is null only when loadShortcutIcon rejects it; the title is loaded first,
     * and the icon step reads iconType from the row.
     */
    public AppShortcut createShortcutItem(Cursor cursor, Intent intent, Context context,
                                          int iconTypeIndex, int iconPackageIndex, int iconResourceIndex,
                                          int iconIndex, int titlePackageIndex, int titleResourceIndex, int titleIndex) {
        AppShortcut title = new AppShortcut();

        title.intent = intent;
        title.itemType = 1;
        title.iconType = cursor.getInt(iconTypeIndex);

        if (!loadShortcutTitle(title, cursor, intent, context, titlePackageIndex, titleResourceIndex,
                titleIndex)) {
            title = null;
        } else if (!loadShortcutIcon(title, cursor, intent, context, iconPackageIndex, iconResourceIndex,
                iconIndex)) {
            title = null;
        }

        return title;
    }

    /**
     * With loadDefaultull false, the title becomes "" and the default icon is used. Otherwise the
     * title is the cached label, or the class name when that is null, and the cached icon is used
     * when info is present.
     */
    public void fillAppInfo(AppShortcut target, ComponentName cn, ResolveInfo info,
                            boolean loadDefaultull) {
        CachedBitmapDrawable cachedIcon = null;

        if (loadDefaultull) {
            if (info != null) {
                target.title = iconCache.getLabelCached(cn, info);
            }
            if (target.title == null) {
                target.title = cn.getClassName();
            }
            if (info != null) {
                cachedIcon = iconCache.getIcon(cn, info);
            }
        } else {
            target.title = "";
        }

        // A null info or a cache miss both end with the default activity bitmap and iconIsFallback
        // set.
        if (cachedIcon != null) {
            target.icon = cachedIcon;
            target.iconIsFallback = false;
        } else {
            Bitmap defaultIcon = iconCache.getDefaultActivityIcon();
            target.iconIsFallback = true;
            target.icon = new CachedBitmapDrawable(defaultIcon);
        }
    }
}
