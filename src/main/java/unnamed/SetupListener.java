/*
 * Reports setup with notifyResult, 2 on failure and 0 on success. On success it then starts an
 * inventory query, unless the helper was disposed meanwhile.
 */
package unnamed;

class SetupListener implements SetupFinishedListener {
	final BillingManager mProcessor;

	SetupListener(BillingManager processor) {
		mProcessor = processor;
	}

	@Override
	public void onSetupFinished(ErrorInfo result) {
		if (!result.isSuccess()) {
			mProcessor.logDebug("startSetup() Problem setting up in-app billing: " + result);
			mProcessor.notifyResult(2);
		}else{
			if(mProcessor.helper == null){
				return;
			}
			mProcessor.notifyResult(0);
			mProcessor.queryInventory();
		}
	}
}
