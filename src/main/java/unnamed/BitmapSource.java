/*
 * Supplies a bitmap, which the loader checks with isUsable before using it.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapSource {
    Bitmap getBitmap();
}
