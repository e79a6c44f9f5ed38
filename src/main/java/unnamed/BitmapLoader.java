/*
 * Starts one new thread per task and delivers its bitmap to onBitmapLoaded on the main looper; a
 * null task is ignored.
 */
package unnamed;

import android.os.Looper;

public class BitmapLoader {
    public static void loadBitmapAsync(BitmapTask callback) {
        if (callback == null) {
            return;
        }
        BitmapResultHandler handler = new BitmapResultHandler(Looper.getMainLooper(),
                callback);
        BitmapLoadThread runner = new BitmapLoadThread(callback, handler);
        runner.start();
    }
}
