/*
 * Runs the launcher's popup menu, which can carry a native ad as a swipeable page beside a
 * transparent page that dismisses the menu. showMenu and moveMenu create the popup lazily through
 * createMenu, which asks pickAd whether an ad may be shown. pickAd checks the network, the
 * configured intervals, an open counter and a daily cap, then reuses the cached ad or requests one
 * from an AdPool. The counters are kept both in fields, where -1 means not yet read, and in
 * AppStatsPrefs under "menu_open", so they survive restarts. close drops the popup, so the next
 * show rebuilds it and runs pickAd again.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.components.ad.AdCoverImageView;
import com.calmetor.launcher.ui.components.menu.MenuAdViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class LauncherMenu implements MenuHost {
    private static String TAG = "Launcher.LauncherMenu";
    Launcher launcher;
    private MenuPopup menuView;
    private AdPool menuLoader;
    /**
     * Stays -1 until pickAd reads the stored value; recordMenuOpen and pickAd keep it in step with
     * AppStatsPrefs.
     */
    private long openTime = -1L;
    /**
     * Counts opens since the last ad pager was placed; -1 means it has not been loaded from
     * storage yet.
     */
    private int openCount = -1;
    NativeAd cachedAd;
    /**
     * Set by requestAd; while it is true, pickAd returns null without checking anything else.
     */
    boolean adPending = false;
    /**
     * Day of year of the last counted ad showing; dayOpenCount counts the showings on that day.
     * Both stay -1 until loaded.
     */
    private int lastDay = -1;
    private int dayOpenCount = -1;
    /**
     * The ad pager's pages: a transparent placeholder first, then the ad wrapper.
     */
    List<View> menuViews = new ArrayList<>();
    /**
     * Time the current ad pager was built; pickAd uses it to decide whether the cached ad is
     * stale.
     */
    private long lastAdTime;
    NativeAd pendingAd;
    MenuAdViewPager adPager;
    private final SelectionListener pagerListener;

    public LauncherMenu(Launcher launcher) {
        this.lastAdTime = 0L;
        this.pendingAd = null;
        this.pagerListener = new MenuClickListener(this);
        this.launcher = launcher;
    }

    /**
     * The content is the custom view when getCustomView returns one, otherwise an ad pager when
     * pickAd returns a non-empty ad. With neither, no content view is set here. Only the ad path
     * records a menu open.
     */
    private MenuPopup createMenu(MenuHost owner) {
        MenuPopup menu = new MenuPopup(this.launcher, owner);
        View customContent = getCustomView(this.launcher);
        if (customContent != null) {
            menu.setContentView(customContent);
        } else {
            NativeAd ad = pickAd(this.launcher);
            if (ad != null && !ad.isAdEmpty()) {
                MenuAdViewPager pager = createAdPager(ad);
                if (pager != null) {
                    menu.setContentView(pager);
                    recordMenuOpen(this.launcher);
                }
            }
        }
        menu.setListener(this.pagerListener);
        MenuStyle style = MenuStyle.getStyle(this.launcher, false);
        menu.setStyle(style);
        return menu;
    }

    private MenuAdViewPager createAdPager(NativeAd ad) {
        if (ad != null) {
            // When the pager already shows this ad it is reused, so lastAdTime and the pages are
            // not reset.
            if (this.adPager != null && this.adPager.getCommonInteraction() == ad) {
                return this.adPager;
            } else {
                this.lastAdTime = System.currentTimeMillis();
                AdConfig config = AdConfigManager.getConfig(this.launcher);
                // The start page comes from config: 2, the default, opens on the ad page at index
                // 1, and any other value opens on the placeholder at index 0.
                int initialPage = (int) config.getStyleValue("menu_open", 2L);
                MenuAdViewPager pager = (MenuAdViewPager) LayoutInflater.from(this.launcher).inflate(com.calmetor.launcher.R.layout.a0, null);
                LinearLayout.LayoutParams pagerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                pagerParams.setMargins(DensityUtils.toPixels(this.launcher, 25.0F), 0,
                        DensityUtils.toPixels(this.launcher, 25.0F), 0);
                pager.setLayoutParams(pagerParams);
                LinearLayout wrapper = new LinearLayout(this.launcher);
                View adView = AdViewBinder.bindAd(this.launcher, ad, null,
                        com.calmetor.launcher.R.layout.at, false, pager);
                // This child of the ad view is hidden.
                adView.findViewById(com.calmetor.launcher.R.id.el).setVisibility(View.GONE);
                wrapper.setGravity(Gravity.CENTER);
                wrapper.addView(adView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The tag lets fillCoverImage find this page once the ad's cover is ready.
                wrapper.setTag(ad);
                this.adPager = pager;
                pager.setPageMargin(DensityUtils.toPixels(this.launcher, 15.0F));
                // The pages are rebuilt from scratch for each new ad, and the adapter reads them
                // from menuViews.
                this.menuViews.clear();
                View placeholderTop = new View(this.launcher);
                placeholderTop.setBackgroundColor(0);
                // Tapping the empty page dismisses the menu.
                placeholderTop.setOnClickListener(new MenuOutsideClickListener(this));
                this.menuViews.add(placeholderTop);
                this.menuViews.add(wrapper);
                pager.setAdapter(new MenuAdPagerAdapter(this));
                pager.setOnPageChangeListener(new MenuPageListener(this, pager));
                int targetPage = initialPage == 2 ? 1 : 0;
                this.adPager.setCurrentItem(targetPage);
                return pager;
            }
        } else {
            return null;
        }
    }

    /**
     * Called each time an ad pager is put into the menu: it stores the time, resets the open
     * counter to 0 and counts one showing for today. For example, with lastDay 40 and dayOpenCount
     * 3, a call on day 40 gives a count of 4, while a call on day 41 sets lastDay to 41 and the
     * count to 1.
     */
    void recordMenuOpen(Activity activity) {
        this.openTime = System.currentTimeMillis();
        this.openCount = 0;
        AppStatsPrefs.setStoredSeconds(activity, "menu_open", "menu_open", this.openTime);
        AppStatsPrefs.setStep(activity, "menu_open", this.openCount);
        int dayOfYear = currentYearDay();
        if (dayOfYear == this.lastDay) {
            ++this.dayOpenCount;
        } else {
            this.lastDay = dayOfYear;
            this.dayOpenCount = 1;
        }
        AppStatsPrefs.setLastStep(activity, "menu_open", this.lastDay);
        AppStatsPrefs.setLastCount(activity, "menu_open", this.dayOpenCount);
    }

    /**
     * Offers only the SET_WALLPAPER handlers whose package also handles GET_CONTENT for images.
     * More than one gives a sorted pick dialog, exactly one is started directly, and none falls
     * back to the system chooser over a plain SET_WALLPAPER intent.
     */
    static void showWallpaperPicker(Context context) {
        Intent getContent = new Intent("android.intent.action.GET_CONTENT");
        getContent.setType("image/*");

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> photoActivities = pm.queryIntentActivities(getContent, 1);
        Set<String> photoPackages = new HashSet<>();
        for (ResolveInfo info : photoActivities) {
            photoPackages.add(info.activityInfo.applicationInfo.packageName);
        }

        Intent setWallpaper = new Intent("android.intent.action.SET_WALLPAPER");
        List<ResolveInfo> wallpaperActivities = pm.queryIntentActivities(setWallpaper, 1);
        for (Iterator<ResolveInfo> it = wallpaperActivities.iterator(); it.hasNext();) {
            ResolveInfo info = it.next();
            if (!photoPackages.contains(info.activityInfo.applicationInfo.packageName)) {
                it.remove();
            }
        }

        if (wallpaperActivities.size() > 1) {
            Collections.sort(wallpaperActivities, new ResolveInfo.DisplayNameComparator(pm));
            AlertDialogBuilder builder = new AlertDialogBuilder(context);
            builder.setTitle(com.calmetor.launcher.R.string.y);
            AppInfoList adapter = new AppInfoList(context, wallpaperActivities);
            builder.setAdapter(adapter, new WallpaperChooserClickListener(adapter, context));
            builder.setNegativeButton(com.calmetor.launcher.R.string.ge, null);
            // If the dialog fails to show, the failure is logged and ignored.
            try {
                builder.create().show();
            } catch (Throwable e) {
                Log.e(TAG, "Show dialog failed and safe ignored.", e);
            }
        } else if (wallpaperActivities.size() == 1) {
            Intent directIntent = new Intent("android.intent.action.SET_WALLPAPER");
            directIntent.setComponent(new ComponentName(
                    wallpaperActivities.get(0).activityInfo.applicationInfo.packageName,
                    wallpaperActivities.get(0).activityInfo.name));
            startSafely(context, directIntent);
        } else {
            Intent chooser = Intent.createChooser(new Intent("android.intent.action.SET_WALLPAPER"),
                    context.getText(com.calmetor.launcher.R.string.y));
            startSafely(context, chooser);
        }
    }

    /**
     * A runtime failure to start, such as no matching activity, shows a toast and is logged
     * instead of being thrown to the caller.
     */
    static void startSafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            ToastUtils.showToast(context, com.calmetor.launcher.R.string.gf, 0);
            Log.e(TAG, "Intent can not be started: " + intent, e);
        }
    }

    void fillCoverImage(NativeAd ad) {
        // Does nothing until the cover bitmap is usable, and sets the cover only on pages tagged
        // with this exact ad.
        if (BitmapUtil.isUsable(ad.getCover())) {
            for (View pageView : menuViews) {
                if (pageView.getTag() != null && pageView.getTag() == ad) {
                    AdCoverImageView cover = (AdCoverImageView) pageView.findViewById(com.calmetor.launcher.R.id.w);
                    cover.setImageBitmap(ad.getCover(), true);
                    cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }
        }
    }

    /**
     * Gives the day of year from android.text.format.Time, where 0 is January 1; a change in this
     * value starts a new daily count in recordMenuOpen and pickAd.
     */
    private int currentYearDay() {
        Time now = new Time();
        now.setToNow();
        return now.yearDay;
    }

    private View getCustomView(Context context) {
        return null;
    }

    /**
     * Decides whether this menu open shows an ad. It is synchronized on the menu, so two calls
     * cannot interleave their counter updates. Each call first bumps and stores openCount, even
     * when no ad results.
     */
    private synchronized NativeAd pickAd(Context context) {
        NativeAd resultAd = null;
        if (this.openTime < 0L) {
            this.openTime = AppStatsPrefs.getStoredSeconds(context, "menu_open", "menu_open");
        }
        if (this.openCount < 0) {
            this.openCount = AppStatsPrefs.getStep(context, "menu_open");
        }
        ++this.openCount;
        AppStatsPrefs.setStep(context, "menu_open", this.openCount);

        if (!this.adPending) {
            // The keep time comes from config and is 30000 ms by default. For example, if the
            // pager was built 10 s ago, the cached ad is returned as it is; after 30 s it is
            // replaced.
            long refreshInterval = AdConfigManager.getConfig(context).getKeepMillis("menu_open", 30000L);
            long now = System.currentTimeMillis();
            // A missing, empty or stale cached ad is dropped and a new one may be requested
            if (this.cachedAd == null || this.cachedAd.isAdEmpty() || this.adPager != null &&
                    (refreshInterval <= 0L || now - this.lastAdTime >= refreshInterval)) {
                // The old ad is destroyed and the pager reference dropped, so createAdPager builds
                // a fresh pager for the next ad.
                if (this.cachedAd != null) {
                    this.cachedAd.destroy();
                    this.cachedAd = null;
                    this.adPager = null;
                }

                if (NetworkUtils.isAnyNetworkConnected(context)) {
                    long minInterval = AdConfigManager.getConfig(context).getGapMillis("menu_open", 0L);
                    int maxPerSession = (int) AdConfigManager.getConfig(context).getStepMillis("menu_open", 1L);
                    // On the first run, with no stored time, openTime is set ahead by the delay
                    // minus the gap, so the time check first passes once the full delay has
                    // passed. For example, a delay of 3600000 and a gap of 60000 put openTime 59
                    // minutes ahead, and now - openTime exceeds 60000 only after an hour.
                    if (this.openTime <= 0L) {
                        long adInterval = AdConfigManager.getInstance(context).getAdConfig(context)
                                .getDelayMillis("menu_open", 3600000L);
                        this.openTime = System.currentTimeMillis() + adInterval - minInterval;
                        AppStatsPrefs.setStoredSeconds(context, "menu_open", "menu_open", this.openTime);
                    }

                    // Either check is enough: enough time since openTime, which counts only when
                    // the gap is non-zero, or at least maxPerSession opens counted. For example,
                    // with maxPerSession 3 and a counter just reset to 0, the third open passes.
                    boolean intervalOk = minInterval != 0L
                            && System.currentTimeMillis() - this.openTime >= 0L
                            && System.currentTimeMillis() - this.openTime > minInterval;
                    boolean sessionOk = maxPerSession != 0 && this.openCount >= maxPerSession;
                    if (intervalOk || sessionOk) {
                        long maxPerDay = AdConfigManager.getConfig(context).getMaxValue("menu_open", 100L);
                        // A daily cap of 0 blocks ads entirely.
                        if (maxPerDay != 0L) {
                            if (this.lastDay < 0) {
                                this.lastDay = AppStatsPrefs.getLastStep(context, "menu_open");
                            }
                            if (this.dayOpenCount < 0) {
                                this.dayOpenCount = AppStatsPrefs.getLastCount(context, "menu_open");
                            }
                            int today = currentYearDay();
                            // A new day passes whatever the stored count; on the same day, fewer
                            // than maxPerDay showings are needed, and the default cap is 100.
                            if (this.lastDay != today || this.dayOpenCount < maxPerDay) {
                                resultAd = this.cachedAd != null && !this.cachedAd.isAdEmpty() ? this.cachedAd : requestAd(context);
                            }
                        }
                    }
                }
            } else {
                resultAd = this.cachedAd;
            }
        }
        return resultAd;
    }

    /**
     * Creates and configures the ad pool once, then marks a request as pending. It returns an ad
     * only if the pool hands back one that has an ad and is not empty; otherwise it returns null.
     */
    private NativeAd requestAd(Context context) {
        if (this.menuLoader == null) {
            this.menuLoader = new AdPool(context, "menu_open");
            this.menuLoader.updateSettings(true, true);
            this.menuLoader.setAllFlags(true);
        }
        MenuAdListener listener = new MenuAdListener(this);
        this.adPending = true;
        NativeAd ad = this.menuLoader.obtainAd(listener);
        NativeAd result = null;
        if (ad != null && ad.hasAd() && !ad.isAdEmpty()) {
            this.cachedAd = ad;
            result = this.cachedAd;
        }
        return result;
    }

    /**
     * moveMenu, like showMenu, builds the popup on first use, and that is when pickAd runs.
     */
    public void moveMenu(float x, float y) {
        if (this.menuView == null) {
            this.menuView = createMenu(this);
        }
        this.menuView.move(x, y);
    }

    public void scrollMenu(int dx, int dy) {
        if (this.menuView != null) {
            this.menuView.scroll(dx, dy);
        }
    }

    public void showMenu(boolean animate) {
        if (this.menuView == null) {
            this.menuView = createMenu(this);
        }
        this.menuView.show();
    }

    public boolean isShowing() {
        return this.menuView != null && this.menuView.isShowing();
    }

    public boolean isOpen() {
        return this.menuView != null && this.menuView.isOpen();
    }

    public boolean close(boolean animate) {
        boolean closed = false;
        // menuView is cleared only when the popup was showing and its close succeeded; otherwise
        // the same popup is kept for reuse.
        if (this.menuView != null && this.menuView.isShowing() && this.menuView.close(animate)) {
            this.menuView = null;
            closed = true;
        }
        // Any pending ad is destroyed on every close call, even when the menu was not showing, and
        // exceptions from destroy are swallowed.
        if (this.pendingAd != null) {
            try {
                this.pendingAd.destroy();
            } catch (Exception ignored) {
            }
            this.pendingAd = null;
        }
        return closed;
    }

    @Override
    public void dismiss(boolean animate) {
        this.close(animate);
    }
}
