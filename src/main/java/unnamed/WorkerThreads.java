/*
 * Starts and stops a bitmap loader worker thread. Starting sets its listener and cache directory
 * before the thread runs. Stopping cancels pending work, interrupts the thread, detaches the
 * listener and returns the result of quit.
 */
package unnamed;

import android.content.Context;

public class WorkerThreads {

	/**
	 * Stops worker thread.
	 */
	public static boolean stopWorker(BitmapLoader2 bmLoader) {
		// A null loader reports false without doing anything.
		if (bmLoader == null) {
			return false;
		}
		bmLoader.cancelAll();
		bmLoader.interrupt();
		bmLoader.setListener(null);

		return bmLoader.quit();
	}

	/**
	 * Starts worker thread.
	 */
	public static BitmapLoader2 startWorker(final Context context, String cacheDir, BitmapLoadListener listener) {
		BitmapLoader2 result = new BitmapLoader2(context);
		result.setListener(listener);
		result.setCacheDir(cacheDir);
		result.start();
		return result;
	}

}
