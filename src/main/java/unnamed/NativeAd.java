/*
 * Wraps one provider ad for a placement, from request to display. The constructor picks a request
 * handler from the store's slots, and start() hands that handler an AdListenerImpl, which stores
 * the first loaded ad and calls prepareAssets(). When images are wanted, prepareAssets() reports
 * onAdLoaded, then either reports ready at once or runs a DownloadThread whose result is judged on
 * the main thread. Click views are routed through ClickForwarder2 or straight to the ad, and
 * unregisterClickViews() undoes that. destroy() marks the object destroyed and tears down the ad,
 * bitmaps and handler on the main thread.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings("rawtypes")
public class NativeAd {

  String adId;
  /**
   * Null until the first successful load; until then the getters return empty text, null or false
   * instead of failing.
   */
  NativeAd2 ad;
  Context context;
  String placement;
  private NativeAdListener adListener = new AdListenerImpl(this);
  private boolean registered;
  boolean needIcon = false;
  boolean needCover = false;
  Bitmap icon;
  Bitmap cover;
  long loadTime;
  Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Set by the first success or error. AdListenerImpl ignores every later callback, and nothing
   * here clears this flag.
   */
  boolean loadStarted = false;
  AdEventListener listener;
  BitmapProcessor bitmapProcessor;
  private String cacheKey;
  AdRequestHandler adapter;
  Runnable onLoaded;
  // for secondClick;
  private boolean clickRegistered = false;
  private List<View> clickViews = new ArrayList<View>();
  /**
   * Volatile because destroy() may run on one thread while DownloadThread reads this field on
   * another.
   */
  volatile boolean destroyed = false;

  public NativeAd(Context context, String placement) {
    this.context = context.getApplicationContext();
    this.placement = placement;
    // Requires AdManager.init to have run; with a null store, this line throws
    // NullPointerException.
    this.cacheKey = AdManager.getStore().getCachedString(placement);
    PendingAdFactory sloterFallback = AdManager.getStore().getFallbackSlot(placement);
    PendingAdFactory sloterParallel = AdManager.getStore().getSlot(placement);
    // A fixed parallel slot wins over the serial fallback. If neither applies, adapter stays null,
    // and start() and destroy() skip it.
    if (sloterParallel != null && sloterParallel instanceof FixedPendingAdFactory) {
      adapter = new ParallelRequestHandler(this.context, AdManager.getRetryDelay(), placement, cacheKey,
          (FixedPendingAdFactory) sloterParallel);
    } else if (sloterFallback != null) {
      adapter = new SerialRequestHandler(this.context, AdManager.getTimeout(), placement, cacheKey, sloterFallback);
    }
  }

  /**
   * Images are cached in a file named from the URL through Md5Utils.md5, so a file already present
   * is decoded without a network call. Only a missing file is counted in counter and downloaded.
   * The download result is only logged, and null is returned if the file still does not exist.
   */
  Bitmap downloadBitmap(String url, AtomicInteger counter) {
    File file = getCacheFile(context, url);
    if (!file.exists()) {
      counter.addAndGet(1);
      HttpClient client = new HttpClient(context);
      boolean result = client.download(url, null, file);
      AdLog.info("Launcher.ad.NativeAd", "download result:" + result);
      if (!file.exists()) {
        return null;
      }
    }
    return BitmapUtil.decodePath(file.getAbsolutePath(), false);
  }

  public static final File getCacheFile(Context context, String url) {
    File cacheDir = new File(AdManager.getCacheDir(context));
    return new File(cacheDir, Md5Utils.md5(url));
  }

  /**
   * The listener is detached first so the ad cannot call back during teardown.
   * Click-unregistration errors are swallowed so that destroy() still reaches the ad.
   */
  @SuppressWarnings("unchecked")
  private void destroyAdInstance(NativeAd2 toDestroy) {
    if (toDestroy != null) {
      toDestroy.setListener(null);
      try {
        unregisterClickViews();
      } catch (Exception e) {
      }
      try {
        toDestroy.destroy();
      } catch (Exception e) {
        AdLog.error("Launcher.ad.NativeAd", "destroy error", e);
      }
    }
  }

  final void destroyCurrentAd() {
    destroyAdInstance(ad);
  }


  /**
   * Needs ad to be set whenever an image is wanted, because isClickable() is called on it. An
   * image counts as ready when it is not wanted, has no URL, or already holds a usable bitmap.
   * Example: needCover true, a cover URL present and cover null give coverReady false, so a
   * DownloadThread starts. If that thread cannot start, ErrorTask posts a failure.
   */
  @SuppressWarnings("unchecked")
  final void prepareAssets() {
    if (needCover || needIcon) {
      notifyError();
    }
    if (!(needCover || needIcon) || !ad.isClickable()) {
      // return before check inner state
      notifyLoaded();
    } else {
      boolean coverReady = false;
      if (!needCover) {
        coverReady = true;
      } else {
        if (TextUtils.isEmpty(getCoverUrl())) {
          coverReady = true;
        } else if (BitmapUtil.isUsable(cover)) {
          coverReady = true;
        }
      }
      boolean iconReady = false;
      if (!needIcon) {
        iconReady = true;
      } else {
        if (TextUtils.isEmpty(getImageUrl())) {
          iconReady = true;
        } else if (BitmapUtil.isUsable(icon)) {
          iconReady = true;
        }
      }
      if (coverReady && iconReady) {
        notifyLoaded();
      } else {
        Thread THREAD = new DownloadThread(this);
        try {
          THREAD.start();
        } catch (Throwable e) {
          mainHandler.post(new ErrorTask(this));
        }
      }
    }
  }

  /**
   * With a positive max age and images wanted, onAdReady is delayed by that age through ReadyTask.
   * Otherwise it is called on the current thread; with a max age of 0 it is immediate.
   */
  final void notifyLoaded() {
    if (listener != null) {
      if (AdManager.getMaxAge() > 0 && (needCover || needIcon)) {
        mainHandler.postDelayed(new ReadyTask(this), AdManager.getMaxAge());
      } else {
        listener.onAdReady(this);
      }
    }
    if (AdManager.isDebug()) {
      mainHandler.post(new LoadedToastTask(this));
    }
  }

  private void notifyError() {
    if (AdManager.isDebug()) {
      mainHandler.post(new CustomLoadedToastTask(this));
    }
    if (listener != null) {
      listener.onAdLoaded(this);
    }
  }

  public String getPlacement() {
    return placement;
  }

  /**
   * The first call in each registration cycle calls AdStatHelper.reportRequest. store.shouldUse
   * then chooses between putting a ClickForwarder2 on each click view and registering the views
   * directly with the ad.
   */
  public void registerClickViews(final View impView, final List<View> clickViews) {
    // if ad nul or adchioce null, don't register click
    if (ad != null && ad.hasAdChoices()) {
      if (!registered) {
        registered = true;
        AdStatHelper.reportRequest(cacheKey, ad.getProviderName());
      }
      if (AdManager.getStore().shouldUse(this)) {
        clickRegistered = true;
        ClickForwarder2 forwarder = new ClickForwarder2(this, impView, clickViews);
        for (View tmp : clickViews) {
          tmp.setOnClickListener(forwarder);
          // this.clickViews is the field; the parameter of the same name is the caller's list,
          // which ClickForwarder2 keeps.
          this.clickViews.add(tmp);
        }
        AdLog.debug("Launcher.ad.NativeAd", "fat key register:" + ad.getActionText());
      } else {
        clickRegistered = false;
        ad.registerView(impView, clickViews);
      }
    }
  }


  public void setOnLoaded(Runnable runnable) {
    this.onLoaded = runnable;
  }

  public void setBitmapProcessor(BitmapProcessor processor) {
    this.bitmapProcessor = processor;
  }

  public void setListener(AdEventListener listener) {
    this.listener = listener;
  }

  /**
   * The first argument sets needCover and the second sets needIcon. Either one set true makes
   * prepareAssets report onAdLoaded and check the images.
   */
  public void setNeedImages(boolean needImge, boolean needCover) {
    this.needCover = needImge;
    this.needIcon = needCover;
  }

  public boolean matchesAdId(String id) {
    return adId != null ? adId.equals(id) : false;
  }

  public void start() {
    if (adapter != null) {
      adapter.load(this.adListener);
    }
  }


  /**
   * In debug mode, adId and a colon are prefixed: adId "k1" with action text "Open" gives
   * "k1:Open".
   */
  public CharSequence getTitleText() {
    return ad != null ? AdManager.isDebug() ? (adId + ":" + ad.getActionText()) : ad.getActionText() : "";
  }


  public CharSequence getDescriptionText() {
    return ad != null ? AdManager.isDebug() ? (adId + ":" + ad.getBodyText()) : ad.getBodyText() : "";
  }

  public CharSequence getButtonText() {
    return ad != null ? ad.getTitleText() : "";
  }

  public String getImageUrl() {
    return ad != null ? ad.getIconUrl() : "";
  }

  public String getCoverUrl() {
    return ad != null ? ad.getImageUrl() : "";
  }


  /**
   * Acts when the ad has no ad choices or was registered. Impression errors are swallowed, and
   * click listeners are removed only on the forwarder path. Both flags are reset so that the next
   * registerClickViews reports again.
   */
  public void unregisterClickViews() {
    if (ad != null) {
      if (!ad.hasAdChoices() || registered) {
        try {
          ad.onImpression();
        } catch (Exception ex) {}
        if (clickRegistered && clickViews.size() > 0) {
          AdLog.debug("Launcher.ad.NativeAd", "fat key unregister:" + ad.getActionText());
          for (View tmp : clickViews) {
            tmp.setOnClickListener(null);
          }
          clickViews.clear();
        }
        this.registered = this.clickRegistered = false;
      }
    }
  }

  /**
   * With ad choices, the registered flag answers. Without them, a RefreshableAd answers by
   * shouldRefresh(). In every other case, including no ad, the flag answers.
   */
  public boolean isRegistered() {
    if (getAd() != null) {
      if (getAd().hasAdChoices()) {
        return registered;
      } else if (getAd() instanceof RefreshableAd) {
        return ((RefreshableAd) getAd()).shouldRefresh();
      }
    }
    return registered;
  }

  /**
   * destroyed is set first, so a running DownloadThread recycles its bitmaps instead of posting a
   * result. Off the main thread, ShowAdTask does the teardown later. The listener is nulled at
   * once in both cases, so callbacks that check it afterwards are dropped.
   */
  public void destroy() {
    this.destroyed = true;
    if (Looper.myLooper() == Looper.getMainLooper()) {
      destroyCurrentAd();
      recycleBitmaps();
      if (adapter != null) {
        adapter.cancel();
      }
      clickViews.clear();
    } else {
      mainHandler.post(new ShowAdTask(this));
    }
    this.listener = null;

  }

  public boolean isDestroyed() {
    return destroyed;
  }

  public void load() {
    prepareAssets();
  }

  @Deprecated
  public long getLoadTime() {
    return loadTime;
  }

  public NativeAd2 getAd() {
    return ad;
  }

  public Bitmap getCover() {
    return cover;
  }

  public Bitmap getIcon() {
    return icon;
  }

  public boolean isAdEmpty() {
    return ad == null ? true : ad.isExpired();
  }

  public boolean hasAd() {
    return ad != null;
  }

  public void recycleBitmaps() {
    BitmapUtil.recycleSafely(icon);
    BitmapUtil.recycleSafely(cover);
    icon = null;
    cover = null;
  }
}
