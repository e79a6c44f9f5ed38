package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Delivers the loaded bitmap to the task on the handler's looper.
 */
final class BitmapResultHandler extends Handler {
    final BitmapTask callback;

    BitmapResultHandler(Looper looper, BitmapTask callback) {
        super(looper);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj is null when loading threw, so the task still gets a call, with null.
        Bitmap bitmap = (Bitmap) msg.obj;
        callback.onBitmapLoaded(bitmap);
    }
}
