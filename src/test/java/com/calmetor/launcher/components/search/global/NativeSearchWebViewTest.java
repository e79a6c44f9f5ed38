/*
 * Tests NativeSearchWebView, taken from the inflated global search layout, against a local
 * SearchServer. A search loads the engine's result address while the WebView stays hidden, and a
 * finished page shows it. A failed page swaps the spinner for the retry state. Retrying reloads
 * and queues message 1 on the timeout handler. Without an active network, the retry state returns
 * and nothing is queued.
 */
package com.calmetor.launcher.components.search.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.calmetor.launcher.R;
import com.calmetor.launcher.ui.component.OnlineLoadingView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.SearchEngine;
import unnamed.SearchServer;

@RunWith(RobolectricTestRunner.class)
public class NativeSearchWebViewTest {
    private SearchServer server;
    private NativeSearchWebView results;
    private SearchEngine engine;

    @Before
    public void setUp() throws Exception {
        // A new server is started for each test and stopped in tearDown, and the engine parsed
        // from it points its addresses at it.
        server = SearchServer.start();
        engine = SearchEngine.parseEngines(server.engines()).get(0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflating the real layout brings the loading view and its dg and dh controls along with
        // the results view.
        View content = LayoutInflater.from(activity).inflate(R.layout.search_popup_global_content, null);
        activity.setContentView(content);
        results = (NativeSearchWebView) content.findViewById(R.id.e1);
        results.setVisibility(View.VISIBLE);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * Idles the main looper so that anything the load posts has run. The address is returned for
     * the WebViewClient callbacks that the tests fire by hand.
     */
    private String search(String query) {
        String url = engine.formatUrl(query);
        results.loadSearch(engine, url);
        shadowOf(Looper.getMainLooper()).idle();
        return url;
    }

    @Test
    public void loadsTheEnginesResultAddressAndShowsItOnceLoaded() {
        String url = search("red cats");
        WebView web = results.getWebViewWidget();
        // The query is form-encoded into the engine's address: the space in red cats becomes a
        // plus.
        assertEquals(server.getBaseUrl() + "/search?q=red+cats", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, web.getVisibility());

        // Robolectric's WebView loads nothing, so the page-finished callback is invoked directly.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.VISIBLE, results.getPanelView().getVisibility());
    }

    @Test
    public void aSearchShowsTheSpinnerAndAFailedPageTheRetryThatLoadsAgain() {
        String url = search("red cats");
        OnlineLoadingView loading = NativeSearchWebView.getLoadingView(results);
        View retry = loading.findViewById(R.id.dh);
        assertTrue(loading.isLoading());
        assertEquals(View.GONE, retry.getVisibility());

        WebView web = results.getWebViewWidget();
        // Simulates a failed load of the same address, which should end the spinner and show dh.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "no route", url);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertFalse(loading.isLoading());

        loading.findViewById(R.id.dg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loading.isLoading());
        assertTrue(NativeSearchWebView.isPendingLoad(results));
        assertTrue(NativeSearchWebView.getTimeoutHandler(results).hasMessages(1));
    }

    @Test
    public void retryWithoutANetworkShowsTheRetryStateAgain() {
        String url = search("red cats");
        WebView web = results.getWebViewWidget();
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "no route", url);
        shadowOf(Looper.getMainLooper()).idle();
        ConnectivityManager connectivity = (ConnectivityManager) results.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null NetworkInfo leaves no active network for the retry click below.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        OnlineLoadingView loading = NativeSearchWebView.getLoadingView(results);
        loading.findViewById(R.id.dg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, loading.findViewById(R.id.dh).getVisibility());
        assertFalse(NativeSearchWebView.getTimeoutHandler(results).hasMessages(1));
    }
}
