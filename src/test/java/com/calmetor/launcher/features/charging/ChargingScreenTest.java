/*
 * Tests the charging page end to end. A sticky battery-changed broadcast sets the plug type and
 * level, and a power broadcast to the application then either starts MainActivity or not. The
 * status text shows a time to full that depends on plug type and level. Broadcasts within two
 * seconds of an accepted one are dropped, the app's own action opens nothing while unplugged, and
 * the charge locker preference gates opening. The page closes on a right swipe or back.
 */
package com.calmetor.launcher.features.charging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calmetor.launcher.App;
import com.calmetor.launcher.R;
import com.calmetor.launcher.features.charging.battery.PowerChangedReceiver;
import com.calmetor.launcher.features.charging.view.AdView;
import com.calmetor.launcher.features.charging.view.ChargingView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;

import unnamed.BatteryStatusTracker;
import unnamed.LauncherPreferences;

@RunWith(RobolectricTestRunner.class)
// The charging classes read System.currentTimeMillis: instrumented, they follow the test clock.
@Config(application = App.class, instrumentedPackages = "com.calmetor.launcher.features.charging")
public class ChargingScreenTest {
    /**
     * The app's own broadcast action. In these tests it opens nothing while the battery reports no
     * plug type.
     */
    private static final String OWN_ACTION = "com.calmetor.launcher.action.POWER_CONNECTED";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        LauncherPreferences.setChargeLocker(app, true);
        // Process-wide state outlives a test's application: the receiver's window and handler and
        // the tracker.
        resetStatic(PowerChangedReceiver.class, "lastReceiveTime", 0L);
        resetStatic(PowerChangedReceiver.class, "callback", null);
        resetStatic(BatteryStatusTracker.class, "instance", null);
        // Moving the clock ten minutes past a lastReceiveTime of 0 keeps each test's first
        // broadcast out of the two-second window.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
    }

    /**
     * Writes a static field through reflection, private ones included. Passing null as the target
     * is what makes Field.set address the static.
     */
    private static void resetStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Sent sticky so that code reading the current battery state later gets these values. A scale
     * of 100 makes level a percentage, and idling delivers the intent to registered receivers.
     */
    private void setBattery(int plugged, int level) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_PRESENT, true);
        battery.putExtra("plugged", plugged);
        battery.putExtra("level", level);
        battery.putExtra("scale", 100);
        app.sendStickyBroadcast(battery);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the next activity the application started, or null if the broadcast started none.
     * Taking it removes it from Robolectric's list, so each call sees only its own start.
     */
    private Intent broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private String minutes(int n) {
        // Matching the end of the status text against this plural keeps the rest of its wording
        // out of the test.
        return app.getResources().getQuantityString(R.plurals.a, n, n);
    }

    @Test
    public void plugInOpensTheScreenShowingLevelAndTimeToFull() {
        setBattery(BatteryManager.BATTERY_PLUGGED_AC, 60);
        Intent started = broadcast(Intent.ACTION_POWER_CONNECTED);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        ChargingView view = MainActivity.getChargingView(Robolectric.buildActivity(MainActivity.class, started).setup().get());
        // AC: 40 percent to go at 78 s each is 52 minutes.
        assertTrue(ChargingView.getStatusText(view).getText().toString().endsWith(minutes(52)));
        assertNotNull(findText(view, "60%"));
        // Updated as the battery changes: 20 percent left is 26 minutes.
        setBattery(BatteryManager.BATTERY_PLUGGED_AC, 80);
        assertTrue(ChargingView.getStatusText(view).getText().toString().endsWith(minutes(26)));
        assertNotNull(findText(view, "80%"));
        // No ad fills with the stand-in: the card list stays hidden.
        assertEquals(View.GONE, ChargingView.getListView(view).getVisibility());
        assertTrue(AdView.getPageHolders(ChargingView.getHeaderView(view)).isEmpty());
    }

    @Test
    public void timeToFullDependsOnThePlugType() {
        // Each pair is a plug type and the expected milliseconds at level 60, which is 40 percent
        // to go. 40 × 78 s is 3120000 and 40 × 90 s is 3600000. 40 × 120 s is 4800000, and 0 (not
        // plugged) gives 0.
        int[][] cases = {{BatteryManager.BATTERY_PLUGGED_AC, 3120000}, {BatteryManager.BATTERY_PLUGGED_USB, 3600000},
                {BatteryManager.BATTERY_PLUGGED_WIRELESS, 4800000}, {0, 0}};
        for (int[] c : cases) {
            setBattery(c[0], 60);
            assertEquals(c[1], BatteryStatusTracker.readBatteryStatus(app).timeLeftMillis);
        }
    }

    @Test
    public void aRepeatWithinTwoSecondsIsDroppedAndTheOwnActionNeedsCharging() {
        setBattery(0, 50);
        assertNull(broadcast(OWN_ACTION));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        setBattery(BatteryManager.BATTERY_PLUGGED_USB, 50);
        assertNotNull(broadcast(Intent.ACTION_POWER_CONNECTED));
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        // This one arrives 1.5 s after the accepted broadcast and is dropped. The next arrives 2.1
        // s after it and goes through, so the dropped one did not restart the window.
        assertNull(broadcast(OWN_ACTION));
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        assertNotNull(broadcast(OWN_ACTION));
    }

    @Test
    public void theScreenOffActionReopensAClosedPageWithinTheThrottle() {
        setBattery(BatteryManager.BATTERY_PLUGGED_AC, 50);
        // Running a page from create to destroy leaves one that was closed just before the
        // broadcast.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        // lockWay 2 with mainInv 0 s, the defaults: a page closed just now may reopen at once.
        assertNotNull(broadcast(OWN_ACTION));
    }

    @Test
    public void nothingOpensWithTheChargeLockerOff() {
        setBattery(BatteryManager.BATTERY_PLUGGED_AC, 50);
        LauncherPreferences.setChargeLocker(app, false);
        assertNull(broadcast(Intent.ACTION_POWER_CONNECTED));
    }

    @Test
    public void swipeRightAndBackClose() {
        setBattery(BatteryManager.BATTERY_PLUGGED_AC, 50);
        MainActivity page = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChargingView view = MainActivity.getChargingView(page);
        // A slow drag up scrolls the header.
        drag(view, 160, 400, 160, 100);
        frames(view);
        assertTrue(ChargingView.getHeaderView(view).getScrollY() > 0);
        // A drag to the right past a third of the width slides the page away and closes it.
        drag(view, 20, 200, view.getWidth() - 10, 200);
        frames(view);
        assertTrue(page.isFinishing());

        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    /**
     * Runs the page's scroll animations for a second.
     */
    private static void frames(View view) {
        // 60 frames of 16 ms is 960 ms. Each computeScroll call advances the scroll animation to
        // the moved clock.
        for (int i = 0; i < 60; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            view.computeScroll();
        }
    }

    /**
     * Ten moves, 100 ms apart: too slow to count as a fling.
     */
    private void drag(View view, float x0, float y0, float x1, float y1) {
        // Every event of the gesture shares this down time. The moves follow at 100 ms steps and
        // the up comes 1100 ms after the down.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            // Move i lies i tenths of the way along the line. For example, move 5 of a drag from x
            // 20 to x 300 is at x 160.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals the
     * string, or null if there is none.
     */
    private static View findText(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
