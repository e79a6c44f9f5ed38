/*
 * Loads several ads at once and reports the first one, in queue order, that succeeds. load drains
 * the queue, taking valid, unexpired ads from the cache and creating the rest. checkResult then
 * either finishes at once, or requestAds starts every unloaded ad along with a timeout task and a
 * 60 second clear task. Listener callbacks and the timeout call checkResult again, and once the
 * request is done, each loaded, successful, unshown and still valid ad goes back to the cache.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ParallelRequestHandler implements AdRequestHandler {

	static final String TAG = "Launcher.ad.ParallelRequestHandler";
	private final long timeoutMillis;
	private Handler handler = new Handler(Looper.getMainLooper());
	Context context;
	NativeAdListener listener;
	private FixedPendingAdFactory adQueue;
	String positionId;
	private String slotId;
	/**
	 * Insertion order follows the queue, so earlier slots win when several ads succeed. Ads are
	 * the keys, so each callback finds its element.
	 */
	Map<NativeAd2, AdElement> adElements = new LinkedHashMap<NativeAd2, AdElement>();
	boolean cancelled = false, done = false;
	private Runnable timeoutTask = new TimeLimitTask(this);
	private Runnable clearTask = new ClearResultTask(this);

	private NativeAdListener adListener = new ParallelAdListener(this);

	public ParallelRequestHandler(Context context, long timeoutMillis,
			String slotId, String positionId, FixedPendingAdFactory adQueue) {
		this.context = context;
		this.timeoutMillis = timeoutMillis;
		this.slotId = slotId;
		this.adQueue = adQueue;
		this.positionId = positionId;
	}

	private void notifyLoaded(NativeAd2 ad) {
		AdLog.info(TAG, "onAdLoadedCallback:" + ad);
		ad.setListener(adListener);
		if (listener != null) {
			listener.onAdLoaded(ad);
		}
	}

	private void notifyError(NativeAd2 ad, int errorCode, String msg) {
		AdLog.info(TAG, "onErrorCallback:" + errorCode + " " + msg);
		if (listener != null) {
			listener.onAdError(ad, errorCode, msg);
		}
	}

	/**
	 * With stopWhenEmpty true, an unloaded element ahead of any success makes the method return
	 * false and wait. The timeout passes false, so the first success found is used. Example: A is
	 * unloaded and B succeeded; true returns false, while false shows B.
	 */
	synchronized boolean checkResult(boolean stopWhenEmpty) {
		boolean returnResult = false;
		if (done) {
			AdLog.debug(TAG, "save to cache after done or destroy");
			recycleAds();
		} else if (adElements.isEmpty()) {
			AdLog.info(TAG, "checkResult return false for empty list");
			// An empty map, for example when the queue gave no ads, ends the request with error
			// -10087.
			notifyError(null, -10087, "empty ads map");
			markDone();
		} else {
			synchronized (adElements) {
				boolean success = false;
				for (AdElement adElement : adElements.values()) {
					if (!adElement.loaded) {
						if (stopWhenEmpty) {
							return false;
						}
					}
					if (adElement.succeeded) {
						// Marked as shown before markDone, so recycleAds keeps this ad out of the
						// cache.
						adElement.shown = true;
						success = true;
						returnResult = true;
						markDone();
						AdLog.info(TAG, "checkResult return true of "
								+ adElement.key);
						notifyLoaded(adElement.nativeAd);
						break;
					}
				}
				if (!success) {
					markDone();
					AdLog.info(TAG, "checkResult return false for all failed");
					notifyError(null, -10087,
							"all failed");
				}
			}
		}
		return returnResult;

	}

	private void loadFromQueue() {
		while (adQueue.hasMore()) {
			AdSlot slot = adQueue.nextSlot();
			String key = slot.key;

			// Appends the sub id to the key, so key "k" with sub id "s" is cached under "k:s".
			if (!TextUtils.isEmpty(slot.subId))
				key += ":" + slot.subId;

			NativeAd2 ad = AdCacheManager2.fetch(slotId, key);
			// A cached ad is used only if it is valid and unexpired; the queue's skipSlot is then
			// called instead of loadNextAd.
			boolean cache = ad != null && !ad.isExpired() && ad.isValid();
			if (cache) {
				adQueue.skipSlot();
			} else {
				ad = adQueue.loadNextAd(context);
			}

			if (ad != null) {
				adElements.put(ad, new AdElement(key, ad, !TextUtils
						.isEmpty(slot.subId), cache));
			}
		}
	}

	/**
	 * Detaches the listener before destroying the ad; any exception from destroy is logged instead
	 * of thrown.
	 */
	final void destroyAd(NativeAd2 ad) {
		if (ad != null) {
			ad.setListener(null);
			try {
				ad.destroy();
			} catch (Exception e) {
				AdLog.error(TAG, "destroy error", e);
			}
		}
	}

	private void requestAds() {
		if (!cancelled && !done) {
			boolean started = false;
			for (AdElement element : adElements.values()) {
				if (!element.loaded && element.nativeAd != null) {
					started = true;
					AdLog.debug(TAG, "load new ad:" + element.key);
					AdStatHelper.reportShown(positionId, element.nativeAd
							.getProviderName());
					element.nativeAd.setListener(adListener);
					element.nativeAd.load();
				}
			}
			if (started) {
				handler.postDelayed(timeoutTask, timeoutMillis);
				handler.postDelayed(clearTask, 60000);
			}
		}

	}

	private void markDone() {
		if (!done) {
			done = true;
			handler.removeCallbacks(timeoutTask);
			recycleAds();
		}
	}

	/**
	 * Iterates over a copy because loaded elements are removed from the map; unloaded ones stay
	 * until their callback or the clear task runs. Ads that came from cache go back to the head of
	 * their list, and fresh ones go to the tail.
	 */
	private void recycleAds() {
		synchronized (adElements) {
			for (AdElement element : new ArrayList<AdElement>(adElements
					.values())) {
				if (element.loaded) {
					if (element.succeeded && element.nativeAd != null
							&& element.nativeAd.isValid()
							&& !element.nativeAd.isExpired()) {
						if (!element.shown) {
							AdLog.debug(TAG, "put back to cache:"
									+ element.key);
							element.nativeAd.setListener(null);
							AdCacheManager2.put(slotId, element.key,
									element.nativeAd, !element.fromCache);
						}
					}
					adElements.remove(element.nativeAd);
					AdLog.debug(TAG, "madsMap size is:" + adElements.size());
				}
			}
			if (adElements.isEmpty()) {
				AdLog.info(TAG, "remove clearResult runnable");
				handler.removeCallbacks(clearTask);
			}
		}

	}

	@Override
	public void cancel() {
		cancelled = true;
		listener = null;
		markDone();
	}

	@Override
	public void load(NativeAdListener listener) {
		this.listener = listener;
		loadFromQueue();
		// If checkResult returns false without finishing, requestAds starts the unloaded ads; if
		// it has already finished, done makes requestAds do nothing.
		if (!checkResult(true)) {
			requestAds();
		}
	}

}
