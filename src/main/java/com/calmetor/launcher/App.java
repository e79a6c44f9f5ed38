/*
 * Application subclass that keeps a static handle to itself, builds the launcher model lazily on
 * first request, and in onCreate sets up analytics, ads, the idle task queue, a power-change
 * receiver and a density flag. getModel hands the new model whatever sharedState holds at that
 * moment, and onCreate is where sharedState is assigned. The Launcher activity attaches itself to
 * the model through setLauncher, and getLauncherRef gives out the model's weak reference to those
 * callbacks.
 */
package com.calmetor.launcher;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import dalvik.system.VMRuntime;

import java.lang.ref.WeakReference;

import unnamed.AdManager2;
import unnamed.Analytics;
import unnamed.AnimFlags;
import unnamed.ErrorLogger;
import unnamed.EventHelper;
import unnamed.IconCache;
import unnamed.IdleTaskQueue;
import unnamed.LauncherCallbacks;
import unnamed.LauncherModel;
import unnamed.LauncherModel2;
import unnamed.PermissionChecker;
import unnamed.LauncherPreferences;

public class App extends Application {

    private final EventHelper eventHelper = new EventHelper();
    private LauncherModel model;

    private static App instance;
    private static String processName;

    public static App getInstance() {
        return instance;
    }

    private IconCache getIconCache() {
        return IconCache.getInstance(this);
    }

    /**
     * Resolved once per process and kept in a static field, so later calls reuse it.
     */
    private void initProcessName() {
        if (processName == null)
            processName = PermissionChecker.getProcessName(this);
    }

    public LauncherModel setLauncher(Launcher launcher) {
        LauncherModel model = getModel();
        model.setCallbacks(launcher);
        return model;
    }

    /**
     * True when the process name equals the package name or is android.process.acore; any
     * exception during the check leaves the answer true.
     */
    public boolean isMainProcess(Context context) {
        boolean result = true;
        initProcessName();
        try {
            String pkgName = context.getPackageName();
            if (!pkgName.equals(processName) && !"android.process.acore".equals(processName))
                result = false;
        } catch (Throwable ignored) {
        }

        return result;
    }

    public WeakReference<LauncherCallbacks> getLauncherRef() {
        // Null until getModel has created the model; the reference's get can also return null once
        // its target is collected.
        return model == null ? null : model.callbacksRef;
    }

    private IdleTaskQueue sharedState;

    public IdleTaskQueue getSharedState() {
        return sharedState;
    }

    public LauncherModel getModel() {
        if (model == null)
            model = new LauncherModel2(this, getIconCache(), sharedState);

        return model;
    }

    public void onCreate() {
        // Raises the runtime's minimum heap to 4 MB before the base class runs.
        dalvik.system.VMRuntime.getRuntime().setMinimumHeapSize(4 * 1024 * 1024);
        super.onCreate();
        instance = this;

        eventHelper.init(this);
        Analytics.init(this);

        AdManager2.initAds(instance);

        sharedState = new IdleTaskQueue();
        new com.calmetor.launcher.features.charging.battery.PowerChangedReceiver().register(this);

        try {
            // Densities below 2, for example 1.5, set lowDensity to true; a failure leaves the
            // flag as it was.
            AnimFlags.lowDensity = getResources().getDisplayMetrics().density < 2f;
        } catch (Throwable e) {
        }


        if (LauncherPreferences.isDevMode(this)) {
            ErrorLogger.setMinLevel(Log.ERROR);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // Only a model that was actually created has listeners to unregister.
        if (model != null)
            model.unregisterListeners(this);
    }
}
