/*
 * Background thread that runs SearchHelper.fetchEngines, then the optional callback on this same
 * thread rather than the UI thread.
 */
package unnamed;

import android.content.Context;

final class SearchUpdateThread extends Thread {

	final Context context;
	final Runnable updateFinish;

	SearchUpdateThread(Context context, Runnable runnable) {
		this.context = context;
		this.updateFinish = runnable;
	}

	@Override
	public void run() {
		SearchHelper.fetchEngines(context);
		if(updateFinish != null) {
			updateFinish.run();
		}
	}
}
