/*
 * Keeps the charging screen's ad cards filled. fillContainer asks a shared AdPool for ads through
 * AdLoadCallback until the container holds one child. It is gated by the session and daily limits
 * in shouldShowAd, a one-day pause after the user closes the ads, network availability and any
 * load still pending. Cards are SwipeRevealLayout wrappers tracked in pages: closeExpiredPages and
 * removePage drop them, and closeAllPages closes them all and stores the close time. Card images
 * load on a worker BitmapLoader2, and results come back to the main thread in onLoaded. Many
 * static accessors expose private state to helper callbacks and runnables.
 */
package com.calmetor.launcher.features.charging.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

import com.calmetor.launcher.App;
import com.calmetor.launcher.R;
import com.calmetor.launcher.components.ad.AdCoverImageView;
import com.calmetor.launcher.ui.view.ImageView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.AdConfigManager;
import unnamed.AdManager;
import unnamed.AdPool;
import unnamed.AdLoadCallback;
import unnamed.AdViewAnimationEndListener;
import unnamed.AdViewCallback;
import unnamed.AdViewHideAnimationListener;
import unnamed.AdViewPendingRunnable;
import unnamed.AdViewShowRunnable;
import unnamed.AppStatsPrefs;
import unnamed.BitmapItem;
import unnamed.BitmapLoader2;
import unnamed.BitmapLoadListener;
import unnamed.BitmapUtil;
import unnamed.ChargePageHolder;
import unnamed.DensityUtils;
import unnamed.ImageTask;
import unnamed.NativeAd;
import unnamed.NetworkUtils;
import unnamed.PosterImageView;
import unnamed.PrefsStore;
import unnamed.ScreenMetrics;
import unnamed.SwipeRevealLayout;
import unnamed.ToastUtils;
import unnamed.WorkerThreads;

/**
 * Holds the ad pages of the charging screen. pages maps each SwipeRevealLayout in the container to its
 * holder, in insertion order.
 */
public class AdView extends LinearLayout implements BitmapLoadListener {
    /**
     * Static and set by MainActivity.launch; it is one of the conditions in closeExpiredPages for
     * dropping a ready page.
     */
    public static boolean chargingActive = false;

    private AdViewCallback callbacker;
    private String configKey = "charge_page_index";
    private boolean attached = true;
    private ViewGroup containerView = null;
    /**
     * Number of ad requests still outstanding. fillContainer sets it and onAdLoadFinished counts
     * it down; both fill and expiry do nothing while it is nonzero.
     */
    private int pendingCount = 0;
    /**
     * The values of -1 here and in the next three fields mean "not yet read"; shouldShowAd loads
     * them lazily from AppStatsPrefs.
     */
    private int showCount = -1;
    private long chargeStartTime = -1;
    private int savedDay = -1;
    private int dayCount = -1;
    private AdPool adPool;
    /**
     * Computed once in setCallbacker; when it is false, fillContainer never requests ads for this
     * instance.
     */
    private boolean shouldRefill = false;
    private View currentView;
    /**
     * Static, so every instance measures the adInv interval from the same last-shown time, which
     * is set through setLastAdShownTime.
     */
    private static long lastAdShownTime = 0L;

    private boolean stateEnabled = true;

    /**
     * One pool shared by all instances; it is created by the first getOrCreateAdPool call.
     */
    private static AdPool sharedAdPool;

    /**
     * Computed once when the class loads: (metrics width - 30dp) * aspectRatio, truncated, plus
     * 66dp. Example: 1080 px wide at density 3 gives (1080 - 90) * ratio + 198 px.
     */
    public static int cardHeight = (int) ((ScreenMetrics.getMetricsWidth(App.getInstance()) - DensityUtils.dpToPx(App.getInstance(), 30.0F)) * AdCoverImageView.aspectRatio) + DensityUtils.dpToPx(App.getInstance(), 66.0F);

    private LinkedHashMap<SwipeRevealLayout, ChargePageHolder> pages = new LinkedHashMap<>();
    /**
     * Ads that arrived while ads could not be shown (see setState).
     */
    private final List<NativeAd> adQueue = new ArrayList<>();
    private BitmapLoader2 bitmapLoader = null;
    private PrefsStore prefs = null;
    /**
     * Stays -1 until setCallbacker reads the stored "adClose" time, which defaults to 0.
     */
    private long lastCloseTime = -1;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        prefs = PrefsStore.open(context, "BATTERY_LOG");
    }

    public static Context contextForCard(AdView adView) { return adView.mContext; }
    public static boolean isAttached(AdView adView) { return adView.attached; }
    public static AdViewCallback getAdStateListener(AdView adView) { return adView.callbacker; }

    public static Context contextForPaddingLeft(AdView adView) { return adView.mContext; }
    public static Context contextForPaddingRight(AdView adView) { return adView.mContext; }
    public static Context contextForCardBackground(AdView adView) { return adView.mContext; }
    public static Context contextForButtonRadius(AdView adView) { return adView.mContext; }
    public static AdPool getAdPool(AdView adView) { return adView.adPool; }
    public static List<NativeAd> getAdQueue(AdView adView) { return adView.adQueue; }
    public static Context contextForButtonStroke(AdView adView) { return adView.mContext; }
    public static ViewGroup getCardContainer(AdView adView) { return adView.containerView; }
    public static Context contextForLabelBackground(AdView adView) { return adView.mContext; }
    public static Context contextForCardHeight(AdView adView) { return adView.mContext; }
    public static Context contextForCardMargin(AdView adView) { return adView.mContext; }
    public static Context contextForAdChoices(AdView adView) { return adView.mContext; }
    public static Context contextForConfig(AdView adView) { return adView.mContext; }
    public static Context getPendingValue(AdView adView) { return adView.mContext; }
    public static LinkedHashMap<SwipeRevealLayout, ChargePageHolder> getPageHolders(AdView adView) { return adView.pages; }
    /**
     * Post-decrement, so it returns the count from before the load finished.
     */
    public static int onAdLoadFinished(AdView adView) { return adView.pendingCount--; }
    public static long setLastAdShownTime(long v) { lastAdShownTime = v; return v; }
    public static boolean canShowAd(AdView adView) { return adView.stateEnabled; }
    public static String getAdPlacement(AdView adView) { return adView.configKey; }
    public static View getAnimatingView(AdView adView) { return adView.currentView; }
    public static View setAnimatingView(AdView adView, View v) { adView.currentView = v; return v; }
    public static void setShownValue(AdView adView, Context context) { adView.recordChargeStart(context); }
    public static void loadImage(AdView adView, ImageView iv, String url) { adView.loadImage(iv, url); }

    /**
     * Runs only when no load is pending. A wrapper is removed when its holder has no page, an
     * empty ad, or a ready page while charging is active, lockWay is 2 and more than adInv seconds
     * (default 10) have passed since the last ad was shown. Example: adInv 10 and a last show 12 s
     * ago give 12000 > 10000, so the page is removed.
     */
    public boolean closeExpiredPages(){
        if (pendingCount == 0){
            for (int i = 0; i < containerView.getChildCount(); i++){
                View wrapper = containerView.getChildAt(i);
                if (wrapper instanceof SwipeRevealLayout) {
                    ChargePageHolder holder = pages.get(wrapper);
                    long innerLastShownTime = lastAdShownTime;
                    if (holder != null && (holder.page == null || holder.page.isAdEmpty() || (holder.isPageReady()
                        && chargingActive
                        && AdConfigManager.getConfig(mContext).getLong(configKey, "lockWay", 2L) == 2L
                        && System.currentTimeMillis() - innerLastShownTime > AdConfigManager.getConfig(mContext).getLong(configKey, "adInv", 10L) * 1000L))
                    ) {
                        removePage(wrapper, true);
                    }
                }
            }

            // Measured before the refill, so it reports true when every page was removed even if
            // new loads then start.
            boolean allCleaned = pages.size() == 0;
            fillContainer();
            return allCleaned;
        }
        return false;
    }

    public boolean hasPages(){
        return pages != null && pages.size() > 0;
    }

    public boolean closeAllPages(){
        // Returns false without a toast when there are no pages. Otherwise the wrappers are
        // closed, the map is emptied, and the close time is stored under "adClose", which pauses
        // fillContainer for a day.
        if (hasPages()){
            for (Map.Entry<SwipeRevealLayout, ChargePageHolder> item : pages.entrySet()){
                item.getKey().close(true);
            }
            pages.clear();
            lastCloseTime = System.currentTimeMillis();
            prefs.put("adClose", lastCloseTime);
            ToastUtils.showText(mContext, getContext().getString(R.string.fz, 1));
            return true;
        }
        else{
            return false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Touch slop is refreshed on each attach because onInterceptTouchEvent needs it.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;

        // Holders whose page is not ready give their ad back to the pool, while ready ones are
        // reset. The map itself is kept.
        for (Map.Entry<SwipeRevealLayout, ChargePageHolder> entry : pages.entrySet()) {
            if (!entry.getValue().isPageReady()) {
                adPool.recycleAd(entry.getValue().page);
            } else {
                entry.getValue().resetPage();
            }
            entry.getKey().close(true);
        }

        // The worker is stopped here; loadImage starts a new one on the next request.
        WorkerThreads.stopWorker(bitmapLoader);
        bitmapLoader = null;
    }

    private float downX;
    private float downY;
    private int touchSlop;

    /**
     * null means the current gesture is undecided. It is reset on each DOWN, and once set it is
     * reused for the rest of the gesture.
     */
    private Boolean interceptResult = null;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = ev.getX();
                downY = ev.getY();
                interceptResult = null;
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if (interceptResult!=null) return interceptResult;

                // The horizontal check runs second, so it wins when both axes pass the slop in one
                // move. Example: slop 8, dy 20 and dx 20 give false, and the children keep the
                // gesture.
                if (Math.abs(ev.getY()-downY)>touchSlop) {
                    interceptResult = true;
                }
                if (Math.abs(ev.getX()-downX)>touchSlop) {
                    interceptResult = false;
                }
                if (interceptResult!=null) return interceptResult;
            }
            break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_MOVE:

                break;
            case MotionEvent.ACTION_UP:

                break;
        }
        // Every event that reaches this view is consumed, so it never passes up to the parent.
        return true;
    }

    @Override
    public void onFailed(BitmapItem request) {

    }

    private void recordChargeStart(Context context) {
        // Runs at most once per instance. It records the start time, resets the show count to 0
        // and bumps the per-day counter.
        if (sessionStarted) return;
        sessionStarted = true;
        chargeStartTime = System.currentTimeMillis();
        AppStatsPrefs.setStoredSeconds(context, configKey, "charge", chargeStartTime);
        showCount = 0;
        AppStatsPrefs.setStep(context, configKey, showCount);

        int today = getDayOfYear();
        // Same day of the year adds one (day 45, count 3 becomes 4); a different day starts over
        // (day 46, count 1).
        if (today == savedDay) {
            dayCount++;
        } else {
            savedDay = today;
            dayCount = 1;
        }

        AppStatsPrefs.setLastStep(context, configKey, savedDay);
        AppStatsPrefs.setLastCount(context, configKey, dayCount);
    }

    private int getDayOfYear() {
        Time time = new Time();
        time.setToNow();
        // Time.yearDay runs from 0 to 365, and only this number is compared across calls.
        return time.yearDay;
    }

    private boolean sessionStarted = false;

    private void loadImage(ImageView iv, String url) {
        // An empty URL leaves the view untouched. Otherwise a placeholder with CENTER_INSIDE shows
        // until the bitmap arrives.
        if (!TextUtils.isEmpty(url)) {
            if (bitmapLoader == null) {
                bitmapLoader = WorkerThreads.startWorker(mContext, AdManager.getCacheDir(mContext), this);
            }

            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            iv.setImageDrawable(getContext().getResources().getDrawable(R.drawable.c0));

            ImageTask request = (ImageTask) bitmapLoader.requestBitmap(new ImageTask(iv, iv, url));
            // A non-null task returned by requestBitmap is applied at once through onLoaded; any
            // other result comes back later through the listener.
            if (request != null) {
                onLoaded(request);
            }
        }
    }

    @Override
    public void onLoaded(final BitmapItem du) {
        // Results delivered on the worker thread are posted back to the UI thread through
        // AdViewShowRunnable before they touch views.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            post(new AdViewShowRunnable(this, du));
            return;
        }

        if (du instanceof ImageTask) {
            ImageTask t = (ImageTask) du;
            ImageView iv = (ImageView) t.targetView;
            Bitmap bitmap = du.bitmap;
            if (iv != null && BitmapUtil.isUsable(bitmap)) {
                // Both cover image types switch back from the placeholder's CENTER_INSIDE to
                // CENTER_CROP.
                if (iv instanceof AdCoverImageView) {
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ((AdCoverImageView) iv).setImageBitmap(bitmap, true);
                } else if (iv instanceof PosterImageView) {
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ((PosterImageView) iv).setImageBitmap(bitmap, true);
                } else {
                    iv.setImageBitmap(bitmap);
                }
            }
            if (iv != null) {
                // The fade-in runs even when the bitmap was not usable, so the placeholder fades
                // in.
                iv.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
            }
        }
    }

    /**
     * Showing makes newView the current view and scales it up from 0, pivoting at 80% of its width
     * and at its top. Hiding scales currentView down and does nothing if there is none.
     */
    public void setViewAnimated(View newView, boolean show) {
        ScaleAnimation animation = null;
        if (show) {
            currentView = newView;
            currentView.setVisibility(View.VISIBLE);
            animation = new ScaleAnimation(0f, 1.0f, 0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0f);
            animation.setAnimationListener(new AdViewAnimationEndListener(this, newView));
        } else  {
            if (currentView != null) {
                animation = new ScaleAnimation(1.0f, 0f, 1.0f, 0f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0f);
                animation.setAnimationListener(new AdViewHideAnimationListener(this));
            }
        }
        if (animation != null) {
            animation.setDuration(200);
            currentView.startAnimation(animation);
        }
    }

    public void closePageDelayed(final SwipeRevealLayout page) {
        // The runnable runs on this view's handler after 800 ms.
        postDelayed(new AdViewPendingRunnable(this, page), 800);
    }

    /**
     * Must be called before fillContainer or closeExpiredPages, because both use containerView. It
     * also loads the last close time and decides shouldRefill.
     */
    public void setCallbacker(AdViewCallback callbacker, View charge_view_ad) {
        this.callbacker = callbacker;
        containerView = (ViewGroup)charge_view_ad;
        configKey = "charge_page_index";
        lastCloseTime = prefs.get("adClose", 0L);
        shouldRefill = shouldShowAd();
    }

    public void setState(boolean state) {
        // Read back through canShowAd; while it is false, arriving ads are meant for adQueue.
        stateEnabled = state;
    }

    /**
     * Returns true only when a session limit is reached and the daily cap still allows ads. The
     * session limit is reached when more than the gap has passed since the charge start, or when
     * the show count has reached the threshold; a value of 0 turns either check off. Example: gap
     * 60000 and a start 90 s ago count as reached; a cap of 100, the same day and a count of 100
     * give false.
     */
    private boolean shouldShowAd() {
        if (chargeStartTime < 0) {
            chargeStartTime = AppStatsPrefs.getStoredSeconds(App.getInstance(), configKey, "charge");
        }
        if (showCount < 0) {
            showCount = AppStatsPrefs.getStep(App.getInstance(), configKey);
        }

        long sessionInterval = AdConfigManager.getConfig(App.getInstance()).getGapMillis(configKey, 1L);
        int sessionThreshold = (int) AdConfigManager.getConfig(App.getInstance()).getStepMillis(configKey, 1L);

        boolean sessionLimitReached = (sessionInterval != 0 && System.currentTimeMillis()-chargeStartTime > sessionInterval)
            || (sessionThreshold != 0 && showCount >= sessionThreshold);
        if (!sessionLimitReached) return false;

        long maxDaily = AdConfigManager.getConfig(App.getInstance()).getMaxValue(configKey, 100L);
        // A daily maximum of 0 turns ads off completely.
        if (maxDaily == 0) return false;
        if (savedDay < 0) {
            savedDay = AppStatsPrefs.getLastStep(App.getInstance(), configKey);
        }
        if (dayCount < 0) {
            dayCount = AppStatsPrefs.getLastCount(App.getInstance(), configKey);
        }
        int currentDay = getDayOfYear();
        // A new day resets the cap even if the stored count is already above it.
        return currentDay != savedDay || dayCount < maxDaily;
    }

    private void fillContainer() {
        // No new ads within a day after the user closed them
        if (!shouldRefill || System.currentTimeMillis() - lastCloseTime < 86400000) return;
        if (adPool == null) {
            adPool = getOrCreateAdPool();
        }
        // Nothing starts without a pool or a connection, or while earlier requests are still
        // pending.
        if (adPool == null || !NetworkUtils.isAnyNetworkConnected(mContext) || pendingCount != 0) return;
        // Aims for one child: an empty container gives one request, while one or more children
        // give a count of zero or less and no request.
        pendingCount = 1 - containerView.getChildCount();
        for (int i = 0; i < pendingCount; i++) {
            requestAdLoad();
        }
    }

    public void refresh() {
        fillContainer();
    }

    public AdPool getOrCreateAdPool() {
        if (sharedAdPool == null) {
            // The pool takes the context and configKey of the first instance that creates it.
            sharedAdPool = new AdPool(getContext(), configKey);
            sharedAdPool.updateSettings(true, true);
            sharedAdPool.setAllFlags(false);
        }
        return sharedAdPool;
    }

    private void requestAdLoad() {
        adPool.obtainAd(new AdLoadCallback(this));
    }

    public void removePage(View view, boolean detach) {
        // Detaching is optional, but the holder is reset and the map entry removed either way.
        if (detach && view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
            requestLayout();
        }
        ChargePageHolder holder = pages.get(view);
        if (holder != null) {
            holder.resetPage();
        }
        pages.remove(view);
    }
}
