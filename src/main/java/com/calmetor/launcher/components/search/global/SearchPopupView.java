/*
 * Runs a full-screen search popup with a search box, a list of recent panels (recentScroll), a
 * list of panels that match the typed text (suggestScroll), an engine results panel and a web view
 * that shows the search results. onFinishInflate adds the reveal background and queues
 * InflateStubRunnable; initViews then finds the child views and wires them, and most handlers
 * dereference those views, so they rely on it having run. Text input goes through handleQuery to
 * showSuggestionPanel, while the search button and the Enter key go to runSearch, which builds a
 * URL from searchEngine, records history and loads the web view. The Back key is handled by onKey,
 * which closes one open layer per press. Helper listener and runnable classes reach the private
 * state through the public static accessors at the end of the class.
 */
package com.calmetor.launcher.components.search.global;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.calmetor.launcher.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import unnamed.BitmapItem;
import unnamed.BitmapLoadListener;
import unnamed.BitmapLoader2;
import unnamed.ViewAlphaUtils;
import unnamed.FeatureFlags;
import unnamed.FinishAwareHandler;
import unnamed.WorkerThreads;
import unnamed.ToastUtils;
import unnamed.DensityUtils;
import unnamed.NetworkUtils;
import unnamed.StorageUtils;
import unnamed.SearchHelper;
import unnamed.AnimFlags;
import unnamed.ListPopupMenu;
import unnamed.PullListener;
import unnamed.SearchWidgetView2;
import unnamed.SearchEngine;
import unnamed.PopupDismissable;
import unnamed.SearchPopupListener;
import unnamed.SearchResultPanel;
import unnamed.ShowPopupRunnable;
import unnamed.ClickPopupRunnable;
import unnamed.SearchResultAdapter;
import unnamed.FrequentAppsSearch;
import unnamed.AllAppsSearch;
import unnamed.ShortcutListAdapter;
import unnamed.ShortcutItem2;
import unnamed.PullToSearchEffect;
import unnamed.SearchHistory;
import unnamed.SearchResultHandler;
import unnamed.SearchFocusListener;
import unnamed.SearchTextWatcher;
import unnamed.SearchItemListener;
import unnamed.SearchPopupTouchListener;
import unnamed.SearchBoxSelectAllListener;
import unnamed.SearchPopupSnapRunnable;
import unnamed.ScrollDebounceListener;
import unnamed.TouchDebounceListener;
import unnamed.ResetScrollRunnable;
import unnamed.CacheLoaderThread;
import unnamed.CacheLoadRunnable;
import unnamed.FocusSearchRunnable;
import unnamed.ResetStateRunnable;
import unnamed.CacheReloadThread;
import unnamed.HideAnimationRunnable;
import unnamed.ClearFlagRunnable;
import unnamed.ClickDelegateRunnable;
import unnamed.ResetFlagRunnable;
import unnamed.DeferredCheckRunnable;
import unnamed.InflateStubRunnable;
import unnamed.RefreshRunnable;

import unnamed.SearchListLayout;

public class SearchPopupView extends RelativeLayout implements BitmapLoadListener, View.OnClickListener, View.OnKeyListener, ListPopupMenu {

    /**
     * Static, so every instance shares it. onFinishInflate passes it to the background reveal, and
     * onKey sets it to -1,-1 before an Enter search.
     */
    public static int[] startPoint = new int[2];
    /**
     * One-shot handoff: onFinishInflate gives it to the background's pull effect and then clears
     * it, so a later inflate starts without one.
     */
    public static PullToSearchEffect pendingCallback;
    /**
     * Storage path passed to WorkerThreads.startWorker in initViews to open the search session.
     */
    public static final String searchKey = StorageUtils.getAppPath("wff/.se");
    /**
     * Target for the runnables this view posts, and for the what=1 and what=2 messages sent when
     * the engine icon is clicked.
     */
    public FinishAwareHandler handler = new SearchResultHandler(this);
    /**
     * The first showOverlay call only sets this flag; from the second call on, the overlay fades
     * in.
     */
    private boolean hasAppeared;
    private FrequentAppsSearch historyView;
    /**
     * While true, onClick ignores clicks on the recent and suggestion containers.
     */
    private boolean keepOpen;
    private int lastScrollY = 0;
    private EditText searchInput;
    private PullListener backgroundView;
    private View titleBar;
    private ImageView clearButton;
    private View     headerView;
    private ImageView collapseButton;
    private View resultsPanel;
    private SearchListLayout recentContainer;
    private ScrollView recentScroll;
    /**
     * Kept so that initViews can hand it to panels created after setCallback was called.
     */
    private SearchPopupListener callback;
    private ViewTreeObserver.OnScrollChangedListener     scrollListener;
    private SearchListLayout   suggestContainer;
    private ScrollView                      suggestScroll;
    private NativeSearchWebView             webView;
    private PopupDismissable                dismissListener;
    /**
     * Scroll position of recentScroll that scrollToMaxOffset and the collapse button compare
     * against. Both offsets are 0 unless expanded is true.
     */
    private int                             maxScrollOffset;
    private View                            overlay;
    private View                            searchButton;
    private    BitmapLoader2 searchSession;
    /**
     * Guards the reload threads: while it is true, handleQuery and runSearch start no new
     * CacheLoaderThread or CacheReloadThread. Only setRetryScheduled clears it.
     */
    private    boolean retryScheduled;
    private SearchEngine      searchEngine;
    /**
     * Panels in suggestContainer; showSuggestionPanel pushes the current text into each of them.
     */
    private List<SearchResultPanel<? extends ShortcutItem2>> suggestProviders = new ArrayList<>();
    /**
     * Panels in recentContainer. attachProviders adds the ones that have no parent yet.
     */
    private List<SearchResultPanel<? extends ShortcutItem2>> recentProviders  = new ArrayList<>();
    private int                             minScrollOffset;
    /**
     * Used for both the overscroll and the overfling limit of recentScroll.
     */
    private int                             overscrollDistance;
    private SearchResultAdapter recentAdapter;
    private boolean stateLocked;
    private int     touchSlop;
    /**
     * Records the recent panels that attachProviders(true) added and reset to an empty query. The
     * initial capacity is 10.
     */
    private List<SearchResultPanel<?>> shownProviders = new ArrayList(10);
    private ListView                  historyList;
    /**
     * Set by setSelection when a click arrives before initViews has found searchButton;
     * showOverlay then posts ClickPopupRunnable.
     */
    private boolean pendingShow;
    /**
     * A bare Object used as an identity tag on each spacer view that padRecentContent adds.
     */
    private Object  placeholderTag = new Object();
    private boolean expanded;
    /**
     * Static flag: showOverlay sets it and onDetachedFromWindow clears it, and it is shared by
     * every instance.
     */
    private static boolean overlayVisible = false;


    public SearchPopupView(Context context) {
        this(context, null);
    }

    /**
     * Resolves no child views (initViews does that later). It registers this view as its own key
     * listener, reads the touch slop, converts 30 dp to the overscroll distance and looks up the
     * current engine.
     */
    public SearchPopupView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOnKeyListener(this);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        overscrollDistance = DensityUtils.dpToPx(getContext(), 30.0f);
        searchEngine = SearchHelper.getCurrent(getContext().getApplicationContext());
        // The second argument is true when no engine is cached yet; CacheLoadRunnable is handed to
        // the refresh as its callback.
        SearchHelper.refresh(getContext().getApplicationContext(), searchEngine == null, new CacheLoadRunnable(this));
    }

    public static void setStartPoint(int x, int y) {
        startPoint[0] = x;
        startPoint[1] = y;
    }

    /**
     * Resolves the engine lazily. If there is still no engine while a network is connected, it
     * clears focus, shows a toast and starts one CacheLoaderThread. If there is no engine and no
     * network, it goes straight on to show suggestions.
     */
    private void handleQuery(String query) {
        if (this.searchEngine == null) {
            this.searchEngine = SearchHelper.getCurrent(getContext().getApplicationContext());
        }
        if (this.searchEngine == null && NetworkUtils.isAnyNetworkConnected(getContext())) {
            this.searchInput.clearFocus();
            ToastUtils.showToast(getContext(), (int) R.string.g8);
            // The early return happens only when a reload is already pending. On the first miss
            // the code falls through and still opens the suggestions.
            if (this.retryScheduled) {
                return;
            }
            this.retryScheduled = true;
            new CacheLoaderThread(this).start();
        }
        // showSuggestionPanel(true) itself also returns early when the panel is already visible;
        // this check skips the call in that case.
        if (this.suggestScroll.getVisibility() != View.VISIBLE) {
            showSuggestionPanel(true);
        }
    }

    /**
     * To show the panel it fades it from 0 to 1 over 300 ms and makes the two lists INVISIBLE, so
     * they keep their layout space. To hide it, it only fades to 0; HideAnimationRunnable runs
     * when the fade ends.
     */
    private void setResultsVisible(boolean visible) {
        float f = 1.0f;
        if (visible) {
            this.resultsPanel.setVisibility(View.VISIBLE);
            ViewAlphaUtils.animateAlpha(this.resultsPanel, 0.0f, f, 300, null);
            if (this.suggestScroll.getVisibility() == View.VISIBLE) {
                this.suggestScroll.setVisibility(View.INVISIBLE);
            }
            if (this.recentScroll.getVisibility() == View.VISIBLE) {
                this.recentScroll.setVisibility(View.INVISIBLE);
            }
            return;
        }
        // Hiding does not change visibility here; the end-of-fade runnable decides that.
        View view = this.resultsPanel;
        f = 0.0f;
        ViewAlphaUtils.animateAlpha(view, 1.0f, f, 300, new HideAnimationRunnable(this));
    }

    /**
     * With true, it pushes the current text into every suggestion panel on each call and swaps the
     * lists only when suggestions are not yet visible. With false, it swaps back to the recent
     * list. The 300 ms fade-in runs only when a swap happened; when the target list is already
     * visible, the method returns before the fade.
     */
    private void showSuggestionPanel(boolean showSuggestions) {
        float f = 1.0f;
        View view = null;
        float f2 = 0.0f;
        if (showSuggestions) {
            for (SearchResultPanel searchResultPanel : this.suggestProviders) {
                searchResultPanel.setQuery(this.searchInput.getText().toString());
            }
            if (this.suggestScroll.getVisibility() != View.VISIBLE) {
                // The recent list is moved to at least maxScrollOffset before it is hidden, so it
                // comes back at that position.
                scrollToMaxOffset();
                this.suggestScroll.setVisibility(View.VISIBLE);
                this.recentScroll.setVisibility(View.GONE);
                view = this.suggestScroll;
            } else {
                return;
            }
        } else if (this.recentScroll.getVisibility() != View.VISIBLE) {
            this.suggestScroll.setVisibility(View.GONE);
            this.recentScroll.setVisibility(View.VISIBLE);
            view = this.recentScroll;
        } else {
            return;
        }
        ViewAlphaUtils.animateAlpha(view, f2, f, 300, null);
    }

    /**
     * Scrolls only downward: a position already past maxScrollOffset is kept. With maxScrollOffset
     * at 0, a non-negative scroll position is never below it, so nothing moves.
     */
    private void scrollToMaxOffset() {
        if (this.recentScroll.getScrollY() < this.maxScrollOffset) {
            this.recentScroll.scrollTo(0, this.maxScrollOffset);
        }
    }

    private void showKeyboard() {
        // Flag 1 is InputMethodManager.SHOW_IMPLICIT. Any failure, including a missing service, is
        // swallowed.
        try {
            ((InputMethodManager) getContext().getSystemService("input_method")).showSoftInput(this.searchInput, 1);
        } catch (Exception e) {
        }
    }

    /**
     * Removes the scroll listener that initViews registered. The null checks make this a no-op
     * when initViews has not run.
     */
    @Override
    public void release() {
        if (this.recentScroll != null && this.scrollListener != null) {
            this.recentScroll.getViewTreeObserver().removeOnScrollChangedListener(this.scrollListener);
        }
    }

    /**
     * Adds the recent panels in list order. A panel that already has a parent is skipped, so
     * repeated calls do not add it twice, which addView would reject. With resetAdded, each newly
     * added panel gets an empty query and is recorded in shownProviders.
     */
    void attachProviders(boolean resetAdded) {
        for (SearchResultPanel searchResultPanel : this.recentProviders) {
            if (searchResultPanel.getParent() == null) {
                this.recentContainer.addView(searchResultPanel, searchResultPanel.getLayoutParams());
                if (resetAdded) {
                    searchResultPanel.setQuery("");
                    this.shownProviders.add(searchResultPanel);
                }
            }
        }
    }

    /**
     * Hides the keyboard every time, but fades out the results panel only when it is visible.
     */
    private void dismissResults() {
        hideKeyboard();
        if (this.resultsPanel.getVisibility() == View.VISIBLE) {
            setResultsVisible(false);
        }
    }

    private void hideKeyboard() {
        // A window token of 0 from an unattached view, or a missing service, ends in the swallowed
        // exception.
        try {
            ((InputMethodManager) getContext().getSystemService("input_method")).hideSoftInputFromWindow(getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    /**
     * The order matters: the worker session must exist before SearchWidgetView2 is built with it,
     * recentScroll must be found before the reflection and before the listeners are attached, and
     * the providers must be created before the stored callback is handed to them.
     */
    private void initViews() {
        // Started here and stopped in onDetachedFromWindow.
        this.searchSession = WorkerThreads.startWorker(getContext(), searchKey, this);
        this.collapseButton = (ImageView) findViewById(R.id.ea);
        this.clearButton = (ImageView) findViewById(R.id.ae);
        this.searchButton = findViewById(R.id.dq);
        this.recentAdapter = new SearchResultAdapter(this, getContext(), new ArrayList());
        this.resultsPanel = findViewById(R.id.e6);
        this.historyList = (ListView) findViewById(R.id.e8);
        // The same adapter both feeds historyList and handles its item clicks.
        this.historyList.setAdapter(this.recentAdapter);
        this.historyList.setOnItemClickListener(this.recentAdapter);
        this.resultsPanel.setOnClickListener(this);
        this.headerView = findViewById(R.id.e9);
        this.headerView.setOnClickListener(this);
        this.titleBar = findViewById(R.id.at);
        this.titleBar.setOnClickListener(this);
        this.searchButton.setOnClickListener(this);
        ((ImageView) findViewById(R.id.af)).setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        findViewById(R.id.af).setOnClickListener(this);
        this.clearButton.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        this.searchInput = (EditText) findViewById(R.id.ag);
        this.searchInput.setOnClickListener(this);
        this.searchInput.setOnFocusChangeListener(new SearchFocusListener(this));
        this.searchInput.addTextChangedListener(new SearchTextWatcher(this));
        this.recentScroll = (ScrollView) findViewById(R.id.dz);
        this.recentContainer = new SearchListLayout(getContext());
        this.recentContainer.setOrientation(1);
        this.recentScroll.addView(this.recentContainer);
        // Only the custom scroll view can report which children are in view; a plain ScrollView
        // gets no viewport listener.
        if (this.recentScroll instanceof SearchRecentScrollView) {
            ((SearchRecentScrollView) this.recentScroll).setViewPortChangeListener(new SearchItemListener(this));
        }
        // Widen the ScrollView's private overscroll and overfling limits via reflection
        try {
            // If the field is missing or cannot be written, the exception is swallowed and the
            // platform default stays.
            Field declaredField = ScrollView.class.getDeclaredField("mOverscrollDistance");
            declaredField.setAccessible(true);
            declaredField.set(this.recentScroll, Integer.valueOf(this.overscrollDistance));
        } catch (Exception e) {
        }
        try {
            Field declaredField2 = ScrollView.class.getDeclaredField("mOverflingDistance");
            declaredField2.setAccessible(true);
            declaredField2.set(this.recentScroll, Integer.valueOf(this.overscrollDistance));
        } catch (Exception e2) {
        }
        this.suggestScroll = (ScrollView) findViewById(R.id.e0);
        this.suggestContainer = new SearchListLayout(getContext());
        this.suggestContainer.setOrientation(1);
        this.suggestScroll.addView(this.suggestContainer);
        // Two suggestion panels and two recent panels are created. historyView is also kept in a
        // field because edit-mode handling in isShowing, onClick and updateVisibility talks to it
        // directly.
        this.suggestProviders.add(new AllAppsSearch(getContext(), null));
        this.suggestProviders.add(new ShortcutListAdapter(getContext(), null));
        this.recentProviders.add(new SearchWidgetView2(getContext(), this.searchSession, this.recentScroll));
        this.historyView = new FrequentAppsSearch(getContext(), getContext().getString(R.string.e9));
        this.recentProviders.add(this.historyView);
        // setCallback may have run before this point, when the provider lists were still empty;
        // this loop replays that callback onto the new panels.
        if (this.callback != null) {
            for (SearchResultPanel searchResultPanel : this.suggestProviders) {
                searchResultPanel.setCallback(this, this.callback);
            }
            for (SearchResultPanel searchResultPanel2 : this.recentProviders) {
                searchResultPanel2.setCallback(this, this.callback);
            }
        }
        if (FeatureFlags.isEnabled()) {
            this.expanded = false;
        } else {
            this.expanded = false;
        }
        // The recent panels are attached through attachProviders so that they are also reset and
        // recorded. The suggestion panels are added directly below.
        attachProviders(true);
        for (SearchResultPanel searchResultPanel3 : this.suggestProviders) {
            this.suggestContainer.addView(searchResultPanel3, searchResultPanel3.getLayoutParams());
        }
        this.searchInput.setOnKeyListener(this);
        this.clearButton.setOnClickListener(this);
        this.collapseButton.setOnClickListener(this);
        this.recentContainer.setOnClickListener(this);
        this.suggestContainer.setOnClickListener(this);
        // One touch listener instance is shared by both containers.
        SearchPopupTouchListener searchPopupTouchListener = new SearchPopupTouchListener(this);
        this.recentContainer.setOnTouchCallback(searchPopupTouchListener);
        this.suggestContainer.setOnTouchCallback(searchPopupTouchListener);
        this.webView = (NativeSearchWebView) findViewById(R.id.e1);
        this.webView.setOnClickListener(this);
        this.webView.getPanelView().setOnClickListener(new SearchBoxSelectAllListener(this));
        ((View) findViewById(R.id.dy)).setOnClickListener(this);
        // When expanded is false, both offsets are 0. The collapse check scrollY >=
        // maxScrollOffset then passes at any non-negative scroll, and padRecentContent pads only
        // up to the viewport height.
        if (this.expanded) {
            this.minScrollOffset = DensityUtils.dpToPx(getContext(), 128.0f);
            this.maxScrollOffset = DensityUtils.dpToPx(getContext(), 206.0f);
        } else {
            this.minScrollOffset = 0;
            this.maxScrollOffset = 0;
        }
        // The same snap runnable is shared by the debounced scroll listener and the touch
        // listener.
        SearchPopupSnapRunnable searchPopupSnapRunnable = new SearchPopupSnapRunnable(this);
        this.scrollListener = new ScrollDebounceListener(this, searchPopupSnapRunnable);
        this.recentScroll.getViewTreeObserver().addOnScrollChangedListener(this.scrollListener);
        this.recentScroll.setOnTouchListener(new TouchDebounceListener(this, searchPopupSnapRunnable));
        // A non-zero top inset moves the title views down and makes the header 270 dp plus the
        // inset tall.
        if (AnimFlags.topInset != 0) {
            ((MarginLayoutParams) findViewById(R.id.dy).getLayoutParams()).topMargin = AnimFlags.topInset;
            ((MarginLayoutParams) this.titleBar.getLayoutParams()).topMargin = AnimFlags.topInset;
            this.headerView.getLayoutParams().height = DensityUtils.dpToPx(getContext(), 270.0f) + AnimFlags.topInset;
        }
        // This runs after the inset block, so in the collapsed state the header is 64 dp plus the
        // inset, with or without an inset.
        if (!this.expanded) {
            this.headerView.getLayoutParams().height = DensityUtils.dpToPx(getContext(), 64.0f) + AnimFlags.topInset;
        }
    }

    private void reserved() {
    }

    @Override
    public void dismiss() {
    }

    /**
     * Closes one layer per call, in this priority: edit mode, then web view pages, then the
     * results panel, then the suggestions. It returns false only when none of them is open. onKey
     * relies on this result to decide whether Back is consumed.
     */
    @Override
    public boolean isShowing() {
        if (FrequentAppsSearch.editMode) {
            this.historyView.exitEditMode();
            this.historyView.dismissPopup();
            return true;
        } else if (this.webView != null && this.webView.getVisibility() == View.VISIBLE) {
            // One page back per press. With no page left to go back to, the web view is dropped
            // and the recent list comes back.
            if (!this.webView.goBackInHistory()) {
                this.webView.setVisibility(View.GONE);
                this.recentScroll.setVisibility(View.VISIBLE);
            }
            return true;
        } else if (this.resultsPanel != null && this.resultsPanel.getVisibility() == View.VISIBLE) {
            // Results-panel handling is posted to the handler rather than done inline.
            this.handler.post(new ResetFlagRunnable(this));
            return true;
        } else if (this.suggestScroll == null || this.suggestScroll.getVisibility() != View.VISIBLE) {
            return false;
        } else {
            this.searchInput.clearFocus();
            showSuggestionPanel(false);
            return true;
        }
    }

    /**
     * Dispatches on the identity of the clicked view; a view that matches no branch does nothing.
     */
    @Override
    public void onClick(View view) {
        // Tapping the box while the results panel is hidden opens the suggestions through
        // handleQuery.
        if (view == this.searchInput && this.resultsPanel.getVisibility() != View.VISIBLE) {
            handleQuery(null);
        } else if (view == this.clearButton) {
            this.searchInput.setText("");
            showKeyboard();
        } else if (view == this.collapseButton) {
            // The collapse button acts only once the recent list is scrolled to at least
            // maxScrollOffset.
            if (this.recentScroll.getScrollY() >= this.maxScrollOffset) {
                dismissResults();
            }
        } else if (view == this.searchButton) {
            // Unlike the Enter key, this path does not trim the text. For example, "  " is not
            // empty, so it is searched as it is.
            String query = this.searchInput.getText().toString();
            // With empty text the box is refocused after 100 ms and no search runs.
            if (TextUtils.isEmpty(query)) {
                this.searchInput.postDelayed(new FocusSearchRunnable(this), 100);
            } else {
                runSearch(query, 0);
            }
        } else if ((view == this.suggestContainer || view == this.recentContainer) && !this.keepOpen) {
            if (this.resultsPanel.getVisibility() == View.VISIBLE) {
                this.handler.post(new ResetStateRunnable(this));
            } else {
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService("input_method");
                    if (inputMethodManager.isAcceptingText()) {
                        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
                        this.searchInput.clearFocus();
                        return;
                    }
                } catch (Exception e) {
                }
                if (FrequentAppsSearch.editMode) {
                    this.historyView.exitEditMode();
                    this.historyView.dismissPopup();
                }
            }
        } else if (view == this.resultsPanel) {
            setResultsVisible(false);
        } else if (view.getId() == R.id.af) {
            // The engine icon opens the engine picker with the stored list (message 1), or
            // reports that there is none (message 2).
            List<SearchEngine> engines = SearchHelper.loadEngines(getContext().getApplicationContext());
            // The list goes along as the message object even when it is null or empty.
            this.handler.obtainMessage(engines != null && !engines.isEmpty() ? 1 : 2, engines).sendToTarget();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        hideKeyboard();
        // The reference is cleared after stopping, so a second detach does not stop the same
        // session again.
        if (this.searchSession != null) {
            WorkerThreads.stopWorker(this.searchSession);
            this.searchSession = null;
        }
        // Resets the static flag that showOverlay set.
        overlayVisible = false;
    }

    /**
     * The background is added after the inflated children, so it is drawn above them.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.backgroundView = new PullListener(getContext());
        this.backgroundView.setNeedAlpha(false);
        // -1 is MATCH_PARENT for both width and height.
        addView(this.backgroundView, -1, -1);
        this.backgroundView.startReveal(startPoint, new DeferredCheckRunnable(this));
        this.backgroundView.setPullEffect(pendingCallback);
        // Cleared at once so the effect applies to this inflate only.
        pendingCallback = null;
        // Posting with 0 delay still defers the runnable until after onFinishInflate returns.
        this.handler.postDelayed(new InflateStubRunnable(this), 0);
    }

    @Override
    public void onLoaded(BitmapItem bitmapItem) {
    }

    @Override
    public void onFailed(BitmapItem bitmapItem) {
    }

    /**
     * Registered both on this view and on searchInput. Key code 66 is KEYCODE_ENTER and action 1
     * is ACTION_UP; key code 4 is KEYCODE_BACK and action 0 is ACTION_DOWN. Any other key or
     * action returns false.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Enter searches the trimmed text and returns true.
        if (keyCode == 66 && keyEvent.getAction() == 1) {
            startPoint[0] = -1;
            startPoint[1] = -1;
            runSearch(this.searchInput.getText().toString().trim(), 0);
            return true;
        } else if (keyCode != 4 || keyEvent.getAction() != 0) {
            return false;
        } else {
            // For Back, an open results panel is reset through a runnable. Otherwise isShowing
            // closes the top layer, and Back falls through only when nothing was open.
            if (this.resultsPanel.getVisibility() == View.VISIBLE) {
                this.handler.post(new ClearFlagRunnable(this));
                return true;
            } else if (isShowing()) {
                return true;
            } else {
                return false;
            }
        }
    }

    // Adds a spacer view when the recent content is too short to scroll past the header offset
    public void padRecentContent(boolean scrollToMin) {
        // Starts from the container's measured height. When that is no taller than the viewport,
        // the container may be stretched to fill it, so the height is recomputed as the sum of the
        // visible children's heights plus their top and bottom margins. This requires every child
        // to carry MarginLayoutParams.
        int measuredHeight = this.recentContainer.getMeasuredHeight();
        if (measuredHeight <= this.recentScroll.getMeasuredHeight()) {
            measuredHeight = 0;
            for (int i = 0; i < this.recentContainer.getChildCount(); i++) {
                View childAt = this.recentContainer.getChildAt(i);
                if (childAt.getVisibility() != GONE) {
                    measuredHeight = (((childAt.getMeasuredHeight() + ((MarginLayoutParams) childAt.getLayoutParams()).bottomMargin) + ((MarginLayoutParams) childAt.getLayoutParams()).topMargin) + measuredHeight);
                }
            }
        }
        // The spacer height is the viewport height minus (content minus maxScrollOffset). For
        // example, with a 1000 px viewport, 700 px of content and an offset of 412, the spacer is
        // 1000 − 288 = 712 px, for a total of 1412 px, so the list can scroll exactly to the
        // offset. With an offset of 0, the spacer is 300 px.
        if (measuredHeight - this.maxScrollOffset < this.recentScroll.getMeasuredHeight()) {
            View view = new View(getContext());
            view.setTag(this.placeholderTag);
            // LayoutParams here are RelativeLayout.LayoutParams, with the width set to
            // MATCH_PARENT.
            this.recentContainer.addView(view, new LayoutParams(-1, this.recentScroll.getMeasuredHeight() - (measuredHeight - this.maxScrollOffset)));
            // The scroll reset is posted with a 10 ms delay instead of being done now, because the
            // spacer has not been measured yet.
            postDelayed(new ResetScrollRunnable(this), 10);
        } else if (scrollToMin) {
            this.recentScroll.scrollTo(0, this.minScrollOffset);
        }
    }

    /**
     * In edit mode it only leaves edit mode and returns false, without dismissing. Otherwise it
     * hides the keyboard, forwards both flags to the dismiss listener if one is set, and returns
     * true.
     */
    @Override
    public boolean updateVisibility(boolean animate, boolean showHint) {
        if (FrequentAppsSearch.editMode) {
            this.historyView.exitEditMode();
            this.historyView.dismissPopup();
            return false;
        }
        hideKeyboard();
        if (this.dismissListener != null) {
            this.dismissListener.dismiss(animate, showHint);
        }
        return true;
    }

    /**
     * Unlike handleQuery, it does not check the network. Without an engine it shows a toast,
     * starts at most one CacheReloadThread and drops the query. flags is not read.
     */
    public void runSearch(String query, int flags) {
        if (this.searchEngine == null) {
            this.searchEngine = SearchHelper.getCurrent(getContext().getApplicationContext());
        }
        if (this.searchEngine == null) {
            this.searchInput.clearFocus();
            ToastUtils.showToast(getContext(), (int) R.string.g6);
            if (!this.retryScheduled) {
                this.retryScheduled = true;
                new CacheReloadThread(this).start();
                return;
            }
            return;
        }
        // The engine builds the URL, and the raw query is saved to history before the page loads.
        String formatUrl = this.searchEngine.formatUrl(query);
        SearchHistory.addHistory(getContext(), query);
        hideKeyboard();
        // Moves the hidden recent list to the offset first, so it returns past the header when the
        // web view is closed.
        scrollToMaxOffset();
        if (this.webView.getVisibility() != View.VISIBLE) {
            this.webView.setVisibility(View.VISIBLE);
        }
        this.webView.loadSearch(this.searchEngine, formatUrl);
        this.searchInput.clearFocus();
        // Writes the searched text back into the box, for example the trimmed version after Enter.
        // As with any setText, this fires the registered SearchTextWatcher.
        this.searchInput.setText(query);
        if (this.suggestScroll.getVisibility() == View.VISIBLE) {
            showSuggestionPanel(false);
        }
        // The web view takes the recent list's place; isShowing restores the list once the web
        // history runs out.
        this.recentScroll.setVisibility(View.GONE);
    }

    /**
     * page is not used. A click with click=true is replayed 110 ms later once searchButton exists,
     * or stored in pendingShow for showOverlay; click=false does nothing.
     */
    @Override
    public void setSelection(int page, boolean click) {
        if (click) {
            if (this.searchButton != null) {
                postDelayed(new ClickDelegateRunnable(this), 110);
            } else {
                this.pendingShow = click;
            }
        }
    }

    /**
     * Pushes the listener into every panel that exists now. Before initViews the lists are empty,
     * and initViews replays it.
     */
    @Override
    public void setCallback(SearchPopupListener callbackListener) {
        this.callback = callbackListener;
        for (SearchResultPanel callback2 : this.suggestProviders) {
            callback2.setCallback(this, this.callback);
        }
        for (SearchResultPanel callback3 : this.recentProviders) {
            callback3.setCallback(this, this.callback);
        }
    }

    @Override
    public void setOnDismissListener(PopupDismissable popupDismissable) {
        this.dismissListener = popupDismissable;
    }

    /**
     * The first call only records that the view has appeared. Later calls fade the overlay from 0
     * to 1 over 200 ms and run RefreshRunnable at the end. They also post ShowPopupRunnable after
     * 10 ms, replay a pending click after 110 ms and set overlayVisible.
     */
    private void showOverlay() {
        if (!this.hasAppeared) {
            this.hasAppeared = true;
            return;
        }
        float f = 1.0f;
        if (this.overlay != null) {
            this.overlay.setVisibility(View.VISIBLE);
        }
        this.overlay.bringToFront();
        View view = this.overlay;
        float f2 = 0.0f;
        ViewAlphaUtils.animateAlpha(view, f2, f, 200, new RefreshRunnable(this));
        postDelayed(new ShowPopupRunnable(this), 10);
        if (this.pendingShow) {
            postDelayed(new ClickPopupRunnable(this), 110);
        }
        overlayVisible = true;
    }

    /**
     * The static methods from here down each just read a field, write a field or forward to a
     * private method, for the listener and runnable classes constructed with this view.
     */
    public static SearchResultAdapter getAdapter(SearchPopupView popupView) {
        return popupView.recentAdapter;
    }

    public static PullListener getBackgroundView(SearchPopupView popupView) {
        return popupView.backgroundView;
    }

    public static ImageView getClearButton(SearchPopupView popupView) {
        return popupView.clearButton;
    }

    public static EditText getSearchInput(SearchPopupView popupView) {
        return popupView.searchInput;
    }

    public static View getSearchButton(SearchPopupView popupView) {
        return popupView.searchButton;
    }

    public static ScrollView getRecentScroll(SearchPopupView popupView) {
        return popupView.recentScroll;
    }

    public static ScrollView getSuggestScroll(SearchPopupView popupView) {
        return popupView.suggestScroll;
    }

    /**
     * The panel with the engine list.
     */
    public static View getResultsPanel(SearchPopupView popupView) {
        return popupView.resultsPanel;
    }

    public static NativeSearchWebView getWebView(SearchPopupView popupView) {
        return popupView.webView;
    }

    /**
     * The panels that list results for the typed text.
     */
    public static List getResultPanels(SearchPopupView popupView) {
        return popupView.suggestProviders;
    }

    public static BitmapLoader2 getSearchSession(SearchPopupView popupView) {
        return popupView.searchSession;
    }

    public static SearchEngine getSearchEngine(SearchPopupView popupView) {
        return popupView.searchEngine;
    }

    public static void setSearchEngine(SearchPopupView popupView, SearchEngine engine) {
        popupView.searchEngine = engine;
    }

    /**
     * Clearing it lets the next handleQuery or runSearch without an engine start another reload
     * thread.
     */
    public static void setRetryScheduled(SearchPopupView popupView, boolean scheduled) {
        popupView.retryScheduled = scheduled;
    }

    public static boolean getHasAppeared(SearchPopupView popupView) {
        return popupView.hasAppeared;
    }

    /**
     * Setting false makes the next showOverlay call only record the appearance again.
     */
    public static void setHasAppeared(SearchPopupView popupView, boolean appeared) {
        popupView.hasAppeared = appeared;
    }

    public static View getOverlay(SearchPopupView popupView) {
        return popupView.overlay;
    }

    public static void setOverlay(SearchPopupView popupView, View overlay) {
        popupView.overlay = overlay;
    }

    public static boolean isExpanded(SearchPopupView popupView) {
        return popupView.expanded;
    }

    public static boolean isStateLocked(SearchPopupView popupView) {
        return popupView.stateLocked;
    }

    public static void setStateLocked(SearchPopupView popupView, boolean locked) {
        popupView.stateLocked = locked;
    }

    public static void setKeepOpen(SearchPopupView popupView, boolean keepOpen) {
        popupView.keepOpen = keepOpen;
    }

    /**
     * The drag direction of the current gesture: 0 undecided, 1 horizontal, 2 up, 3 down.
     */
    public static int getLastScrollY(SearchPopupView popupView) {
        return popupView.lastScrollY;
    }

    public static void setLastScrollY(SearchPopupView popupView, int direction) {
        popupView.lastScrollY = direction;
    }

    public static int getTouchSlop(SearchPopupView popupView) {
        return popupView.touchSlop;
    }

    public static int getMinScrollOffset(SearchPopupView popupView) {
        return popupView.minScrollOffset;
    }

    public static int getMaxScrollOffset(SearchPopupView popupView) {
        return popupView.maxScrollOffset;
    }

    public static void showKeyboardFor(SearchPopupView popupView) {
        popupView.showKeyboard();
    }

    public static void hideKeyboardFor(SearchPopupView popupView) {
        popupView.hideKeyboard();
    }

    /**
     * Runs the whole view setup; the handlers above depend on the fields it assigns.
     */
    public static void initViewsFor(SearchPopupView popupView) {
        popupView.initViews();
    }

    public static void showOverlayFor(SearchPopupView popupView) {
        popupView.showOverlay();
    }

    public static void callReserved(SearchPopupView popupView) {
        popupView.reserved();
    }

    public static void handleQueryFor(SearchPopupView popupView, String text) {
        popupView.handleQuery(text);
    }

    public static void showSuggestionsFor(SearchPopupView popupView, boolean shown) {
        popupView.showSuggestionPanel(shown);
    }

    public static void setResultsShown(SearchPopupView popupView, boolean shown) {
        // true fades the results panel in and hides both lists; false fades it out.
        popupView.setResultsVisible(shown);
    }
}
