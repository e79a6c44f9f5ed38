package com.calmetor.launcher.components.search.global;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.calmetor.launcher.R;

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
        server = SearchServer.start();
        engine = SearchEngine.parseEngines(server.engines()).get(0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View content = LayoutInflater.from(activity).inflate(R.layout.search_popup_global_content, null);
        activity.setContentView(content);
        results = (NativeSearchWebView) content.findViewById(R.id.e1);
        results.setVisibility(View.VISIBLE);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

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
        assertEquals(server.getBaseUrl() + "/search?q=red+cats", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, web.getVisibility());

        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.VISIBLE, results.getPanelView().getVisibility());
    }
}
