/*
 * Runs the boost result popup and the ad that may appear in it, as one shared instance.
 * startMemoryTask launches a MemoryTask, which sets pending and calls checkAndBoost. When a time
 * or click threshold and the daily cap allow, checkAndBoost posts a DelayedBoostTask that asks an
 * AdPool for an ad, and BoostCallback stores it in currentTask. showPopup then builds the popup
 * and binds that ad if it is usable, and dismissal runs a ReleaseTask to free it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Html;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calmetor.launcher.App;
import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.R;

public class BoostWidgetManager {
    private static BoostWidgetManager instance;

    /**
     * Set only while a popup is shown; dismissPopup and DismissListener both clear it.
     */
    PopupWindow popup;
    MemoryTask refreshTask = null;
    long lastMemory = -1;
    long totalMemory;

    /**
     * Ad held for the next popup; null until BoostCallback stores one and again after cancelTask.
     */
    NativeAd currentTask;

    /**
     * Set by MemoryTask from AppStatsPrefs.isTimeElapsed; checkAndBoost does nothing while it is
     * false.
     */
    boolean pending = false;

    /**
     * -1 means not yet loaded; checkAndBoost reads it and clickCount lazily from AppStatsPrefs,
     * and recordClick overwrites both.
     */
    private long startTime = -1;
    private int clickCount = -1;
    private Handler handler = new Handler();
    private Runnable autoDismissTask;
    /**
     * True from posting an ad request until BoostCallback reports the ad ready or failed; it
     * blocks further requests meanwhile.
     */
    public static boolean boosting = false;
    private AdPool settingsStore;
    /**
     * Day of year and the number of recordClick calls on that day, both -1 until loaded; together
     * they enforce the daily cap.
     */
    private int lastDay = -1;
    private int dayCount = -1;

    private BoostWidgetManager(Context context) {
        totalMemory = MemInfo.getTotalMemory();
    }

    public static BoostWidgetManager getInstance(Context context) {
        if (instance == null) {
            instance = new BoostWidgetManager(context);
        }

        return instance;
    }

    /**
     * Fills the popup from currentTask, which must be non-null. It tags the R.id.cq container with
     * the ad so BoostCallback can match later image refreshes. It returns a ReleaseTask holding
     * the ad and its cover and icon bitmaps, for DismissListener to run.
     */
    private Runnable bindTaskView(final Context context, ViewGroup popupView, ViewGroup infoContainer) {
        final NativeAd ad = currentTask;
        infoContainer.setTag(ad);
        popupView.setOnClickListener(new OutsideClickListener(this));
        final Bitmap cover = currentTask.getCover();
        final Bitmap icon = currentTask.getIcon();
        this.bindBoostButton(context, popupView, infoContainer);
        AdViewBinder.bindAd(context, currentTask, infoContainer, 0, false);
        popupView.findViewById(R.id.f9).setVisibility(View.VISIBLE);
        LocaleUtils.setViewBackground(popupView.findViewById(R.id.f9),
                ShapeFactory.createRoundRect(-1, DensityUtils.dpToPx(context, 1.0F), 1));
        popupView.findViewById(R.id.f6).bringToFront();
        ReleaseTask releaseTask = new ReleaseTask(this, ad, cover, icon);
        popupView.setFocusable(true);
        popupView.setFocusableInTouchMode(true);
        popupView.setOnKeyListener(new BackKeyListener(this));
        return releaseTask;
    }

    /**
     * Above 1073741824 bytes (1 GiB) the unit is GB; for example, 2147483648 shows in GB, while
     * exactly 1073741824 still shows in MB.
     */
    private String formatSize(long bytes) {
        String unit = bytes > 1073741824L ? LocaleUtils.gbUnit : LocaleUtils.mbUnit;
        return LocaleUtils.formatBytes(bytes, unit);
    }

    public static void destroy() {
        if (instance != null) {
            instance.release();
        }

        instance = null;
    }

    private void bindBoostButton(final Context context, View popupView, View infoContainer) {
        View buttonArea = popupView.findViewById(R.id.ax);
        buttonArea.setVisibility(View.VISIBLE);
        buttonArea.setOnClickListener(new ActionClickListener(this, context, infoContainer));
    }

    private void release() {
    }

    /**
     * Day of year (0-based in Time) from the current local time, used as the key for the daily
     * cap.
     */
    private int todayOfYear() {
        Time time = new Time();
        time.setToNow();
        return time.yearDay;
    }

    /**
     * Restarts the interval and click count from now and counts one more event for today. For
     * example, lastDay 40 and dayCount 3 on day 40 give 4, while on day 41 the count resets to 1.
     * The values are written through to AppStatsPrefs.
     */
    final synchronized void recordClick(Context context) {
        startTime = System.currentTimeMillis();
        clickCount = 0;
        AppStatsPrefs.setStoredSeconds(context, "boost_widget_click", "boost", startTime);
        AppStatsPrefs.setStep(context, "boost_widget_click", clickCount);
        int today = todayOfYear();
        if (today == lastDay) {
            dayCount++;
        } else {
            lastDay = today;
            dayCount = 1;
        }

        AppStatsPrefs.setLastStep(context, "boost_widget_click", lastDay);
        AppStatsPrefs.setLastCount(context, "boost_widget_click", dayCount);
    }

    /**
     * Destroys and forgets the held ad; does nothing when no ad is held.
     */
    final void cancelTask() {
        if (currentTask != null) {
            currentTask.destroy();
            currentTask = null;
        }
    }

    /**
     * Counts one more check. If a network is up, it requests a new ad when enough time has passed
     * since startTime or enough checks have built up, today's count is under the cap and no usable
     * ad is held.
     */
    final synchronized void checkAndBoost(Context context) {
        if (pending && !boosting) {
            if (startTime < 0) {
                startTime = AppStatsPrefs.getStoredSeconds(context, "boost_widget_click", "boost");
            }

            if (clickCount < 0) {
                clickCount = AppStatsPrefs.getStep(context, "boost_widget_click");
            }

            ++clickCount;
            AppStatsPrefs.setStep(context, "boost_widget_click", clickCount);
            if (NetworkUtils.isAnyNetworkConnected(context)) {
                long interval = AdConfigManager.getConfig(context).getGapMillis("boost_widget_click", 0L);
                int clickThreshold = (int) AdConfigManager.getConfig(context).getStepMillis("boost_widget_click", 2L);
                // Either trigger is enough, and a zero value disables that trigger. With the
                // defaults (gap 0, step 2), the second check after recordClick fires.
                if (interval != 0L && System.currentTimeMillis() - startTime > interval || clickThreshold != 0 && clickCount >= clickThreshold) {
                    long dailyLimit = AdConfigManager.getConfig(context).getMaxValue("boost_widget_click", 100L);
                    if (dailyLimit != 0L) {
                        if (lastDay < 0) {
                            lastDay = AppStatsPrefs.getLastStep(App.getInstance(), "boost_widget_click");
                        }

                        if (dayCount < 0) {
                            dayCount = AppStatsPrefs.getLastCount(App.getInstance(), "boost_widget_click");
                        }

                        int today = todayOfYear();
                        // A new day passes whatever dayCount is; an empty held ad is destroyed and
                        // replaced.
                        if ((lastDay != today || (long) dayCount < dailyLimit) && (currentTask == null || currentTask != null && currentTask.isAdEmpty())) {
                            cancelTask();
                            boosting = true;
                            // boosting is set before the post, so overlapping calls skip until
                            // BoostCallback clears it.
                            handler.post(new DelayedBoostTask(this, context));
                        }
                    }
                }
            }
        }
    }

    /**
     * Exceptions from dismiss are swallowed, and popup is cleared either way, so repeated calls do
     * no harm.
     */
    final void dismissPopup() {
        if (popup != null) {
            try {
                popup.dismiss();
            } catch (Throwable ignored) {
            }
        }

        popup = null;
    }

    final void startBoostTask(Context context) {
        if (settingsStore == null) {
            settingsStore = new AdPool(context, "boost_widget_click");
            settingsStore.updateSettings(true, true);
            settingsStore.setAllFlags(true);
        }

        BoostCallback callback = new BoostCallback(this, context);
        settingsStore.obtainAd(callback);
    }

    /**
     * Replaces any current popup with a new one at the top of the activity window. It shows only
     * when the context is not a Launcher or its workspace is idle. An ad is bound only for an
     * Activity context with no rating hint, a network up and a non-empty currentTask; otherwise
     * the popup wraps its content and closes after five seconds.
     */
    public void showPopup(Context launcher, long freed, long available) {
        dismissPopup();
        if (autoDismissTask != null) {
            handler.removeCallbacks(autoDismissTask);
            autoDismissTask = null;
        }
        if (!(launcher instanceof Launcher) || ((Launcher) launcher).isWorkspaceIdle()) {
            // Share of memory freed; for example, 200 freed and 600 available give
            // round(200*100/800) = 25. The result is capped at 300.
            int percent = Math.min(300, Math.round(freed * 100.0F / (available + freed)));
            // When this returns true, the popup is shown without an ad.
            boolean maybeShowBoostRatingHint = HintManager.maybeShowBoostRatingHint(launcher);
            boolean showAd;
            if ((launcher instanceof Activity) && !maybeShowBoostRatingHint && NetworkUtils.isAnyNetworkConnected(launcher) && currentTask != null && !currentTask.isAdEmpty()) {
                recordClick(launcher);
                showAd = true;
            } else {
                showAd = false;
            }

            View container = LayoutInflater.from(launcher).inflate(R.layout.ax, null);
            container.setPadding(container.getPaddingLeft(), container.getPaddingTop() + AnimFlags.statusBarOffset, container.getPaddingRight(), container.getPaddingBottom());
            TextView titleView = (TextView) container.findViewById(R.id.f7);
            TextView summaryView = (TextView) container.findViewById(R.id.f8);
            if ((freed > 0L) && (percent > 0)) {
                String sizeText = formatSize(freed);
                String htmlStr = "<b><font color=\"#00aeff\">" + sizeText + "</font></b>";
                String template = launcher.getString(R.string.a_);
                String formatted = String.format(template, htmlStr);
                titleView.setText(Html.fromHtml(formatted));
                String pctStr = percent + "%";
                String msg = launcher.getString(R.string.aa, pctStr);
                summaryView.setText(msg);
            } else {
                titleView.setText(R.string.ab);
                summaryView.setText(R.string.ac);
            }

            Runnable dismissTask = null;
            if (showAd) {
                dismissTask = bindTaskView(launcher, (ViewGroup) container, (ViewGroup) container.findViewById(R.id.cq));
                container.findViewById(R.id.cq).setVisibility(View.VISIBLE);
            } else {
                autoDismissTask = new DismissTask(this);
                handler.postDelayed(autoDismissTask, 5000L);
            }

            int width;
            if (showAd) {
                // Popups with an ad fill the window.
                width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            // The same value is used for width and height; the trailing true makes the window
            // focusable before the flags below adjust it.
            popup = new PopupWindow(container, width, width, true);
            if (!showAd) {
                popup.setFocusable(false);
                popup.setOutsideTouchable(true);
            } else {
                popup.setOutsideTouchable(true);
                popup.setFocusable(true);
            }

            popup.setAnimationStyle(0);
            LocaleUtils.showPopupAt(popup, ((Activity) launcher).getWindow().getDecorView(),
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DensityUtils.dpToPx(launcher, 16.0F));
            popup.setOnDismissListener(new DismissListener(this, dismissTask));
            View header = container.findViewById(R.id.f6);
            View adContainer = container.findViewById(R.id.cq);
            // The header starts one of its own heights below its place and slides up over 500 ms.
            Animation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F);
            slideIn.setInterpolator(new OvershootInterpolator(1.0F));
            slideIn.setDuration(500L);
            header.startAnimation(slideIn);
            if (adContainer.getVisibility() == View.VISIBLE) {
                // The ad container starts 1.2 of its own heights above and slides in after a 500
                // ms delay; fill-before holds it at the start during that delay.
                Animation adSlideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
                        Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.2F,
                        Animation.RELATIVE_TO_SELF, 0.0F);
                adSlideIn.setInterpolator(new OvershootInterpolator(1.0F));
                adSlideIn.setDuration(500L);
                adSlideIn.setStartOffset(500L);
                adSlideIn.setFillBefore(true);
                adContainer.setAnimation(adSlideIn);
            }
        }
    }

    /**
     * Starts a new MemoryTask only once the previous one has finished or been cleared in
     * onPostExecute, passing the application context.
     */
    public void startMemoryTask(Context context) {
        if (refreshTask == null || refreshTask.getStatus() == Status.FINISHED) {
            refreshTask = new MemoryTask(this);
            refreshTask.execute(context.getApplicationContext());
            RecentClearUtils.markRecentClear(context);
        }
    }
}
