package com.calmetor.launcher.components.search.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.calmetor.launcher.App;
import com.calmetor.launcher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import unnamed.AdConfigServer;
import unnamed.SearchHelper;
import unnamed.SearchHistory;
import unnamed.SearchServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class SearchPopupViewTest {
    private SearchServer server;
    private AdConfigServer adServer;
    private Activity activity;
    private SearchPopupView popup;

    @Before
    public void setUp() throws Exception {
        server = SearchServer.start();
        System.setProperty("launcher.search.server", server.getBaseUrl());
        // The popup's ad panel reads the ad configuration.
        adServer = AdConfigServer.start();
        System.setProperty("launcher.adconfig.host", adServer.getHost());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The current engine is cached in a static field; drop what an earlier test chose.
        SearchHelper.resetCache(activity);
        popup = (SearchPopupView) LayoutInflater.from(activity).inflate(R.layout.search_popup_global, null);
        activity.setContentView(popup);
        // The engine list arrives from the server while the popup reveals itself.
        for (int i = 0; i < 100 && (SearchPopupView.getSearchEngine(popup) == null || popup.findViewById(R.id.ag) == null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertNotNull(SearchPopupView.getSearchEngine(popup));
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("launcher.search.server");
        System.clearProperty("launcher.adconfig.host");
        server.stop();
        adServer.stop();
    }

    @Test
    public void enterKeepsTheQueryAndLoadsTheEnginesResultPage() {
        EditText input = (EditText) popup.findViewById(R.id.ag);
        input.requestFocus();
        input.setText("weather");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("weather", SearchHistory.getHistory(activity).get(0));
        NativeSearchWebView results = (NativeSearchWebView) popup.findViewById(R.id.e1);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(server.getBaseUrl() + "/search?q=weather",
                shadowOf(results.getWebViewWidget()).getLastLoadedUrl());
    }

    @Test
    public void theEngineIconOpensThePickerWhichSetsTheEngine() {
        popup.findViewById(R.id.af).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView engines = (ListView) popup.findViewById(R.id.e8);
        assertEquals(View.VISIBLE, popup.findViewById(R.id.e6).getVisibility());
        assertEquals(2, engines.getAdapter().getCount());

        engines.performItemClick(engines.getAdapter().getView(1, null, engines), 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(2, SearchHelper.getCurrent(activity).getId());
        assertEquals(2, SearchPopupView.getSearchEngine(popup).getId());
        assertEquals(View.GONE, popup.findViewById(R.id.e6).getVisibility());
    }
}
