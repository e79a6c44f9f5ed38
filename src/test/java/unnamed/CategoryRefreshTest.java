/*
 * Drives CategoryManager.updateCategories against a local category server that knows
 * com.example.notes. The network type is set through the shadow ConnectivityManager, and the two
 * last-update times are written straight into the local_category preferences. Each test builds a
 * one-app list whose category is kept as the shortcut's position, runs the update, and reads back
 * the position, the stored times and how many requests the server saw. setUp installs the package
 * and drops the cached CategoryManager, so no manager built in another test carries over.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * CategoryManager.updateCategories' refresh rules: a full refresh after 30 days on Wi-Fi, else
 * uncategorised apps only, from the network on Wi-Fi or a day after the last partial refresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.calmetor.launcher.App.class)
public class CategoryRefreshTest {
    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86400000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static final String PKG = "com.example.notes";

    private CategoryServer server;
    private Context context;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = new CategoryServer().start();
        // The server answers this package with Productivity and cid 2, which is why refreshed
        // positions become 2.
        server.put(PKG, "Productivity", 15, 2);
        System.setProperty("launcher.category.host", server.getHost());
        context = RuntimeEnvironment.getApplication();
        // Installing a PackageInfo makes the package manager report the package as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.firstInstallTime = 1500000000000L;
        shadowOf(context.getPackageManager()).installPackage(info);
        prefs = Prefs.getPrefs(context, "local_category", 0);
        // The manager is a singleton bound to the application; each test has a new one.
        java.lang.reflect.Field instance = CategoryManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so it is set on a null target; getInstance then builds a new
        // manager.
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("launcher.category.host");
    }

    /**
     * Marks a connected network of the given ConnectivityManager type as the active one.
     */
    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static List<AppShortcut> app(int category) {
        return app(PKG, category);
    }

    /**
     * Builds a single app shortcut with itemType 0 and the explicit component pkg/pkg.Main; the
     * category goes into position, where updateCategories also writes its answer.
     */
    private static List<AppShortcut> app(String pkg, int category) {
        AppShortcut app = new AppShortcut();
        app.itemType = 0;
        app.intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(pkg, pkg + ".Main"));
        app.setPosition(category);
        List<AppShortcut> list = new ArrayList<>();
        list.add(app);
        return list;
    }

    /**
     * Both times are written with commit, so they are stored before the update reads them.
     */
    private void lastUpdates(long full, long part) {
        prefs.edit().putLong("pref_key_last_category_update_time", full)
                .putLong("pref_key_last_part_update_time", part).commit();
    }

    @Test
    public void fullRefreshAfterThirtyDaysOnWifiAsksAgainForCategorisedApps() {
        network(ConnectivityManager.TYPE_WIFI);
        long now = System.currentTimeMillis();
        // The full refresh last ran 31 days ago, past the 30-day limit; the partial one ran 2 days
        // ago.
        lastUpdates(now - 31 * DAY, now - 2 * DAY);
        List<AppShortcut> apps = app(5);

        CategoryManager.getInstance(context).updateCategories(apps, false);

        // Category 5 is replaced by the server's 2, and both timestamps move to now or later.
        assertEquals(2, apps.get(0).getPosition());
        assertTrue(prefs.getLong("pref_key_last_category_update_time", 0) >= now);
        assertTrue(prefs.getLong("pref_key_last_part_update_time", 0) >= now);
    }

    @Test
    public void withinThirtyDaysCategorisedAppsAreLeftAlone() {
        network(ConnectivityManager.TYPE_WIFI);
        long now = System.currentTimeMillis();
        // 29 days is inside the limit, so the categorised app keeps 5 and the server gets no
        // request.
        lastUpdates(now - 29 * DAY, now - 2 * DAY);
        List<AppShortcut> apps = app(5);

        CategoryManager.getInstance(context).updateCategories(apps, false);

        assertEquals(5, apps.get(0).getPosition());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void offWifiUncategorisedAppsWaitADayForThePartialRefresh() {
        network(ConnectivityManager.TYPE_MOBILE);
        long now = System.currentTimeMillis();
        // On mobile, with the partial refresh only two hours old, the -1 app stays uncategorised
        // and no request is made.
        lastUpdates(now - 10 * DAY, now - 2 * 60 * 60 * 1000L);
        List<AppShortcut> apps = app(-1);

        CategoryManager.getInstance(context).updateCategories(apps, false);

        assertEquals(-1, apps.get(0).getPosition());
        assertEquals(0, server.getRequestCount());

        // With the partial time moved back to 2 days ago, the same list is refreshed: the app gets
        // 2, only the partial time moves, and the full time stays at 10 days ago.
        lastUpdates(now - 10 * DAY, now - 2 * DAY);
        CategoryManager.getInstance(context).updateCategories(apps, false);

        assertEquals(2, apps.get(0).getPosition());
        assertEquals(now - 10 * DAY, prefs.getLong("pref_key_last_category_update_time", 0));
        assertTrue(prefs.getLong("pref_key_last_part_update_time", 0) >= now);
    }

    @Test
    public void bundledTableCategorisesWithoutNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // There is no active network at all; with the second argument true the app is still
        // categorised.
        shadowOf(cm).setActiveNetworkInfo(null);
        long now = System.currentTimeMillis();
        lastUpdates(now - DAY, now - 60 * 60 * 1000L);
        // com.spotify.music is not registered on the server in this test.
        List<AppShortcut> apps = app("com.spotify.music", -1);

        CategoryManager.getInstance(context).updateCategories(apps, true);

        // The table's 103 is remapped to 3, "Music" in R.array.b.
        assertEquals(3, apps.get(0).getPosition());
        assertEquals(0, server.getRequestCount());
    }
}
