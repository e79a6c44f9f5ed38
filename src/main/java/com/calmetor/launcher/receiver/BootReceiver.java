/*
 * Starts PagerService when a broadcast arrives, and swallows any failure while starting it.
 */
package com.calmetor.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calmetor.launcher.service.PagerService;

import unnamed.HomeLauncherHelper;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Intent pintent = new Intent(context, PagerService.class);
            if (HomeLauncherHelper.isDefaultLauncher(context)) {
                // PagerService schedules its delayed message only for starts that carry this exact
                // extra, so it is added only when HomeLauncherHelper.isDefaultLauncher returns
                // true.
                pintent.putExtra("extra_motion", "boot_completed");
            }
            context.startService(pintent);
        } catch (Throwable t) {

        }
    }
}
