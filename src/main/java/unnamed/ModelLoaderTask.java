/*
 * Runs one full load of the launcher model on the loader thread. It reads the hide list and the
 * installed launcher activities, then walks every stored item row, sorting each into desktop,
 * dock, folder child or unplaced. It then adds installed apps that have no row. The results
 * replace the model's lists under model.mainLock. bind() then posts the binding as a series of
 * steps, each re-checked against isStopped() and the model's current callbacks when it runs. run()
 * checks isStopped() between phases and returns before the model's lists are replaced if the load
 * was stopped.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Loads the hidden apps, the stored items and the installed apps, hands them to the model and
 * binds them to the launcher's callbacks: desktop items, dock, folders, then the apps that have
 * no place yet, which the launcher places. Rows whose app or widget is gone are deleted.
 */
public class ModelLoaderTask extends LoaderTask {
    private static final String TAG = "Launcher.Loader";
    /**
     * Desktop items bound per bindItems call.
     */
    private static final int ITEMS_CHUNK = 6;

    /**
     * Shared with other model users: its lists are swapped under mainLock, and its callbacks are
     * re-read before each bind step runs.
     */
    private final LauncherModel2 model;
    private final boolean refreshIcons;

    /**
     * With refreshIcons set the icon cache is emptied first, so every icon is rendered again.
     */
    public ModelLoaderTask(Context context, LauncherModel2 model, boolean isLaunching, Handler handler,
                           boolean refreshIcons) {
        super(context, isLaunching, handler);
        this.model = model;
        this.refreshIcons = refreshIcons;
    }

    @Override
    public void run() {
        // When shouldReload() is true the load runs at default priority; otherwise at background
        // priority, so it yields to the UI thread.
        Process.setThreadPriority(shouldReload() ? Process.THREAD_PRIORITY_DEFAULT
                : Process.THREAD_PRIORITY_BACKGROUND);
        // From the first load on, the model follows package and favorites changes. The observer's
        // handler is this loader thread's.
        model.registerListeners();
        // Read once here; post() compares each step against model.getCallbacks(), so callbacks
        // replaced mid-load get none of this load's binds.
        final LauncherCallbacks callbacks = model.getCallbacks();
        Context context = getContext();
        if (refreshIcons) {
            IconCache.getInstance(context).clearCache();
        }

        // The full hidden entries go into model.items; only their components are kept for the
        // lookups in loadItems and in the new-app pass below.
        ArrayList<ShortcutEntry> hidden = loadHiddenApps(context);
        Set<ComponentName> hiddenComponents = new HashSet<>();
        for (ShortcutEntry entry : hidden) {
            hiddenComponents.add(entry.intent.getComponent());
        }

        PackageManager pm = context.getPackageManager();
        // Each activity that shows in a launcher, keyed by component. LinkedHashMap keeps the
        // package manager's order; a duplicate component keeps its first position but the later
        // ResolveInfo.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Map<ComponentName, ResolveInfo> installed = new LinkedHashMap<>();
        for (ResolveInfo info : pm.queryIntentActivities(mainIntent, 0)) {
            installed.put(new ComponentName(info.activityInfo.packageName, info.activityInfo.name), info);
        }

        // Stored app rows are recorded in loaded.storedApps, so the pass below does not create
        // them a second time.
        Loaded loaded = loadItems(context, installed, hiddenComponents);
        if (isStopped()) {
            return;
        }

        // Installed apps without a row get no position; the launcher places them.
        ItemInfoFactory factory = ItemInfoFactory.getInstance(context);
        List<AppShortcut> newApps = new ArrayList<>();
        for (Map.Entry<ComponentName, ResolveInfo> app : installed.entrySet()) {
            // An installed app with no stored app row is new. It always joins allItems, but a
            // hidden one stays out of apps and is not placed.
            if (!loaded.storedApps.contains(app.getKey())) {
                AppShortcut info = factory.createFromResolveInfo(pm, app.getValue(), context, true);
                loaded.allItems.add(info);
                if (!hiddenComponents.contains(app.getKey())) {
                    loaded.apps.add(info);
                    newApps.add(info);
                }
            }
        }
        // Sorted after collecting and appended, so new apps are placed by title after any stored
        // items already waiting in unplaced.
        Collections.sort(newApps, LauncherModel.TITLE_COMPARATOR);
        loaded.unplaced.addAll(newApps);
        if (isStopped()) {
            return;
        }
        // The apps get their category ids (the folders they belong in) before they are bound.
        model.getDbHelper().updateCategories(loaded.apps, true);

        // The lists are swapped together under mainLock, so code holding the lock never sees old
        // and new lists mixed. workspaceLoader gets only the shown apps, hidden ones stay in
        // itemLookup.allItems, and addedItems starts empty for this load.
        synchronized (model.mainLock) {
            model.items.clear();
            model.items.addAll(hidden);
            model.workspaceLoader.items = loaded.apps;
            model.workspaceLoader.addedItems = new ArrayList<>();
            model.folderLoader.items = loaded.shortcuts;
            model.itemLookup.allItems = loaded.allItems;
        }

        // Without callbacks the model is still filled; nothing is bound.
        if (callbacks != null) {
            bind(callbacks, loaded);
        }

        // Loading has ended: package changes held back meanwhile may run now.
        model.ready = true;
        model.cancelTasks();
    }

    /**
     * Reads the hide list ordered by its pos column. A row whose intent column does not unflatten
     * to a component is skipped. A null cursor gives an empty list, so no app is hidden.
     */
    private ArrayList<ShortcutEntry> loadHiddenApps(Context context) {
        ArrayList<ShortcutEntry> hidden = new ArrayList<>();
        Cursor c = context.getContentResolver().query(HideAppsContract.getHideListUri(false), null, null, null,
                "pos");
        if (c == null) {
            return hidden;
        }
        try {
            ColumnIndices columns = new ColumnIndices(c);
            while (c.moveToNext()) {
                ComponentName cn = ComponentName.unflattenFromString(c.getString(columns.intentIndex));
                if (cn == null) {
                    continue;
                }
                ShortcutEntry entry = new ShortcutEntry();
                entry.intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setComponent(cn);
                entry.position = c.getInt(columns.posIndex);
                entry.itemId = c.getLong(columns.idIndex);
                hidden.add(entry);
            }
        } finally {
            c.close();
        }
        return hidden;
    }

    /**
     * What one load found.
     */
    private static class Loaded {
        /**
         * Items in container -100 with a set position, bound in chunks of ITEMS_CHUNK.
         */
        final ArrayList<ListItem> desktop = new ArrayList<>();
        /**
         * Items in container -101.
         */
        final ArrayList<ListItem> dock = new ArrayList<>();
        /**
         * Items the launcher must place: desktop items without a position, items of any other
         * non-positive container, apps and shortcuts whose folder is missing, and new apps.
         */
        final ArrayList<ListItem> unplaced = new ArrayList<>();
        /**
         * Keyed by row id, the value a positive container refers to.
         */
        final Map<Long, UserFolder2> folders = new HashMap<>();
        /**
         * Apps shown by the launcher.
         */
        final ArrayList<AppShortcut> apps = new ArrayList<>();
        /**
         * Rows of type 1; these become model.folderLoader.items.
         */
        final ArrayList<AppShortcut> shortcuts = new ArrayList<>();
        /**
         * Apps, hidden ones included, and shortcuts.
         */
        final ArrayList<AppShortcut> allItems = new ArrayList<>();
        /**
         * Components of stored app rows, hidden ones included; run() uses it to find new apps.
         */
        final Set<ComponentName> storedApps = new HashSet<>();
    }

    /**
     * Walks the stored item table once and builds each row by its itemType: 0 app, 1 shortcut, 2
     * folder, 4 app widget, 5 built-in widget. It then attaches folder children and deletes dead
     * rows, only after the cursor is closed and only if the load was not stopped.
     */
    private Loaded loadItems(Context context, Map<ComponentName, ResolveInfo> installed,
                             Set<ComponentName> hiddenComponents) {
        Loaded loaded = new Loaded();
        ContentResolver resolver = context.getContentResolver();
        PackageManager pm = context.getPackageManager();
        ItemInfoFactory factory = ItemInfoFactory.getInstance(context);
        AppWidgetManager widgets = AppWidgetManager.getInstance(context);
        List<Long> deleted = new ArrayList<>();
        // Items whose container is a folder id. They are held until every folder is read, since a
        // child row can come before its folder's row.
        List<ListItem> children = new ArrayList<>();

        // A null cursor gives an empty result; run() then treats every installed app as new.
        Cursor c = resolver.query(SettingsUris.getBaseUri(context, false), null, null, null, null);
        if (c == null) {
            return loaded;
        }
        try {
            DesktopColumns cols = new DesktopColumns(c);
            // Checked per row, so a stop ends the read early.
            while (!isStopped() && c.moveToNext()) {
                ListItem item = null;
                // Set when the row can never be shown again (its app or widget is gone).
                boolean invalid = true;
                try {
                    int itemType = c.getInt(cols.itemTypeIndex);
                    Intent intent = parseIntent(c.getString(cols.intentIndex));
                    switch (itemType) {
                        case 0: {
                            // The installed map is tried first. resolveActivity covers intents the
                            // map misses, such as an activity without the launcher category.
                            ComponentName cn = intent != null ? intent.getComponent() : null;
                            ResolveInfo info = cn != null ? installed.get(cn) : null;
                            if (info == null && intent != null) {
                                info = pm.resolveActivity(intent, 0);
                            }
                            if (info == null) {
                                // The app is not installed any more.
                                break;
                            }
                            AppShortcut app = factory.createAppItem(intent, info, context, c, cols.titleIndex, true);
                            ItemDbHelper.readHomeItem(app, c, cols);
                            // Recorded before the hidden check, so a hidden stored app is not
                            // re-created as new in run().
                            loaded.storedApps.add(cn);
                            loaded.allItems.add(app);
                            if (hiddenComponents.contains(cn)) {
                                // A hidden app is known but not shown.
                                continue;
                            }
                            loaded.apps.add(app);
                            item = app;
                            break;
                        }
                        case 1: {
                            // With no parsable intent, or when the factory returns null, invalid
                            // stays true and the row is deleted.
                            if (intent == null) {
                                break;
                            }
                            AppShortcut shortcut = factory.createShortcutItem(c, intent, context, cols.iconTypeIndex,
                                    cols.iconPackageIndex, cols.iconResourceIndex, cols.iconIndex,
                                    cols.titlePackageIndex, cols.titleResourceIndex, cols.titleIndex);
                            if (shortcut == null) {
                                break;
                            }
                            ItemDbHelper.readHomeItem(shortcut, c, cols);
                            loaded.shortcuts.add(shortcut);
                            loaded.allItems.add(shortcut);
                            item = shortcut;
                            break;
                        }
                        case 2: {
                            // Folders are always kept, even empty ones; children are attached
                            // after the loop.
                            UserFolder2 folder = new UserFolder2();
                            ItemDbHelper.readUserFolder(folder, c, cols);
                            loaded.folders.put(folder.id, folder);
                            item = folder;
                            break;
                        }
                        case 4: {
                            // A widget id whose provider info the widget service no longer returns
                            // is deleted.
                            int appWidgetId = c.getInt(cols.appWidgetIdIndex);
                            if (widgets.getAppWidgetInfo(appWidgetId) == null) {
                                // The widget's provider is gone.
                                break;
                            }
                            AppWidgetItem widget = new AppWidgetItem(appWidgetId);
                            ItemDbHelper.readCustomItem(widget, c, cols);
                            item = widget;
                            break;
                        }
                        case 5: {
                            // A built-in widget; its type is stored in appWidgetId.
                            int type = c.getInt(cols.appWidgetIdIndex);
                            ShortcutItem3 widget = new ShortcutItem3(type, Integer.valueOf(type));
                            widget.intent = intent;
                            ItemDbHelper.readLaunchableItem(widget, c, cols);
                            item = widget;
                            break;
                        }
                        // Rows of an unknown type are skipped but stay in the database.
                        default:
                            invalid = false;
                            break;
                    }
                } catch (Exception e) {
                    // Kept in the database; it may load next time.
                    Log.w(TAG, "Unreadable item row", e);
                    invalid = false;
                }
                // A positive container is a folder's id, -101 is the dock and -100 the desktop.
                // Example: a row with container 12 waits in children until folder 12 is known.
                if (item == null) {
                    if (invalid) {
                        deleted.add(c.getLong(cols.idIndex));
                    }
                } else if (item.container > 0) {
                    children.add(item);
                } else if (item.container == -101L) {
                    loaded.dock.add(item);
                } else if (item.container == -100L && !ItemDbHelper.isPositionUnset(item)) {
                    loaded.desktop.add(item);
                } else {
                    loaded.unplaced.add(item);
                }
            }
        } finally {
            c.close();
        }

        if (isStopped()) {
            // Rows were left unread; their folders are unknown, so nothing is changed.
            return loaded;
        }
        // Children in rank order, so each folder keeps its order.
        Collections.sort(children, new Comparator<ListItem>() {
            @Override
            public int compare(ListItem a, ListItem b) {
                return a.cellX - b.cellX;
            }
        });
        for (ListItem child : children) {
            // A child whose folder is missing, or that is not a FolderChild, is handled below.
            // Apps and shortcuts lose their position and are placed again; any other item is
            // deleted.
            UserFolder2 folder = loaded.folders.get(child.container);
            if (folder != null && child instanceof FolderChild) {
                folder.addItem((FolderChild) child);
            } else if (child instanceof AppShortcut) {
                // Its folder is gone: the app or shortcut is placed again.
                ItemDbHelper.clearPosition(child);
                loaded.unplaced.add(child);
            } else {
                deleted.add(child.id);
            }
        }

        // Rows are deleted one by one, only now that the cursor is closed.
        for (long id : deleted) {
            FolderUtils.deleteItemById(context, id);
        }
        return loaded;
    }

    /**
     * Posts the binding in order: loading starts, then the desktop in chunks, then dock and
     * folders, and last the unplaced items, the apps and the end of loading.
     */
    private void bind(final LauncherCallbacks callbacks, final Loaded loaded) {
        post(callbacks, new Runnable() {
            @Override
            public void run() {
                callbacks.setLoading(true);
                callbacks.onModelReady();
            }
        });
        final ArrayList<ListItem> desktop = loaded.desktop;
        // Example: 14 desktop items give the ranges [0,6), [6,12) and [12,14). All chunks share
        // the one list, so it must not change until they have run.
        for (int i = 0; i < desktop.size(); i += ITEMS_CHUNK) {
            final int start = i;
            final int end = Math.min(i + ITEMS_CHUNK, desktop.size());
            post(callbacks, new Runnable() {
                @Override
                public void run() {
                    callbacks.bindItems(desktop, start, end);
                }
            });
        }
        post(callbacks, new Runnable() {
            @Override
            public void run() {
                // Built-in widgets in the dock need their views before the dock shows them.
                for (ListItem item : loaded.dock) {
                    if (item instanceof ShortcutItem3) {
                        callbacks.bindAppWidget((ShortcutItem3) item, false);
                    }
                }
                callbacks.bindDockbarItems(new ArrayList<>(loaded.dock));
                callbacks.bindFolders(loaded.folders);
                for (UserFolder2 folder : loaded.folders.values()) {
                    // A copy of each folder's contents is iterated, so a change to the list during
                    // bindAppWidget does not break the loop.
                    for (FolderChild child : new ArrayList<>(folder.contents)) {
                        if (child instanceof ShortcutItem3) {
                            callbacks.bindAppWidget((ShortcutItem3) child, false);
                        }
                    }
                }
            }
        });
        post(callbacks, new Runnable() {
            @Override
            public void run() {
                // bindWidgets is called only when some item waits for a position.
                if (!loaded.unplaced.isEmpty()) {
                    callbacks.bindWidgets(loaded.unplaced, false, true);
                }
                callbacks.bindApps(loaded.apps);
                callbacks.setLoading(false);
                callbacks.onBindComplete();
            }
        });
    }

    /**
     * Binds run on the loader's handler, else on the model's bind queue, else on the main thread,
     * and only while this loader runs and the callbacks are still the model's.
     */
    private void post(final LauncherCallbacks callbacks, final Runnable bind) {
        Runnable checked = new Runnable() {
            @Override
            public void run() {
                // Checked when the step runs, not when it is posted: the loader may stop, or the
                // launcher may swap its callbacks, while steps wait in the queue.
                if (!isStopped() && model.getCallbacks() == callbacks) {
                    bind.run();
                }
            }
        };
        if (getHandler() != null) {
            getHandler().post(checked);
        } else if (model.getLoaderStore() != null) {
            model.getLoaderStore().enqueue(checked);
        } else {
            new Handler(Looper.getMainLooper()).post(checked);
        }
    }

    /**
     * Null or an unparsable string gives null. The item switch then deletes the row, unless its
     * type needs no intent, as folders and widgets do.
     */
    private static Intent parseIntent(String uri) {
        if (uri == null) {
            return null;
        }
        try {
            return Intent.parseUri(uri, 0);
        } catch (Exception e) {
            return null;
        }
    }
}
