/*
 * Runs a BitmapTask's loadBitmap off the main thread and posts the result to the handler as
 * msg.obj with what 0. Any Throwable, including running out of memory, is sent as a null bitmap,
 * so the handler still gets a message.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * Background thread used to load bitmaps into the memory.
 */
final class BitmapLoadThread extends Thread {
    final BitmapTask task;
    final Handler resultHandler;

    BitmapLoadThread(BitmapTask task, Handler resultHandler) {
        this.task = task;
        this.resultHandler = resultHandler;
    }

    @Override
    public void run() {
        try {
            Bitmap bitmap = task.loadBitmap();

            Message.obtain(resultHandler,
                    0, bitmap).sendToTarget();
        } catch (Throwable e) {
            Message.obtain(resultHandler,
                    0, null).sendToTarget();
        }
    }
}
