package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SearchHelperTest {
    private SearchServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = SearchServer.start();
        System.setProperty("launcher.search.server", server.getBaseUrl());
        context = RuntimeEnvironment.getApplication();
        // The current engine is cached in a static field; drop what an earlier test chose.
        SearchHelper.resetCache(context);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("launcher.search.server");
        server.stop();
    }

    private void refreshAndWait(boolean onUser) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        SearchHelper.refresh(context, onUser, done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void fetchesTheEngineListAtMostDailyAndThePickerSetsTheEngine() throws Exception {
        refreshAndWait(false);
        assertEquals(1, server.getEngineRequestCount());
        List<SearchEngine> engines = SearchHelper.loadEngines(context);
        assertEquals(2, engines.size());
        assertEquals(1, SearchHelper.getCurrent(context).getId());

        // Within the day nothing is fetched and the stamp stays.
        long stamp = Prefs.getLong(context, "search", "pref_se_t_a", 0L);
        SearchHelper.refresh(context, false, null);
        assertEquals(stamp, Prefs.getLong(context, "search", "pref_se_t_a", 0L));

        // A day later, or when the user asks, the list is fetched again.
        Prefs.setLong(context, "search", "pref_se_t_a", System.currentTimeMillis() - 86400001L);
        refreshAndWait(false);
        refreshAndWait(true);
        assertEquals(3, server.getEngineRequestCount());

        // Picking the second engine keeps it across a reload; picking the default clears the choice.
        SearchHelper.setCurrent(context, engines.get(1));
        assertEquals(2, SearchHelper.getCurrent(context).getId());
        assertEquals(2, Prefs.getInt(context, "search", "pref_se_set_a", -1));
        SearchHelper.setCurrent(context, engines.get(0));
        assertEquals(1, SearchHelper.getCurrent(context).getId());
        assertEquals(-1, Prefs.getInt(context, "search", "pref_se_set_a", -1));
    }

    @Test
    public void listsHistoryMatchesBeforeTheServersSuggestions() throws Exception {
        refreshAndWait(true);
        SearchHistory.addHistory(context, "my weather");
        SearchHistory.addHistory(context, "weather today");
        SearchHistory.addHistory(context, "maps");

        List<String> rows = new ArrayList<String>();
        for (ShortcutItem2 item : SearchHelper.search(context, SearchHelper.getCurrent(context), "weat")) {
            rows.add(item.getComponentName() + (item.removable ? " (history)" : ""));
        }
        assertEquals("[weather today (history), my weather (history), weather, weather tomorrow]",
                rows.toString());
    }
}
