/*
 * Checks what the clock widget shows under pinned time settings. Each test fixes the default time
 * zone to UTC, the Robolectric system clock through SystemClock.setCurrentTimeMillis, and the
 * system 12/24-hour setting, then reads the hour, minute, am/pm and date views. The first test
 * also sends ACTION_TIME_TICK broadcasts: the widget refreshes while it is listening and stops
 * refreshing after onPause. setUp saves the process-wide default zone and tearDown restores it, so
 * the UTC setting does not reach other tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.calmetor.launcher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ClockWidgetTest {
    private TimeZone zone;
    private Activity activity;

    @Before
    public void setUp() {
        zone = TimeZone.getDefault();
        // Matches the zone setNow builds its times in, so the shown hour equals the hour set: 9:07
        // UTC reads "09:" and "07".
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    private static void setNow(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear() zeroes the seconds and milliseconds, so the clock stands exactly on the given
        // minute.
        c.clear();
        // Months are zero-based here, so Calendar.MARCH is 2.
        c.set(year, month, day, hour, minute);
        SystemClock.setCurrentTimeMillis(c.getTimeInMillis());
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void clockShowsTimeAndDateAndFollowsTheTimeBroadcastsWhileListening() {
        Settings.System.putString(activity.getContentResolver(), Settings.System.TIME_12_24, "24");
        setNow(2024, Calendar.MARCH, 5, 9, 7);
        ClockWidget clock = new ClockWidget(activity);
        clock.setWidgetData(new ShortcutItem3(ItemInfo.CLOCK_ID, ItemInfo.CLOCK_ID));
        assertEquals("09:", text(clock, R.id.clock_hour));
        assertEquals("07", text(clock, R.id.clock_minute));
        // In 24-hour mode the am/pm view is hidden, not just left empty.
        assertEquals(View.GONE, clock.findViewById(R.id.clock_am_pm).getVisibility());
        // the date line reads the wall clock (java.util.Date), which the test cannot set
        assertEquals(new SimpleDateFormat("EEE, MMM d").format(new Date()), text(clock, R.id.clock_date));

        clock.setListening(true);
        setNow(2024, Calendar.MARCH, 6, 23, 59);
        activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // Delivers the queued broadcast on the main looper before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("23:", text(clock, R.id.clock_hour));
        assertEquals("59", text(clock, R.id.clock_minute));

        // paused with the launcher: no more updates
        clock.onPause();
        setNow(2024, Calendar.MARCH, 7, 0, 1);
        activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        // Still 59 and not "01": after onPause the tick no longer reaches the widget.
        assertEquals("59", text(clock, R.id.clock_minute));
    }

    @Test
    public void twelveHourClockShowsPm() {
        Settings.System.putString(activity.getContentResolver(), Settings.System.TIME_12_24, "12");
        setNow(2024, Calendar.MARCH, 5, 13, 5);
        ClockWidget clock = new ClockWidget(activity);
        clock.setWidgetData(new ShortcutItem3(ItemInfo.CLOCK_ID, ItemInfo.CLOCK_ID));
        // 13:05 in 12-hour mode reads "01:" for the hour and "PM" in a visible am/pm view.
        assertEquals("01:", text(clock, R.id.clock_hour));
        assertEquals("PM", text(clock, R.id.clock_am_pm));
        assertEquals(View.VISIBLE, clock.findViewById(R.id.clock_am_pm).getVisibility());
    }
}
