/*
 * Cleanup run when an ad popup is dismissed: it unregisters the ad's click views, destroys the
 * manager's current ad and recycles the cover and icon bitmaps taken at binding.
 */
package unnamed;

import android.graphics.Bitmap;

class ReleaseTask implements Runnable {
    final BoostWidgetManager manager;
    final NativeAd task;
    final Bitmap snapshot;
    final Bitmap backdrop;

    ReleaseTask(BoostWidgetManager manager, NativeAd ad, Bitmap bitmap, Bitmap bitmap1) {
        this.manager = manager;
        task = ad;
        snapshot = bitmap;
        backdrop = bitmap1;
    }

    @Override
    public void run() {

        task.unregisterClickViews();
        manager.cancelTask();
        BitmapUtil.recycleSafely(snapshot);
        BitmapUtil.recycleSafely(backdrop);
    }

}
