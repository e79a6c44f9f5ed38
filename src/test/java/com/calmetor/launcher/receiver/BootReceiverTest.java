/*
 * Sends BOOT_COMPLETED to the application and checks the service the receiver starts, both with
 * this app as the default home and with another app in that role.
 */
package com.calmetor.launcher.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.calmetor.launcher.service.PagerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ModelTestSupport;

/**
 * BOOT_COMPLETED starts PagerService; only as the default home does it carry the boot marker that
 * makes the service bring the launcher up.
 */
@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Idling delivers the broadcast. The helper fails the test unless the next started service is
     * PagerService.
     */
    private Intent bootAndGetStartedService() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PagerService.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void bootStartsPagerServiceWithTheBootMarker() {
        assertEquals("boot_completed", bootAndGetStartedService().getStringExtra("extra_motion"));
    }

    @Test
    public void noBootMarkerWhenAnotherAppIsTheDefaultHome() {
        // Handing the home role to another app is the only change from the first test.
        ModelTestSupport.makeOtherAppTheDefaultHome();

        assertNull(bootAndGetStartedService().getStringExtra("extra_motion"));
    }
}
