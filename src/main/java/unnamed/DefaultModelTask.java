/*
 * Applies a package event to the launcher model, then hands the matching bind calls to the UI
 * side. run sends added or updated packages to update and removed or unavailable ones to remove.
 * Both walk a copy of model.itemLookup.allItems, take entries out through forget, and collect the
 * affected apps in lists that only the posted bind runnable reads afterwards. The runnable goes to
 * the model's idle queue when there is one, otherwise to the main looper, and does nothing if the
 * model's callbacks changed in between.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import com.calmetor.launcher.App;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Brings the model and the launcher up to date with added, changed or removed packages.
 */
public class DefaultModelTask extends ModelTask {
    final App app;
    final LauncherModel2 model;

    public DefaultModelTask(App app, int opcode, String[] packages, LauncherModel2 model) {
        super(opcode, packages);
        this.app = app;
        this.model = model;
    }

    @Override
    public void run() {
        // A null package list changes nothing, and neither does an opcode that falls to the
        // default branch.
        if (packages == null) {
            return;
        }
        switch (opcode) {
            case OP_ADD:
            case OP_UPDATE:
                for (String pkg : packages) {
                    update(pkg);
                }
                break;
            case OP_REMOVE:
            case OP_UNAVAILABLE:
                for (String pkg : packages) {
                    // OP_REMOVE passes true, so the rows are deleted; OP_UNAVAILABLE passes false
                    // and keeps them.
                    remove(pkg, opcode == OP_REMOVE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes the title and icon of the package's known apps, adds its new launcher activities
     * (placed by the launcher) and drops the activities it no longer has.
     */
    private void update(String pkg) {
        PackageManager pm = app.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        List<ResolveInfo> infos = pm.queryIntentActivities(mainIntent, 0);
        ItemInfoFactory factory = ItemInfoFactory.getInstance(app);
        IconCache iconCache = IconCache.getInstance(app);
        final ArrayList<AppShortcut> added = new ArrayList<>();
        final ArrayList<AppShortcut> modified = new ArrayList<>();
        Set<ComponentName> current = new HashSet<>();
        for (ResolveInfo info : infos) {
            ComponentName cn = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            current.add(cn);
            // Both icon caches drop the component before anything is bound, so a later lookup
            // loads the current icon rather than the cached one.
            iconCache.removeEntry(cn);
            IconBitmapCache.getInstance(app).remove(cn);
            AppShortcut known = findApp(cn);
            if (known != null) {
                factory.fillAppInfo(known, cn, info, true);
                known.lastUpdateTime = PermissionChecker.getLastUpdateTime(info);
                modified.add(known);
            } else {
                AppShortcut item = factory.createFromResolveInfo(pm, info, app, true);
                model.itemLookup.add(item);
                // Every new activity enters itemLookup, but it is placed on the workspace and
                // bound as added only when the model does not already hold that component.
                if (!model.containsComponent(cn)) {
                    model.workspaceLoader.items.add(item);
                    added.add(item);
                }
            }
        }
        final ArrayList<AppShortcut> gone = new ArrayList<>();
        // The loop runs over a copy because forget removes from allItems. Placeholders are
        // skipped, so an update never drops them here.
        for (AppShortcut item : new ArrayList<>(model.itemLookup.allItems)) {
            ComponentName cn = item.getComponentName();
            if (!item.isPlaceholder() && cn != null && pkg.equals(cn.getPackageName()) && !current.contains(cn)) {
                forget(item, true);
                gone.add(item);
            }
        }

        model.getDbHelper().updateCategories(added, false);
        // Callbacks are read now and compared again inside the runnable, so a callbacks object
        // replaced before the bind runs receives nothing.
        final LauncherCallbacks callbacks = model.getCallbacks();
        if (callbacks != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callbacks != model.getCallbacks()) {
                        return;
                    }
                    // Changes are bound before removals and removals before additions; added apps
                    // go to bindWidgets first and then to bindApps.
                    if (!modified.isEmpty()) {
                        callbacks.bindPackageChanges(modified, null);
                    }
                    if (!gone.isEmpty()) {
                        callbacks.bindAppsRemoved(gone, true);
                    }
                    if (!added.isEmpty()) {
                        callbacks.bindWidgets(added, false, false);
                        callbacks.bindApps(added);
                    }
                }
            });
        }
    }

    /**
     * Takes the package's apps and the shortcuts into it out of the model. For a removed package
     * their rows and its hidden-app entries are deleted too; an unavailable one keeps them.
     */
    private void remove(String pkg, boolean permanent) {
        final ArrayList<AppShortcut> removed = new ArrayList<>();
        // Unlike update, this loop does not skip placeholders, so placeholder items of the package
        // are forgotten too, through the folder loader.
        for (AppShortcut item : new ArrayList<>(model.itemLookup.allItems)) {
            ComponentName cn = item.getComponentName();
            if (cn != null && pkg.equals(cn.getPackageName())) {
                forget(item, permanent);
                IconCache.getInstance(app).removeEntry(cn);
                removed.add(item);
            }
        }
        final ArrayList<ComponentName> components = new ArrayList<>();
        if (permanent) {
            // Only a permanent removal asks the model to drop the package, and any components it
            // puts into the list come first. The removed items' components follow without
            // duplicates; for example, two apps of an unavailable package give exactly those two
            // names.
            model.removePackage(pkg, components);
        }
        for (AppShortcut item : removed) {
            if (!components.contains(item.getComponentName())) {
                components.add(item.getComponentName());
            }
        }

        final LauncherCallbacks callbacks = model.getCallbacks();
        // No bind is posted when no component was affected.
        if (callbacks != null && !components.isEmpty()) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callbacks != model.getCallbacks()) {
                        return;
                    }
                    callbacks.bindAppsRemoved(removed, true);
                    callbacks.removeComponents(components);
                }
            });
        }
    }

    /**
     * Returns the first non-placeholder item with this component, or null, by a linear scan of
     * allItems.
     */
    private AppShortcut findApp(ComponentName cn) {
        for (AppShortcut item : model.itemLookup.allItems) {
            if (!item.isPlaceholder() && cn.equals(item.getComponentName())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Placeholders go to the folder loader and every other item to the workspace loader; delete is
     * passed to both as the third argument.
     */
    private void forget(AppShortcut item, boolean delete) {
        model.itemLookup.allItems.remove(item);
        if (item.isPlaceholder()) {
            model.folderLoader.update(item, false, delete, true);
        } else {
            model.workspaceLoader.update(item, false, delete);
        }
    }

    private void post(Runnable bind) {
        IdleTaskQueue queue = model.getLoaderStore();
        if (queue != null) {
            queue.enqueue(bind);
        } else {
            // With no idle queue from the model, the bind goes straight to the main looper.
            new Handler(Looper.getMainLooper()).post(bind);
        }
    }
}
