/*
 * Runs AppCategoryFetcher's two lookups against a local category server whose host goes in through
 * a system property set in setUp and cleared in tearDown. Results are maps from package name to a
 * map holding at least name and cid.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** The category service's two calls, round trip against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AppCategoryFetcherTest {
    private CategoryServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = new CategoryServer().start();
        System.setProperty("launcher.category.host", server.getHost());
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("launcher.category.host");
    }

    @Test
    public void classifyAnswersKnownPackagesOnly() {
        // Registers one package with the name Productivity and the numbers 15 and 2; the classify
        // result below reports cid 2.
        server.put("com.example.notes", "Productivity", 15, 2);
        Map<String, Long> apps = new HashMap<>();
        apps.put("com.example.notes", 1500000000000L);
        // This package is not registered on the server, so it is missing from the result rather
        // than present with empty fields.
        apps.put("com.example.unknown", 1400000000000L);

        Map<String, Map> result = AppCategoryFetcher.fetchCategories(context, apps);

        assertEquals(1, result.size());
        assertEquals("Productivity", result.get("com.example.notes").get("name"));
        assertEquals(2, result.get("com.example.notes").get("cid"));
    }

    @Test
    public void nameLookupGivesNameAndCatalogId() {
        // No put precedes this call; the expected answer for com.spotify.music is Music with cid
        // 15, and the other package is left out.
        Map<String, Map> result = AppCategoryFetcher.fetchAppNames(context,
                Arrays.asList("com.spotify.music", "com.example.none"));

        assertEquals("Music", result.get("com.spotify.music").get("name"));
        assertEquals(15, result.get("com.spotify.music").get("cid"));
        assertFalse(result.containsKey("com.example.none"));
    }

    @Test
    public void unreachableServerGivesNothing() {
        // Stopping the server first means neither call can connect; each then returns an empty map
        // instead of throwing.
        server.stop();
        Map<String, Long> apps = new HashMap<>();
        apps.put("com.spotify.music", 1L);

        assertTrue(AppCategoryFetcher.fetchCategories(context, apps).isEmpty());
        assertTrue(AppCategoryFetcher.fetchAppNames(context, Arrays.asList("com.spotify.music")).isEmpty());
    }
}
