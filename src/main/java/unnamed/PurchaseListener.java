/*
 * Maps purchase flow results to notifyPurchase. A disposed helper, a failed flow or a rejected
 * verification gives 4 with null. Otherwise it gives 0 with the purchase, which may be null.
 */
package unnamed;

class PurchaseListener implements PurchaseFinishedListener {	
	final BillingManager mProcessor;

	PurchaseListener(BillingManager processor) {
		mProcessor = processor;
	}

	@Override
	public void onPurchaseFinished(ErrorInfo result, Purchase info) {
		if(mProcessor.helper == null){
			mProcessor.logDebug("purchase mIabHelper null 2");
			mProcessor.notifyPurchase(4, null);
		}else if (result.isFailure()) {
			mProcessor.logDebug("purchase isFailure: " + result);
			mProcessor.notifyPurchase(4, null);
		} else if (info != null && !mProcessor.verifyPurchase(info)) {
			mProcessor.logDebug("purchase !verifyDeveloperPayload");
			mProcessor.notifyPurchase(4, null);
		} else  {
			mProcessor.notifyPurchase(0, info);
		}
	}
}
