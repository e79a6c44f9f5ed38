/*
 * A result panel that shows one native ad block inside a search scroll view, gated by frequency
 * limits. createItemView calls shouldRefresh, which counts opens and checks the minimum interval,
 * the open count and a per-day cap, all stored through AppStatsPrefs. When allowed, it inflates
 * the ad layout, binds the loading and retry views, and requests an ad from a static AdPool.
 * SearchResultCallback then shows the ad, or parks it until its frame scrolls into view;
 * ScrollChangeListener and RefreshTask recheck that. Detaching stops scroll tracking and destroys
 * the shown ad 3 seconds later.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calmetor.launcher.R;
import com.calmetor.launcher.components.ad.AdCoverImageView;
import com.calmetor.launcher.ui.component.ScreenEditIcon;

import java.util.ArrayList;
import java.util.List;

public class SearchWidgetView2 extends SearchResultPanel<ShortcutItem2> {
    /**
     * Target of ImageLoadTask messages; ImageLoadHandler applies the loaded bitmaps to their
     * views.
     */
    FinishAwareHandler handler = new ImageLoadHandler(this);
    /**
     * Parent of the bound ad view; null until bindViews runs, and it must be set before any show
     * or load method is called.
     */
    ViewGroup container = null;
    private View adjustView = null;
    private View loadingView = null;
    private View retryView = null;
    private BitmapLoader2 imageCache;
    /**
     * Posted on handler2 by ScrollChangeListener once scrolling has paused for 100 ms.
     */
    Runnable scrollRunnable = new RefreshTask(this);
    private ScrollView scrollView;
    private ViewTreeObserver.OnScrollChangedListener scrollListener = new ScrollChangeListener(this);
    /**
     * The ad on screen. release() schedules its destruction after detaching.
     */
    NativeAd currentResult;
    /**
     * An ad that arrived while no ad was on screen and its frame was out of view.
     */
    NativeAd pendingResult;
    /**
     * Runs the scroll debounce and the delayed ad destruction. Its what-1 messages carry a
     * ViewTask and are checked against the view tag.
     */
    FinishAwareHandler handler2 = new ThumbnailHandler(this);
    /**
     * Static, so the pool is created once and shared by every widget instance.
     */
    private static AdPool sharedCache;
    /**
     * Set by release(). Ad callbacks that arrive afterwards destroy their ad instead of showing
     * it.
     */
    boolean detached = false;
    /**
     * -1 means not yet read. shouldRefresh loads lastShownTime and openCount from AppStatsPrefs on
     * first use.
     */
    private long lastShownTime = -1;
    private int openCount = -1;
    /**
     * The key under which the counters, the ad configuration values and the ad pool are stored.
     */
    private static final String KEY = "search_widget_index";
    /**
     * Day of year of the last showing and the number of showings on that day; -1 until loaded.
     */
    private int lastYearDay = -1;
    private int dayCount = -1;

    public SearchWidgetView2(Context context, BitmapLoader2 imageCache, ScrollView scrollView) {
        super(context);
        this.scrollView = scrollView;
        this.imageCache = imageCache;
    }

    void setImageWithFade(PosterImageView poster, Bitmap bitmap) {
        // The fade runs only while the scale type is not FIT_XY. Since the scale type ends up as
        // CENTER_CROP, any later call fades in again.
        if (poster.getScaleType() != ImageView.ScaleType.FIT_XY) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
            poster.startAnimation(animation);
        }
        poster.setImageBitmap(bitmap, true);
        poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Synchronized on the widget. It records the showing, hides the loading and retry views, and
     * lets the frame wrap the ad's height.
     */
    void showResult(Context context, NativeAd result) {
        synchronized (this) {
            recordShown(mContext);
            hideAll();
            container.setVisibility(View.VISIBLE);

            setHeightMode(1);

            View adView = AdViewBinder.bindAd(context, result, null, R.layout.search_widget_ad_content, false);
            container.addView(adView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            ((MarginLayoutParams) container.getLayoutParams()).leftMargin = DensityUtils.dpToPixels(context, 0.0F);
            ((MarginLayoutParams) container.getLayoutParams()).rightMargin = DensityUtils.dpToPixels(context, 0.0F);
            currentResult = result;
        }
    }

    /**
     * Must run before loadData, showResult and the state methods, because they use the views found
     * here.
     */
    private void bindViews(View view) {
        container = (ViewGroup) view.findViewById(R.id.ad_container);
        loadingView = view.findViewById(R.id.loading_layout);
        retryView = view.findViewById(R.id.retry_layout);
        adjustView = view.findViewById(R.id.ad_frame);

        ((ProgressBar) loadingView.findViewById(R.id.loading_progress)).setIndeterminateDrawable(new SpinnerDrawable(getContext()));

        ((TextView) view.findViewById(R.id.loading_text)).setText(R.string.loading);
        ((TextView) view.findViewById(R.id.retry_text)).setText(R.string.tap_to_retry);

        // With a network, the frame reserves an aspect-ratio height before the ad loads; offline,
        // the frame is GONE.
        if (NetworkUtils.isAnyNetworkConnected(getContext())) {
            adjustView.setVisibility(View.VISIBLE);
            setHeightMode(0);
        } else {
            adjustView.setVisibility(View.GONE);
        }

        // Tapping the retry view requests an ad again through refreshIfNeeded.
        retryView.setOnClickListener(new WidgetClickListener(this));
    }

    /**
     * An empty URL leaves the view untouched. The URL is stored as the view's tag, which
     * ThumbnailHandler compares with a task's source to drop stale bitmaps. A non-null task from
     * requestBitmap is delivered right away. A null one leaves a CENTER_INSIDE placeholder, which
     * ImageLoadHandler's animation check treats as not yet CENTER_CROP.
     */
    void loadImage(View view, String url) {
        if (!TextUtils.isEmpty(url)) {
            view.setVisibility(View.VISIBLE);
            view.setTag(url);
            ImageLoadTask task2 = new ImageLoadTask(this, view, null, url);
            ImageTask task = (ImageTask) imageCache.requestBitmap(task2);
            if (task != null) {
                task.deliver();
            } else if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(getResources().getDrawable(R.drawable.image_placeholder));
                ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else if (view instanceof ScreenEditIcon) {
                ((ScreenEditIcon) view).setIcon(R.drawable.image_placeholder);
                ((ScreenEditIcon) view).setIconScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        }
    }

    /**
     * Mode 0 reserves aspectRatio times the screen width or height, chosen by
     * AnimFlags.useScreenWidth, truncated to an int; for example, 0.5 × 1080 gives 540 px. Mode 1
     * wraps the content, and mode 2 copies the container's current height. Any other value changes
     * nothing.
     */
    private void setHeightMode(int which) {
        if (which == 0) {
            ViewGroup.LayoutParams layoutParams = adjustView.getLayoutParams();
            float aspectRatio = AdCoverImageView.aspectRatio;
            layoutParams.height = (int) (aspectRatio * (AnimFlags.useScreenWidth ? ScreenMetrics.getScreenWidth(mContext) : ScreenMetrics.getScreenHeight(mContext)));
        } else if (which == 1) {
            adjustView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        } else if (which == 2) {
            adjustView.getLayoutParams().height = container.getHeight();
        }
    }

    /**
     * Does nothing when offline, so a retry tap without a network keeps the retry state shown.
     */
    final void refreshIfNeeded(Context context) {
        if (NetworkUtils.isAnyNetworkConnected(context)) {
            loadData(context);
        }
    }

    /**
     * Hides the container and shows the spinner; the result comes back through
     * SearchResultCallback. sharedCache has to exist already, which initCache ensures in
     * createItemView.
     */
    private void loadData(Context context) {
        container.setVisibility(GONE);
        showLoadingState();
        SearchResultCallback listener = new SearchResultCallback(this, context);
        sharedCache.obtainAd(listener);
    }

    /**
     * Counts this open and decides whether an ad may be shown. Offline it returns false, but the
     * open is still counted and stored. On first use it sets lastShownTime to now plus the
     * configured delay minus the gap, so the interval test passes once more than the delay has
     * elapsed. For example, with a gap of 60000 and a delay of 30000, the difference is 40000
     * after 10 s (blocked) and 61000 after 31 s (passes).
     */
    private boolean shouldRefresh(Context context) {
        boolean result = false;

        if (lastShownTime < 0) {
            lastShownTime = AppStatsPrefs.getStoredSeconds(context, KEY, "00");
        }

        if (openCount < 0) {
            openCount = AppStatsPrefs.getStep(context, KEY);
        }
        openCount = openCount + 1;
        AppStatsPrefs.setStep(context, KEY, openCount);
        if (NetworkUtils.isAnyNetworkConnected(context)) {
            long timeOffsetMillis = AdConfigManager.getConfig(context).getGapMillis(KEY, 0);
            int maxOpenCount = (int) AdConfigManager.getConfig(context).getStepMillis(KEY, 1);
            if (lastShownTime <= 0) {
                lastShownTime = System.currentTimeMillis()
                        + AdConfigManager.getInstance(context).getAdConfig(context).getDelayMillis(KEY, 0)
                        - timeOffsetMillis;
                AppStatsPrefs.setStoredSeconds(context, KEY, "00", lastShownTime);
            }

            // neither the minimum interval has passed nor the open count has been reached
            if ((timeOffsetMillis == 0 || System.currentTimeMillis() - lastShownTime < 0
                    || System.currentTimeMillis() - lastShownTime
                    <= timeOffsetMillis)
                    && (maxOpenCount == 0 || openCount < maxOpenCount)) {
                return result;
            }

            // A daily cap of 0 blocks all showings; the default when none is configured is 100.
            long maxDayCount = AdConfigManager.getConfig(context).getMaxValue(KEY, 100);

            if (maxDayCount == 0) {
                return result;
            }

            if (lastYearDay < 0) {
                lastYearDay = AppStatsPrefs.getLastStep(context, KEY);
            }

            if (dayCount < 0) {
                dayCount = AppStatsPrefs.getLastCount(context, KEY);
            }
            int currentYearDay = currentYearDay();
            // A new day passes whatever dayCount is, because recordShown restarts it at 1. On the
            // same day, a count below the cap passes; for example, with a cap of 5, counts 0 to 4
            // pass.
            if (lastYearDay != currentYearDay || dayCount < maxDayCount) {
                return true;
            }
        }
        return result;
    }

    /**
     * Called for each showing and each failed load. It resets the interval start and the open
     * count, adds one to today's count or restarts it at 1 on a new day, and persists all four
     * values.
     */
    final void recordShown(Context context) {
        lastShownTime = System.currentTimeMillis();
        openCount = 0;
        AppStatsPrefs.setStoredSeconds(context, KEY, "00", lastShownTime);
        AppStatsPrefs.setStep(context, KEY, openCount);
        int currentYearDay = currentYearDay();
        if (currentYearDay == lastYearDay) {
            dayCount++;
        } else {
            lastYearDay = currentYearDay;
            dayCount = 1;
        }

        AppStatsPrefs.setLastStep(context, KEY, lastYearDay);
        AppStatsPrefs.setLastCount(context, KEY, dayCount);
    }


    final boolean showPendingResult() {
        boolean isShow = false;
        // Shows the pending ad when the frame's top is 0, or when the frame is visible and the
        // scroll position has reached its top minus the viewport height. For example, with top
        // 1500 and viewport 1000, a scrollY of 500 or more shows it. Returns whether it was shown.
        if (pendingResult != null &&
                (adjustView.getTop() == 0
                || (adjustView.getTop() > 0 && (adjustView.getVisibility() == View.VISIBLE && scrollView.getScrollY() >= (adjustView.getTop() - scrollView.getMeasuredHeight()))))) {
            showResult(mContext, pendingResult);
            pendingResult = null;
            isShow = true;
        }
        return isShow;
    }

    private void initCache() {
        String cacheKey = KEY;
        // Only the first instance creates the pool, with its own context; later instances reuse
        // it.
        if (sharedCache == null) {
            sharedCache = new AdPool(mContext, cacheKey);
            sharedCache.updateSettings(true, false);
        }
    }

    private void registerScrollListener() {
        if (scrollView != null && scrollListener != null) {
            // Registers on the scroll view's ViewTreeObserver; unregisterScrollListener removes
            // the same listener object.
            ViewTreeObserver observer = scrollView.getViewTreeObserver();
            observer.addOnScrollChangedListener(scrollListener);
        }
    }

    private void unregisterScrollListener() {
        if (scrollView != null && scrollListener != null) {
            ViewTreeObserver observer = scrollView.getViewTreeObserver();
            observer.removeOnScrollChangedListener(scrollListener);
        }
    }

    /**
     * Sets detached first, so in-flight callbacks destroy their ads. The ad on screen is destroyed
     * 3000 ms later on handler2, and the listener is dropped, so the register and unregister
     * methods then do nothing.
     */
    private void release() {
        detached = true;
        if (currentResult != null) {
            final NativeAd cacheAdapter = currentResult;
            handler2.postDelayed(new DelayedResultTask(this, cacheAdapter), 3000);
        }

        unregisterScrollListener();

        scrollListener = null;
    }

    private void showLoadingState() {
        loadingView.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.GONE);
    }

    private void hideAll() {
        loadingView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
    }

    final void showRetryState() {
        loadingView.setVisibility(View.GONE);
        retryView.setVisibility(View.VISIBLE);
    }

    /**
     * Day of year from android.text.format.Time, counted from 0 (0–365).
     */
    private int currentYearDay() {
        Time now = new Time();
        now.setToNow();
        return now.yearDay;
    }

    @Override
    protected View createItemView(int count) {
        if (shouldRefresh(mContext)) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.search_widget_ad, this, false);
            initCache();
            bindViews(view);
            registerScrollListener();
            refreshIfNeeded(mContext);
            return view;
        } else {
            setVisibility(View.GONE);
        }
        return null;
    }

    @Override
    protected List<ShortcutItem2> search(String query, CancelCheck check) {
        List<ShortcutItem2> list = new ArrayList<ShortcutItem2>();
        list.add(new ShortcutItem2("something"));
        return list;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching releases the ad and the scroll listener, then drops the scroll view reference.
        super.onDetachedFromWindow();
        release();
        scrollView = null;
    }
}
