/*
 * Handles callbacks for the ad that a serial request is loading now. The first success ends the
 * request, and an error or timeout moves on to the next ad from the pending list. A callback from
 * an ad other than currentAd, or one that arrives after the request finished or was cancelled,
 * only logs, records to the store and destroys the failed ad.
 */
package unnamed;

import android.text.TextUtils;

class SerialAdListener implements NativeAdListener {

	final SerialRequestHandler owner;

	SerialAdListener(SerialRequestHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onAdLoaded(NativeAd2 nativeAd) {
		synchronized (this) {
			AdLog.debug(
					SerialRequestHandler.TAG,
					"onAdLoaded:"
							+ owner.currentKey + String.valueOf(owner.currentAd) + " left pending list:"
							+ owner.pendingList.toString());
			AdManager.getStore().recordLoaded(owner.context, owner.currentKey);
			if (owner.finished || nativeAd != owner.currentAd || owner.destroyed) {
				return;
			}

			owner.handler.removeCallbacks(owner.timeoutTask);
			owner.finished = true;
			// Clearing the pending list leaves no further ads queued once one has loaded.
			owner.pendingList.clear();
			if (owner.listener != null) {
				owner.listener.onAdLoaded(nativeAd);
			}
		}
	}

	@Override
	public synchronized void onAdError(NativeAd2 nativeAd, int errorCode, String message) {
		AdLog.debug(SerialRequestHandler.TAG,
				"load error:"
						+ owner.currentKey + "" + owner.currentAd + " message:" + message);
		if (nativeAd != null) {
			AdStatHelper.reportError(owner.positionId,
					nativeAd.getProviderName(), errorCode);
		}
		// The error is recorded in the store unless the list is a fixed queue whose current item
		// has a sub id.
		boolean reportError = !(owner.pendingList instanceof FixedPendingAdFactory)
				|| ((FixedPendingAdFactory) owner.pendingList)
						.getCurrentItem() == null
				|| TextUtils.isEmpty(((FixedPendingAdFactory) owner.pendingList)
						.getCurrentItem().subId);
		if (reportError) {
			AdManager.getStore().recordError(owner.context, owner.currentKey, errorCode,
					message);
		}

		owner.destroyAd(nativeAd);

		if (owner.destroyed || owner.finished || nativeAd != owner.currentAd) {
			return;
		}

		owner.handler.removeCallbacks(owner.timeoutTask);
		// A null currentAd, as from a timeout with no ad or from loadAd(null), ends the request
		// instead of trying the next ad.
		if (owner.currentAd != null) {
			NativeAd2 nextAd = owner.nextAd();
			if (nextAd != null) {
				owner.loadAd(nextAd);
				return;
			}
		}
		owner.finished = true;
		if (owner.listener != null) {
			owner.listener.onAdError(nativeAd, errorCode, message);
		}
	}

	@Override
	public void onAdClicked(NativeAd2 ad) {
		AdStatHelper.reportFailureDetail(owner.positionId,
				ad.getProviderName(), ad.getActionText(), ad.getIconUrl());
		if (owner.listener != null) {
			owner.listener.onAdClicked(ad);
		}
	}

}
