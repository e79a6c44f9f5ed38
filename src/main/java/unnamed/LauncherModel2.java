/*
 * Keeps launcher items in two loaders and routes each AppShortcut by isPlaceholder: placeholders
 * go to the folder loader, all others to the workspace loader, while an ItemLookup answers lookups
 * by component or intent and holds the combined item list. Newly bound shortcuts are collected by
 * the workspace loader and posted to the inherited queue as a BindCallbacksRunnable, which binds
 * them only if the same callbacks are still registered. Launch intents are reduced to a
 * ComponentName, a synthetic one when the intent has none, so the launch can be recorded and the
 * matching shortcut touched and saved. The has… queries scan the workspace items, hasIntent the
 * folder items too, and list getters return fresh copies.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.calmetor.launcher.App;
import com.calmetor.launcher.provider.LauncherProvider;

import java.util.ArrayList;
import java.util.Iterator;

public class LauncherModel2 extends LauncherModel {
     final Object mainLock = new Object();
     final Object pendingLock = new Object();
     protected WorkspaceLoader workspaceLoader;
     protected FolderLoader folderLoader;
     protected ItemLookup itemLookup;
     final ItemInfoFactory iconCache;
     final CategoryManager dbHelper;

     /**
      * The two loaders and the lookup each get a reference to this model, and the ItemInfoFactory
      * and CategoryManager come from their getInstance methods for the app.
      */
     public LauncherModel2(App app, IconCache iconCache,
                                     IdleTaskQueue loaderStore)
     {
        super(app, iconCache, loaderStore);
        this.workspaceLoader = new WorkspaceLoader(this, app);
        this.folderLoader = new FolderLoader(this, app);
        this.itemLookup = new ItemLookup(this);
        this.iconCache = ItemInfoFactory.getInstance(app);
        this.dbHelper = CategoryManager.getInstance(app);
    }

    /**
     * Rewrites the item's database row to container -100, the value getPendingItems keeps, with -1
     * for the three following position arguments; notify is passed through.
     */
    public static void removeItem(Context context, ListItem info, boolean notify)
    {
        FolderUtils.moveItemInDatabase(context, info, -100L, -1, -1, -1, notify);
    }

    // Intents without an explicit component get a synthetic one so they can still be matched
    public static final ComponentName toComponentName(Intent data)
    {
        // A null intent yields null rather than a synthetic name.
        if (data == null)
        {
            return null;
        }
        ComponentName cn = data.getComponent();
        if (cn == null)
        {
            // The custom shortcut action is keyed by its MIME type alone: for type "text/plain"
            // the class part ends in "; type: text/plain", and a missing type is written as ";
            // type: null" by string concatenation.
            if ("com.calmetor.launcher.custom_shortcut_action".equals(data.getAction())) {
                return new ComponentName("custom-package: com.calmetor.launcher", "action: com.calmetor.launcher.custom_shortcut_action" + "; type: " + data.getType());
            }
            // Any other intent without a component is keyed by describeIntent's text, so intents
            // whose descriptions match map to equal ComponentNames.
            return new ComponentName("custom-package: com.calmetor.launcher", "intent-string: " + describeIntent(data));
        }

        return cn;
    }

    /**
     * Builds a one-line summary from action, categories, data, type, package and component as
     * key=value pairs; first records whether a separating space is needed, e.g. an action and a
     * type give "Intent { act=X typ=Y }".
     */
    private static String describeIntent(Intent intent)
    {
        StringBuilder b = new StringBuilder(128);
        b.append("Intent { ");
        boolean first = true;
        if (intent.getAction() != null) {
            first = false;
            b.append("act=").append(intent.getAction());
        }
        if (intent.getCategories() != null) {
            if (!first) {
                b.append(' ');
            }
            first = false;
            b.append("cat=[");
            // first2 turns true after the first category, so commas go only between names:
            // categories A and B give "cat=[A,B]", and an empty set gives "cat=[]".
            boolean first2 = false;
            for (String cat : intent.getCategories()) {
                if (first2) {
                    b.append(",");
                }
                first2 = true;
                b.append(cat);
            }
            b.append("]");
        }
        if (intent.getData() != null) {
            if (!first) {
                b.append(' ');
            }
            first = false;
            // The data Uri is written with toSafeString, so the text may leave out parts of the
            // full URI.
            b.append("dat=").append(intent.getData().toSafeString());
        }
        if (intent.getType() != null) {
            if (!first) {
                b.append(' ');
            }
            first = false;
            b.append("typ=").append(intent.getType());
        }
        if (intent.getPackage() != null) {
            if (!first) {
                b.append(' ');
            }
            first = false;
            b.append("pkg=").append(intent.getPackage());
        }
        if (intent.getComponent() != null) {
            if (!first) {
                b.append(' ');
            }
            first = false;
            b.append("cmp=").append(intent.getComponent().flattenToShortString());
        }
        // The closing is always appended, so an intent with none of these fields gives "Intent {
        // }" with two spaces.
        b.append(" }");
        return b.toString();
    }

    @Override
    protected LoaderTask createLoader(
            Context context, boolean promoted, Handler master, boolean check)
    {
        // Delegates to the protected createTaskLoader, so a subclass overriding that method
        // changes the loader built here.
        return createTaskLoader(context, promoted, master, check);
    }

    @Override
    protected ModelTask createTask(int opcode, String params[])
    {
        // Every opcode yields a DefaultModelTask; the opcode and params are passed through for it
        // to interpret.
        return new DefaultModelTask(this.app, opcode, params, this);
    }

    @Override
    public void bindItemInfo(Context context, ItemSource itemInfo)
    {
        // Only real shortcuts are bound here; placeholders and other ItemSource types are ignored.
        if (((itemInfo instanceof AppShortcut)) && (!((AppShortcut) itemInfo).isPlaceholder()))
        {
            AppShortcut item = (AppShortcut) itemInfo;
            this.workspaceLoader.add(item);
            // The loader's addedItems list is taken and replaced with an empty one before posting,
            // so later adds go into the new list instead of the one being bound.
            ArrayList<AppShortcut> addShortcut = this.workspaceLoader.addedItems;
            this.workspaceLoader.addedItems = new ArrayList<>();

            // callbacksRef itself may be null, or its referent may already be cleared; both cases
            // stop below after logging.
            LauncherCallbacks callbacks = this.callbacksRef != null ? this.callbacksRef.get() : null;

            if (callbacks == null) {
                Log.w("Launcher.Model", "no mCallbacks");
                return;
            }

            // Binding is posted to the inherited iconFactory queue; the runnable compares
            // callbacks again when it runs, since they may change before then.
            this.iconFactory.enqueue(new BindCallbacksRunnable(this, callbacks, addShortcut));
        }
    }

    @Override
    public void handleIntentUpdate(Intent intent)
    {
        if (intent != null) {
            ComponentName componentName = toComponentName(intent);
            // The launch is recorded under the real or synthetic component before any lookup, so
            // it is recorded even when no item matches.
            FolderUtils.recordLaunch(this.app, componentName);
            ItemSource item = findItemByComponent(componentName);
            // findItemByComponent already returns AppShortcut, so this test mainly skips a null
            // result.
            if ((item instanceof AppShortcut)) {
                AppShortcut shortcutInfo = (AppShortcut) item;
                // The shortcut is changed in memory first and then written back so the database
                // keeps the change.
                shortcutInfo.touch();
                FolderUtils.updateItemInDatabase(this.app, shortcutInfo);
            }
        }
    }

    public void updateItem(AppShortcut item, boolean notify, boolean shouldRemove)
    {
        // Placeholders are updated through the folder loader, which takes an extra argument passed
        // as false; all other items go to the workspace loader.
        if (item.isPlaceholder())
        {
            this.folderLoader.update(item, notify, shouldRemove, false);
        }
        else
        {
            this.workspaceLoader.update(item, notify, shouldRemove);
        }
    }

    /**
     * Checks workspace items only; a null label accepts any title, otherwise LocaleUtils.matches
     * compares it with the item's title, and the first hit returns true.
     */
    public boolean hasComponent(ComponentName component2, String label)
    {
        if (component2 == null) {
            return false;
        }

        for (AppShortcut item : this.workspaceLoader.items) {
            ComponentName component = item.getComponentName();
            if ((component2.equals(component)) && ((label == null) || (LocaleUtils.matches(label, item.getTitle())))) {
                return true;
            }
        }
        return false;
    }

    /**
     * intent must not be null. The workspace pass matches by explicit component and finds nothing
     * when the intent has none; the folder pass uses Intent.filterEquals, which compares action,
     * data, type, package, component and categories but ignores extras.
     */
    public boolean hasIntent(Intent intent, String label)
    {
        ComponentName component = intent.getComponent();

        for (AppShortcut item : this.workspaceLoader.items) {
            if ((component != null) && (component.equals(item.getComponentName())) && ((label == null) || (LocaleUtils.matches(label, item.getTitle()))))
            {
                return true;
            }
        }

        for (AppShortcut item : this.folderLoader.items) {
            if ((intent.filterEquals(item.getIntent())) && ((label == null) || (LocaleUtils.matches(label, item.getTitle()))))
            {
                return true;
            }
        }
        return false;
    }

    public boolean hasPackage(String packageName)
    {
        // Only workspace items are checked, with an exact, case-sensitive package comparison.
        for (AppShortcut item : this.workspaceLoader.items) {
            ComponentName cn = item.getComponentName();
            if (cn.getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Despite its name, callers use this to put an item (back) into the model: a new shortcut, or
     * an app that is no longer hidden. Shortcuts go to the folder loader, apps to the workspace
     * loader; the result tells whether the item was added.
     */
    public boolean removeFromModel(AppShortcut item, boolean shouldRemove)
    {
        if (item.isPlaceholder()) {
            return this.folderLoader.add(item);
        }

        return this.workspaceLoader.add(item);
    }

    /**
     * Both interface lookups delegate to the ItemLookup through the public findItemBy… methods
     * below.
     */
    @Override
    public ItemSource findItem(ComponentName component)
    {
        return findItemByComponent(component);
    }

    @Override
    public ItemSource findItemByIntent(Intent intent)
    {
        return findItemByIntent2(intent);
    }

    protected ModelLoaderTask createTaskLoader(Context context,
                                                                    boolean notifyFirstPage, Handler callback, boolean flushWorkerLooper) {
        return new ModelLoaderTask(context, this, notifyFirstPage, callback, flushWorkerLooper);
    }

    public AppShortcut findItemByComponent(ComponentName component)
    {
        return this.itemLookup.findByComponent(component);
    }

    public AppShortcut findItemByIntent2(Intent intent)
    {
        return this.itemLookup.findByIntent(intent);
    }

    @Override
    public ArrayList<ItemSource> getAllItems()
    {
        // A copy of the lookup's combined list is filtered so the lookup's own list stays as is;
        // each element is cast to AppShortcut, so the list is expected to hold only those.
        ArrayList finalItems = new ArrayList(this.itemLookup.allItems);

        Iterator iter = finalItems.iterator();
        while (iter.hasNext()) {
            AppShortcut item = (AppShortcut) iter.next();
            if (item.isPlaceholder()) {
                iter.remove();
            }
        }
        return finalItems;
    }

    @Override
    public ArrayList<ItemSource> getSortedItems() {
        // Returns a copy in the workspace loader's own order; no sorting happens here.
        return new ArrayList(workspaceLoader.items);
    }

    // Only items placed directly on the desktop (container -100)
    @Override
    public ArrayList<ItemSource> getPendingItems()
    {
        // Filtering a copy keeps the workspace loader's list unchanged.
        ArrayList finalItems = new ArrayList(this.workspaceLoader.items);
        Iterator iter = finalItems.iterator();
        while (iter.hasNext()) {
            AppShortcut item = (AppShortcut) iter.next();
            if (item.container != -100L) {
                iter.remove();
            }
        }
        return finalItems;
    }

    @Override
    public int getAppWidgetHostId()
    {
        // Returns the provider's static itemCount value as the host id.
        return LauncherProvider.itemCount;
    }

    @Override
    public Uri getContentUri()
    {
        return LauncherProvider.contentUri;
    }

    public LauncherCallbacks getCallbacks()
    {
        // Null when no reference was set or the referenced callbacks were collected.
        return this.callbacksRef != null ? this.callbacksRef.get() : null;
    }

    public WorkspaceLoader getWorkspaceLoader()
    {
        return this.workspaceLoader;
    }

    FolderLoader getFolderLoader()
    {
        return this.folderLoader;
    }

    ItemLookup getItemLookup()
    {
        return this.itemLookup;
    }

    public IdleTaskQueue getLoaderStore()
    {
        // Returns the inherited iconFactory, the same queue bindItemInfo posts binding runnables
        // to.
        return this.iconFactory;
    }

    public CategoryManager getDbHelper() {
        return dbHelper;
    }
}
