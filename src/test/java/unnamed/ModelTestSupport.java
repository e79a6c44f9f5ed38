/*
 * Shared set-up for the model tests. It creates the launcher provider at its authority, fakes
 * installed apps and a default home through Robolectric's package-manager shadow, and writes and
 * counts favorites rows through FavoritesUris.silentUri. load() resets model.ready, installs
 * RecordingCallbacks, starts the loader, polls until ready, then idles the main looper so the
 * binds it posted run. RecordingCallbacks stores what the model binds so tests can assert on it
 * afterwards.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Looper;

import com.calmetor.launcher.App;
import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.provider.LauncherProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Shared set-up for the model tests: the provider, installed apps, favorites rows, and callbacks
 * that record what the model binds.
 */
public final class ModelTestSupport {
    /**
     * The cast holds only in tests configured with App as their application; anywhere else it
     * throws ClassCastException.
     */
    public static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    private static android.content.Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static void setUpProvider() {
        // Registers the provider under this authority, so resolver calls on the favorites URI
        // reach it.
        Robolectric.buildContentProvider(LauncherProvider.class).create("com.calmetor.launcher.iphone.settings");
    }

    /** Another app, com.other.home, is installed as a home and chosen as the default one. */
    public static void makeOtherAppTheDefaultHome() {
        PackageManager pm = context().getPackageManager();
        ResolveInfo other = new ResolveInfo();
        other.activityInfo = new ActivityInfo();
        other.activityInfo.packageName = "com.other.home";
        other.activityInfo.name = "com.other.home.Home";
        other.activityInfo.applicationInfo = new ApplicationInfo();
        other.activityInfo.applicationInfo.packageName = "com.other.home";
        // Makes queries for the MAIN/HOME intent find this activity.
        shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), other);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Records the other home as the preferred handler for MAIN/HOME/DEFAULT, which is what
        // makes it the default home.
        pm.addPreferredActivity(filter, IntentFilter.MATCH_CATEGORY_EMPTY, null, new ComponentName("com.other.home", "com.other.home.Home"));
    }

    /**
     * Installs the package unless it is installed, and adds a launchable activity to it.
     */
    public static ComponentName addApp(String pkg, String cls) {
        ShadowPackageManager pm = shadowOf(context().getPackageManager());
        try {
            // getPackageInfo throws when the package is missing; any exception is taken to mean
            // not installed, so a second app in the same package reuses the installed one.
            context().getPackageManager().getPackageInfo(pkg, 0);
        } catch (Exception notInstalled) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            info.applicationInfo.sourceDir = "/data/app/" + pkg + ".apk";
            pm.installPackage(info);
        }
        ComponentName cn = new ComponentName(pkg, cls);
        // Adding only when absent means a repeated call with the same component does not register
        // a second activity.
        pm.addActivityIfNotPresent(cn);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN/LAUNCHER filter is what lets launcher queries list the activity as launchable.
        pm.addIntentFilterForActivity(cn, filter);
        return cn;
    }

    /**
     * Writes an application row (itemType 0) whose intent is stored as its URI string, and returns
     * the new row id.
     */
    public static long insertApp(ComponentName cn, long container, int screen, int cellX, int cellY) {
        ContentValues values = new ContentValues();
        values.put("itemType", 0);
        values.put("intent", new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(cn).toUri(0));
        values.put("container", container);
        values.put("screen", screen);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        return insert(values);
    }

    public static long insert(ContentValues values) {
        // The id is the last path segment of the URI the provider returns for the inserted row.
        return ContentUris.parseId(context().getContentResolver().insert(FavoritesUris.silentUri, values));
    }

    /**
     * A null selection counts every row; the cursor is closed in finally even if getCount throws.
     */
    public static int count(String selection, String... args) {
        Cursor c = context().getContentResolver().query(FavoritesUris.silentUri, null, selection, args, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    /**
     * Loads the model through the program's own path and runs the binds it posted.
     */
    public static RecordingCallbacks load(LauncherModel2 model) throws Exception {
        RecordingCallbacks callbacks = new RecordingCallbacks();
        // Resetting ready first makes await wait for this load instead of returning at once on an
        // earlier one.
        model.ready = false;
        model.setCallbacks(callbacks);
        model.startLoader(app(), true, false);
        await(() -> model.ready);
        // One more idle runs any binds posted on the main looper after ready was set.
        shadowOf(Looper.getMainLooper()).idle();
        return callbacks;
    }

    /**
     * Polls up to 200 times, 50 ms apart (about 10 s), idling the main looper each round so posted
     * work advances; on timeout it returns without failing, leaving the caller's assertions to
     * catch it.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Records the binds the tests assert on and ignores the other callbacks; it reports page 0, a
     * ready workspace and no launcher.
     */
    public static class RecordingCallbacks implements LauncherCallbacks {
        final List<ListItem> desktop = new ArrayList<>();
        final List<ListItem> dock = new ArrayList<>();
        final List<ListItem> unplaced = new ArrayList<>();
        final List<ItemSource> removed = new ArrayList<>();
        Map<Long, UserFolder2> folders;
        boolean complete;

        @Override public int getCurrentPageIndex() { return 0; }
        @Override public void onModelReady() { }
        @Override public void onDataChanged() { }
        @Override public void onBindComplete() { complete = true; }
        @Override public boolean isWorkspaceReady() { return true; }
        @Override public Launcher getLauncher() { return null; }
        @Override public void bindDockbarItems(ArrayList<ListItem> items) { dock.addAll(items); }
        /**
         * Only the slice from start (inclusive) to end (exclusive) is recorded, so bind batches
         * over one list add up.
         */
        @Override public void bindItems(ArrayList<ListItem> items, int start, int end) { desktop.addAll(items.subList(start, end)); }
        @Override public void bindPackageChanges(List<? extends ItemSource> list, Map<ComponentName, ComponentName> map) { }
        /**
         * bindWidgets is where items without a place arrive, so they are recorded as unplaced.
         */
        @Override public void bindWidgets(List<? extends ListItem> items, boolean current, boolean cold) { unplaced.addAll(items); }
        /**
         * Each call replaces the map instead of merging it.
         */
        @Override public void bindFolders(Map<Long, UserFolder2> map) { folders = map; }
        @Override public void bindAppWidget(ShortcutItem3 item, boolean save) { }
        @Override public void removeComponents(ArrayList<ComponentName> list) { }
        @Override public void bindApps(List<? extends ItemSource> list) { }
        @Override public void bindAppsRemoved(List<? extends ItemSource> list, boolean clear) { removed.addAll(list); }
        @Override public void removeItems(ArrayList<? extends ListItem> list) { }
        @Override public void setLoading(boolean loading) { }
        @Override public void updateItems(ArrayList<? extends ListItem> list) { }
    }
}
