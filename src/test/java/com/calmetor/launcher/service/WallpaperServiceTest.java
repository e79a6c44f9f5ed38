/*
 * Builds a service from a request intent, starts it once, and checks the stored state it leaves.
 * One test takes the request that a static helper queued on the application, and the other builds
 * the request by hand with an int action extra.
 */
package com.calmetor.launcher.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ModelTestSupport;
import unnamed.Prefs;
import unnamed.WallpaperUtils;

/**
 * WallpaperService runs the requests sent to it by extra_action.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each call builds a new service instance and delivers the request as start id 1.
     */
    private void run(Intent request) {
        Robolectric.buildService(WallpaperService.class, request).create().startCommand(0, 1);
    }

    @Test
    public void singleScreenRequestSetsTheFlag() {
        WallpaperService.setSingleScreen(app, true);
        // The intent the helper queued is taken from the application shadow and run through a real
        // service, so the flag checked below comes from the service handling it.
        run(shadowOf(app).getNextStartedService());
        assertTrue(WallpaperUtils.isServiceEnabled(app));
    }

    @Test
    public void hintResetRequestClearsTheLastShowTimeWhenNotTheDefaultHome() {
        ModelTestSupport.makeOtherAppTheDefaultHome();
        // The assertion reads with a default of -1, so a result of 0 shows the stored value was
        // set to 0 rather than removed.
        Prefs.setLauncherLong(app, "pref_default_launcher_hint_last_show_time", 12345L);

        run(new Intent(app, WallpaperService.class).putExtra("extra_action", 7));
        assertEquals(0L, Prefs.getLauncherLong(app, "pref_default_launcher_hint_last_show_time", -1L));
    }
}
