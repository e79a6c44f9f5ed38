/*
 * Shows a full-screen charging page that can appear above the lock screen, with a backdrop made
 * from the wallpaper bitmap. The bitmap is taken from the cache or loaded fresh, center-cropped to
 * the screen, blurred and covered by a half-transparent black layer. The page content is a
 * ChargingView inflated from a stub. The activity forwards start, stop, relaunch, destroy and
 * back-press events to it and serves as its delegate through ChargingItem. The static launch entry
 * point decides whether to start the activity from config values and the time of the last
 * onDestroy, which is kept in a static field shared by all instances.
 */
package com.calmetor.launcher.features.charging;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;

import com.calmetor.launcher.R;
import com.calmetor.launcher.features.charging.view.AdView;
import com.calmetor.launcher.features.charging.view.ChargingView;

import unnamed.AdConfigManager;
import unnamed.BaseActivity;
import unnamed.BatteryListener;
import unnamed.BitmapUtil;
import unnamed.ChargingCallback;
import unnamed.ChargingItem;
import unnamed.ChargingPageManager;
import unnamed.ScreenMetrics;
import unnamed.WallpaperBlur;

public class MainActivity extends BaseActivity implements ChargingItem {
    /**
     * Starts at 0, so the first launch passes the time check in launch; onDestroy updates it.
     */
    private static long lastDestroyTime = 0;
    private ChargingView chargingView;
    /**
     * Bound to this activity when the field is initialized; BaseActivity gets it through
     * getBatteryListener because isBatteryListenerEnabled returns true.
     */
    private BatteryListener callback = new ChargingCallback(this);

    private Drawable background;

    @Override
    protected boolean isBatteryListenerEnabled() {
        return true;
    }

    @Override
    protected BatteryListener getBatteryListener() {
        return callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SHOW_WHEN_LOCKED lets the window show above the keyguard, and FLAG_DISMISS_KEYGUARD
        // asks the system to dismiss a non-secure keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.b);

        Bitmap valordata = WallpaperBlur.getCachedWallpaper(this);
        if (valordata == null) {
            valordata = WallpaperBlur.loadAndCacheWallpaper(this);
        }
        // If cropping throws, valordata keeps the uncropped bitmap and is still passed to
        // createBackground.
        try {
            valordata = BitmapUtil.centerCropBitmap(valordata, ScreenMetrics.getScreenWidth(this), ScreenMetrics.getScreenHeight(this));
        }
        catch (Throwable e) {

        }
        // Assigned before initViews, so getIcon already returns the backdrop by the time the view
        // gets this activity as its delegate.
        this.background = createBackground(valordata);
        initViews();
    }

    private Drawable createBackground(Bitmap valordata) {
        // The wallpaper is blurred by scaledBlur before it is wrapped as the bottom layer.
        Bitmap blurByI = WallpaperBlur.scaledBlur(this, valordata, false, 12);
        Drawable bgDrawable = new BitmapDrawable(blurByI);
        // Half-transparent black layer over the blurred wallpaper
        Drawable[] drawables = new Drawable[]{bgDrawable, new ColorDrawable(0x7f000000)};
        return new LayerDrawable(drawables);
    }

    private void initViews() {
        ((ViewStub) findViewById(R.id.v)).inflate();
        // The stub is inflated first so that its layout is in the hierarchy when the ChargingView
        // is looked up.
        chargingView = (ChargingView) findViewById(R.id.b9);
        setupContent();
        // The delegate is set only after setupContent has run.
        chargingView.setDelegate(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The lifecycle forwards below all check for null, so a missing ChargingView turns them
        // into no-ops.
        if (chargingView != null) {
            chargingView.onRelaunched();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (chargingView != null) {
            chargingView.onPageStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (chargingView != null) {
            chargingView.onPageStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recorded even when no ChargingView exists; launch compares against it to hold back quick
        // reopening.
        lastDestroyTime = System.currentTimeMillis();
        if (chargingView != null) {
            chargingView.onPageDestroy();
            // ChargingPageManager is told about the destroyed page only when the view was set up.
            ChargingPageManager.onPageDestroyed(this);
        }
    }

    @Override
    public void bindTo(View bindTo) {
        // The given view is ignored; the delegate call simply closes the page.
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // The view gets the back press first, and the default handling runs only when there is no
        // view or the view does not consume it.
        if (chargingView == null || !chargingView.handleBackPressed()) super.onBackPressed();
    }

    @Override
    public Drawable getIcon() {
        return this.background;
    }

    public static ChargingView getChargingView(MainActivity activity){
        return activity.chargingView;
    }

    /**
     * chargingActive is set even when nothing is started. The activity starts if boost is true, or
     * lockWay is not 2 (the default is 2), or at least mainInv seconds (default 0) have passed
     * since lastDestroyTime. Example: lockWay 2, mainInv 30 and a destroy 10 s ago give 10000 <
     * 30000, so nothing starts.
     */
    public static void launch(Context context, boolean boost) {
        AdView.chargingActive = true;
        // Unless forced, the page is not reopened too soon after it was closed
        if (boost || AdConfigManager.getConfig(context).getLong("charge_page_index", "lockWay", 2) != 2 || System.currentTimeMillis() - lastDestroyTime >= AdConfigManager.getConfig(context).getLong("charge_page_index", "mainInv", 0) * 1000) {
            final Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("boost", boost);
            // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                // If startActivity throws, the exception is swallowed and no page opens.
                context.startActivity(intent);
            } catch (Exception e) {

            }
        }
    }
}
