/*
 * Opens every settings screen by the intents attached to the preferences that lead to it. The test
 * collects the intents on the settings home, builds each screen from its intent, walks the Tools
 * screen's intents the same way, clicks the statistics screen's view and the Appearance label row,
 * and opens whatever they start. The simple class names of everything opened are collected and
 * must cover the full list.
 */
package com.calmetor.launcher.support.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;

import com.calmetor.launcher.App;
import com.calmetor.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.LauncherPreferences;

/**
 * Every settings screen opens the way the program reaches it: the settings home's rows carry the
 * intents of the screens no code starts (R.xml.k), Tools carries those of its screens (R.xml.j),
 * the label row of Appearance starts the icon size screen and the statistics headers the details.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Before
    public void setUp() {
        // A fresh read of the stored preferences runs before any screen is built.
        LauncherPreferences.init();
        // A battery keeps the charging screen's row in Tools; a ready model keeps the statistics
        // loaders from waiting.
        App.getInstance().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PRESENT, true));
        // The model's ready field is set directly, without loading anything.
        App.getInstance().getModel().ready = true;
    }

    /**
     * Depth first: a group that has its own intent adds it before the intents of its children.
     */
    private static void collectIntents(PreferenceGroup group, List<Intent> out) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference pref = group.getPreference(i);
            if (pref.getIntent() != null) {
                out.add(pref.getIntent());
            }
            if (pref instanceof PreferenceGroup) {
                collectIntents((PreferenceGroup) pref, out);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        // The class comes from the intent's component name; the cast is unchecked, so it is not
        // tested at this line.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // The intent is passed to the builder so the screen sees it as the intent that started it.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void everyScreenOpensFromTheSettingsHome() throws Exception {
        WorkspaceSettingsActivity home = Robolectric.buildActivity(WorkspaceSettingsActivity.class).setup().get();
        List<Intent> intents = new ArrayList<Intent>();
        collectIntents(home.getPreferenceScreen(), intents);
        // The settings home carries exactly six intents.
        assertEquals(6, intents.size());
        List<String> opened = new ArrayList<String>();
        for (Intent intent : intents) {
            Activity screen = open(intent);
            opened.add(screen.getClass().getSimpleName());
            assertFalse(screen.isFinishing());
            if (screen instanceof ToolsSettingsActivity) {
                List<Intent> tools = new ArrayList<Intent>();
                collectIntents(((PreferenceActivity) screen).getPreferenceScreen(), tools);
                // Tools carries exactly three intents.
                assertEquals(3, tools.size());
                for (Intent toolIntent : tools) {
                    Activity tool = open(toolIntent);
                    opened.add(tool.getClass().getSimpleName());
                    if (tool instanceof StatisticsSettingsActivity) {
                        // Clicking this view on the statistics screen starts the details screen,
                        // which is then opened from that intent.
                        tool.findViewById(R.id.ev).performClick();
                        opened.add(open(shadowOf(tool).getNextStartedActivity()).getClass().getSimpleName());
                    }
                }
            }
            if (screen instanceof AppearanceSettingsActivity) {
                SettingsTestSupport.click((PreferenceActivity) screen, "pref_key_icon_label_type");
                opened.add(open(shadowOf(screen).getNextStartedActivity()).getClass().getSimpleName());
            }
        }
        // containsAll lets extra or repeated names pass, and opened.toString() lists every screen
        // opened if a name is missing.
        assertTrue(opened.toString(), opened.containsAll(java.util.Arrays.asList(
                "AppearanceSettingsActivity", "IconViewSettingsActivity", "GestureSettingsActivity",
                "NotificationSettingsActivity", "AdvancedSettingsActivity", "ToolsSettingsActivity",
                "BatterySettingsActivity", "BoostSettingsActivity", "StatisticsSettingsActivity",
                "StatisticsDetailsActivity", "AboutActivity")));
    }
}
