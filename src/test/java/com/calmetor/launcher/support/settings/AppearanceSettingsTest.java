/*
 * Changes appearance settings through the screen's own preferences and checks each value where the
 * home screen reads it. Switches are clicked, and list values are chosen as strings, then read
 * back as typed values. Changes that need a rebuild are checked by the "flag" extra on the next
 * activity started on the application. One test also starts a real home screen and waits for its
 * label colour to follow the setting.
 */
package com.calmetor.launcher.support.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmetor.launcher.App;
import com.calmetor.launcher.DeviceApps;
import com.calmetor.launcher.HomeScreenHarness;
import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import unnamed.FolderIntents;
import unnamed.IconPackHelper;
import unnamed.IconRenderer;
import unnamed.LauncherPreferences;
import unnamed.LocaleUtils;
import unnamed.WallpaperUtils;

/**
 * Appearance: each change lands where the home screen reads it (LauncherPreferences,
 * launcher_preferences through WallpaperUtils, IconRenderer, FolderIntents, IconPackHelper), and
 * changes that need a rebuild bring the launcher up with their flag.
 */
@RunWith(RobolectricTestRunner.class)
public class AppearanceSettingsTest {

    @Before
    public void setUp() {
        // Each test starts from a fresh read of the stored preferences.
        LauncherPreferences.init();
    }

    /**
     * Builds the screen through its full lifecycle to resumed and returns the activity.
     */
    private static AppearanceSettingsActivity open() {
        return Robolectric.buildActivity(AppearanceSettingsActivity.class).setup().get();
    }

    @Test
    public void switchesReachTheHomeScreenSettings() {
        AppearanceSettingsActivity screen = open();
        // The loop default is read first because the test only checks that one click flips it.
        boolean loop = LauncherPreferences.isScreenLoopEnabled(screen);

        SettingsTestSupport.click(screen, "pref_loop_home_screen");
        SettingsTestSupport.click(screen, "pref_lock_home_screen");
        SettingsTestSupport.click(screen, "pref_search_bar_clinged");
        SettingsTestSupport.click(screen, "pref_hide_dockbar_label");
        SettingsTestSupport.click(screen, "pref_show_folder_titlebar");

        assertEquals(!loop, LauncherPreferences.isScreenLoopEnabled(screen));
        assertTrue(LauncherPreferences.isLockHomeScreen(screen));
        assertFalse(LauncherPreferences.isSearchBarClinged(screen));
        assertTrue(LauncherPreferences.isHideDockbarLabel(screen));
        assertFalse(LauncherPreferences.isFolderTitlebarShown(screen));
        // A fresh read of the stored values agrees with the cache.
        LauncherPreferences.init();
        assertEquals(!loop, LauncherPreferences.isScreenLoopEnabled(screen));
        assertTrue(LauncherPreferences.isLockHomeScreen(screen));
        assertFalse(LauncherPreferences.isFolderTitlebarShown(screen));
    }

    @Test
    public void listsReachTheHomeScreenSettings() throws Exception {
        DeviceApps.install(App.getInstance());
        ActivityController<Launcher> home = HomeScreenHarness.start();
        // The home screen is left stopped, as it is while settings are open, so that restarting it
        // later shows what it does on return.
        home.pause().stop();
        AppearanceSettingsActivity screen = open();

        // List values are chosen as strings; "9" must read back as the integer 9.
        SettingsTestSupport.choose(screen, "pref_home_screen_key_effects", "9");
        assertEquals(9, LauncherPreferences.getScreenTransformationType(screen).intValue());

        SettingsTestSupport.choose(screen, "pref_wallpaper_type_multi", "1");
        assertFalse(WallpaperUtils.isAutoWallpaperType(screen));
        assertTrue(WallpaperUtils.isWallpaperTypeEnabled(screen));

        SettingsTestSupport.choose(screen, "pref_key_text_color_type", "1");
        assertEquals(1, IconRenderer.getTextColorType(screen));
        // back on the home screen the labels are dark (the colour is picked on a thread of its own)
        home.restart().resume();
        // The label is the first child of the workspace's second child.
        TextView label = (TextView) ((ViewGroup) home.get().getWorkspaceView().getChildAt(1)).getChildAt(0);
        // Polls up to 300 times, 10 ms apart, idling between checks, until the label shows the
        // opaque colour 0xFF333333.
        for (int i = 0; i < 300 && label.getCurrentTextColor() != 0xFF333333; i++) {
            Thread.sleep(10);
            SettingsTestSupport.idle();
        }
        assertEquals(0xFF333333, label.getCurrentTextColor());
    }

    /**
     * Runs with the "large" resource qualifier, so the resources chosen are those for large
     * screens.
     */
    @Test
    @Config(qualifiers = "large")
    public void gridAndFolderPreviewReachTheHomeScreen() {
        AppearanceSettingsActivity screen = open();

        SettingsTestSupport.choose(screen, "pref_key_folder_snapshot_display", "1");
        assertFalse(FolderIntents.isSnapshotDisplayOn(screen));

        SettingsTestSupport.choose(screen, "pref_home_layout_type", "1");
        // Index 1 of this array matches the value "1" chosen above.
        String[] layouts = screen.getResources().getStringArray(R.array.a);
        // The fresh read makes getHomeLayout reflect the stored choice rather than a cached one.
        LauncherPreferences.init();
        assertArrayEquals(LocaleUtils.parseLayoutSize(layouts[1]), LauncherPreferences.getHomeLayout(screen));
        Intent relaunch = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(9, relaunch.getIntExtra("flag", 0));
    }

    @Test
    public void iconPackIsStoredAndIconsAreRedrawn() throws Exception {
        ComponentName pack = new ComponentName("org.example.icons", "org.example.icons.Pick");
        PackageManager pm = App.getInstance().getPackageManager();
        // The fake activity with this intent filter makes a query for the icon-pick action find
        // the package, so it can be chosen as a value.
        shadowOf(pm).addActivityIfNotPresent(pack);
        shadowOf(pm).addIntentFilterForActivity(pack, new IntentFilter("org.adw.launcher.icons.ACTION_PICK_ICON"));
        AppearanceSettingsActivity screen = open();

        SettingsTestSupport.choose(screen, "pref_third_vendor_lib_icons", "org.example.icons");

        assertEquals("org.example.icons", IconPackHelper.getVendorLibrary(screen));
        // Choosing the pack also starts an activity whose "flag" extra is 4.
        assertEquals(4, shadowOf(App.getInstance()).getNextStartedActivity().getIntExtra("flag", 0));
    }
}
