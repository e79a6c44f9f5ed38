/*
 * Loads ads one at a time from a pending list, each with its own timeout, until one succeeds or
 * the list runs out. load takes the first ad through nextAd and loadAd, and after each failure
 * SerialAdListener calls loadAd with the next ad. cancel sets destroyed, which makes later
 * callbacks and nextAd stop.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SerialRequestHandler implements AdRequestHandler {

	Context context;

	NativeAdListener listener;

	boolean destroyed = false;
	boolean finished = false;
	NativeAd2 currentAd;
	Handler handler = new Handler(Looper.getMainLooper());

	PendingAdFactory<?> pendingList = null;

	Runnable timeoutTask = new SerialTimeoutTask(this);
	NativeAdListener adListener = new SerialAdListener(this);

	private final long timeoutMillis;

	public SerialRequestHandler(Context context, long timeout, String slotId,
			String positionId, PendingAdFactory<?> pendingList) {
		this.context = context;
		this.positionId = positionId;
		this.timeoutMillis = timeout;
		this.pendingList = pendingList;
	}

	/**
	 * A null ad becomes an error callback with code -1 right away, so an empty list ends the
	 * request through the listener.
	 */
	void loadAd(NativeAd2 nativeAd) {
		AdLog.debug(
				TAG,
				"load nativeAd:" + (nativeAd == null ? "null" : nativeAd.getKey())
						+ nativeAd);
		currentAd = nativeAd;
		if (nativeAd != null) {
			AdStatHelper.reportShown(positionId, currentAd.getProviderName());
			nativeAd.setListener(adListener);
			nativeAd.load();
			handler.postDelayed(timeoutTask, timeoutMillis);
		} else {
			adListener.onAdError(nativeAd, -1,
					"no ad loaded");
		}
	}
	
	/**
	 * Key of the ad taken from the pending list, set only when nextAd returns an ad; used for
	 * store records.
	 */
	String currentKey;

	final NativeAd2 nextAd() {
		NativeAd2 ad = null;
		if (pendingList == null) {
			AdLog.debug(
					TAG,
					"getNextNativeAd return null becauseof "
							+ "pendingList is null");
		} else if (destroyed) {
			// Once the request is cancelled, the pending list is cleared and no further ad is
			// taken.
			AdLog.debug(TAG,
					"getNextNativeAd return null becauseof destroyed");
			pendingList.clear();
		} else {
			ad = pendingList.loadNextAd(context);
			if (ad != null) {
				currentKey = pendingList.getCurrentKey();
			}
		}

		return ad;
	}

	static final String TAG = "Launcher.ad.SerialRequestHandler";
	String positionId;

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

	@Override
	public void cancel() {
		destroyed = true;
		handler.removeCallbacks(timeoutTask);
		destroyAd(currentAd);
		currentAd = null;
		listener = null;
	}
	
	@Override
	public void load(NativeAdListener listener) {
		this.listener = listener;
		loadAd(nextAd());

	}

}
