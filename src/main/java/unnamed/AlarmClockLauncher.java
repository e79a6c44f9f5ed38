package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.AlarmClock;
import android.provider.Settings;

/**
 * Targets of the clock widget's taps.
 */
public class AlarmClockLauncher {

    /**
     * Opens the alarm list of the clock app (the new-alarm screen before Android 4.4); the date and
     * time settings when no clock app takes it.
     */
    public static void openAlarmClock(Context context) {
        Intent intent = new Intent(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? AlarmClock.ACTION_SHOW_ALARMS : AlarmClock.ACTION_SET_ALARM);
        if (!ActivityLauncher.launchActivity(context, intent)) {
            openDateTimeSettings(context);
        }
    }

    public static void openDateTimeSettings(Context context) {
        ActivityLauncher.launchActivity(context, new Intent(Settings.ACTION_DATE_SETTINGS));
    }
}
