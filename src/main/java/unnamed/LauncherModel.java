/*
 * Keeps the ordered list of shortcut entries together with the loader that fills it. It reacts to
 * package broadcasts and content changes and queues work until it is ready. startLoader stops any
 * running loader and posts a new one from the abstract createLoader to DaemonHandler, all under
 * lock. Tasks from createTask wait in pendingTasks until ready is set, and are otherwise posted at
 * once. The in-memory list edits (swapPositions, addItem, removeComponent, removePackage) write
 * through to storage via FolderUtils.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.calmetor.launcher.App;
import com.calmetor.launcher.Launcher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public abstract class LauncherModel {
    /**
     * Read by enqueueTask: while this is false, tasks are held instead of posted.
     */
    public boolean ready;
    public final App app;
    public final ItemChange<BadgeKey, Integer> keyCounts = new ItemChange<>();
    /**
     * Kept in ascending position order; addItem relies on the last entry holding the largest
     * position.
     */
    public final ArrayList<ShortcutEntry> items = new ArrayList<>();
    /**
     * Weak, so the model does not keep a finished Launcher activity alive; every reader must
     * handle a cleared reference.
     */
    public WeakReference<LauncherCallbacks> callbacksRef;
    public LoaderTask loader;

    /**
     * Guards loader and callbacksRef; pendingTasks is guarded by its own monitor instead.
     */
    protected final Object lock = new Object();
    protected final IdleTaskQueue iconFactory;

    private PackageChangeReceiver receiver;
    private ContentObserver observer;

    private List<PendingTask> pendingTasks = new ArrayList<>();

    public static final Comparator<ItemSource> TITLE_COMPARATOR = new TitleComparator();

    public static final Comparator<ItemSource> USAGE_COMPARATOR = new UsageComparator();

    public LauncherModel(App app, IconCache icons, IdleTaskQueue iconQueue) {
        this.app = app;
        this.iconFactory = iconQueue;
    }

    /**
     * Does nothing when no live callbacks are registered, unless filterByCallbacks forces the
     * load. An existing loader that asks to reload turns the new load into a launching one and
     * passes on its handler before it is stopped.
     */
    private void startLoader(Context context, boolean isLaunching, Handler channel,
                             boolean silent, boolean filterByCallbacks, boolean filterByView) {
        synchronized (lock) {
            LauncherCallbacks callbacks = callbacksRef != null ? callbacksRef.get() : null;
            if (filterByCallbacks || callbacks != null) {
                if (loader != null) {
                    if (loader.shouldReload()) {
                        isLaunching = true;
                    }
                    if (loader.getHandler() != null)
                        channel = loader.getHandler();
                    loader.stop();
                }
                // Only one loader is current at a time: the previous one has been stopped before
                // this one is created and posted.
                loader = createLoader(context, isLaunching, channel, filterByView);
                DaemonHandler.post(loader);
            }
        }
    }

    protected abstract LoaderTask createLoader(Context context, boolean isLaunching, Handler channel,
                                               boolean silent);

    protected abstract PendingTask createTask(int watcher, String[] msg);

    /**
     * Each registration happens only once, guarded by the null fields. Failures are swallowed, so
     * a failed registration is not retried while the field stays set.
     */
    public void registerListeners() {
        if (receiver == null) {
            receiver = new PackageChangeReceiver(this);
            try {
                IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
                filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
                // Package add, remove and change broadcasts carry a package: data URI, so the
                // filter must declare that scheme to match them.
                filter.addDataScheme("package");
                this.app.registerReceiver(receiver, filter);
            } catch (Throwable ignored) {
            }
            try {
                // The external-application broadcasts carry no data URI, so they need a separate
                // filter with no scheme.
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
                filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
                this.app.registerReceiver(receiver, filter);
            } catch (Throwable ignored) {
            }
        }
        if (observer == null) {
            // The Handler is bound to the looper of the calling thread, so onChange runs on that
            // thread.
            observer = new ModelChangeObserver(this, new Handler());
            try {
                this.app.getContentResolver().registerContentObserver(
                        SettingsUris.getBaseUri(this.app, true), true, observer
                );
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Moves the entry for cn1 to the slot of cn2 and shifts the entries between them by one
     * position. Example: positions A0 B1 C2 D3 with cn1=D and cn2=B give A0 D1 B2 C3. Positions 1
     * through 3 are then written back.
     */
    public void swapPositions(ComponentName cn1, ComponentName cn2) {
        List<ShortcutEntry> list = this.items;
        int toIndex = -1;
        int fromIndex = -1;
        // The scan runs downward, so with duplicate components the lowest matching index wins.
        for (int index = list.size() - 1; index >= 0; index--) {
            ShortcutEntry entry = list.get(index);
            if (entry.intent.getComponent().equals(cn1)) {
                fromIndex = index;
            }
            if (entry.intent.getComponent().equals(cn2)) {
                toIndex = index;
            }
        }
        if (fromIndex != toIndex && fromIndex >= 0 && toIndex >= 0) {
            ShortcutEntry moved = list.get(fromIndex);
            int targetPosition = list.get(toIndex).position;
            if (fromIndex > toIndex) {
                for (int k = toIndex; k < fromIndex; k++) {
                    list.get(k).position = list.get(k + 1).position;
                }
            } else {
                for (int k = toIndex; k > fromIndex; k--) {
                    list.get(k).position = list.get(k - 1).position;
                }
            }
            moved.position = targetPosition;
            list.remove(fromIndex);
            list.add(toIndex, moved);
            // Only the affected index range is persisted, from the lower to the higher of the two
            // indices.
            for (int min = Math.min(fromIndex, toIndex); min <= Math.max(fromIndex, toIndex); min++) {
                FolderUtils.updatePosition(this.app, list.get(min), list.get(min).position);
            }
        }
    }

    /**
     * Iterates from the end so that removing an entry never shifts an index still to be visited;
     * duplicates are all removed.
     */
    public void removeComponent(ComponentName cn, boolean notifyChange) {
        List<ShortcutEntry> list = this.items;
        for (int size = items.size() - 1; size >= 0; size--) {
            ShortcutEntry entry = list.get(size);
            if (entry.intent.getComponent().equals(cn)) {
                list.remove(size);
                FolderUtils.removeFromFolder(this.app, entry.itemId, false, notifyChange);
            }
        }
    }

    /**
     * Reloads only while callbacks are alive, because both filter flags are false.
     */
    public void reload(Context context) {
        startLoader(context, false, null, true, false, false);
    }

    public void reloadWithHandler(Context context, Handler handler, boolean filterByView) {
        startLoader(context, false, handler, true, false, filterByView);
    }

    public abstract void bindItemInfo(Context callbacks, ItemSource item);

    public void startLoader(Context callbacks, boolean isLaunching, boolean checkIfLoading) {
        startLoader(callbacks, isLaunching, null, true, false, checkIfLoading);
    }

    public abstract void handleIntentUpdate(Intent bundle);

    public void unregisterListeners(App app) {
        if (receiver != null) {
            try {
                app.unregisterReceiver(receiver);
            } catch (Throwable ignored) {
            }
        }
        if (observer != null) {
            try {
                app.getContentResolver().unregisterContentObserver(observer);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Removes every entry from the given package, adds its component to the caller's list, and
     * removes it from storage with change notification.
     */
    public void removePackage(String pkg, ArrayList<ComponentName> list) {
        List<ShortcutEntry> list2 = this.items;
        for (int size = this.items.size() - 1; size >= 0; size--) {
            ShortcutEntry entry = list2.get(size);
            if (entry.intent.getComponent().getPackageName().equals(pkg)) {
                list2.remove(size);
                list.add(entry.intent.getComponent());
                FolderUtils.removeFromFolder(this.app, entry.itemId, false, true);
            }
        }
    }

    /**
     * When a different Launcher activity replaces one that is still running, the old one is
     * finished first, so only one stays live.
     */
    public void setCallbacks(LauncherCallbacks callbacks) {
        synchronized (this.lock) {
            LauncherCallbacks launcherCallbacks = this.callbacksRef == null ? null : this.callbacksRef.get();
            if (launcherCallbacks instanceof Launcher && callbacks instanceof Launcher
                    && launcherCallbacks != callbacks
                    && !((Launcher) launcherCallbacks).isFinishing()
                    && !((Launcher) launcherCallbacks).isDestroyed()) {
                ((Launcher) launcherCallbacks).finish();
            }
            this.callbacksRef = new WeakReference<>(callbacks);
        }
    }

    /**
     * Tasks that arrive before ready are stored; cancelTasks later posts them all in order.
     */
    public void enqueueTask(PendingTask task) {
        synchronized (this.pendingTasks) {
            if (!this.ready) {
                this.pendingTasks.add(task);
            } else {
                DaemonHandler.post(task);
            }
        }
    }

    /**
     * Gives the new entry a position one past the last, or 0 in an empty list; for example, a last
     * position of 7 gives 8. It is written to storage only when updateOnly is set.
     */
    public void addItem(ShortcutEntry item, boolean updatePosition, boolean updateOnly) {
        if (items.isEmpty()) {
            item.position = 0;
        } else {
            item.position = 1 + items.get(items.size() - 1).position;
        }
        items.add(item);
        if (updateOnly) {
            FolderUtils.addToFolder(app, item, false, updatePosition);
        }
    }

    public boolean containsComponent(ComponentName cn) {
        List<ShortcutEntry> list = this.items;
        for (int size = list.size() - 1; size >= 0; size--) {
            if (list.get(size).intent.getComponent().equals(cn)) {
                return true;
            }
        }
        return false;
    }

    public abstract ItemSource findItem(ComponentName cn);

    public abstract ItemSource findItemByIntent(Intent intent);

    /**
     * Drains the pending queue, posting each task to DaemonHandler and removing it, while holding
     * the queue's monitor.
     */
    public void cancelTasks() {
        synchronized (pendingTasks) {
            Iterator<PendingTask> iterator = pendingTasks.iterator();
            while (iterator.hasNext()) {
                DaemonHandler.post(iterator.next());
                iterator.remove();
            }
        }
    }

    /**
     * Called once the user confirms removing an item whose activity no longer resolves: its
     * package is checked again, which drops the package's apps that are gone.
     */
    public void uninstall(Context context, ItemSource item) {
        ComponentName cn = item.getIntent() != null ? item.getIntent().getComponent() : null;
        if (cn != null) {
            // An item with no intent or no component is ignored.
            enqueueTask(createTask(ModelTask.OP_UPDATE, new String[] { cn.getPackageName() }));
        }
    }

    /**
     * filterByCallbacks is true here, so the load starts even when no callbacks are registered.
     */
    public void forceReload(Context context) {
        startLoader(context, false, null, false, true, false);
    }

    public void notifyCallbacks() {
        LauncherCallbacks callbacks = callbacksRef == null ? null : this.callbacksRef.get();
        if (callbacks != null) {
            callbacks.onDataChanged();
        }
    }

    /**
     * Stops the loader only when it was created for this same Context, and returns whether it did.
     */
    public boolean unregisterLauncher(Context callbacks) {
        boolean flag;
        synchronized (lock) {
            if (loader == null || callbacks != loader.getContext()) {
                flag = false;
            } else {
                loader.stop();
                flag = true;
            }
        }
        return flag;
    }

    /**
     * True once any loader has been created, including one that has since been stopped.
     */
    public boolean isLoaded() {
        boolean loaded;
        synchronized (this.lock) {
            loaded = this.loader != null;
        }
        return loaded;
    }

    public abstract ArrayList<ItemSource> getAllItems();

    public abstract ArrayList<ItemSource> getSortedItems();

    public abstract ArrayList<ItemSource> getPendingItems();

    public abstract int getAppWidgetHostId();

    public abstract Uri getContentUri();
}
