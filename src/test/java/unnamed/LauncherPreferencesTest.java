/*
 * Checks that LauncherPreferences reads back values written straight into the default
 * SharedPreferences, and how the home grid is stored as a custom size or as a preset type. Every
 * direct write is followed by init() before the value is read, and setUp calls init() once so each
 * test begins from what is stored.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherPreferencesTest {
    private Context context;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Reinitialises from whatever the shared preferences hold before each test.
        LauncherPreferences.init();
    }

    @Test
    public void loopSettingWrittenByTheSettingsScreenIsReadBack() {
        // What the "pref_loop_home_screen" check box of the appearance screen writes
        prefs.edit().putBoolean("pref_loop_home_screen", false).commit();
        // init() is called again after each commit, before reading, so the read reflects the
        // freshly written value.
        LauncherPreferences.init();
        assertFalse(LauncherPreferences.isScreenLoopEnabled(context));

        prefs.edit().putBoolean("pref_loop_home_screen", true).commit();
        LauncherPreferences.init();
        assertTrue(LauncherPreferences.isScreenLoopEnabled(context));
    }

    @Test
    public void customGridIsStoredAsRowsByColumnsUntilATypeIsChosen() {
        // A custom grid sets the layout type to "-1" and stores the size as "rows x columns" text;
        // {6, 5} becomes "6x5".
        LauncherPreferences.setHomeCustomLayout(context, new int[] {6, 5});
        assertEquals("-1", prefs.getString("pref_home_layout_type", null));
        assertEquals("6x5", prefs.getString("pref_home_custom_layout", null));
        LauncherPreferences.init();
        assertArrayEquals(new int[] {6, 5}, LauncherPreferences.getHomeLayout(context));

        // Entry 1 of the grid list (R.array.a) is "5x4"
        LauncherPreferences.setHomeLayoutType(context, 1);
        // Once a type is chosen, getHomeLayout follows the preset list instead of the stored
        // custom grid.
        assertArrayEquals(new int[] {5, 4}, LauncherPreferences.getHomeLayout(context));
    }
}
