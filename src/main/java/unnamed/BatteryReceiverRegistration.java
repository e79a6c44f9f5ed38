package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * The tracker's receiver, registered while it has listeners: each battery change becomes the
 * tracker's status and is dispatched, power connected and disconnected start and stop the
 * listeners.
 */
public class BatteryReceiverRegistration extends RegisteredReceiver {
    private final BatteryStatusTracker tracker;

    public BatteryReceiverRegistration(BatteryStatusTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            // Kept on the tracker, whose slow-charge tick reuses it.
            tracker.status = BatteryStatusTracker.statusFromIntent(intent);
            tracker.dispatchStatus(tracker.status);
        } else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
            tracker.notifyStart();
        } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
            tracker.notifyStop();
        }
    }
}
