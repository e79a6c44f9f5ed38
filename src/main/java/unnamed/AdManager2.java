/*
 * Configures the shared ad library and builds native ads whose images get rounded corners. initAds
 * hands AdManager a repository, the cache directory, a provider and a timeout. createAd attaches
 * RoundedBitmapTransform, which calls roundCorners. isFbReady is the first check in
 * AdRepository.shouldUse.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.calmetor.launcher.App;

public class AdManager2 {
  public static final String CACHE_DIR = StorageUtils.getAppPath(".cache/ad");

  private static boolean isReady(NativeAd ad, String source) {
    return ad!=null&&ad.matchesAdId(source);
  }

  // Masks the bitmap with the rounded-corner drawable and recycles the source.
  public static Bitmap roundCorners(Bitmap src) {
    // If src is unusable, or the output bitmap can't be made, src comes back unchanged and is not
    // recycled.
    if (BitmapUtil.isUsable(src)) {
      Bitmap b =
          BitmapUtil.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
      if (BitmapUtil.isUsable(b)) {
        Canvas canvas = new Canvas(b);
        // The paint is shared, so reset() at the end clears the anti-alias, filter and xfermode
        // settings made here before anything else uses it.
        Paint paint = CanvasFilters.PAINT;
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        canvas.drawBitmap(src, 0.0F, 0.0F, paint);
        Bitmap mask = ((BitmapDrawable) App.getInstance().getResources().getDrawable(
                com.calmetor.launcher.R.drawable.bq)).getBitmap();
        // DST_IN keeps the drawn image only where the mask has alpha, scaled by that alpha. The
        // two rects stretch the mask over the whole output, so a 100x100 mask covers a 200x150
        // bitmap.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, new Rect(0, 0, mask.getWidth(), mask.getHeight()),
            new Rect(0, 0, b.getWidth(), b.getHeight()), paint);
        paint.reset();
        // Callers must switch to the returned bitmap, because the one they passed in is recycled
        // here.
        BitmapUtil.recycleSafely(src);
        src = b;
      }
    }
    return src;
  }

  public static NativeAd createAd(Context context, String tag) {
    NativeAd ad = new NativeAd(context, tag);
    ad.setBitmapProcessor(new RoundedBitmapTransform());
    return ad;
  }

  public static void initAds(Context context) {
    AdManager.init(context, false, new AdRepository());
    AdManager.setIdentity(CACHE_DIR, null);
    AdManager.setProvider(new NullAdViewFactory());
    AdManager.setTimeout(8000L);
  }


  public static boolean isFbReady(NativeAd ad) {
    return isReady(ad, "fb");
  }
}
