/*
 * Sends INSTALL_SHORTCUT requests straight to InstallShortcutReceiver against a loaded model, then
 * counts the rows stored. A repeated request adds nothing, and neither does one whose intent
 * resolves to no activity.
 */
package com.calmetor.launcher.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.calmetor.launcher.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.LauncherModel2;
import unnamed.ModelTestSupport;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class InstallShortcutReceiverTest {
    @Before
    public void setUp() throws Exception {
        ModelTestSupport.setUpProvider();
        ModelTestSupport.load((LauncherModel2) ModelTestSupport.app().getModel());
    }

    /**
     * Wraps the target intent and the title in the extras the install request carries.
     */
    private static Intent request(Intent shortcut, String name) {
        Intent request = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        request.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcut);
        request.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        return request;
    }

    @Test
    public void addsAShortcutOnceAndRefusesOneThatResolvesToNothing() {
        InstallShortcutReceiver receiver = new InstallShortcutReceiver();
        App app = ModelTestSupport.app();
        Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:123"));

        receiver.onReceive(app, request(call, "Call home"));
        // A copy of the same dial intent under the same name, to exercise the duplicate case.
        receiver.onReceive(app, request(new Intent(call), "Call home"));
        receiver.onReceive(app, request(new Intent("org.test.action.NOTHING"), "Nothing"));
        // Idles so that any work the receiver posted is done before the rows are counted.
        shadowOf(Looper.getMainLooper()).idle();

        // There is one row of itemType 1 in all, and it is Call home, so neither the repeat nor
        // Nothing was stored.
        assertEquals(1, ModelTestSupport.count("itemType=?", "1"));
        assertEquals(1, ModelTestSupport.count("itemType=? AND title=?", "1", "Call home"));
    }
}
