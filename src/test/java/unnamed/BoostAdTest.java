/*
 * Runs BoostWidgetManager.checkAndBoost with a local ad config server and a freshly built manager
 * whose pending flag is set. It then checks the static boosting flag and the click counters kept
 * in AppStatsPrefs under boost_widget_click.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.text.format.Time;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BoostAdTest {
  private static final String KEY = "boost_widget_click";
  private AdConfigServer server;
  private Context context;
  private BoostWidgetManager manager;

  @Before public void setUp() throws Exception {
    server = AdConfigServer.start();
    System.setProperty("launcher.adconfig.host", server.getHost());
    context = RuntimeEnvironment.getApplication();
    AdManager2.initAds(context);
    // destroy and the boosting reset clear static state left by an earlier test, so getInstance
    // below returns a new manager.
    BoostWidgetManager.destroy();
    BoostWidgetManager.boosting = false;
    manager = BoostWidgetManager.getInstance(context);
    manager.pending = true;
    // one boost click so far; the second reaches the default threshold of 2
    AppStatsPrefs.setStep(context, KEY, 1);
  }

  @After public void tearDown() throws Exception {
    System.clearProperty("launcher.adconfig.host");
    server.stop();
  }

  @Test public void theBoostPopupGoesOnWithoutAnAd() {
    // boosting is true right after the call, and false once queued main-looper work has run, with
    // no task left behind.
    manager.checkAndBoost(context);
    assertTrue(BoostWidgetManager.boosting);
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(BoostWidgetManager.boosting);
    assertNull(manager.currentTask);
    // the failed request counts as a showing: the click window restarts
    assertEquals(0, AppStatsPrefs.getStep(context, KEY));
    assertEquals(1, AppStatsPrefs.getLastCount(context, KEY));
  }

  @Test public void theDailyLimitStopsTheRequest() {
    Time now = new Time();
    now.setToNow();
    // Marks today, by day of the year, as the last counted day with 100 showings, so the check
    // stops before boosting starts.
    AppStatsPrefs.setLastStep(context, KEY, now.yearDay);
    AppStatsPrefs.setLastCount(context, KEY, 100);
    manager.checkAndBoost(context);
    assertFalse(BoostWidgetManager.boosting);
  }
}
