/*
 * Handles install-shortcut broadcasts by checking the embedded shortcut intent against the
 * launcher model and, when the shortcut is accepted, queueing a deferred refresh for the live
 * launcher. onReceive filters the action and passes the request to handleInstallRequest, which
 * ignores shortcuts that target this package before addShortcut runs. addShortcut rejects
 * duplicates and shortcuts that shouldInterceptShortcut flags. That method resolves implicit
 * intents to one component and then defers to isShortcutBlocked. A toast reports rejection or
 * acceptance, and onReceive logs any exception.
 */
package com.calmetor.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.calmetor.launcher.App;
import com.calmetor.launcher.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.DeferredListRefresh;
import unnamed.ErrorLogger;
import unnamed.FolderUtils;
import unnamed.IdleTaskQueue;
import unnamed.LauncherCallbacks;
import unnamed.LauncherModel2;
import unnamed.AppShortcut;
import unnamed.LocaleUtils;
import unnamed.StringUtils;
import unnamed.ToastUtils;

public class InstallShortcutReceiver extends BroadcastReceiver {
    /**
     * Fetched lazily by shouldInterceptShortcut on first use and then reused by this receiver
     * instance.
     */
    private PackageManager mPackageManager = null;
    
    private void handleInstallRequest(Context context, Intent intent, IdleTaskQueue queue,
            WeakReference<LauncherCallbacks> launcherRef, LauncherCallbacks callbacks) {
        Intent data = intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        // A null component counts as foreign, so implicit shortcut intents go through; only
        // explicit intents into com.calmetor.launcher are ignored.
        if (data != null && (data.getComponent() == null || !"com.calmetor.launcher".equals(data.getComponent().getPackageName()))) {
            addShortcut(context, intent, queue, launcherRef, callbacks);
        }
    }
    
    private boolean isShortcutBlocked(LauncherModel2 model, Context context, ComponentName cn, String name) {
        // Packages in LocaleUtils' intercepted list are blocked outright, before the model is
        // asked about an existing entry with this component and name.
        if (LocaleUtils.getInterceptedPackages(context).contains(cn.getPackageName())) {
            return true;
        }
        return model.hasComponent(cn, name);
    }
    
    private boolean addShortcut(Context context, Intent data, IdleTaskQueue queue,
            WeakReference<LauncherCallbacks> launcherRef, LauncherCallbacks callbacks) {
        Intent shortcut = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        // The extra is non-null here because handleInstallRequest already checked it. A missing
        // action is replaced with ACTION_VIEW before any model lookup.
        if (shortcut.getAction() == null) {
            shortcut.setAction(Intent.ACTION_VIEW);
        }
        
        // A null name becomes empty, so the lookups and toast formatting below never receive null.
        String name = StringUtils.trim(data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        if (name == null) {
            name = "";
        }

        LauncherModel2 model = (LauncherModel2) App.getInstance().getModel();
        boolean existed = model.hasIntent(shortcut, name);
        // Duplicate and intercepted shortcuts both end with the same toast and a false result, and
        // nothing reaches the model.
        if (existed || shouldInterceptShortcut(model, context, shortcut, name)) {
            ToastUtils.showText(context, context.getString(R.string.v, name), Toast.LENGTH_SHORT);
            return false;
        }
        
        boolean checkPkg = true;
        // An explicit target whose package the model does not know makes the request return false
        // with no toast; implicit intents always go on.
        if (shortcut.getComponent() != null) {
            if (!model.hasPackage(shortcut.getComponent().getPackageName())) {
                checkPkg = false;
            }
        }
        
        if (checkPkg) {
            AppShortcut info = FolderUtils.createShortcutFromIntent(context, data, true);
            List<AppShortcut> added = new ArrayList<AppShortcut>();
            added.add(info);
            ((LauncherModel2) App.getInstance().getModel()).removeFromModel(info, false);
            // The refresh is queued only while a launcher reference exists; callbacks may still be
            // null if the weak reference was already cleared.
            if (launcherRef != null) {
                queue.enqueue(new DeferredListRefresh(this, callbacks, launcherRef, added));
            }
            ToastUtils.showText(context, context.getString(R.string.t, name), Toast.LENGTH_SHORT);
            return true;
        }
        
        return false;
    }
    
    /**
     * Returns true to reject the shortcut in two cases: a null intent, or an implicit intent that
     * resolves to no activity. Intents that carry a data URI, resolve to several activities or
     * carry an action are accepted without any model check.
     */
    public boolean shouldInterceptShortcut(LauncherModel2 model, Context context, Intent data, String name) {
        if (data != null) {
            if (data.getData() != null) {
                return false;
            }
            
            ComponentName cn = null;
            if (data.getComponent() != null) {
                cn = data.getComponent();
            } else {
                if (mPackageManager == null) {
                    mPackageManager = context.getPackageManager();
                }

                List<ResolveInfo> resolveList = mPackageManager.queryIntentActivities(data, 0);
                if (resolveList == null || resolveList.size() == 0) {
                    return true;
                }
                
                if (resolveList.size() > 1) {
                    return false;
                }
                
                if (!TextUtils.isEmpty(data.getAction())) {
                    return false;
                }
                
                ResolveInfo resolveInfo = resolveList.get(0);
                // The caller's name is dropped here, so the model check for the resolved component
                // receives null as the name.
                name = null;
                cn = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                return isShortcutBlocked(model, context, cn, name);
            }

            return isShortcutBlocked(model, context, cn, name);
        }
        
        return true;
    }
    
    @Override
    public void onReceive(Context context, Intent data) {
        // The action is compared from the constant side, so a broadcast without an action is
        // simply ignored.
        if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(data.getAction())) {
            App app = (App) (context.getApplicationContext());
            WeakReference<LauncherCallbacks> launcherRef = app.getLauncherRef();
            LauncherCallbacks callbacks = launcherRef != null ? launcherRef.get() : null;
            try {
                handleInstallRequest(context, data, app.getSharedState(), launcherRef, callbacks);
            } catch (Exception x) {
                ErrorLogger.logErrorWithCause("Launcher.ShortcutReceiver", "Faile to handle the add shortcut request.", x);
            }
        }
    }
}
