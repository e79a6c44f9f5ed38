/*
 * Keeps a foreground service running for the launcher. When started with the boot_completed
 * marker, it schedules a delayed message on a PagerServiceHandler. launchLauncher gives outside
 * callers a way to reach the private activity start. onCreate enters the foreground and then asks
 * WallpaperService to post under the same notification id.
 */
package com.calmetor.launcher.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.calmetor.launcher.Launcher;

import unnamed.PagerServiceHandler;

public class PagerService extends Service {
    private boolean started = false;
    private Handler handler = new PagerServiceHandler(this);
    
    public static void launchLauncher(PagerService service) {
        service.startLauncherActivity();
    }
    
    private void startLauncherActivity() {
        Intent intent = new Intent();
        intent.setClassName("com.calmetor.launcher", Launcher.class.getName());
        // Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK. CLEAR_TOP
        // reuses an existing Launcher in the task by closing the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            startForeground(410401, new Notification());
            WallpaperService.startForegroundWithKey(this, 410401);
        } catch (Throwable t) {
            
        }
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (!started) {
            }
            started = true;
            
            // A sticky restart delivers a null intent, and the null check keeps that from
            // scheduling anything. Message 0 is sent after 10000 ms, which is 10 seconds.
            if (intent != null && "boot_completed".equals(intent.getStringExtra("extra_motion"))) {
                handler.sendEmptyMessageDelayed(0, 10000L);
            }
        } catch (Exception e) {

        }
        
        return START_STICKY;
    }
}
