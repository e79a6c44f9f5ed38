/*
 * Relays consume results: code 0 with the purchase on success, and 5 with null on failure or when
 * the manager's helper was disposed.
 */
package unnamed;

class ConsumeListener implements ConsumeFinishedListener {	
	final BillingManager mProcessor;

	ConsumeListener(BillingManager processor) {
		mProcessor = processor;
	}

	@Override
	public void onConsumeFinished(Purchase info, ErrorInfo result) {
		if(mProcessor.helper == null){
			mProcessor.logDebug("consume. mIabHelper null 2");
			mProcessor.notifyConsume(5, null);
		}else if(result.isSuccess()){
			mProcessor.notifyConsume(0, info);
		}else{
			mProcessor.logDebug("consume. result " +  result.getMessage());
			mProcessor.notifyConsume(5, null);
		}
	}
}
