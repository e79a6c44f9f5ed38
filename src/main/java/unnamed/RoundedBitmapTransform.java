/*
 * Ad image processor set by AdManager2.createAd: it rounds the corners when applyMask is true and
 * otherwise returns source unchanged.
 */
package unnamed;

import android.graphics.Bitmap;

final class RoundedBitmapTransform implements BitmapProcessor {
  @Override public Bitmap processBitmap(Bitmap source, boolean applyMask) {
    return applyMask ? AdManager2.roundCorners(source) : source;
  }
}
