/*
 * Exercises the advanced settings screen in two ways: switches that must reach
 * LauncherPreferences, and a backup then restore through LauncherBackup. The round-trip test seeds
 * the favorites provider, the hide list and two settings, backs up from the screen, wipes or
 * changes all of them, restores after a confirmation, and checks what came back. Backup and
 * restore report through a toast that can appear later, so waitForToast polls for it. The last
 * test calls LauncherBackup directly on a worker thread with a time limit.
 */
package com.calmetor.launcher.support.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.calmetor.launcher.App;
import com.calmetor.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipFile;

import unnamed.HideAppsContract;
import unnamed.LauncherBackup;
import unnamed.LauncherPreferences;
import unnamed.Prefs;
import unnamed.SettingsUris;

/**
 * Advanced: the folder and arrange switches reach LauncherPreferences, and a backup taken here
 * restores the desktop, the settings and the hide list, keeping only items whose apps resolve.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvancedSettingsTest {

    /**
     * Set in setUp to the application instance; every provider call and LauncherBackup lookup in
     * the tests uses it.
     */
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = App.getInstance();
        LauncherPreferences.init();
        // The backup instance keeps the first application context it sees; each test has its own.
        Field instance = LauncherBackup.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // With the field cleared, the next getInstance call in a test builds a new instance for
        // this test's context.
        instance.set(null, null);
    }

    @Test
    public void folderAndArrangeSwitchesReachTheLauncher() {
        AdvancedSettingsActivity screen = Robolectric.buildActivity(AdvancedSettingsActivity.class).setup().get();
        // Each click flips one switch; the assertions below pin the state that results.
        SettingsTestSupport.click(screen, "pref_auto_category");
        SettingsTestSupport.click(screen, "pref_auto_arrange");
        assertFalse(LauncherPreferences.isAutoCategoryFolderEnabled(screen));
        assertTrue(LauncherPreferences.isAutoArrange(screen));
        // The workspace arranges its screens on its next resume.
        assertTrue(LauncherPreferences.autoArrangeOverride);
        // After a fresh read of the stored values the switch is still off, so the click was saved,
        // not only cached.
        LauncherPreferences.init();
        assertFalse(LauncherPreferences.isAutoCategoryFolderEnabled(screen));
    }

    /**
     * Intent.toUri(0) turns the launcher intent into a string that fits the intent column and can
     * later be parsed back into a component.
     */
    private static String launch(ComponentName cn) {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(cn).toUri(0);
    }

    /**
     * Returns the new row's id, parsed from the last path segment of the URI that insert returns;
     * the id of a row inserted with type 2 serves as the container of the rows placed inside it.
     */
    private long insertItem(int type, long container, String intent, String title) {
        ContentValues values = new ContentValues();
        values.put("itemType", type);
        values.put("container", container);
        values.put("intent", intent);
        values.put("title", title);
        values.put("screen", 0);
        return Long.parseLong(app.getContentResolver().insert(SettingsUris.getBaseUri(app, false), values).getLastPathSegment());
    }

    /** title -> container of every desktop row. */
    private Map<String, Long> desktop() {
        Map<String, Long> rows = new HashMap<String, Long>();
        Cursor c = app.getContentResolver().query(SettingsUris.getBaseUri(app, false),
                new String[] {"title", "container", "_id"}, null, null, null);
        while (c.moveToNext()) {
            // Each row adds two keys, title to container and title plus "#id" to its row id; for
            // example a folder restored with id 7 gives "Folder#id" mapped to 7, which is the
            // value the item inside it must hold as its container. Duplicate titles overwrite
            // earlier rows.
            rows.put(c.getString(0), c.getLong(1));
            rows.put(c.getString(0) + "#id", c.getLong(2));
        }
        c.close();
        return rows;
    }

    private static void waitForToast(String text) throws InterruptedException {
        // Polls up to 100 times, 100 ms apart (about ten seconds), idling queued work each time,
        // then asserts so a timeout fails showing the last toast text.
        for (int i = 0; i < 100 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(100);
            SettingsTestSupport.idle();
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backupAndRestoreRoundTripDropsItemsWhoseAppIsGone() throws Exception {
        ContentResolver resolver = app.getContentResolver();
        Uri favorites = SettingsUris.getBaseUri(app, false);
        // Clearing the table first leaves only the rows seeded here.
        resolver.delete(favorites, null, null);
        long folder = insertItem(2, -100, null, "Folder");
        insertItem(0, folder, launch(new ComponentName(app, AboutActivity.class)), "Kept");
        // No package provides this component, so the restore must drop this row.
        insertItem(0, -100, launch(new ComponentName("com.example.gone", "com.example.gone.Main")), "Gone");
        ContentValues hidden = new ContentValues();
        hidden.put("intent", launch(new ComponentName(app, ToolsSettingsActivity.class)));
        resolver.insert(HideAppsContract.getHideListUri(false), hidden);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_auto_arrange", true).commit();
        // These values differ from the ones written after the backup (true against false, 21
        // against 30), so the checks after restore show which copy won.
        Prefs.setLauncherInt(app, "pref_icon_text_size", 21);

        AdvancedSettingsActivity screen = Robolectric.buildActivity(AdvancedSettingsActivity.class).setup().get();
        // No backup yet: the tap backs up at once.
        SettingsTestSupport.click(screen, "pref_screen_backup_start");
        waitForToast(screen.getString(R.string.ao));
        // The backup is one zip file with separate entries for the desktop, the settings and the
        // hide list.
        File zip = LauncherBackup.getInstance(app).getBackupFile();
        ZipFile entries = new ZipFile(zip);
        assertNotNull(entries.getEntry("desktop"));
        assertNotNull(entries.getEntry("settings"));
        assertNotNull(entries.getEntry("appHideList"));
        entries.close();

        // Everything the backup holds is now wiped or changed, so any value that comes back must
        // come from the backup.
        resolver.delete(favorites, null, null);
        resolver.delete(HideAppsContract.getHideListUri(false), null, null);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_auto_arrange", false).commit();
        Prefs.setLauncherInt(app, "pref_icon_text_size", 30);

        // With a backup on record the restore asks first.
        SettingsTestSupport.click(screen, "pref_screen_backup_restore");
        SettingsTestSupport.confirm();
        waitForToast(screen.getString(R.string.aq));

        Map<String, Long> rows = desktop();
        assertFalse(rows.containsKey("Gone"));
        // The item inside the folder points at the id the folder has after restore.
        assertEquals(rows.get("Folder#id"), rows.get("Kept"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_auto_arrange", false));
        assertEquals(21, Prefs.getLauncherInt(app, "pref_icon_text_size", -1));
        Cursor c = resolver.query(HideAppsContract.getHideListUri(false), null, null, null, null);
        // The one hidden entry comes back exactly once.
        assertEquals(1, c.getCount());
        c.close();
        // Restore finishes by starting an activity with a "flag" extra of 2.
        assertEquals(2, shadowOf(screen).getNextStartedActivity().getIntExtra("flag", 0));
    }

    @Test
    public void restoreDropsAnItemWhoseFolderIsGone() throws Exception {
        ContentResolver resolver = app.getContentResolver();
        resolver.delete(SettingsUris.getBaseUri(app, false), null, null);
        String about = launch(new ComponentName(app, AboutActivity.class));
        insertItem(0, -100, about, "Kept");
        // No row has id 999, so this item's container does not exist.
        insertItem(0, 999, about, "Orphan");
        // The backup is taken directly, without the screen or its toast.
        LauncherBackup.getInstance(app).backupWithoutCallback();

        // Restores on a worker thread, as the restore row does, so a restore that never ends fails.
        Thread restore = new Thread() {
            @Override
            public void run() {
                try {
                    LauncherBackup.getInstance(app).restoreWithoutCallback();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        // As a daemon, a restore that hangs does not keep the test JVM from exiting.
        restore.setDaemon(true);
        restore.start();
        // Waits at most 20 seconds; isAlive then tells whether the restore finished in time.
        restore.join(20000);
        assertFalse(restore.isAlive());

        Map<String, Long> rows = desktop();
        // The item with an existing container keeps container -100 after restore.
        assertEquals(Long.valueOf(-100), rows.get("Kept"));
        assertFalse(rows.containsKey("Orphan"));
    }
}
