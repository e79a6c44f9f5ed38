package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The clock widget's receiver for the time broadcasts it registers (tick, time set, date and time
 * zone changes): each one redraws the time and date.
 */
class TimeTickReceiver extends BroadcastReceiver {
    final ClockWidget clock;

    TimeTickReceiver(ClockWidget clock) {
        this.clock = clock;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        clock.clockController.refresh(clock.currentTime());
    }
}
