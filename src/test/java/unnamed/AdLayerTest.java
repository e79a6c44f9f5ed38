/*
 * Checks the ad layer against a local config server whose host is passed in through a system
 * property. The tests cover the per-key frequency cap kept in AppStatsPrefs, storing of the
 * fetched online config, a pool request that gets no ad, and ParallelRequestHandler's choice among
 * slots that load out of order or are already cached. In the handler tests the ads come from an
 * AdCreator installed with AdManager.setProvider, and the test delivers their load results by
 * calling their listener directly. tearDown puts a NullAdViewFactory back so a provider set by one
 * test does not reach the next.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdLayerTest {
  private AdConfigServer server;
  private Context context;

  /**
   * The server must be running and its host published before initAds, so the ad code starts out
   * pointed at it.
   */
  @Before public void setUp() throws Exception {
    server = AdConfigServer.start();
    System.setProperty("launcher.adconfig.host", server.getHost());
    context = RuntimeEnvironment.getApplication();
    AdManager2.initAds(context);
  }

  @After public void tearDown() throws Exception {
    AdManager.setProvider(new NullAdViewFactory());
    System.clearProperty("launcher.adconfig.host");
    server.stop();
  }

  /**
   * With step 60 and max 200, the stored interval goes to 60000 ms, then doubles to 120000, then
   * would double to 240000 but is capped at 200000. Each round checks that a fresh cap is not
   * limited and advances it, then moves the free time back by the interval plus 1 ms so the next
   * round starts outside the quiet period.
   */
  @Test public void frequencyCapDoublesFromStepUpToMax() throws Exception {
    JSONObject props = new JSONObject("{\"enable\":1,\"step\":60,\"max\":200}");
    for (long interval : new long[] {60000L, 120000L, 200000L}) {
      FrequencyCap cap = new FrequencyCap(context, props, "fb");
      assertFalse(cap.isLimited());
      cap.advance();
      assertEquals(interval, AppStatsPrefs.getFreedAmount(context, "fb"));
      // inside the quiet interval a further failure does not lengthen it
      AppStatsPrefs.setFreeTime(context, "fb", System.currentTimeMillis() - 1000L);
      FrequencyCap quiet = new FrequencyCap(context, props, "fb");
      assertTrue(quiet.isLimited());
      quiet.advance();
      assertEquals(interval, AppStatsPrefs.getFreedAmount(context, "fb"));
      AppStatsPrefs.setFreeTime(context, "fb", System.currentTimeMillis() - interval - 1);
    }
    // reset brings the stored interval back to 0.
    new FrequencyCap(context, props, "fb").reset();
    assertEquals(0L, AppStatsPrefs.getFreedAmount(context, "fb"));
  }

  @Test public void theFetchedConfigIsStored() throws Exception {
    // The stored value is polled because it is written after these calls return; it must equal
    // ADS_OFF wrapped under the key "ad".
    AdConfigManager.getInstance(context).refresh(context);
    AdConfigManager.getConfig(context);
    ModelTestSupport.await(() -> !Prefs.getString(context, "appsg", "pref_online_config", "").isEmpty());
    assertEquals(new JSONObject().put("ad", new JSONObject(AdConfigServer.ADS_OFF)).toString(),
        Prefs.getString(context, "appsg", "pref_online_config", ""));
  }

  @Test public void aRequestWithoutFillEndsOnTheCallersFailurePath() {
    // The one-element array lets the anonymous listener hand the failed ad back; onAdReady throws,
    // so a delivered ad fails the test.
    final NativeAd[] failed = new NativeAd[1];
    NativeAd ad = new AdPool(context, "menu_open").obtainAd(new AdEventListener() {
      @Override public void onAdLoaded(NativeAd a) { }
      @Override public void onAdFailed(NativeAd a, String error) { failed[0] = a; }
      @Override public void onAdReady(NativeAd a) { throw new AssertionError("no ad expected"); }
      @Override public void onAdShown(NativeAd a) { }
    });
    // Running queued main-looper work lets the request finish before the checks; the failure path
    // must receive the same NativeAd that obtainAd returned, with no ad in it.
    shadowOf(Looper.getMainLooper()).idle();
    assertSame(ad, failed[0]);
    assertFalse(ad.hasAd());
    assertTrue(ad.isAdEmpty());
  }

  @Test public void anEarlierSlotWinsOverALaterOneThatLoadedFirst() {
    final TestAd first = new TestAd("a");
    final TestAd second = new TestAd("b");
    // Provider id a yields first and every other id yields second, matching the two slots a:1 and
    // b:2 in that order.
    AdManager.setProvider(new AdCreator() {
      @Override public NativeAd2 createAd(String providerId, String useId, String ids) {
        return "a".equals(providerId) ? first : second;
      }
    });
    FixedPendingAdFactory slots = new FixedPendingAdFactory("menu_open",
        new LinkedList<AdSlot>(Arrays.asList(new AdSlot("a", "1"), new AdSlot("b", "2"))));
    final NativeAd2[] delivered = new NativeAd2[1];
    new ParallelRequestHandler(context, 15000L, "order", "menu_open", slots).load(
        new NativeAdListener() {
          @Override public void onAdLoaded(NativeAd2 ad) { delivered[0] = ad; }
          @Override public void onAdError(NativeAd2 ad, int code, String message) { }
          @Override public void onAdClicked(NativeAd2 ad) { }
        });
    // Both slots begin loading at once; the test then finishes them in reverse order.
    assertTrue(first.loading && second.loading);
    second.listener.onAdLoaded(second);
    // b loaded first, but a comes earlier in the slot list, so nothing is delivered until a
    // reports.
    assertNull(delivered[0]);
    first.listener.onAdLoaded(first);
    assertSame(first, delivered[0]);
    // the unshown later ad is kept for the next request
    assertSame(second, AdCacheManager2.fetch("order", "b:2"));
  }

  @Test public void anExpiredCachedAdGivesWayToAFreshLoad() {
    final TestAd fresh = new TestAd("a");
    AdManager.setProvider(new AdCreator() {
      @Override public NativeAd2 createAd(String providerId, String useId, String ids) {
        return fresh;
      }
    });
    // An already expired ad sits in the cache under the same request name and key a:1 as the only
    // slot.
    AdCacheManager2.put("expired", "a:1", new TestAd("a") {
      @Override public boolean isExpired() { return true; }
    }, true);
    FixedPendingAdFactory slots = new FixedPendingAdFactory("menu_open",
        new LinkedList<AdSlot>(Arrays.asList(new AdSlot("a", "1"))));
    final NativeAd2[] delivered = new NativeAd2[1];
    new ParallelRequestHandler(context, 15000L, "expired", "menu_open", slots).load(
        new NativeAdListener() {
          @Override public void onAdLoaded(NativeAd2 ad) { delivered[0] = ad; }
          @Override public void onAdError(NativeAd2 ad, int code, String message) { }
          @Override public void onAdClicked(NativeAd2 ad) { }
        });
    // the fresh ad is loaded, not handed over as if it came from the cache
    assertTrue(fresh.loading);
    assertNull(delivered[0]);
    fresh.listener.onAdLoaded(fresh);
    assertSame(fresh, delivered[0]);
  }

  /** An ad whose results the test reports by hand. */
  static class TestAd extends NativeAd2 {
    /**
     * Identifies the ad; it is also returned as the provider name and as all three texts.
     */
    final String key;
    /**
     * Set by load(), so tests can see that the handler started a load without any network work.
     */
    boolean loading;

    TestAd(String key) { this.key = key; }

    @Override public String getKey() { return key; }
    @Override public String getProviderName() { return key; }
    @Override public void load() { loading = true; }
    @Override public void destroy() { }
    @Override public boolean isExpired() { return false; }
    @Override public boolean isValid() { return true; }
    @Override public boolean isClickable() { return true; }
    @Override public boolean hasAdChoices() { return false; }
    @Override public void registerView(View view, List<View> clickViews) { }
    @Override public void onImpression() { }
    @Override public CharSequence getActionText() { return key; }
    @Override public CharSequence getBodyText() { return key; }
    @Override public CharSequence getTitleText() { return key; }
    @Override public String getIconUrl() { return ""; }
    @Override public String getImageUrl() { return ""; }
  }
}
