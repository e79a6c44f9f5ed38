/*
 * Keeps one shared battery tracker that reads the sticky battery-changed broadcast, rescales the
 * level to percent, picks a state from it and fills in a charge-time estimate before passing the
 * status to the registered listeners. addListener registers the receiver, takes a fresh reading
 * and calls back the new listener at once; later updates go through dispatchStatus, which runs
 * updateStatus first. While the state is 2, the start of that period is saved in the BATTERY_LOG
 * preferences and TimeoutHandler ticks once a minute until ten minutes pass and the state moves to
 * 3. estimateLifeMillis and formatDuration turn a power figure into a readable remaining-time
 * string.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;

import com.android.internal.os.PowerProfile;
import com.calmetor.launcher.App;
import com.calmetor.launcher.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BatteryStatusTracker {
    /**
     * Volatile so the double-checked locking in getInstance cannot hand another thread a partly
     * built tracker.
     */
    private static volatile BatteryStatusTracker instance;
    private final BatteryReceiverRegistration receiver = new BatteryReceiverRegistration(this);
    private final List<BatteryListener> listeners = new ArrayList<>();
    /**
     * Last reading taken in addListener; setState and TimeoutHandler update and resend this same
     * object. It stays null until a listener is added, or when the read fails.
     */
    BatteryStatus status;
    // -1 before the first update, 0 at 10% or less, 1 above 10%, 2 while timing a slow charge, 3 when full or timed out
    int state = -1;
    /**
     * Wall-clock millis when state 2 began, or 0 when no timing is running; it is written through
     * to preferences so it survives a restart.
     */
    long slowStartTime;
    Handler handler = new TimeoutHandler(this);


    /**
     * Capacity cached from PowerProfile; 0 means not yet read, so a zero result is fetched again
     * on the next call.
     */
    private static int batteryCapacity;
    /**
     * Adjustment added to each power figure, drawn once from about -0.07 to 0.07 in steps of 0.01;
     * a value of exactly 0 is drawn again on the next call.
     */
    private static float randomOffset;

    /**
     * Restores a saved start time so a state-2 timing in progress keeps counting across process
     * restarts.
     */
    private BatteryStatusTracker() {
        if (slowStartTime == 0) {
            slowStartTime = loadSlowStartTime();
        }
    }

    /**
     * Builds a minutes part only from 60 seconds up and a seconds part only when it is nonzero,
     * joined by a comma. Example: 125 gives 2 minutes and 5 seconds, so both plurals appear; 120
     * gives only the minutes part; 0 gives an empty string.
     */
    public static String formatDuration(Context context, int totalSeconds) {
        StringBuilder sb = new StringBuilder();
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        if (totalSeconds >= 60) {
            sb.append(context.getResources().getQuantityString(R.plurals.a, minutes, minutes));
        }
        if (seconds != 0) {
            if (sb.length() != 0) {
                sb.append(", ");
            }
            sb.append(context.getResources().getQuantityString(R.plurals.b, seconds, seconds));
        }
        return sb.toString();
    }

    /**
     * Millis are truncated to whole seconds, so an estimate under 1000 ms formats as an empty
     * string.
     */
    public static String formatEstimate(Context context, BatteryStatus batteryStatus, float power) {
        return formatDuration(context, (int) (estimateLifeMillis(context, batteryStatus, power) / 1000L));
    }

    /**
     * Passing a null receiver returns the current sticky ACTION_BATTERY_CHANGED intent without
     * registering anything. A null intent makes statusFromIntent return null and
     * estimateChargeTime then throws, so, like any other failure, it is logged and null is
     * returned.
     */
    public static BatteryStatus readBatteryStatus(Context context) {
        try {
            Intent intent = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            BatteryStatus batteryStatus = statusFromIntent(intent);

            estimateChargeTime(batteryStatus);

            return batteryStatus;
        } catch (Throwable e) {
            Logger.error("Failed to get the battery status.", e);

            return null;
        }
    }

    /**
     * The unsynchronized check keeps later calls lock-free; the second check inside the lock stops
     * two threads from both creating a tracker.
     */
    public static BatteryStatusTracker getInstance() {
        if (instance == null) {
            synchronized (BatteryStatusTracker.class) {
                if (instance == null) {
                    instance = new BatteryStatusTracker();
                }
            }
        }
        return instance;
    }

    /**
     * A request for state 2 turns into 3 once 600000 ms (ten minutes) have passed since the saved
     * start. Nothing happens if the state is unchanged; otherwise any pending minute tick is
     * cancelled before the new state decides what to schedule.
     */
    void setState(int state, boolean dispatchStatus) {
        long currentMillis = System.currentTimeMillis();
        if (state == 2 && slowStartTime > 0 && currentMillis - slowStartTime >= 600000L) {
            state = 3;
        }
        if (this.state != state) {
            App.getInstance().getApplicationContext();
            this.state = state;
            this.handler.removeMessages(0);
            if (this.state == 2) {
                // A restored start time is kept, so re-entering state 2 resumes the same
                // ten-minute window rather than starting a new one.
                if (slowStartTime <= 0) {

                    slowStartTime = System.currentTimeMillis();
                    saveSlowStartTime(slowStartTime);
                }
                this.handler.sendEmptyMessageDelayed(0, 60000L);
            } else {
                // Dropping to 0 or 1 ends the timing and saves 0; reaching 3 leaves the start time
                // as it was.
                if (this.state != 3) {
                    slowStartTime = 0;
                    saveSlowStartTime(slowStartTime);
                }
            }
            if (status != null) {
                this.status.state = this.state;
            }
            // With true, dispatchStatus runs updateStatus again, which sets the state once more
            // from the level; it passes false, so this does not recurse further.
            if (dispatchStatus) {
                dispatchStatus(this.status);
            }
        }
    }

    private void saveSlowStartTime(long time) {
        PrefsStore.open(App.getInstance().getApplicationContext(), "BATTERY_LOG").put("modelSlowStartTime", Long.valueOf(time));
    }

    /**
     * Rescales in place and picks the state from the level. Example: level 150 of scale 200
     * becomes 75 of 100, giving state 1; 100 or more gives 3, 10 or less gives 0. Missing extras
     * (-1 of -1) rescale to 100.
     */
    private void updateStatus(BatteryStatus batteryStatus) {
        if (batteryStatus != null) {
            if (batteryStatus.scale != 100) {
                batteryStatus.level = Math.round(100.0f * ((float) batteryStatus.level) / ((float) batteryStatus.scale));
                batteryStatus.scale = 100;
            }
            if (batteryStatus.level >= 100) {
                setState(3, false);
            } else if (batteryStatus.level > 10) {
                setState(1, false);
            } else {
                setState(0, false);
            }
            batteryStatus.state = this.state;
            if (this.state == 2) {
                batteryStatus.timeLeftMillis = 600000L - (System.currentTimeMillis() - slowStartTime);
            } else {
                estimateChargeTime(batteryStatus);
            }
        }
    }

    /**
     * Returns 0 when nothing is stored, which also means no timing is running.
     */
    private long loadSlowStartTime() {
        return PrefsStore.open(App.getInstance().getApplicationContext(), "BATTERY_LOG").get("modelSlowStartTime", Long.valueOf(0)).longValue();
    }

    /**
     * Divides capacity by a divisor built from API level and screen width, takes the level's
     * share, then divides by power plus the offset. Example: API 23 and width 1460 give alpha 1 +
     * 0.5 + 0.55 + 1.2 = 3.25; capacity 3000 gives 923; level 50 gives 461; power 1.0 with offset
     * 0 gives 461.
     */
    private static long estimateLifeMillis(Context context, BatteryStatus batteryStatus, float power) {
        if (batteryCapacity == 0) {
            batteryCapacity = (int) new PowerProfile(context).getBatteryCapacity();
        }
        if (randomOffset == 0.0f) {
            randomOffset = (((float) new Random(System.currentTimeMillis()).nextInt(15)) / 100.0f) - 0.07f;
        }
        power += randomOffset;
        float alpha = (VersionCompat.apiLevel - 10.0f) / 13.0f + 0.5f + ScreenMetrics.getScreenWidth(context) / 2920.0f * 1.1f + 1.2f;
        long nowMillis = (long) (((float) batteryCapacity) / alpha);
        if (nowMillis <= 0 || nowMillis > 72000000) {
            nowMillis = 61200000;
        }
        long maxMillis = (long) (((float) (nowMillis * ((long) batteryStatus.level))) / 100.0f);
        long lifeMillis = (long) (((float) maxMillis) / power);
        // A result truncated to 0 comes back as 1.
        if (lifeMillis == 0) {
            return 1;
        }
        return lifeMillis;
    }

    /**
     * Copies the plugged, level and scale extras without rescaling; a missing extra becomes -1.
     */
    static BatteryStatus statusFromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        BatteryStatus batteryStatus = new BatteryStatus();
        int extraPlugged = intent.getIntExtra("plugged", -1);
        int extraLevel = intent.getIntExtra("level", -1);
        int extraScale = intent.getIntExtra("scale", -1);
        batteryStatus.plugged = extraPlugged;
        batteryStatus.level = extraLevel;
        batteryStatus.scale = extraScale;
        return batteryStatus;
    }

    /**
     * Time to full is the missing percentage times a per-percent rate set by plug type: 78 s for
     * AC, 90 s for USB, 120 s for wireless. Example: level 40 of 100 on AC gives 60 × 78000 =
     * 4680000 ms, or 78 minutes. Any other plugged value, including 0 and the missing -1, sets 0.
     */
    private static void estimateChargeTime(BatteryStatus batteryStatus) {
        switch (batteryStatus.plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC /*1*/:
                batteryStatus.timeLeftMillis = Math.round((((float) (batteryStatus.scale - batteryStatus.level)) * 100.0f / ((float) batteryStatus.scale)) * 78000.0f);
                return;
            case BatteryManager.BATTERY_PLUGGED_USB /*2*/:
                batteryStatus.timeLeftMillis = Math.round((((float) (batteryStatus.scale - batteryStatus.level)) * 100.0f / ((float) batteryStatus.scale)) * 90000.0f);
                return;
            case BatteryManager.BATTERY_PLUGGED_WIRELESS /*4*/:
                batteryStatus.timeLeftMillis = Math.round((((float) (batteryStatus.scale - batteryStatus.level)) * 100.0f / ((float) batteryStatus.scale)) * 120000.0f);
                return;
            default:
                batteryStatus.timeLeftMillis = 0;
                return;
        }
    }

    /**
     * Callbacks run under the list lock, so additions and removals from other threads wait until
     * the loop ends.
     */
    final void notifyStart() {
        synchronized (listeners) {
            for (BatteryListener listener : listeners) {
                listener.onStart();
            }
        }
    }

    /**
     * Null is ignored. updateStatus rewrites the object's level, scale, state and time before any
     * listener sees it.
     */
    final void dispatchStatus(BatteryStatus batteryStatus) {
        if (batteryStatus != null) {
            updateStatus(batteryStatus);
            synchronized (listeners) {
                for (BatteryListener listener : listeners) {
                    listener.onStatusChanged(batteryStatus);
                }
            }
        }
    }

    final void notifyStop() {
        synchronized (listeners) {
            for (BatteryListener listener : listeners) {
                listener.onStop();
            }
        }
    }

    /**
     * Null arguments are ignored, and a listener already present returns without a new reading.
     * Otherwise registration is requested under the lock for each new listener, then a fresh
     * reading replaces the shared status and only the new listener is called back with it at once.
     */
    public void addListener(Context context, BatteryListener listener) {
        if (context != null && listener != null) {
            Context applicationContext = context.getApplicationContext();
            synchronized (listeners) {
                if (listeners.contains(listener)) {
                    return;
                }
                listeners.add(listener);
                receiver.register(applicationContext);
            }
            status = readBatteryStatus(applicationContext);
            if (status != null) {
                updateStatus(status);
                listener.onStatusChanged(status);
            }
        }
    }

    /**
     * The receiver is unregistered only once the last listener has left.
     */
    public void removeListener(BatteryListener batteryListener) {
        synchronized (listeners) {
            listeners.remove(batteryListener);
        }
        synchronized (BatteryStatusTracker.class) {
            if (listeners.isEmpty()) {
                receiver.unregister();
            }
        }
    }
}
