/*
 * Backs up and restores launcher desktop items, selected preferences and the hidden-app list.
 * backup() has the subclass's writeBackup fill a fresh random cache directory, passes it with
 * getBackupFile() to StreamCopier.copyFile, and deletes it. restore() does the opposite copy into
 * a fresh cache directory, then calls readBackup and onRestoreFinished. Desktop rows travel as
 * JSON through cursorToItem and toItemValues, with icon blobs kept as icon_<id> files. Preferences
 * travel through buildSettingsArray and applyPreferences, filtered by prefix in isBackupKey.
 * getInstance keeps a single IDesktopBackup for the process.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.FileUtils;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class LauncherBackup {
    /**
     * Created lazily by getInstance and never reset.
     */
    private static LauncherBackup instance = null;
    protected Context context;
    /**
     * Holds the preference-name prefixes that isBackupKey accepts; it is filled in the
     * constructor. While it is null, every key is rejected.
     */
    protected List<String> keys = null;

    public LauncherBackup(Context context) {
        // Keeps the application context rather than the caller's, because the instance lives on in
        // a static field.
        this.context = context.getApplicationContext();
        keys = getPreferenceKeys(context);

        // This runs from the constructor, so a subclass override sees its own fields still at
        // their default values.
        onKeysLoaded(keys);
    }

    /**
     * Turns one JSON object written by cursorToItem back into ContentValues. The required ints
     * throw JSONException when absent; missing optional strings become null, category becomes -1
     * and system becomes 0. cursorToItem's put drops keys whose cursor value was null, so those
     * come back here as null. The old _id stays in the values so restoreDesktop can map container
     * ids before it removes it.
     */
    private ContentValues toItemValues(File backupDir, JSONObject itemJson) throws IOException, JSONException {
        ContentValues values = new ContentValues();
        int type = itemJson.getInt("itemType");
        int id = itemJson.getInt("_id");
        String intent = itemJson.optString("intent", null);

        values.put("itemType", type);
        values.put("_id", id);
        values.put("container", itemJson.getInt("container"));
        values.put("intent", intent);
        values.put("screen", itemJson.getInt("screen"));
        values.put("title", itemJson.optString("title", null));
        values.put("spanX", itemJson.getInt("spanX"));
        values.put("spanY", itemJson.getInt("spanY"));
        values.put("cellX", itemJson.getInt("cellX"));
        values.put("cellY", itemJson.getInt("cellY"));
        values.put("iconPackage", itemJson.optString("iconPackage", null));
        values.put("iconResource", itemJson.optString("iconResource", null));
        values.put("titlePackage", itemJson.optString("titlePackage", null));
        values.put("titleResource", itemJson.optString("titleResource", null));
        values.put("iconType", itemJson.getInt("iconType"));
        values.put("category", itemJson.optInt("category", -1));
        values.put("system", itemJson.optInt("system", 0));

        values.put("appWidgetId", itemJson.getInt("appWidgetId"));

        // The widget provider names are present only when cursorToItem stored them;
        // stripWidgetFields removes them again before the insert.
        if (itemJson.has("widgetClassName")) {
            values.put("widgetClassName", itemJson.optString("widgetClassName", null));
        }

        if (itemJson.has("widgetPackageName")) {
            values.put("widgetPackageName", itemJson.optString("widgetPackageName", null));
        }

        // Uses the same name cursorToItem writes, so item 12 reads icon_12. With no such file, the
        // icon column is left out.
        File iconFile = new File(backupDir, "icon_" + id);
        if (iconFile.exists()) {
            FileInputStream fileinputstream = null;
            try {
                fileinputstream = new FileInputStream(iconFile);
                byte[] binary = IoUtils.readBytes(fileinputstream);
                values.put("icon", binary);
            } finally {
                IoUtils.closeQuietly(fileinputstream);
            }
        }
        return values;
    }

    /**
     * Rebuilds a hide-list row from cursorToRow's JSON. _id and intent are required, and a missing
     * pos becomes -1.
     */
    private ContentValues toHideListValues(JSONObject row) throws JSONException {
        ContentValues values = new ContentValues();
        values.put("_id", row.getLong("_id"));
        values.put("intent", row.getString("intent"));
        values.put("pos", row.optInt("pos", -1));
        return values;
    }

    /**
     * Serializes the current desktop row for backupDesktop. Null strings from the cursor go to
     * JSONObject.put, which removes the key, so those fields are simply absent from the file. A
     * non-null icon blob is written raw to icon_<id> in backupDir.
     */
    private JSONObject cursorToItem(File backupDir, AppWidgetManager appWidgetManager, Cursor cursor, DesktopColumns columns) throws IOException, JSONException {
        JSONObject itemJson = new JSONObject();
        int type = cursor.getInt(columns.itemTypeIndex);
        int widgetId = cursor.getInt(columns.appWidgetIdIndex);
        int id = cursor.getInt(columns.idIndex);

        itemJson.put("itemType", type);
        itemJson.put("appWidgetId", widgetId);

        // Only item type 4 looks up its appWidgetId in AppWidgetManager. When no provider info
        // comes back, the widget names are left out.
        if (type == 4) {
            AppWidgetProviderInfo widgetInfo = appWidgetManager.getAppWidgetInfo(widgetId);
            if (widgetInfo  != null) {
                itemJson.put("widgetPackageName", widgetInfo.provider.getPackageName());
                itemJson.put("widgetClassName", widgetInfo.provider.getClassName());
            }
        }

        itemJson.put("container", cursor.getInt(columns.containerIndex));
        itemJson.put("_id", id);
        itemJson.put("intent", cursor.getString(columns.intentIndex));
        itemJson.put("screen", cursor.getInt(columns.screenIndex));
        itemJson.put("title", cursor.getString(columns.titleIndex));
        itemJson.put("spanX", cursor.getInt(columns.spanXIndex));
        itemJson.put("spanY", cursor.getInt(columns.spanYIndex));
        itemJson.put("cellX", cursor.getInt(columns.cellXIndex));
        itemJson.put("cellY", cursor.getInt(columns.cellYIndex));
        itemJson.put("iconPackage", cursor.getString(columns.iconPackageIndex));
        itemJson.put("iconResource", cursor.getString(columns.iconResourceIndex));
        itemJson.put("titlePackage", cursor.getString(columns.titlePackageIndex));
        itemJson.put("titleResource", cursor.getString(columns.titleResourceIndex));
        itemJson.put("iconType", cursor.getInt(columns.iconTypeIndex));
        itemJson.put("category", cursor.getInt(columns.categoryIndex));
        itemJson.put("system", cursor.getInt(columns.systemIndex));

        byte[] blob = cursor.getBlob(columns.iconIndex);
        if (blob != null) {
            FileOutputStream fileoutputstream = null;
            try {
                File iconfile = new File(backupDir, "icon_" + id);
                fileoutputstream = new FileOutputStream(iconfile);
                IoUtils.writeBytes(blob, fileoutputstream);
            } finally {
                if (fileoutputstream != null) {
                    IoUtils.closeQuietly(fileoutputstream);
                }
            }
        }
        return itemJson;
    }

    private JSONObject cursorToRow(File backupDir, Cursor cursor, ColumnIndices columnindices) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("_id", cursor.getLong(columnindices.idIndex));
        object.put("intent", cursor.getString(columnindices.intentIndex));
        object.put("pos", cursor.getInt(columnindices.posIndex));
        return object;
    }

    /**
     * Double-checked lazy creation that always builds an IDesktopBackup; contexts passed after the
     * first call are ignored.
     */
    public static LauncherBackup getInstance(Context context) {
        if (instance == null) {
            synchronized (LauncherBackup.class) {
                if (instance == null) {
                    instance = new IDesktopBackup(context);
                }
            }
        }
        return instance;
    }

    /**
     * Removes the widget provider keys that toItemValues may have added, so the insert in
     * restoreDesktop never carries them. Values without these keys pass through unchanged.
     */
    private void stripWidgetFields(AppWidgetManager appWidgetManager, ContentValues values) {
        Integer itemType = values.getAsInteger("itemType");

        if (itemType.equals(4)) {
            String packageName = values.getAsString("widgetPackageName");
            String className = values.getAsString("widgetClassName");
        }

        if (values.containsKey("widgetClassName")) {
            values.remove("widgetClassName");
        }

        if (values.containsKey("widgetPackageName")) {
            values.remove("widgetPackageName");
        }
    }

    /**
     * The entries are prefixes, not exact names, because isBackupKey matches with startsWith. So
     * pref_wallpaper_type also covers pref_wallpaper_type_auto. The last four come from
     * GestureAction and depend on the context.
     */
    public static List<String> getPreferenceKeys(Context context) {
        List<String> keys = new ArrayList<String>();
        keys.add("pref_loop_home_screen");
        keys.add("pref_home_screen_transformation_type");
        keys.add("pref_home_layout_type");
        keys.add("pref_home_custom_layout");
        keys.add("pref_auto_category");
        keys.add("pref_auto_arrange");
        keys.add("pref_notification_sms_enable");
        keys.add("pref_notification_call_enable");
        keys.add("pref_lock_home_screen");
        keys.add("pref_hide_dockbar_label");
        keys.add("pref_default_screen");
        keys.add("pref_screen_numher");
        keys.add("pref_task_manager_white_list");
        keys.add("pref_key_hideapps_showin_allapps");
        keys.add("pref_key_hideapps_showin_search");
        keys.add("pref_search_bar_clinged");
        keys.add("pref_charge_locker");
        keys.add("pref_show_folder_titlebar");
        keys.add("pref_dev_mode");
        keys.add("pref_wallpaper_type");
        keys.add("pref_wallpaper_type_auto");
        keys.add("pref_icon_text_max_line");
        keys.add("pref_icon_text_color");
        keys.add("pref_icon_text_size");
        keys.add("pref_icon_size_type");
        keys.add("pref_custom_icon_size");

        keys.add("pref_first_start_flag");
        keys.add("pref_first_load_flag");
        keys.add("pref_first_start_timestamp");

        keys.add("pref_key_text_color_type");
        keys.add("pref_key_folder_snapshot_display");

        keys.add(GestureAction.UP.getKey(context));
        keys.add(GestureAction.DOWN.getKey(context));
        keys.add(GestureAction.DOUBLE_CLICK.getKey(context));
        keys.add(GestureAction.LONG_CLICK.getKey(context));

        return keys;
    }

    /**
     * Builds a new File each call under StorageUtils.getRootPath(), named by the subclass; it does
     * not check whether the file exists.
     */
    public File getBackupFile() {
        return new File(StorageUtils.getRootPath(), getBackupFileName());
    }

    /**
     * Replaces the file's contents with the JSON text of buildSettingsArray. The writer is closed
     * quietly even if building or writing throws.
     */
    protected void writeSettings(File file) throws IOException, JSONException {
        FileWriter filewriter = null;
        try {
            JSONArray jsonarray = buildSettingsArray(context);
            String settingsJson = jsonarray.toString();
            filewriter = new FileWriter(file);
            filewriter.write(settingsJson);
            filewriter.flush();
        } finally {
            IoUtils.closeQuietly(filewriter);
        }
    }

    /**
     * Parses every row before touching the provider, so a malformed file throws before the
     * existing list is deleted. The whole hide list is then deleted, and each row is re-inserted
     * in file order without its _id, so the provider assigns new ids. An empty array leaves the
     * list cleared.
     */
    protected void restoreHiddenApps(File file, ContentResolver contentresolver) throws IOException, JSONException {
        String fileContent = FileUtils.readTextFile(file, 0, null);
        JSONArray jsonarray = new JSONArray(fileContent);
        Queue queue = new LinkedList();
        if (jsonarray.length() > 0) {
            for (int i = 0; i < jsonarray.length(); i++) {
                ContentValues contentvalues = toHideListValues(jsonarray.getJSONObject(i));
                queue.add(contentvalues);
            }
        }
        contentresolver.delete(HideAppsContract.getHideListUri(false), null, null);
        label0:
        {
            if (queue.isEmpty()) {
                break label0;
            }
            ContentValues contentvalues;
            while (true) {
                contentvalues = (ContentValues) queue.poll();
                contentvalues.remove("_id");
                contentresolver.insert(HideAppsContract.getHideListUri(false), contentvalues);
                if (queue.isEmpty()) {
                    break;
                }
            }
        }
    }

    /**
     * Hands the parsed contents of the file written by writeSettings to applyPreferences.
     * Unparseable text throws before any preference changes.
     */
    protected void restorePreferences(File file, Context context) throws IOException, JSONException {
        String fileContent = FileUtils.readTextFile(file, 0, null);
        JSONArray jsonArray = new JSONArray(fileContent);
        applyPreferences(jsonArray, context);
    }

    /**
     * Writes every hide-list row as one JSON array; an empty table gives "[]". The cursor and the
     * writer are closed in finally on any failure.
     */
    protected void backupHiddenApps(File backupDir, File file, ContentResolver resolver) throws IOException, JSONException {
        FileWriter filewriter = null;
        Cursor cursor = null;
        try {
            filewriter = new FileWriter(file);
            cursor = null;
            cursor = resolver.query(HideAppsContract.getHideListUri(false), null, null, null, null);
            ColumnIndices columnindices = new ColumnIndices(cursor);
            JSONArray jsonarray = new JSONArray();
            if (cursor.moveToFirst()) {
                do {
                    JSONObject jsonobject = cursorToRow(backupDir, cursor, columnindices);
                    jsonarray.put(jsonobject);
                } while (cursor.moveToNext());
            }

            filewriter.write(jsonarray.toString());
            filewriter.flush();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            IoUtils.closeQuietly(filewriter);
        }
    }

    /**
     * Follows the same pattern for every row at SettingsUris.getBaseUri. Rows become JSON objects
     * in cursor order, and icon blobs land as icon_<id> files in backupDir.
     */
    protected void backupDesktop(File backupDir, File desktopFile, ContentResolver resolver, AppWidgetManager appWidgetManager) throws IOException, JSONException {
        FileWriter filewriter = null;
        Cursor cursor = null;
        try {
            filewriter = new FileWriter(desktopFile);
            cursor = null;
            cursor = resolver.query(SettingsUris.getBaseUri(context, false), null, null, null, null);
            DesktopColumns desktopcolumns = new DesktopColumns(cursor);
            JSONArray jsonarray = new JSONArray();
            if (cursor.moveToFirst()) {
                do {
                    JSONObject jsonobject = cursorToItem(backupDir, appWidgetManager, cursor, desktopcolumns);
                    jsonarray.put(jsonobject);
                } while (cursor.moveToNext());
            }

            filewriter.write(jsonarray.toString());
            filewriter.flush();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            IoUtils.closeQuietly(filewriter);
        }
    }

    /**
     * Subclasses write their files into the given cache directory; the listener may be null.
     */
    protected abstract void writeBackup(File file, ProgressListener2 progresslistener2) throws IOException, JSONException;

    /**
     * A hook that receives the prefix list right after it is built, and subclasses may change the
     * list in place. The default does nothing.
     */
    protected void onKeysLoaded(List<String> list) {
    }

    /**
     * Restores entries built by putPreference, and an entry needs both class and value. filename
     * "default" routes an entry to the default preferences; any other or missing filename routes
     * it to launcher_preferences. The key must pass isBackupKey, and class picks the typed put, so
     * other classes such as a string set are ignored. Both editors commit once after the loop; a
     * null or empty array commits nothing.
     */
    protected void applyPreferences(JSONArray jsonArray, Context context) throws JSONException {
        if (jsonArray != null && jsonArray.length() > 0) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences launcherPreferences = Prefs.getPrefs(context, "launcher_preferences", 1);

            SharedPreferences.Editor defaultEdit = sharedPreferences.edit();
            SharedPreferences.Editor launchEdit = launcherPreferences.edit();
            SharedPreferences.Editor targetEdit = null;

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject entry = jsonArray.getJSONObject(i);
                if (entry.has("class") && entry.has("value")) {
                    String name = entry.getString("class");

                    if (entry.has("filename") && "default".equals(entry.getString("filename"))) {
                        targetEdit = defaultEdit;
                    } else {
                        targetEdit = launchEdit;
                    }

                    String key = entry.getString("name");
                    if (isBackupKey(key)) {
                        if (Boolean.class.getName().equals(name)) {
                            targetEdit.putBoolean(key, entry.getBoolean("value"));
                        } else if (Integer.class.getName().equals(name)) {
                            targetEdit.putInt(key, entry.getInt("value"));
                        } else if (Long.class.getName().equals(name)) {
                            targetEdit.putLong(key, entry.getLong("value"));
                        } else if (String.class.getName().equals(name)) {
                            targetEdit.putString(key, entry.getString("value"));
                        } else if (Float.class.getName().equals(name)) {
                            // JSON returns the number as a double, so it is narrowed back: 1.5
                            // becomes 1.5f.
                            float value = Double.valueOf(entry.getDouble("value")).floatValue();
                            targetEdit.putFloat(key, value);
                        }
                    }
                }
            }
            defaultEdit.commit();
            launchEdit.commit();
        }
    }

    /**
     * Appends each entry whose key passes isBackupKey, tagged with name so applyPreferences sends
     * it back to the same file.
     */
    protected void collectPreferences(JSONArray array, SharedPreferences preferences, String name) throws JSONException {
        Map<String, ?> map = preferences.getAll();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            String key = (String) entry.getKey();

            if (isBackupKey(key)) {
                putPreference(array, name, key, entry.getValue());
            }
        }
    }

    /**
     * Records the value's runtime class name for applyPreferences. A null value leaves out both
     * value and class, so that entry is skipped on restore.
     */
    protected void putPreference(JSONArray array, String fileName, String key, Object value) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("filename", fileName);
        object.put("name", key);
        object.put("value", value);
        if (value != null) {
            object.put("class", value.getClass().getName());
        }
        array.put(object);
    }

    /**
     * Creates the backup file's parent directory when needed, lets writeBackup fill a random cache
     * directory, then passes that directory and the backup file to StreamCopier.copyFile. The
     * cache directory is deleted in finally, and exceptions reach the caller.
     */
    public void backup(ProgressListener2 progresslistener2) throws IOException, JSONException {
        File cache_dir = StorageUtils.createRandomCacheDir();
        File backup_file = getBackupFile();
        if (!backup_file.getParentFile().exists()) {
            backup_file.getParentFile().mkdirs();
        }
        try {
            writeBackup(cache_dir, progresslistener2);
            StreamCopier.copyFile(cache_dir, backup_file);

        } finally {
            unnamed.FileUtils.deleteFile(cache_dir);
        }
    }

    /**
     * An intent whose action is the custom shortcut action counts as valid without resolving it.
     * Any other intent is valid only when PackageManager resolves an activity for it. A URI that
     * fails to parse is invalid.
     */
    protected boolean isValidIntent(String intent) {
        PackageManager packageManager = context.getPackageManager();
        boolean flag = true;
        try {
            Intent localIntent = Intent.parseUri(intent, 0);
            if ((localIntent == null) || (!"com.calmetor.launcher.custom_shortcut_action".equals(localIntent.getAction()))) {
                if ((packageManager.resolveActivity(localIntent, 0) == null)) {
                    flag = false;
                }
            }
        } catch (URISyntaxException localException) {
            flag = false;
        }
        return flag;
    }

    /**
     * Returns the backup file's last-modified time, or null when the file does not exist.
     */
    public Date getBackupDate() {
        File file = getBackupFile();
        if (file != null && file.exists()) {
            return new Date(file.lastModified());
        }
        return null;
    }

    /**
     * Parses every item, icon files included, before deleting anything, so a malformed backup
     * throws with the current desktop intact. After the delete, items are inserted from a FIFO
     * queue. Types 0 and 1 whose intent no longer resolves are dropped, and each inserted item's
     * old _id is mapped to its new id; the method returns that map. A dropped item's children are
     * dropped as well, since their container is neither mapped nor still queued.
     */
    protected Map<Integer, Integer> restoreDesktop(File backupDir, File desktopFile, ContentResolver resolver, AppWidgetManager appWidgetManager) throws IOException, JSONException {
        String fileContent = FileUtils.readTextFile(desktopFile, 0, null);
        JSONArray jsonItems = new JSONArray(fileContent);
        Queue queue = new LinkedList();

        if (jsonItems.length() > 0) {
            for (int i = 0; i < jsonItems.length(); i++) {
                ContentValues contentvalues = toItemValues(backupDir, jsonItems.getJSONObject(i));
                queue.add(contentvalues);
            }
        }

        resolver.delete(SettingsUris.getBaseUri(context, false), null, null);

        Map map = new HashMap();
        boolean flag;
        label0:
        {
            if (queue.isEmpty()) {
                break label0;
            }
            ContentValues contentvalues;
            while (true) {
                contentvalues = (ContentValues) queue.poll();
                flag = true;

                Integer itemType = contentvalues.getAsInteger("itemType");
                if (itemType.equals(0) || itemType.equals(1)) {
                    String intent = contentvalues.getAsString("intent");
                    if (!isValidIntent(intent)) {
                        flag = false;
                    }
                }

                // An item in a positive container goes back to the end of the queue while that
                // container has no new id and is still queued; otherwise the item is dropped.
                // Zero or negative containers are kept as they are.
                if (flag) {
                    Integer containerId = contentvalues.getAsInteger("container");
                    // Items whose container has not been inserted yet are re-queued
                    if ((containerId.intValue() > 0) && (!map.containsKey(containerId))) {
                        // Example: the queue is [A(_id 5, container 7), B(_id 7, container -100)].
                        // A is polled first; 7 is unmapped but B is still queued, so A goes behind
                        // B. B is inserted, for example as 31, which maps 7→31. A is then polled
                        // again and inserted with container 31.
                        if (containsItemId(queue, containerId)) {
                            queue.add(contentvalues);
                            continue;
                        }
                        if (queue.isEmpty()) {
                            break;
                        }
                        continue;
                    }
                    if (containerId.intValue() > 0) {
                        contentvalues.put("container", (Integer) map.get(containerId));
                    }
                    stripWidgetFields(appWidgetManager, contentvalues);
                    Integer itemId = contentvalues.getAsInteger("_id");
                    contentvalues.remove("_id");
                    Uri uri = resolver.insert(SettingsUris.getBaseUri(context, false), contentvalues);
                    // parseId reads the trailing numeric segment of the returned URI. The long id
                    // is narrowed to int for the map.
                    long id = ContentUris.parseId(uri);
                    // maps the old item id to the new item id
                    map.put(itemId, Long.valueOf(id).intValue());
                }

                if (queue.isEmpty()) {
                    break;
                }
            }
        }
        return map;
    }

    private boolean containsItemId(Queue queue, Integer id) {
        for (Object item : queue) {
            if (id.equals(((ContentValues) item).getAsInteger("_id"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Subclasses read their files from the cache directory that restore filled; the listener may
     * be null.
     */
    protected abstract void readBackup(File file, ProgressListener2 progresslistener2) throws IOException, JSONException;

    /**
     * A hook run after readBackup returns. It is skipped when readBackup throws, though the cache
     * directory is still deleted.
     */
    protected void onRestoreFinished() {
    }

    /**
     * Does nothing when the backup file is missing or unreadable. Otherwise it copies the file's
     * path into a fresh cache directory, reads it, runs onRestoreFinished and always deletes the
     * cache directory.
     */
    public void restore(ProgressListener2 listener) throws IOException, JSONException {
        File file = getBackupFile();

        if (file.exists()) {
            if (file.canRead()) {
                File cache_dir = StorageUtils.createRandomCacheDir();
                try {
                    StreamCopier.copyFile(file.getAbsolutePath(), cache_dir.getAbsolutePath());
                    readBackup(cache_dir, listener);
                    onRestoreFinished();
                } finally {
                    unnamed.FileUtils.deleteFile(cache_dir);
                }
            }
        }
    }

    /**
     * Accepts a key that starts with any prefix in keys; a null key or a null list gives false.
     * For example, pref_icon_text_color_x matches pref_icon_text_color, while pref_icon_txt
     * matches nothing.
     */
    protected boolean isBackupKey(String key) {
        boolean flag;
        flag = false;
        if (key == null) return false;
        if (keys != null) {
            Iterator iterator = keys.iterator();
            while (iterator.hasNext()) {
                if (!key.startsWith((String) iterator.next())) continue;
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Collects the default preferences first, tagged "default", then launcher_preferences under
     * its own name; applyPreferences routes entries back by these tags.
     */
    protected JSONArray buildSettingsArray(Context context) throws JSONException {
        JSONArray preference_array;
        SharedPreferences sharedpreferences;
        SharedPreferences sharedpreferences1;

        preference_array = new JSONArray();
        sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
        collectPreferences(preference_array, sharedpreferences, "default");
        sharedpreferences1 = Prefs.getPrefs(context, "launcher_preferences", 1);
        collectPreferences(preference_array, sharedpreferences1, "launcher_preferences");

        return preference_array;
    }

    public void backupWithoutCallback() throws IOException, JSONException {
        backup(null);
    }

    public void restoreWithoutCallback() throws IOException, JSONException {
        restore(null);
    }

    protected abstract String getBackupFileName();
}
