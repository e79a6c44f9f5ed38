/*
 * Drives the launcher's global search end to end under Robolectric. Each test starts the home
 * screen through HomeScreenHarness, opens search by the swipe-down gesture, SearchPopupManager or
 * the pinned bar, types or taps, and then checks started activities, stored histories and view
 * visibility. setUp installs the device apps, clears the cached engine and starts a search server
 * and an ad-config server, whose addresses reach the launcher through JVM-wide system properties;
 * tearDown clears both properties and stops both servers. Results arrive on background threads
 * while the main looper is paused, so await idles the looper and polls, and find and findText walk
 * the view tree for shown views.
 */
package com.calmetor.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calmetor.launcher.components.search.allapps.AppsContentView;
import com.calmetor.launcher.components.search.allapps.AppsListAppIcon;
import com.calmetor.launcher.components.search.global.NativeSearchWebView;
import com.calmetor.launcher.components.search.global.SearchDropTargetBar;
import com.calmetor.launcher.components.search.global.SearchPopupView;
import com.calmetor.launcher.ui.component.ScreenEditIcon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.Supplier;

import unnamed.AdConfigServer;
import unnamed.DragEventListener;
import unnamed.FrequentAppsSearch;
import unnamed.GestureAction;
import unnamed.LauncherPreferences;
import unnamed.ListItem;
import unnamed.RecentAppsHistory;
import unnamed.SearchHelper;
import unnamed.SearchHistory;
import unnamed.SearchPopupManager;
import unnamed.SearchResultItem;
import unnamed.SearchServer;
import unnamed.SearchWidgetView;

/**
 * One test per job of the search, from the launcher's start (HomeScreenHarness and DeviceApps of the
 * launcher's tests) with the search server and ad-config stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    private Application app;
    /**
     * Started anew for each test; its base URL is what the expected query URLs are built from, and
     * its engine request count shows whether the engine list was fetched again.
     */
    private SearchServer server;
    private AdConfigServer adServer;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Installed before any launcher start so searches, frequent-use records and launches have
        // known apps such as Camera to work with.
        DeviceApps.install(app);
        // The current engine is cached in a static field; drop what an earlier test chose.
        SearchHelper.resetCache(app);
        server = SearchServer.start();
        // Set before the launcher starts so it reads the local server as its search host; system
        // properties live for the whole JVM, which is why tearDown has to clear them.
        System.setProperty("launcher.search.server", server.getBaseUrl());
        adServer = AdConfigServer.start();
        System.setProperty("launcher.adconfig.host", adServer.getHost());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("launcher.search.server");
        System.clearProperty("launcher.adconfig.host");
        server.stop();
        adServer.stop();
    }

    /** Runs the main looper (and lets search threads work) until the value is there. */
    static <T> T await(Supplier<T> value) {
        // At most 100 rounds, each advancing the paused main looper by 100 ms and sleeping 20 ms
        // of real time, so a value gets about 10 seconds of looper time and 2 seconds of wall time
        // before the timeout.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T found = value.get();
            // Both null and Boolean.FALSE count as "not yet", so a supplier may return a view or a
            // condition such as findText(...) == null; any other value, Boolean.TRUE included,
            // ends the wait and is returned.
            if (found != null && !Boolean.FALSE.equals(found)) {
                return found;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps polling rather than ending the wait early.
                Thread.currentThread().interrupt();
            }
        }
        throw new AssertionError("timed out");
    }

    /**
     * Depth-first, pre-order search that returns the first shown view of the type, the root
     * included; a match that is not shown is skipped, but its children are still searched.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root) && root.isShown()) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown view whose text (or whose result item's label) reads text. */
    static View findText(View root, String text) {
        // Matches either a TextView's own text or, for views that carry a SearchResultItem tag,
        // that item's display label; both need an exact, case-sensitive match, so "Camera" and
        // "camera" are told apart.
        if (root.isShown() && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root.isShown() && root.getTag() instanceof SearchResultItem
                && text.equals(((SearchResultItem) root.getTag()).getDisplayLabel().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private SearchPopupView openSearch(Launcher launcher) {
        // Fails early if the swipe-down preference no longer maps to global search, since the
        // gesture below would then do something else.
        assertTrue(LauncherPreferences.getSwipeDownAction(launcher).isGlobalSearch());
        LauncherPreferences.getSwipeDownAction(launcher).perform(GestureAction.DOWN, launcher);
        // Waits in turn for the popup, its R.id.ag view and a current engine, so callers can type
        // or read the engine straight away.
        SearchPopupView popup = await(() -> find(launcher.getContentLayer(), SearchPopupView.class));
        await(() -> popup.findViewById(R.id.ag));
        await(() -> SearchHelper.getCurrent(app));
        return popup;
    }

    private static void type(SearchPopupView popup, String text) {
        EditText input = (EditText) popup.findViewById(R.id.ag);
        input.requestFocus();
        input.setText(text);
    }

    /** The swipe-down action opens search; typing lists highlighted apps and suggestions. */
    @Test
    public void typingListsMatchingAppsAndSuggestionsAndATapLaunches() {
        Launcher launcher = HomeScreenHarness.start().get();
        SearchPopupView popup = openSearch(launcher);
        type(popup, "cam");

        // Typing the lower-case "cam" has to bring up the Camera app entry, found through its
        // result item's label.
        ScreenEditIcon camera = (ScreenEditIcon) await(() -> findText(popup, "Camera"));
        Spanned label = (Spanned) ((SearchResultItem) camera.getTag()).getDisplayLabel();
        // The three typed letters must carry exactly one colour span over label positions 0 to 3,
        // the highlighted "Cam".
        assertEquals(1, label.getSpans(0, 3, ForegroundColorSpan.class).length);
        // The lower-case "camera" is a separate suggestion entry, found by the exact-text rule of
        // findText.
        assertNotNull(await(() -> findText(popup, "camera")));

        camera.performClick();
        // getNextStartedActivity takes the recorded intent off the queue, so this sees only the
        // launch from the tap.
        assertEquals(DeviceApps.CAMERA, shadowOf(app).getNextStartedActivity().getComponent());
        // A launch from the results also closes the search popup.
        assertFalse(SearchPopupManager.isShowing());
    }

    /** Enter keeps the query and loads the engine's result page; back steps back. */
    @Test
    public void enterSavesTheQueryLoadsTheEnginesPageAndBackStepsBack() {
        Launcher launcher = HomeScreenHarness.start().get();
        SearchPopupView popup = openSearch(launcher);
        NativeSearchWebView results = (NativeSearchWebView) popup.findViewById(R.id.e1);
        // Two queries in a row, so the history order can be checked: the newest query is at index
        // 0.
        String[] queries = {"weather", "news"};
        for (String query : queries) {
            type(popup, query);
            EditText input = (EditText) popup.findViewById(R.id.ag);
            // A full down and up pair, as a hardware Enter key would send it.
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
            await(() -> results.getWebViewWidget());
            // One more idle lets work posted after the web view appeared run before its URL is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            // For example, with the server at base B the query "weather" must load
            // B/search?q=weather; the plain words need no URL encoding.
            String url = server.getBaseUrl() + "/search?q=" + query;
            assertEquals(url, shadowOf(results.getWebViewWidget()).getLastLoadedUrl());
            // Pushing each loaded URL gives the web view a two-page history for the back presses
            // below.
            shadowOf(results.getWebViewWidget()).pushEntryToHistory(url);
        }
        assertEquals("news", SearchHistory.getHistory(app).get(0));
        assertEquals("weather", SearchHistory.getHistory(app).get(1));

        WebView web = results.getWebViewWidget();
        // The first back press goes back inside the web view (one goBack call); the second hides
        // the results view while the popup stays open.
        launcher.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        launcher.onBackPressed();
        assertEquals(View.GONE, results.getVisibility());
        assertTrue(SearchPopupManager.isShowing());
    }

    /** The engine list comes from the server once a day; the picker sets the engine. */
    @Test
    public void thePickerSetsTheCurrentEngine() {
        Launcher launcher = HomeScreenHarness.start().get();
        SearchPopupView popup = openSearch(launcher);
        // The first opening makes exactly one engine-list request, and the engine with id 1 is
        // current.
        assertEquals(1, server.getEngineRequestCount());
        assertEquals(1, SearchHelper.getCurrent(app).getId());

        // The R.id.af view opens the engine picker list, which holds the two engines the server
        // returns.
        popup.findViewById(R.id.af).performClick();
        ListView engines = (ListView) await(() -> find(popup, ListView.class));
        assertEquals(2, engines.getAdapter().getCount());
        // Tapping position 1, the second row, makes the engine with id 2 current.
        engines.performItemClick(engines.getAdapter().getView(1, null, engines), 1, 1);
        assertEquals(2, SearchHelper.getCurrent(app).getId());

        // Opened again the same day: the stored list is used.
        launcher.onBackPressed();
        launcher.onBackPressed();
        openSearch(launcher);
        // The count is still one: opening search a second time does not fetch the list again.
        assertEquals(1, server.getEngineRequestCount());
    }

    /** Launched apps show in the frequent panel; edit mode's delete resets the use. */
    @Test
    public void frequentAppsListsLaunchedAppsAndDeleteResetsTheUse() {
        Launcher launcher = HomeScreenHarness.start().get();
        // Launching Camera from its home shortcut records a use, which is what puts it in the
        // frequent panel.
        HomeScreenHarness.findShortcutView(launcher, DeviceApps.CAMERA).performClick();
        SearchPopupView popup = openSearch(launcher);
        FrequentAppsSearch frequent = await(() -> find(popup, FrequentAppsSearch.class));
        View camera = await(() -> findText(frequent, "Camera"));

        // The long press turns on the static FrequentAppsSearch.editMode flag, which shows each
        // entry's R.id.ed view.
        assertTrue(camera.performLongClick());
        assertTrue(FrequentAppsSearch.editMode);
        View delete = camera.findViewById(R.id.ed);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();

        // Delete brings the item's use count back to 0, and the entry then leaves the panel,
        // awaited as the condition findText(...) == null.
        assertEquals(0, ((SearchResultItem) camera.getTag()).item.getCalledNum());
        await(() -> findText(popup, "Camera") == null);
    }

    /** Sections, letter bar, filter, launch with record, long-press menu. */
    @Test
    public void allAppsListsSectionsFiltersLaunchesAndOffersTheMenu() {
        Launcher launcher = HomeScreenHarness.start().get();
        // Opens the all-apps list directly through SearchPopupManager.show with TYPE_INDEX_KEY
        // instead of the gesture.
        SearchPopupManager.show(launcher, null, SearchPopupManager.TYPE_INDEX_KEY, 2, null);
        AppsContentView list = await(() -> find(launcher.getContentLayer(), AppsContentView.class));
        await(() -> findText(list, "Camera"));
        ViewGroup letters = (ViewGroup) list.findViewById(R.id.ah);
        // The letter bar under R.id.ah holds section letters for the installed apps, among them C
        // and W.
        assertNotNull(findText(letters, "C"));
        assertNotNull(findText(letters, "W"));

        ((EditText) list.findViewById(R.id.ag)).setText("cam");
        // Waiting until Contacts is gone shows the "cam" filter has run before Camera is looked up
        // again.
        await(() -> findText(list, "Contacts") == null);
        AppsListAppIcon camera = (AppsListAppIcon) await(() -> findText(list, "Camera"));
        camera.performClick();
        assertEquals(DeviceApps.CAMERA, shadowOf(app).getNextStartedActivity().getComponent());
        // The launch is also written to the recent-apps history, at index 0.
        assertEquals(DeviceApps.CAMERA, RecentAppsHistory.loadHistory(app).get(0));

        assertTrue(camera.performLongClick());
        // The long press opens a popup window; its R.id.an entry starts the system app-details
        // screen for Camera's package as a package: URI.
        View details = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.an);
        details.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:com.example.camera", started.getDataString());
    }

    /**
     * From the start the pinned search bar hosts the search widget above the first icon row;
     * it hides in drags.
     */
    @Test
    public void pinnedSearchBarHostsTheWidgetAndHidesDuringDrags() {
        // Set before the launcher starts, so its first layout already has the pinned bar.
        LauncherPreferences.setSearchBarClinged(true);
        Launcher launcher = HomeScreenHarness.start().get();
        SearchDropTargetBar bar = launcher.getSearchBar();
        assertNotNull(find(bar, SearchWidgetView.class));
        assertEquals(View.VISIBLE, bar.getVisibility());

        // The first row starts below the bar, and a tap on an icon's upper part starts the app.
        View camera = HomeScreenHarness.findShortcutView(launcher, DeviceApps.CAMERA);
        // Camera sits in cell row 0, so the bar has to end at or above the icon's top edge.
        assertEquals(0, ((ListItem) camera.getTag()).cellY);
        int[] barAt = new int[2];
        int[] iconAt = new int[2];
        bar.getLocationInWindow(barAt);
        camera.getLocationInWindow(iconAt);
        assertTrue(barAt[1] + bar.getHeight() <= iconAt[1]);
        View root = launcher.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        // The tap lands 4 pixels below the icon's top, centred across it, and goes through the
        // decor view so it passes the bar's own touch handling; it must start the app and open no
        // search popup.
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, iconAt[0] + camera.getWidth() / 2f, iconAt[1] + 4, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, iconAt[0] + camera.getWidth() / 2f, iconAt[1] + 4, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DeviceApps.CAMERA, shadowOf(app).getNextStartedActivity().getComponent());
        assertNull(find(launcher.getContentLayer(), SearchPopupView.class));

        ((DragEventListener) bar).onDropped(null, null, 0);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        ((DragEventListener) bar).onDragEnded(false);
        assertEquals(View.VISIBLE, bar.getVisibility());

        // The bar's R.id.af view opens the search popup and not the all-apps list.
        bar.findViewById(R.id.af).performClick();
        assertNotNull(await(() -> find(launcher.getContentLayer(), SearchPopupView.class)));
        assertNull(find(launcher.getContentLayer(), AppsContentView.class));
    }
}
