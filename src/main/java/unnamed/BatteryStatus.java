package unnamed;

/**
 * One reading of the sticky ACTION_BATTERY_CHANGED broadcast. BatteryStatusTracker rescales the
 * level to 0..100 and fills in state (its charge stage) and timeLeftMillis.
 */
public class BatteryStatus {
    /**
     * BatteryManager.BATTERY_PLUGGED_* value; 0 on battery, -1 when the extra was missing.
     */
    public int plugged;
    public int level;
    public int scale;
    /**
     * The tracker's stage: 0 at 10% or less, 1 above 10%, 2 while timing a slow charge, 3 when
     * full.
     */
    public int state;
    public long timeLeftMillis;

    /**
     * Charging means plugged into AC, USB or a wireless charger.
     */
    public boolean isCharging() {
        return plugged > 0;
    }
}
