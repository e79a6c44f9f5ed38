package com.calmetor.launcher.features.charging.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import unnamed.AdViewCallback;
import unnamed.BatteryStatus;
import unnamed.BatteryStatusTracker;
import unnamed.ChargingGestureListener;
import unnamed.ChargingItem;
import unnamed.ChargingPageRunnable;
import unnamed.ChargingStatusRunnable;
import unnamed.DensityUtils;
import unnamed.ShowChargingRunnable;
import unnamed.SwipeRevealLayout;

/**
 * The charging page, built in code: its content holds the header (the AdView) with the clock and
 * battery block above the ad card list. A vertical drag scrolls the header until the block is gone,
 * then the list; a drag or fling to the right slides the content away and the delegate closes the
 * page. The background is the delegate's icon, the blurred wallpaper.
 */
public class ChargingView extends FrameLayout implements AdViewCallback {
    private ChargingItem delegate;
    private View contentView;
    private AdView headerView;
    private View infoView;
    private ViewGroup listView;
    private TextView statusText;
    private TextView percentText;
    private ProgressBar batteryView;
    /**
     * Tip panels hidden by a tap (HideViewClickListener, HideSecondaryClickListener); the page
     * builds none, as nothing names their content.
     */
    private View primaryPanel;
    private View secondaryPanel;

    private final GestureDetector gestureDetector;
    private VelocityTracker velocityTracker;
    private final Scroller verticalScroller;
    private final Scroller horizontalScroller;
    private final Scroller flingScroller;
    private final int touchSlop;
    /**
     * -1 undecided, 0 horizontal swipe of the content, 1 vertical scroll of header and list.
     */
    private int scrollMode = -1;
    private int lastX;
    private int lastY;
    private int touchOffsetX;
    private int touchOffsetY;
    private int startScrollY;
    private boolean nestedScrollEnabled = true;
    /**
     * Snap durations in seconds.
     */
    private float verticalScrollDuration = 0.3f;
    private float horizontalScrollDuration = 0.3f;

    public ChargingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new ChargingGestureListener(this));
        verticalScroller = new Scroller(context);
        horizontalScroller = new Scroller(context);
        flingScroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        buildContent(context);
    }

    /**
     * Builds the page: content, header (the AdView) with the clock and battery block over the card
     * list.
     */
    private void buildContent(Context context) {
        FrameLayout content = new FrameLayout(context);
        contentView = content;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        headerView = new AdView(context);
        headerView.setOrientation(LinearLayout.VERTICAL);
        content.addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout info = new LinearLayout(context);
        info.setOrientation(LinearLayout.VERTICAL);
        info.setGravity(Gravity.CENTER_HORIZONTAL);
        info.setPadding(0, DensityUtils.dpToPx(context, 48F), 0, DensityUtils.dpToPx(context, 24F));
        infoView = info;
        headerView.addView(info, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        DigitalClock clock = new DigitalClock(context);
        clock.setTextColor(Color.WHITE);
        clock.setTextSize(TypedValue.COMPLEX_UNIT_SP, 64);
        info.addView(clock, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        percentText = new TextView(context);
        percentText.setTextColor(Color.WHITE);
        percentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        info.addView(percentText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        batteryView = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        batteryView.setMax(100);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 6F));
        barParams.leftMargin = barParams.rightMargin = DensityUtils.dpToPx(context, 48F);
        barParams.topMargin = barParams.bottomMargin = DensityUtils.dpToPx(context, 8F);
        info.addView(batteryView, barParams);

        statusText = new TextView(context);
        statusText.setTextColor(Color.WHITE);
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        statusText.setGravity(Gravity.CENTER_HORIZONTAL);
        info.addView(statusText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        listView = list;
        headerView.addView(list, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1F));

        headerView.setCallbacker(this, listView);
    }

    public void setDelegate(ChargingItem item) {
        delegate = item;
        setBackgroundDrawable(item.getIcon());
    }

    /**
     * The page was launched again while open: the content comes back and the cards are renewed.
     */
    public void onRelaunched() {
        horizontalScroller.abortAnimation();
        contentView.setTranslationX(0);
        post(new ShowChargingRunnable(this));
    }

    public void onPageStart() {
        headerView.setState(true);
        post(new ShowChargingRunnable(this));
    }

    public void onPageStop() {
        headerView.setState(false);
    }

    public void onPageDestroy() {
        verticalScroller.abortAnimation();
        horizontalScroller.abortAnimation();
        flingScroller.abortAnimation();
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Back first closes an open card options panel; otherwise the page handles it.
     */
    public boolean handleBackPressed() {
        if (AdView.getAnimatingView(headerView) != null) {
            headerView.setViewAnimated(null, false);
            return true;
        }
        return false;
    }

    /**
     * Charging started: cards may show again and are renewed.
     */
    public void show() {
        headerView.setState(true);
        post(new ShowChargingRunnable(this));
    }

    /**
     * Charging stopped: no new cards while on battery.
     */
    public void hide() {
        headerView.setState(false);
    }

    public void update(BatteryStatus status) {
        ChargingStatusRunnable runnable = new ChargingStatusRunnable(this, status);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    public void setPercent(int level, BatteryStatus status) {
        percentText.setText(level + "%");
    }

    /**
     * The clock and battery block fades as the header scrolls it away.
     */
    public void onHeaderScrolled() {
        int max = getMaxHeaderScroll(this);
        if (infoView != null && max > 0) {
            infoView.setAlpha(1f - (float) headerView.getScrollY() / max);
        }
    }

    @Override
    public void onAdDisplayResult(boolean shown) {
        // The newest card registers its impression once it has been on screen a moment.
        if (shown) {
            SwipeRevealLayout newest = null;
            for (SwipeRevealLayout page : AdView.getPageHolders(headerView).keySet()) {
                newest = page;
            }
            if (newest != null) {
                headerView.closePageDelayed(newest);
            }
        }
        listView.setVisibility(headerView.hasPages() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAdFlungOut(SwipeRevealLayout page, boolean animated) {
        post(new ChargingPageRunnable(this, page, animated));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        gestureDetector.onTouchEvent(ev);
        boolean handled = super.dispatchTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            onTouchEnded();
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once the gesture listener has chosen a direction the page takes the gesture.
        return scrollMode != -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * A drag that was not flung settles: the content slides away past a third of the width or
     * comes back, and a header left between its ends snaps to the nearer one.
     */
    private void onTouchEnded() {
        if (scrollMode == 0 && horizontalScroller.isFinished()) {
            int x = (int) contentView.getTranslationX();
            int target = x > getMeasuredWidth() / 3 ? getMeasuredWidth() : 0;
            horizontalScroller.startScroll(x, 0, target - x, 0, (int) (horizontalScrollDuration * 1000));
        } else if (scrollMode == 1 && verticalScroller.isFinished() && flingScroller.isFinished()) {
            int y = headerView.getScrollY();
            int min = getMinHeaderScroll(this);
            int max = getMaxHeaderScroll(this);
            if (y > min && y < max) {
                int target = y - min < max - y ? min : max;
                verticalScroller.startScroll(0, y, 0, target - y, (int) (verticalScrollDuration * 1000));
            }
        }
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        boolean running = false;
        if (verticalScroller.computeScrollOffset()) {
            headerView.scrollTo(0, verticalScroller.getCurrY());
            onHeaderScrolled();
            running = true;
        }
        if (flingScroller.computeScrollOffset()) {
            listView.scrollTo(0, flingScroller.getCurrY());
            running = true;
        }
        if (horizontalScroller.computeScrollOffset()) {
            contentView.setTranslationX(horizontalScroller.getCurrX());
            running = true;
            // The content has left the screen: the page closes.
            if (horizontalScroller.isFinished() && getMeasuredWidth() > 0 && horizontalScroller.getFinalX() >= getMeasuredWidth() && delegate != null) {
                delegate.bindTo(this);
            }
        }
        if (running) {
            invalidate();
        }
    }

    public static AdView getHeaderView(ChargingView view) { return view.headerView; }
    public static ViewGroup getListView(ChargingView view) { return view.listView; }
    public static View getFlingView(ChargingView view) { return view.listView; }
    public static View getContentView(ChargingView view) { return view.contentView; }
    public static TextView getStatusText(ChargingView view) { return view.statusText; }
    public static View getPrimaryPanel(ChargingView view) { return view.primaryPanel; }
    public static View getSecondaryPanel(ChargingView view) { return view.secondaryPanel; }
    public static ChargingItem getDismissListener(ChargingView view) { return view.delegate; }
    public static Scroller getVerticalScroller(ChargingView view) { return view.verticalScroller; }
    public static Scroller getHorizontalScroller(ChargingView view) { return view.horizontalScroller; }
    public static Scroller getFlingScroller(ChargingView view) { return view.flingScroller; }
    public static VelocityTracker getVelocityTracker(ChargingView view) { return view.velocityTracker; }
    public static int getScrollMode(ChargingView view) { return view.scrollMode; }
    public static void setScrollMode(ChargingView view, int mode) { view.scrollMode = mode; }
    public static int getLastX(ChargingView view) { return view.lastX; }
    public static void setLastX(ChargingView view, int x) { view.lastX = x; }
    public static int getLastY(ChargingView view) { return view.lastY; }
    public static void setLastY(ChargingView view, int y) { view.lastY = y; }
    public static void setTouchOffsetX(ChargingView view, int x) { view.touchOffsetX = x; }
    public static void setTouchOffsetY(ChargingView view, int y) { view.touchOffsetY = y; }
    public static int getStartScrollY(ChargingView view) { return view.startScrollY; }
    public static void setStartScrollY(ChargingView view, int y) { view.startScrollY = y; }
    public static int getTouchSlop(ChargingView view) { return view.touchSlop; }
    public static boolean isNestedScrollEnabled(ChargingView view) { return view.nestedScrollEnabled; }
    public static float getVerticalScrollDuration(ChargingView view) { return view.verticalScrollDuration; }
    public static float getHorizontalScrollDuration(ChargingView view) { return view.horizontalScrollDuration; }

    public static int getMinHeaderScroll(ChargingView view) {
        return 0;
    }

    /**
     * The header scrolls until the clock and battery block is out of sight.
     */
    public static int getMaxHeaderScroll(ChargingView view) {
        return view.infoView != null ? view.infoView.getHeight() : 0;
    }

    /**
     * How far the card list's content reaches below the list.
     */
    public static int getMaxListScroll(ChargingView view) {
        ViewGroup list = view.listView;
        if (list == null || list.getChildCount() == 0) {
            return 0;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        return Math.max(0, last.getBottom() + list.getPaddingBottom() - list.getHeight());
    }

    public static boolean hasScrollableList(ChargingView view) {
        return getMaxListScroll(view) > 0;
    }

    /**
     * A new drag catches a list that is still flinging.
     */
    public static void onScrollStarted(ChargingView view) {
        view.flingScroller.forceFinished(true);
    }

    /**
     * Either renews the cards (closing expired ones and refilling) or only refills, and may bring
     * header and list back to the top.
     */
    public static void refreshPages(ChargingView view, boolean renew, boolean toTop) {
        if (renew) {
            view.headerView.closeExpiredPages();
        } else {
            view.headerView.refresh();
        }
        if (toTop) {
            view.verticalScroller.abortAnimation();
            view.flingScroller.abortAnimation();
            view.headerView.scrollTo(0, getMinHeaderScroll(view));
            view.listView.scrollTo(0, 0);
            view.onHeaderScrolled();
        }
        view.listView.setVisibility(view.headerView.hasPages() ? View.VISIBLE : View.GONE);
    }

    public static void updateBattery(ChargingView view, BatteryStatus status) {
        if (view.batteryView != null) {
            view.batteryView.setProgress(status.level);
        }
    }

    public static String formatTime(ChargingView view, long millis) {
        return BatteryStatusTracker.formatDuration(view.getContext(), (int) (millis / 1000));
    }
}
