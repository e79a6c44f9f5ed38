/*
 * Shows web search results in a lazily created SearchWebView, with an OnlineLoadingView for the
 * spinner and retry states, a result panel and a shimmer overlay, all found or added inside
 * containers located in onFinishInflate. loadSearch stores the engine, creates the web and loading
 * views if they are missing, and sets the query, which puts the view into its loading state. The
 * client, handler and listener objects built with this reach private state through the static
 * accessors such as getQuery, setPendingLoad and updateViewsOf. showResults and hideResults switch
 * between web content and the retry state. onDetachedFromWindow destroys the web view and drops
 * the loading view, so the next loadSearch builds both again. onFinishInflate must have run before
 * loadSearch, because the views are added to the containers it looks up.
 */
package com.calmetor.launcher.components.search.global;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieSyncManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.calmetor.launcher.R;
import com.calmetor.launcher.ui.component.OnlineLoadingView;

import unnamed.EmptyHolder2;
import unnamed.FinishAwareHandler;
import unnamed.HidePanelListener;
import unnamed.NetworkUtils;
import unnamed.ResetPanelRunnable;
import unnamed.RetryClickListener;
import unnamed.SearchChromeClient;
import unnamed.SearchEngine;
import unnamed.SearchWebView;
import unnamed.SearchWebViewClient;
import unnamed.ShimmerDrawable;
import unnamed.ShowPanelListener;
import unnamed.UiHandler;
import unnamed.WebTimeoutHandler;

/**
 * UI display of search webView
 */
public class NativeSearchWebView extends FrameLayout {
    /**
     * Makes the teardown in onDetachedFromWindow run once for each attach.
     */
    private boolean attached;

    private SearchWebView webView;

    private ViewGroup webContainer;

    /**
     * Built in each constructor with this, so the client can call back into this view.
     */
    private final WebViewClient webViewClient;

    private final WebChromeClient chromeClient;

    private ViewGroup loadingContainer;

    private OnlineLoadingView loadingView;

    private String query;

    private SearchEngine callback;

    private View overlay;

    /**
     * Receives message 1 with a delay of 120000 ms (two minutes) whenever updateViews retries with
     * a network.
     */
    private final FinishAwareHandler timeoutHandler;

    private View panel;

    private FinishAwareHandler uiHandler;

    /**
     * Read and written only through the static isPendingLoad and setPendingLoad.
     */
    private boolean loadingPending;

    public NativeSearchWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        webViewClient = new SearchWebViewClient(this);
        chromeClient = new SearchChromeClient(this);
        timeoutHandler = new WebTimeoutHandler(this);
        uiHandler = new UiHandler(this);
    }

    public NativeSearchWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webViewClient = new SearchWebViewClient(this);
        chromeClient = new SearchChromeClient(this);
        timeoutHandler = new WebTimeoutHandler(this);
        uiHandler = new UiHandler(this);
    }

    public NativeSearchWebView(Context context) {
        super(context);
        webViewClient = new SearchWebViewClient(this);
        chromeClient = new SearchChromeClient(this);
        timeoutHandler = new WebTimeoutHandler(this);
        uiHandler = new UiHandler(this);
    }

    /**
     * This and the static methods below hand private state to the helper classes that were
     * constructed with this view.
     */
    public static FinishAwareHandler getUiHandler(NativeSearchWebView searchWebView) {
        return searchWebView.uiHandler;
    }

    private void initWebView() {
        webView = new SearchWebView(this, getContext());
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
        EmptyHolder2 jsHolder = createJsInterface();
        final String interfaceName = getJsInterfaceName();
        // createJsInterface as defined here returns null, so no interface is added unless a
        // subclass overrides it.
        if (interfaceName != null && jsHolder != null) {
            webView.addJavascriptInterface(jsHolder, interfaceName);
        }

        webContainer.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setBackgroundColor(0xffeeeeee);
        // The web view stays GONE until showResults makes it visible.
        webView.setVisibility(View.GONE);
    }

    private void initLoadingView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with a null root, so its layout params are supplied by the addView call below.
        this.loadingView = (OnlineLoadingView) inflater.inflate(R.layout.a4, null);
        this.loadingView.bindViews();
        this.loadingView.setButtonClickListener(new RetryClickListener(this));
        this.loadingContainer.addView(loadingView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private boolean isNetworkAvailable() {
        return NetworkUtils.isAnyNetworkConnected(getContext());
    }

    /**
     * Hides the panel at once and posts ResetPanelRunnable to the web view's queue, so webView
     * must already exist.
     */
    protected void resetPanel() {
        panel.setVisibility(View.GONE);
        webView.post(new ResetPanelRunnable(this));
    }

    /**
     * INVISIBLE counts as visible here; only GONE counts as hidden.
     */
    private boolean isPanelVisible() {
        return (panel.getVisibility() != View.GONE);
    }

    public View getPanelView() {
        return panel;
    }

    private boolean isPanelAnimating() {
        return panel.getAnimation() != null;
    }

    private void showPanel() {
        // Does nothing while an animation runs or the panel is already VISIBLE. The panel starts
        // two of its own heights below its place and slides up over 400 ms.
        if (isPanelAnimating() || panel.getVisibility() == View.VISIBLE) {
            return;
        }

        panel.setVisibility(VISIBLE);

        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 2,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        animation.setAnimationListener(new ShowPanelListener(this));
        animation.setDuration(400);
        panel.startAnimation(animation);
    }

    private void hidePanel() {
        // Its guard checks INVISIBLE rather than GONE. The panel slides down by two of its own
        // heights over 400 ms.
        if (isPanelAnimating() || panel.getVisibility() == View.INVISIBLE) {
            return;
        }

        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 2);
        animation.setAnimationListener(new HidePanelListener(this));
        animation.setDuration(400);
        panel.startAnimation(animation);
    }

    private void setQuery(String q) {
        this.query = q;
        updateViews(false);
    }

    /**
     * With notify false, the view shows the spinner, resets the panel and shows the overlay. With
     * notify true (a retry), it hides the web view and shows the loading container: with a network
     * the page loads again behind the spinner with a time-out, without one the retry state shows.
     */
    private void updateViews(boolean notify) {
        if (!notify) {
            if (!loadingView.isLoading()) {
                loadingView.showLoading();
            }
            resetPanel();
            overlay.setVisibility(View.VISIBLE);
            return;
        }

        if (isNetworkAvailable()) {
            webView.setVisibility(GONE);
            loadingView.showLoading();
            // A subclass can return the same id for both containers; in that case the shared
            // group's visibility is not changed here.
            if (loadingContainer != webContainer) {
                loadingContainer.setVisibility(VISIBLE);
            }
            resetPanel();
            overlay.setVisibility(GONE);

            timeoutHandler.sendEmptyMessageDelayed(1, 120000);
        } else {
            // no network
            webView.setVisibility(View.GONE);
            loadingView.showError();
            overlay.setVisibility(GONE);
            if (loadingContainer != webContainer) {
                loadingContainer.setVisibility(VISIBLE);
            }
        }
    }

    public void loadSearch(SearchEngine callback, String searchQuery) {
        this.callback = callback;
        // Both views are null on first use and again after a detach, which is when they are
        // rebuilt.
        if (webView == null) {
            initWebView();
        }
        if (loadingView == null) {
            initLoadingView();
        }
        setQuery(searchQuery);
    }

    public boolean shouldOverrideUrl(WebView webView, String url) {
        // A URL containing the engine's search URL loads in place. Any other URL is taken over
        // (true) when the hit test reports an image anchor or any type other than UNKNOWN_TYPE; a
        // null or unknown hit test lets it load. callback is dereferenced, so loadSearch must have
        // been called first.
        if (!url.contains(this.callback.getSearchUrl())) {
            WebView.HitTestResult hitTest = webView.getHitTestResult();
            if (hitTest != null) {
                int hitType = hitTest.getType();
                if (hitType == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    return true;
                }
                if (hitType != WebView.HitTestResult.UNKNOWN_TYPE) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isPendingLoad(NativeSearchWebView webView) {
        return webView.loadingPending;
    }

    public static String getQuery(NativeSearchWebView searchWebView) {
        return searchWebView.query;
    }

    public static SearchEngine getCallback(NativeSearchWebView searchWebView) {
        return searchWebView.callback;
    }

    public static OnlineLoadingView getLoadingView(NativeSearchWebView searchWebView) {
        return searchWebView.loadingView;
    }

    public static View getOverlay(NativeSearchWebView searchWebView) {
        return searchWebView.overlay;
    }

    public static boolean isAttached(NativeSearchWebView searchWebView) {
        return searchWebView.attached;
    }

    public static boolean isPanelVisibleOf(NativeSearchWebView searchWebView) {
        return searchWebView.isPanelVisible();
    }

    public static View getPanelOf(NativeSearchWebView searchWebView) {
        return searchWebView.panel;
    }

    public static void hidePanelOf(NativeSearchWebView searchWebView) {
        searchWebView.hidePanel();
    }

    public static void showPanelOf(NativeSearchWebView searchWebView) {
        searchWebView.showPanel();
    }

    public static void updateViewsOf(NativeSearchWebView searchWebView, boolean searchQueryInput) {
        searchWebView.updateViews(searchQueryInput);
    }

    public static void setQueryOf(NativeSearchWebView searchWebView, String searchQueryInput) {
        searchWebView.setQuery(searchQueryInput);
    }

    public static FinishAwareHandler getTimeoutHandler(NativeSearchWebView searchWebView) {
        return searchWebView.timeoutHandler;
    }

    public static SearchWebView getWebView(NativeSearchWebView searchWebView) {
        return searchWebView.webView;
    }

    /**
     * Returns the value it stores, so a caller can set and use it in one expression.
     */
    public static boolean setPendingLoad(NativeSearchWebView webView, boolean value) {
        webView.loadingPending = value;
        return value;
    }

    /**
     * Protected so a subclass can point the view at other container ids; onFinishInflate reads
     * this id.
     */
    protected int getWebContainerId() {
        return R.id.e2;
    }

    protected int getLoadingContainerId() {
        return R.id.e3;
    }

    /**
     * Shows the retry state in place of the results. Each view is null-checked because they are
     * created lazily and dropped again on detach.
     */
    public void hideResults() {
        if (this.webView != null) {
            this.webView.setVisibility(View.GONE);
        }

        if (this.loadingView != null) {
            this.loadingView.showError();
            // overlay is touched only when loadingView exists; overlay itself is set in
            // onFinishInflate.
            this.overlay.setVisibility(View.GONE);
        }

        if (this.loadingContainer != this.webContainer && this.loadingContainer != null) {
            this.loadingContainer.setVisibility(View.VISIBLE);
        }
    }

    public void showResults() {
        if (this.webView != null) {
            // The panel appears only when a query has been set.
            if (this.query != null) {
                this.panel.setVisibility(View.VISIBLE);
            } else {
                this.panel.setVisibility(View.GONE);
            }
            this.webView.setVisibility(View.VISIBLE);
            this.webView.onShown();
            // loadingView is assumed to exist whenever webView does: loadSearch creates both and
            // detach drops both.
            this.loadingView.hide();
            this.overlay.setVisibility(View.GONE);
            if (this.loadingContainer != this.webContainer) {
                this.loadingContainer.setVisibility(View.GONE);
            }
        }
    }

    public void stopSearch() {
        if (this.webView != null) {
            this.webView.stopLoading();
        }
    }

    public boolean goBackInHistory() {
        if (this.webView != null && this.webView.canGoBack()) {
            WebBackForwardList backForwardList = this.webView.copyBackForwardList();
            // Before going back, query is set to the URL of the previous history entry; canGoBack
            // guarantees that index is at least 0.
            this.query = backForwardList.getItemAtIndex(backForwardList.getCurrentIndex() - 1).getUrl();
            this.webView.goBack();
            return true;
        } else {
            return false;
        }
    }

    protected String getJsInterfaceName() {
        return "Android";
    }

    protected EmptyHolder2 createJsInterface() {
        return null;
    }

    public WebView getWebViewWidget() {
        return this.webView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!this.attached) {
            this.attached = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.attached) {
            this.attached = false;

            // A throwable from any step is swallowed, and the steps after the failing one are
            // skipped.
            try {
                CookieSyncManager.getInstance().sync();
                if (this.webView != null) {
                    // The web view is removed from its parent before destroy and then nulled, so
                    // later calls take their null branches.
                    this.webContainer.removeView(this.webView);
                    this.webView.removeAllViews();
                    this.webView.destroy();
                    this.webView = null;
                }
                if (this.loadingView != null) {
                    this.loadingContainer.removeView(this.loadingView);
                    this.loadingView = null;
                }
            } catch (Throwable ignore) {
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        webContainer = (ViewGroup) findViewById(getWebContainerId());
        loadingContainer = (ViewGroup) findViewById(getLoadingContainerId());
        panel = findViewById(R.id.e4);
        overlay = findViewById(R.id.e5);
        // The shimmer drawable gets the same blue for both of its colours.
        final int blue = 0xff0070e0;
        overlay.setBackgroundDrawable(new ShimmerDrawable(blue, blue));
    }

}
