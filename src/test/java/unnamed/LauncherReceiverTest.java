/*
 * Builds a Launcher without starting it, registers a LauncherReceiver on the application using the
 * filter the receiver builds for itself, and then checks what two broadcasts lead to: a shown
 * dialog, or a further broadcast. send() limits each broadcast to the launcher's package and idles
 * the main looper, so the receiver has run before anything is asserted.
 */
package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.calmetor.launcher.Launcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The launcher's run-time receiver, registered with its own filter as Launcher.onCreate does.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).get();
        LauncherReceiver receiver = new LauncherReceiver(launcher);
        // Registered on the application rather than the activity, so the receiver's lifetime does
        // not depend on the unstarted launcher.
        app.registerReceiver(receiver, receiver.buildIntentFilter());
    }

    private void send(String action) {
        // Robolectric delivers broadcasts on the main looper, so idling it is what makes onReceive
        // run before send() returns.
        app.sendBroadcast(new Intent(action).setPackage("com.calmetor.launcher"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void defaultLauncherHintBroadcastShowsTheDialog() {
        send("com.calmetor.launcher.action.show_default_launcher_hint");
        // The latest dialog created in this test is taken to be the hint; null means no dialog was
        // made at all.
        Dialog hint = ShadowDialog.getLatestDialog();
        assertNotNull(hint);
        assertTrue(hint.isShowing());
    }

    @Test
    public void screenOffTellsTheChargingScreen() {
        send(Intent.ACTION_SCREEN_OFF);
        boolean sent = false;
        // Scans every broadcast the application has sent, so the check does not depend on where
        // the POWER_CONNECTED intent falls in that list.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // The OR-assignment keeps the flag true once any matching intent has been seen.
            sent |= "com.calmetor.launcher.action.POWER_CONNECTED".equals(intent.getAction());
        }
        assertTrue(sent);
    }
}
