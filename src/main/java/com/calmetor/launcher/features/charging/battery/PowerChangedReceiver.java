/*
 * Listens for the system power-connected broadcast and an app-defined action of the same name,
 * then passes each accepted event to ChargingPageManager.onPowerConnected together with a shared
 * PowerEventCallback. onReceive drops bursts, and handleIntent checks that the device is really
 * charging before it acts on the app's own action. Both fields are static, so the debounce time
 * and the callback are shared by every instance.
 */
package com.calmetor.launcher.features.charging.battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import unnamed.BatteryStatus;
import unnamed.BatteryStatusTracker;
import unnamed.ChargingPageManager;
import unnamed.Logger;
import unnamed.PowerConnectedHandler;
import unnamed.PowerEventCallback;
import unnamed.RegisteredReceiver;

public class PowerChangedReceiver extends RegisteredReceiver {
    /**
     * Created lazily by the first receiver that handles an intent, using that receiver and its
     * context; later receivers reuse it.
     */
    private static PowerEventCallback callback = null;
    private static long lastReceiveTime = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        long curTime = System.currentTimeMillis();
        // Ignore repeats within two seconds; a clock set back lets the broadcast through
        if (curTime - lastReceiveTime >= 2000 || curTime <= lastReceiveTime) {
            // Only accepted broadcasts move the timestamp, so events 1.5 s apart alternate: 0
            // passes, 1500 is dropped, and 3000 passes because 3000 - 0 >= 2000.
            lastReceiveTime = curTime;
            handleIntent(context, intent);
        }
    }

    @Override
    public IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction("com.calmetor.launcher.action.POWER_CONNECTED");
        return filter;
    }

    private void handleIntent(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if (Intent.ACTION_POWER_CONNECTED.equals(action) || "com.calmetor.launcher.action.POWER_CONNECTED".equals(action)) {
                // Only the app-defined action is checked here: it is ignored unless a battery
                // status can be read and it reports charging. The system action skips this check.
                if ("com.calmetor.launcher.action.POWER_CONNECTED".equals(action)) {
                    BatteryStatus status = BatteryStatusTracker.readBatteryStatus(context.getApplicationContext());
                    if (status == null || !status.isCharging()) return;
                }

                if (callback == null){
                    callback = new PowerConnectedHandler(this, context);
                }
                // The original action string is passed on so the manager can tell the two sources
                // apart.
                ChargingPageManager.onPowerConnected(context, callback, action);
            }
        } catch (Throwable e) {
            // Any failure, including one in the manager call, is logged and not rethrown to the
            // broadcast dispatcher.
            Logger.error("Failed to handle the intent.", e);
        }
    }
}
