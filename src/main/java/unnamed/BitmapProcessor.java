/*
 * DownloadThread passes each fetched bitmap through this, with isImage true for the icon and false
 * for the cover.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapProcessor {
  Bitmap processBitmap(Bitmap bm, boolean isImage);
}
