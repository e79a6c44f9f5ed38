package unnamed;

import android.graphics.Bitmap;

/**
 * An interface that defines a bitmap loader task. Loading includes two steps.
 * First, the bitmap is loaded into the memory.
 * Then, the bitmap is operated on the main thread.
 * This way, lengthy operations that should happen in the background like
 * reading the file are separated from the GUI work.
 */
public interface BitmapTask {
    /**
     * Runs on a background thread; it may return null or throw, and both cases reach
     * onBitmapLoaded as null.
     */
    Bitmap loadBitmap();

    /**
     * Called when bitmap has been loaded.
     * Please be aware that implementors need to take steps
     * for dealing with a stale context, for example when an activity has
     * already been finished.
     *
     * @param newBitmap the loaded bitmap, or null if loading failed.
     */
    void onBitmapLoaded(Bitmap newBitmap);
}
