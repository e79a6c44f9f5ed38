/*
 * Receives load, error and click callbacks from each ad of a parallel request, updates that ad's
 * element and then asks the handler to check results again.
 */
package unnamed;

class ParallelAdListener implements NativeAdListener {

	final ParallelRequestHandler owner;

	ParallelAdListener(ParallelRequestHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onAdLoaded(NativeAd2 ad) {
		AdLog.debug(ParallelRequestHandler.TAG, "onAdLoaded:" + ad);
		AdManager.getStore().recordLoaded(owner.context, ad.getKey());
		// An ad with no element, for example after the map was cleared, is destroyed rather than
		// reported.
		AdElement element = owner.adElements.get(ad);
		if (element != null) {
			element.loaded = true;
			element.succeeded = true;
			owner.checkResult(true);
		} else {
			owner.destroyAd(ad);
		}

	}

	@Override
	public void onAdError(NativeAd2 ad, int errorCode, String message) {
		AdLog.debug(ParallelRequestHandler.TAG, "load error:" + ad
				+ " message:" + message);
		if (ad != null) {
			AdStatHelper.reportError(owner.positionId, ad.getProviderName(),
					errorCode);
		}
		AdElement element = owner.adElements.get(ad);
		// Errors are recorded in the store only for unknown ads or for elements without a sub id.
		boolean reportErr = element == null || !element.hasSubId;
		if (reportErr) {
			AdManager.getStore().recordError(owner.context, ad.getKey(),
					errorCode, message);
		}

		owner.destroyAd(ad);

		if (element != null) {
			element.loaded = true;
			element.succeeded = false;
			owner.checkResult(true);
		}

	}

	@Override
	public void onAdClicked(NativeAd2 ad) {
		AdStatHelper.reportFailureDetail(owner.positionId,
				ad.getProviderName(), ad.getActionText(), ad.getIconUrl());
		// Clicks are forwarded only while the request is not cancelled.
		if (!owner.cancelled && owner.listener != null) {
			owner.listener.onAdClicked(ad);
		}
	}
}
