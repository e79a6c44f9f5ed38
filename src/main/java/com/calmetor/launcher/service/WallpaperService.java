/*
 * Runs wallpaper and launcher-state commands inside a service, selected by the integer
 * extra_action. The static helpers build start intents for actions 0, 2, 5 and 6. onStartCommand
 * sends each code to WallpaperUtils, HintManager or a foreground toggle. Codes 1 and 7 are handled
 * but have no helper here, and missing or unknown codes do nothing.
 */
package com.calmetor.launcher.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import unnamed.HintManager;
import unnamed.WallpaperUtils;

public class WallpaperService extends Service {
    public static void setWallpaperById(Context context, String wallpaperId) {
        Intent intent = new Intent(context, WallpaperService.class);
        intent.putExtra("extra_action", 0);
        intent.putExtra("extra_wallpaper_id", wallpaperId);
        context.startService(intent);
    }
    
    public static void setSingleScreen(Context context, boolean value) {
        Intent intent = new Intent(context, WallpaperService.class);
        intent.putExtra("extra_action", 6);
        intent.putExtra("extra_single_screen", value);
        context.startService(intent);
    }

    public static void startForegroundWithKey(Context context, int key) {
        Intent intent = new Intent(context, WallpaperService.class);
        intent.putExtra("extra_action", 5);
        intent.putExtra("extra_lock_key", key);
        context.startService(intent);
    }
    
    public static void lockWithKey(Context context, int key) {
        Intent intent = new Intent(context, WallpaperService.class);
        intent.putExtra("extra_action", 2);
        intent.putExtra("extra_lock_key", key);
        context.startService(intent);
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart passes a null intent; mapping it to -1 sends it to the default branch
        // instead of dereferencing null.
        int action = intent == null ? -1 : intent.getIntExtra("extra_action", -1);
        switch (action) {
            case 0:
                WallpaperUtils.beginChange(getApplicationContext(), intent.getStringExtra("extra_wallpaper_id"));
                break;
            case 1:
                WallpaperUtils.endChange(getApplicationContext());
                break;
            case 2:
                int lockKey = intent.getIntExtra("extra_lock_key", -1);
                WallpaperUtils.finishChange(getApplicationContext(), lockKey);
                break;
            // Posts a foreground notification under the caller's key, or 410401 when the key is
            // absent, and then removes it straight away; PagerService sends its own id here.
            // Returning START_NOT_STICKY means this command never causes a restart.
            case 5:
                int nkey = intent.getIntExtra("extra_lock_key", 410401);
                startForeground(nkey, new Notification());
                stopForeground(true);
                return Service.START_NOT_STICKY;
            case 6:
                boolean value = intent.getBooleanExtra("extra_single_screen", false);
                WallpaperUtils.setCachedServiceEnabled(value);
                break;
            case 7:
                HintManager.resetDefaultLauncherHint(getApplicationContext());
                break;
            default:
                break;
        }
        
        // All other commands, unknown codes included, return START_STICKY, so the system recreates
        // the service after it is killed.
        return START_STICKY;
    }
}
