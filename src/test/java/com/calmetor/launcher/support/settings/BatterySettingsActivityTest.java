/*
 * Toggles the charge locker by clicking a row of the battery settings screen. A sticky battery
 * broadcast and a stored false value are set before the screen is built; the first click then
 * checks the box and enables the setting, and the second disables it.
 */
package com.calmetor.launcher.support.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.CheckBox;

import com.calmetor.launcher.App;
import com.calmetor.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.LauncherPreferences;

/**
 * The application class is set explicitly, so RuntimeEnvironment.getApplication returns an
 * instance of App.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class BatterySettingsActivityTest {

    @Test
    public void theRowTurnsTheChargeLockerOnAndOff() {
        Application app = RuntimeEnvironment.getApplication();
        // The setting only counts on a device that reports a battery.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PRESENT, true));
        // Starting from off means the first click must turn it on.
        LauncherPreferences.setChargeLocker(app, false);
        BatterySettingsActivity settings = Robolectric.buildActivity(BatterySettingsActivity.class).setup().get();
        // The checkbox inside the screen's layout shows the current state; only the first click
        // checks it.
        CheckBox box = (CheckBox) settings.findViewById(android.R.id.checkbox);
        settings.findViewById(R.id.em).performClick();
        assertTrue(box.isChecked());
        assertTrue(LauncherPreferences.isChargeLockerEnabled(settings));
        // A second click on the same row turns the stored setting off again.
        settings.findViewById(R.id.em).performClick();
        assertFalse(LauncherPreferences.isChargeLockerEnabled(settings));
    }
}
