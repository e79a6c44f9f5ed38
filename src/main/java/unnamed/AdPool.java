/*
 * Keeps a small queue of preloaded native ads for one placement tag. fillPool loads one ad at a
 * time into pendingAd. Its ResetAdListener moves that ad into readyAds once it is ready and calls
 * fillPool again, until readyAds holds poolSize ads. obtainAd hands out a queued ad when there is
 * one; otherwise it loads a fresh ad whose ForwardingAdListener relays events to the caller and
 * refills the pool. readyAds is guarded by its own monitor, separate from the pool's lock on
 * fillPool.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;

public class AdPool {

  private Context appContext;

  private Handler mainHandler;

  private int poolSize;

  private boolean preloadEnabled = false;

  private AdRequest requestConfig;

  private boolean discardExpired = true;

  NativeAd pendingAd = null;

  LinkedList<NativeAd> readyAds = new LinkedList<>();

  public AdPool(Context context, String tag) {
    poolSize = 1;
    appContext = context.getApplicationContext();
    mainHandler = new Handler(Looper.getMainLooper());
    requestConfig = new AdRequest(tag);
    preloadEnabled =AdConfigManager.getConfig(context).isGlobalCacheEnabled(tag, false);
  }

  /**
   * Unlike pollAdWithListener, this leaves the returned head in the queue. While discardExpired is
   * set, empty heads are removed and destroyed until a usable head is found or the list is empty.
   */
  public NativeAd pollAd() {
    NativeAd ad = null;
    synchronized (readyAds) {
      while (readyAds.size() > 0 && ad == null) {
        ad = readyAds.get(0);
        boolean destroy = discardExpired&&ad.isAdEmpty();
        if (destroy) {
          readyAds.remove(ad);
          ad.destroy();
          ad = null;
        }
      }
    }
    return ad;
  }

  public NativeAd pollAdWithListener(AdEventListener listener) {
    NativeAd ad = null;
    synchronized (readyAds) {
      while (readyAds.size() > 0 && ad == null) {
        ad = readyAds.pop();
        boolean destroy = discardExpired&&ad.isAdEmpty();
        if (destroy) {
          ad.destroy();
          ad = null;
        }
      }
    }
    if (ad!=null) {
      ad.setListener(listener);
      NativeAd finalAd = ad;
      // The taken ad is loaded, and the pool refilled, later on the main thread through
      // AdRecycleTask.
      mainHandler.post(new AdRecycleTask(this, finalAd));
    }
    return ad;
  }

  /**
   * There is no size check here, so readyAds may grow past poolSize; fillPool then simply starts
   * no load.
   */
  public void recycleAd(NativeAd ad) {
    synchronized (readyAds) {
      if (ad != null) {
        ad.recycleBitmaps();
        ad.setListener(null);
        ad.setOnLoaded(null);
        readyAds.add(ad);
      }
    }
  }

  public void setDiscardExpired(boolean discardExpired) {
    this.discardExpired = discardExpired;
  }

  public void updateSettings(boolean enabled, boolean preload) {
    if (!enabled) {
      poolSize = 0;
    }
    // preload is only looked at while preloadEnabled is false, and even then config is reread with
    // false as the default. Preloading can therefore be switched on here but never off.
    if (!preloadEnabled) {
      if (preload!= preloadEnabled) {
        preloadEnabled = AdConfigManager
            .getConfig(appContext).isGlobalCacheEnabled(requestConfig.placementId, preloadEnabled);
      }
    }
  }

  public NativeAd obtainAd(AdEventListener listener) {
    NativeAd ad = null;
    NativeAd fetched = pollAdWithListener(listener);
    // reuse marks a queued ad, whose refill AdRecycleTask already schedules. An ad that comes from
    // the cache manager instead triggers fillPool below.
    boolean reuse = fetched != null;
    if (fetched == null && preloadEnabled) {
      ad = requestConfig.create(appContext);
      if (preloadEnabled&& AdConfigManager.getConfig(appContext).isFbCacheEnabled(appContext)) {
        fetched = AdCacheManager.getInstance(appContext).getCachedAd(
            appContext, requestConfig.placementId, listener);
      }
    }
    if (fetched == null) {
      if (ad==null) {
        ad = requestConfig.create(appContext);
      }
      ad.setListener(new ForwardingAdListener(this, listener));
      requestConfig.loadAd(ad);
    } else {
      if (!reuse) {
        fillPool();
      }
      ad = fetched;
    }
    return ad;
  }

  /**
   * Example: with poolSize 1, an empty queue and no pending ad, one load starts and true is
   * returned. A second call while that load is running returns false.
   */
  public synchronized boolean fillPool() {
    pollAd();
    boolean loading = false;
    if (pendingAd==null && readyAds.size() < poolSize) {
      pendingAd = requestConfig.create(appContext);
      pendingAd.setListener(new ResetAdListener(this));
      requestConfig.loadAd(pendingAd);
      loading = true;
    }
    return loading;
  }

  public void setAllFlags(boolean enabled) {
    setFlags(enabled, enabled);
  }

  public void setFlags(boolean cache, boolean fb) {
    requestConfig.cacheEnabled = cache;
    requestConfig.fbEnabled = fb;
  }
}
