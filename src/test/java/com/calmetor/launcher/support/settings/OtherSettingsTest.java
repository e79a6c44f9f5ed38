/*
 * Clicks switches on the notification and hidden-app settings screens and checks
 * LauncherPreferences, then opens Tools and Boost. The switch values are read twice, before and
 * after a fresh read, to show they were stored. Tools is built with no battery reported, and
 * clicking Boost's package row must start the apps chooser with a target type extra.
 */
package com.calmetor.launcher.support.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calmetor.launcher.components.choiceapps.AppsMultiChooserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.LauncherPreferences;

/**
 * Notifications, hidden-app options, Tools and Boost: the toggles reach LauncherPreferences, the
 * charging row goes on a device without a battery, and Boost opens the chooser on its list.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherSettingsTest {

    @Before
    public void setUp() {
        // Each test starts from a fresh read of the stored preferences.
        LauncherPreferences.init();
    }

    @Test
    public void togglesToolsAndBoostReachTheirTargets() {
        NotificationSettingsActivity notifications = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get();
        // One click each turns both switches off.
        SettingsTestSupport.click(notifications, "pref_notification_sms_enable");
        SettingsTestSupport.click(notifications, "pref_notification_call_enable");
        assertFalse(LauncherPreferences.isSmsNotificationEnabled(notifications));
        assertFalse(LauncherPreferences.isCallNotificationEnabled(notifications));

        HideAppsSettingsActivity hidden = Robolectric.buildActivity(HideAppsSettingsActivity.class).setup().get();
        SettingsTestSupport.click(hidden, "pref_key_hideapps_showin_allapps");
        SettingsTestSupport.click(hidden, "pref_key_hideapps_showin_search");
        assertFalse(LauncherPreferences.isShowHiddenAppsInAllApps(hidden));
        assertFalse(LauncherPreferences.isShowHiddenAppsInSearch(hidden));
        // After the fresh read the values still come back false, so they were stored.
        LauncherPreferences.init();
        assertFalse(LauncherPreferences.isSmsNotificationEnabled(notifications));
        assertFalse(LauncherPreferences.isShowHiddenAppsInSearch(hidden));

        // No battery reported: the charging screen's row is removed.
        ToolsSettingsActivity tools = Robolectric.buildActivity(ToolsSettingsActivity.class).setup().get();
        // No sticky battery broadcast is sent in this test, so the row is absent.
        assertNull(tools.findPreference("pref_key_battery_settings"));

        BoostSettingsActivity boost = Robolectric.buildActivity(BoostSettingsActivity.class).setup().get();
        SettingsTestSupport.click(boost, "pref_key_package_name");
        Intent chooser = shadowOf(boost).getNextStartedActivity();
        assertEquals(AppsMultiChooserActivity.class.getName(), chooser.getComponent().getClassName());
        // The chooser is told its target with an int extra, here 4.
        assertEquals(4, chooser.getIntExtra("intent_target_type", 0));
    }
}
