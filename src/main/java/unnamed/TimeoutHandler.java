/*
 * Handles the minute tick the tracker schedules in state 2: it counts down the rest of the ten
 * minutes and dispatches the status again, or, within 500 ms of the end, zeroes the time and
 * forces state 3.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class TimeoutHandler extends Handler {
    final BatteryStatusTracker tracker;


    TimeoutHandler(BatteryStatusTracker batteryTracker) {
        tracker = batteryTracker;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 0) {
            long elapsed = System.currentTimeMillis() - tracker.slowStartTime;
            // The 500 ms margin ends the timing on a tick that fires just short of the full ten
            // minutes.
            long timeout = elapsed + 500;
            if (timeout < 600000L) {
                tracker.status.timeLeftMillis = 600000L - elapsed;
                tracker.status.state = tracker.state;
                tracker.dispatchStatus(tracker.status);
                return;
            }
            tracker.status.timeLeftMillis = 0;
            tracker.handler.removeMessages(0);
            tracker.setState(3, true);
        }
    }
}
