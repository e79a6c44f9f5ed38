/*
 * Serves four SQLite tables through a content provider. Each call first turns its URI and any
 * selection into a table and a where clause with SqlArguments, then runs on the single database
 * the helper opens. After a successful write it notifies the request URI. The first open of a new
 * database file creates the tables, resets the app widget host and seeds favorites with the
 * default dock and desktop shortcuts.
 */
package com.calmetor.launcher.provider;

import android.appwidget.AppWidgetHost;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.DockbarShortcuts;
import unnamed.MusicAppShortcutProvider;
import unnamed.PlayStoreShortcutProvider;
import unnamed.ShortcutInstaller;

/**
 * Stores the launcher's items (favorites), the hidden-app list (apphidelist) and the usage
 * statistics tables (st_daily, st_history). URIs are content://AUTHORITY/table[/id]; the query
 * parameter notify=false suppresses the change notification.
 */
public class LauncherProvider extends ContentProvider {
    private static final String TAG = "Launcher.Provider";

    /**
     * Every table URI handled or built here uses this authority, and the content resolver routes a
     * URI to this provider by it.
     */
    static final String AUTHORITY = "com.calmetor.launcher.iphone.settings";

    /**
     * Notified when a new database resets the app widget host; the launcher then restarts
     * listening on its widget host.
     */
    public static final Uri contentUri = Uri.parse("content://" + AUTHORITY + "/appWidgetReset");

    /**
     * The id of the launcher's app widget host.
     */
    public static final int itemCount = 1024;

    private static final String DATABASE_NAME = "launcher.db";
    /**
     * SQLiteOpenHelper calls onUpgrade only when this value is above the version stored in the
     * file.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * SqlArguments rejects any first path segment outside this set, so only these four names ever
     * reach the SQL as a table.
     */
    private static final Set<String> TABLES = new HashSet<>(
            Arrays.asList("favorites", "apphidelist", "st_daily", "st_history"));

    /**
     * The database file is opened lazily by the first getWritableDatabase call, which is where
     * DatabaseHelper.onCreate runs.
     */
    private DatabaseHelper openHelper;

    @Override
    public boolean onCreate() {
        openHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        SqlArguments args = new SqlArguments(uri, null, null);
        if (TextUtils.isEmpty(args.where)) {
            return "vnd.android.cursor.dir/" + args.table;
        }
        return "vnd.android.cursor.item/" + args.table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        SqlArguments args = new SqlArguments(uri, selection, selectionArgs);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(args.table);
        // Reads also use the writable database, so a query can be the call that creates and seeds
        // a new database.
        Cursor result = qb.query(openHelper.getWritableDatabase(), projection, args.where, args.args,
                null, null, sortOrder);
        // The cursor is registered on the request URI, so a later write that notifies that URI
        // marks this cursor's data as changed.
        result.setNotificationUri(getContext().getContentResolver(), uri);
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SqlArguments args = new SqlArguments(uri, null, null);
        // The insert ignores any id in the URI; a table/id URI only passes validation.
        long rowId = openHelper.getWritableDatabase().insert(args.table, null, values);
        // Row ids of 0 or below, including the -1 that insert returns on failure, yield null and
        // send no notification.
        if (rowId <= 0) {
            return null;
        }
        Uri inserted = ContentUris.withAppendedId(Uri.parse("content://" + AUTHORITY + "/" + args.table), rowId);
        // The request URI is notified, so notify=false on it suppresses the change event.
        sendNotify(uri);
        return inserted;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SqlArguments args = new SqlArguments(uri, null, null);
        SQLiteDatabase db = openHelper.getWritableDatabase();
        // All rows share one transaction, so either every row is kept or none is.
        db.beginTransaction();
        try {
            for (ContentValues row : values) {
                if (db.insert(args.table, null, row) < 0) {
                    // The finally block still runs, and endTransaction without
                    // setTransactionSuccessful rolls back the earlier rows. No notification is
                    // sent.
                    return 0;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        sendNotify(uri);
        // An empty array commits nothing, still notifies and returns 0.
        return values.length;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SqlArguments args = new SqlArguments(uri, selection, selectionArgs);
        // With a table/id URI the where clause is _id=?, so at most one row is deleted.
        int count = openHelper.getWritableDatabase().delete(args.table, args.where, args.args);
        if (count > 0) {
            sendNotify(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SqlArguments args = new SqlArguments(uri, selection, selectionArgs);
        int count = openHelper.getWritableDatabase().update(args.table, values, args.where, args.args);
        // As in delete, observers hear nothing when no row matched.
        if (count > 0) {
            sendNotify(uri);
        }
        return count;
    }

    /**
     * A missing notify parameter counts as true.
     */
    private void sendNotify(Uri uri) {
        String notify = uri.getQueryParameter("notify");
        // The comparison is case-sensitive, so "false", "TRUE" or "1" all skip the notification.
        if (notify == null || "true".equals(notify)) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        /**
         * Kept because the widget host reset and the default shortcuts need a context inside
         * onCreate.
         */
        private final Context context;

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.context = context;
        }

        /**
         * SQLiteOpenHelper runs this once per new file, inside its own transaction. Everything
         * below, including the seeding, therefore commits or fails together with the schema.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // Positions default to -1, the unset position, so rows inserted without one are
            // placed by the launcher when it loads them.
            db.execSQL("CREATE TABLE favorites ("
                    + "_id INTEGER PRIMARY KEY,"
                    + "title TEXT,"
                    + "intent TEXT,"
                    + "container INTEGER NOT NULL DEFAULT -1,"
                    + "screen INTEGER NOT NULL DEFAULT -1,"
                    + "cellX INTEGER NOT NULL DEFAULT -1,"
                    + "cellY INTEGER NOT NULL DEFAULT -1,"
                    + "spanX INTEGER NOT NULL DEFAULT 1,"
                    + "spanY INTEGER NOT NULL DEFAULT 1,"
                    + "itemType INTEGER,"
                    + "appWidgetId INTEGER NOT NULL DEFAULT -1,"
                    + "iconType INTEGER NOT NULL DEFAULT 0,"
                    + "iconPackage TEXT,"
                    + "iconResource TEXT,"
                    + "icon BLOB,"
                    + "titlePackage TEXT,"
                    + "titleResource TEXT,"
                    + "category INTEGER NOT NULL DEFAULT -1,"
                    + "last_called_time INTEGER,"
                    + "called_num INTEGER,"
                    + "system INTEGER NOT NULL DEFAULT 0,"
                    + "storage INTEGER NOT NULL DEFAULT 0,"
                    + "last_update_time INTEGER"
                    + ");");
            db.execSQL("CREATE TABLE apphidelist ("
                    + "_id INTEGER PRIMARY KEY,"
                    + "intent TEXT,"
                    + "pos INTEGER NOT NULL DEFAULT -1"
                    + ");");
            // The statistics tables: the code names only their URIs and BaseColumns (StatsTable).
            db.execSQL("CREATE TABLE st_daily (_id INTEGER PRIMARY KEY);");
            db.execSQL("CREATE TABLE st_history (_id INTEGER PRIMARY KEY);");

            // Widget ids bound before this database existed belong to no item any more.
            try {
                // Deleting the host releases every widget id allocated under this host id. That
                // matches the new favorites rows, whose appWidgetId defaults to -1.
                new AppWidgetHost(context, itemCount).deleteHost();
                context.getContentResolver().notifyChange(contentUri, null);
            } catch (Throwable t) {
                // Catching Throwable keeps a failed reset from aborting onCreate, which would roll
                // back the tables just created.
                Log.w(TAG, "Unable to reset the app widget host", t);
            }

            // Seeding uses the db passed in rather than the helper, because the helper is still
            // opening it.
            loadDefaultItems(db);
        }

        /**
         * The default dock first, then the default desktop apps, which skip the packages the dock
         * already holds and each other's. Desktop rows carry no position and are placed on the
         * first load.
         */
        private void loadDefaultItems(SQLiteDatabase db) {
            // Filled from the dock rows' intents and handed to each installer.
            Set<String> installed = new HashSet<>();
            List<ContentValues> dock = DockbarShortcuts.getDefaultShortcuts(context);
            for (ContentValues values : dock) {
                // The insert result is not checked, so a failed row still adds its package to the
                // set.
                db.insert("favorites", null, values);
                // A row without an intent, or with one that fails to parse, yields null and adds
                // nothing.
                String packageName = getPackageName(values.getAsString("intent"));
                if (packageName != null) {
                    installed.add(packageName);
                }
            }
            // Array order decides the order in which the installers run and see the set: the Play
            // Store provider first, then the music provider.
            ShortcutInstaller[] installers = {
                    new PlayStoreShortcutProvider(), new MusicAppShortcutProvider()
            };
            for (ShortcutInstaller installer : installers) {
                // Each installer gets an empty ContentValues; a true result means it filled in a
                // row to insert.
                ContentValues values = new ContentValues();
                if (installer.addShortcut(context, values, installed)) {
                    db.insert("favorites", null, values);
                }
            }
        }

        private static String getPackageName(String intentUri) {
            try {
                Intent intent = Intent.parseUri(intentUri, 0);
                // An explicit component wins over the intent's package, which may itself be null.
                // For example, component com.example/.Main gives com.example.
                return intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
            } catch (Exception e) {
                // Any parse failure becomes null, so a bad intent string never stops the seeding.
                return null;
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Version 1 is the only schema so far.
        }
    }

    /**
     * Table, selection and arguments from a URI: content://AUTHORITY/table or
     * content://AUTHORITY/table/id, where the id form takes no selection of its own.
     */
    static class SqlArguments {
        final String table;
        final String where;
        final String[] args;

        SqlArguments(Uri url, String where, String[] args) {
            List<String> segments = url.getPathSegments();
            if (segments.size() == 1) {
                this.table = segments.get(0);
                this.where = where;
                this.args = args;
            } else if (segments.size() == 2) {
                // A selection on an id URI is refused, because the id already forms the whole
                // where clause.
                if (!TextUtils.isEmpty(where)) {
                    throw new UnsupportedOperationException("WHERE clause not supported: " + url);
                }
                this.table = segments.get(0);
                this.where = "_id=?";
                // parseId reads the last segment. For example, favorites/42 gives _id=? with
                // argument "42", and a non-numeric id throws NumberFormatException.
                this.args = new String[] { String.valueOf(ContentUris.parseId(url)) };
            } else {
                throw new IllegalArgumentException("Invalid URI: " + url);
            }
            // Checked after parsing, so an unknown table is rejected whether or not an id follows.
            if (!TABLES.contains(table)) {
                throw new IllegalArgumentException("Unknown table: " + url);
            }
        }
    }
}
