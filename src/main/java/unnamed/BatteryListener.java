package unnamed;

/**
 * Told by BatteryStatusTracker when charging starts, on each battery status and when charging
 * stops.
 */
public interface BatteryListener {
    void onStart();

    void onStatusChanged(BatteryStatus batteryStatus);

    void onStop();
}
