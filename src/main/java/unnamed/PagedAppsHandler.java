/*
 * Routes messages to its activity: 1 calls onDataUpdated, 2 loads the next batch, and any other
 * code goes to the activity's handleMessage.
 */
package unnamed;

import android.content.Context;

class PagedAppsHandler extends FinishAwareHandler {
	
	final PagedAppsActivity owner;
	PagedAppsHandler(PagedAppsActivity owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected Context getHostContext() {
		return owner;
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case 1:
			owner.onDataUpdated();
			break;
		case 2:
			owner.loadNextBatch();
			break;
		default:
			owner.handleMessage(msg);
		}
	};
}
