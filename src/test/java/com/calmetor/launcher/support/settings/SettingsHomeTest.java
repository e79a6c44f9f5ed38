package com.calmetor.launcher.support.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Settings home: the system settings row opens the platform settings, and a confirmed restart
 * closes settings and brings the launcher up with flag 2 (restart the process).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsHomeTest {

    @Test
    public void systemSettingsAndRestartReachTheirTargets() {
        WorkspaceSettingsActivity home = Robolectric.buildActivity(WorkspaceSettingsActivity.class).setup().get();

        SettingsTestSupport.click(home, "pref_key_system_settings");
        assertEquals("android.settings.SETTINGS", shadowOf(home).getNextStartedActivity().getAction());

        SettingsTestSupport.click(home, "pref_key_launcher_restart");
        SettingsTestSupport.confirm();
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals("com.calmetor.launcher.Launcher", restart.getComponent().getClassName());
        assertEquals(2, restart.getIntExtra("flag", 0));
        assertTrue(home.isFinishing());
    }
}
