package unnamed;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcelable;

import com.calmetor.launcher.main.ui.workspace.Workspace;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Writes the launcher's items to the favorites table and the hidden apps to apphidelist. Writes
 * run on the calling thread. Unless a caller asks for it, no change notification is sent, because
 * a notified favorites change makes the model reload everything.
 */
public class FolderUtils {

    /**
     * Stores the item at the given position: inserts it when it has no id yet (and sets the id),
     * otherwise moves its row.
     */
    public static void saveItem(Context context, ListItem item, long container, int screen, int cellX, int cellY,
                                boolean notify) {
        ItemDbHelper.setItemPosition(item, (int) container, screen, cellX, cellY);
        if (item.id == -1L) {
            insert(context, item, notify);
        } else {
            writePosition(context, item, notify);
        }
    }

    public static void saveItem(Context context, ListItem item, long container, int screen, int cellX, int cellY) {
        saveItem(context, item, container, screen, cellX, cellY, false);
    }

    public static void moveItem(Context context, ListItem item, long container, int screen, int cellX, int cellY) {
        saveItem(context, item, container, screen, cellX, cellY, false);
    }

    public static void placeItem(Context context, ListItem item, long container, int screen, int cellX, int cellY) {
        saveItem(context, item, container, screen, cellX, cellY, false);
    }

    public static void saveItemPosition(Context context, ListItem item, long container, int screen, int cellX,
                                        int cellY) {
        saveItem(context, item, container, screen, cellX, cellY, false);
    }

    public static void addItemToDatabase(Context context, ListItem item, long container, int screen, int cellX,
                                         int cellY) {
        saveItem(context, item, container, screen, cellX, cellY, false);
    }

    public static void moveItemInDatabase(Context context, ListItem item, long container, int screen, int cellX,
                                          int cellY) {
        saveItem(context, item, container, screen, cellX, cellY, false);
    }

    public static void moveItemInDatabase(Context context, ListItem item, long container, int screen, int cellX,
                                          int cellY, boolean notify) {
        saveItem(context, item, container, screen, cellX, cellY, notify);
    }

    /**
     * Also writes the span, for a resized widget.
     */
    public static void resizeItem(Context context, ListItem item, long container, int screen, int cellX, int cellY,
                                  int spanX, int spanY) {
        item.spanX = spanX;
        item.spanY = spanY;
        saveItem(context, item, container, screen, cellX, cellY, false);
    }

    /**
     * Puts the item into the folder. A folder child keeps its rank in cellX, so the rank set by
     * the folder is what is stored.
     */
    public static void saveItem(Context context, ListItem item, long folderId) {
        saveItem(context, item, folderId, 0, item.cellX, item.cellY, false);
    }

    public static void moveItemToFolder(Context context, ListItem item, long folderId) {
        saveItem(context, item, folderId);
    }

    public static void addItemToFolder(Context context, ListItem item, long folderId) {
        saveItem(context, item, folderId);
    }

    public static void addToFolder(Context context, ListItem item, long folderId) {
        saveItem(context, item, folderId);
    }

    /**
     * Writes every column of the item's row (title, intent, icon, rank, usage counts, ...).
     */
    public static void updateItem(Context context, ListItem item) {
        getResolver(context).update(SettingsUris.getItemUri(context, item.id, false), toValues(item), null, null);
    }

    public static void updateItemInDatabase(Context context, ListItem item) {
        updateItem(context, item);
    }

    public static void updateItemRank(Context context, ListItem item) {
        updateItem(context, item);
    }

    public static void updateTitle(Context context, UserFolder2 folder) {
        updateItem(context, folder);
    }

    /**
     * Writes the item as it is now; used after its usage counts were reset.
     */
    public static void removeItem(Context context, ListItem item) {
        updateItem(context, item);
    }

    public static void deleteItemById(Context context, long id) {
        getResolver(context).delete(SettingsUris.getItemUri(context, id, false), null, null);
    }

    /**
     * Deletes only the item's own row; a folder's children are moved or deleted by the caller.
     */
    public static void deleteItem(Context context, ListItem item) {
        deleteItemById(context, item.id);
    }

    public static void deleteFromDb(Context context, ListItem item) {
        deleteItem(context, item);
    }

    public static void removeFromDatabase(Context context, ListItem item) {
        deleteItem(context, item);
    }

    /**
     * Deletes the desktop items on the screen.
     */
    public static void clearScreen(Context context, int screen) {
        getResolver(context).delete(SettingsUris.getBaseUri(context, false), "container=? AND screen=?",
                new String[] { "-100", String.valueOf(toStoredScreen(screen)) });
    }

    /**
     * Moves the desktop items on fromScreen and the screens after it one screen right (a screen
     * was inserted before them) or left (a screen before them was removed).
     */
    public static void shiftScreens(Context context, int fromScreen, boolean insert) {
        ContentResolver resolver = getResolver(context);
        Cursor c = resolver.query(SettingsUris.getBaseUri(context, false), new String[] { "_id", "screen" },
                "container=? AND screen>=?", new String[] { "-100", String.valueOf(toStoredScreen(fromScreen)) },
                null);
        if (c == null) {
            return;
        }
        try {
            while (c.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("screen", c.getInt(1) + (insert ? 1 : -1));
                resolver.update(SettingsUris.getItemUri(context, c.getLong(0), false), values, null, null);
            }
        } finally {
            c.close();
        }
    }

    /**
     * Counts one launch of the component on each row that launches it.
     */
    public static void recordLaunch(Context context, ComponentName component) {
        if (component == null) {
            return;
        }
        ContentResolver resolver = getResolver(context);
        Cursor c = resolver.query(SettingsUris.getBaseUri(context, false),
                new String[] { "_id", "intent", "called_num" }, "itemType=? OR itemType=?",
                new String[] { "0", "1" }, null);
        if (c == null) {
            return;
        }
        try {
            long now = System.currentTimeMillis();
            while (c.moveToNext()) {
                if (component.equals(LauncherModel2.toComponentName(parseIntent(c.getString(1))))) {
                    ContentValues values = new ContentValues();
                    values.put("called_num", c.getInt(2) + 1);
                    values.put("last_called_time", now);
                    resolver.update(SettingsUris.getItemUri(context, c.getLong(0), false), values, null, null);
                }
            }
        } finally {
            c.close();
        }
    }

    /**
     * Launched apps and shortcuts, most launched first. Each entry carries the last launch time
     * and the launch count.
     */
    public static List<ComponentEntry> getMostUsedEntries(Context context) {
        return queryEntries(context, "called_num>?", "called_num DESC");
    }

    /**
     * Every app and shortcut, most recently launched first.
     */
    public static List<ComponentEntry> getAllEntries(Context context) {
        return queryEntries(context, null, "last_called_time DESC");
    }

    private static List<ComponentEntry> queryEntries(Context context, String usedOnly, String order) {
        List<ComponentEntry> entries = new ArrayList<>();
        String selection = "(itemType=? OR itemType=?)" + (usedOnly != null ? " AND " + usedOnly : "");
        String[] args = usedOnly != null ? new String[] { "0", "1", "0" } : new String[] { "0", "1" };
        Cursor c = getResolver(context).query(SettingsUris.getBaseUri(context, false),
                new String[] { "intent", "last_called_time", "called_num" }, selection, args, order);
        if (c == null) {
            return entries;
        }
        try {
            Set<ComponentName> seen = new HashSet<>();
            while (c.moveToNext()) {
                ComponentName cn = LauncherModel2.toComponentName(parseIntent(c.getString(0)));
                if (cn != null && seen.add(cn)) {
                    entries.add(new ComponentEntry(cn, c.getLong(1), c.getInt(2)));
                }
            }
        } finally {
            c.close();
        }
        return entries;
    }

    /**
     * Builds a shortcut (itemType 1) from an INSTALL_SHORTCUT request: its intent, name, and icon
     * from the bitmap extra or else the icon resource extra. With save set it is stored without a
     * position, so the launcher places it.
     */
    public static AppShortcut createShortcutFromIntent(Context context, Intent data, boolean save) {
        AppShortcut info = new AppShortcut();
        info.intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        info.title = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);

        Bitmap icon = null;
        Parcelable bitmap = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        if (bitmap instanceof Bitmap) {
            info.iconType = 1;
            info.customBitmap = (Bitmap) bitmap;
            icon = IconRenderer.createIcon(null, new CachedBitmapDrawable((Bitmap) bitmap), context, true, true);
        } else {
            Parcelable extra = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
            if (extra instanceof Intent.ShortcutIconResource) {
                info.iconType = 0;
                info.iconResource = (Intent.ShortcutIconResource) extra;
                try {
                    Resources resources = context.getPackageManager()
                            .getResourcesForApplication(info.iconResource.packageName);
                    Drawable drawable = resources.getDrawable(
                            resources.getIdentifier(info.iconResource.resourceName, null, null));
                    icon = IconRenderer.createIcon(null, drawable, context, true, true);
                } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
                    icon = null;
                }
            }
        }
        if (icon == null) {
            icon = IconCache.getInstance(context).getDefaultActivityIcon();
            info.iconIsFallback = true;
        }
        info.icon = new CachedBitmapDrawable(icon);

        if (save) {
            insert(context, info, false);
        }
        return info;
    }

    /**
     * Stores a newly hidden app and sets its row id. The third flag is false at every call.
     */
    public static void addToFolder(Context context, ShortcutEntry entry, boolean unused, boolean notify) {
        ContentValues values = new ContentValues();
        entry.putValues(values);
        Uri uri = getResolver(context).insert(HideAppsContract.getHideListUri(notify), values);
        if (uri != null) {
            entry.itemId = ContentUris.parseId(uri);
        }
    }

    /**
     * Deletes a hidden-app row. The third flag is false at every call.
     */
    public static void removeFromFolder(Context context, long itemId, boolean unused, boolean notify) {
        getResolver(context).delete(HideAppsContract.getHiddenAppUri(itemId, notify), null, null);
    }

    public static void updatePosition(Context context, ShortcutEntry entry, int position) {
        ContentValues values = new ContentValues();
        values.put("pos", position);
        getResolver(context).update(HideAppsContract.getHiddenAppUri(entry.itemId, false), values, null, null);
    }

    private static ContentResolver getResolver(Context context) {
        return context.getContentResolver();
    }

    /**
     * Desktop screens are stored relative to the screens left of the home screens; see
     * ItemDbHelper.readItem.
     */
    private static int toStoredScreen(int screen) {
        return screen >= 0 ? screen - Workspace.getLeftScreenCount() : screen;
    }

    private static ContentValues toValues(ListItem item) {
        ContentValues values = new ContentValues();
        item.putValues(values);
        ItemDbHelper.putItemValues(item, values);
        values.put("screen", toStoredScreen(item.screen));
        return values;
    }

    private static void insert(Context context, ListItem item, boolean notify) {
        Uri uri = getResolver(context).insert(SettingsUris.getBaseUri(context, notify), toValues(item));
        if (uri != null) {
            item.id = ContentUris.parseId(uri);
        }
    }

    private static void writePosition(Context context, ListItem item, boolean notify) {
        ContentValues values = new ContentValues();
        values.put("container", item.container);
        values.put("screen", toStoredScreen(item.screen));
        values.put("cellX", item.cellX);
        values.put("cellY", item.cellY);
        values.put("spanX", item.spanX);
        values.put("spanY", item.spanY);
        getResolver(context).update(SettingsUris.getItemUri(context, item.id, notify), values, null, null);
    }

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
