/*
 * Describes one bitmap load request. Subclasses supply the source string and may override the
 * cache directory, decode options and memory or disk sources, whose defaults here mean unset. The
 * loader writes its result into the public bitmap field.
 */
package unnamed;

import android.graphics.Bitmap;

public abstract class BitmapItem {
    private String cacheKey = null;
    private boolean cacheable = true;


    public abstract String getSource();


    public String getCacheDir() {
        return null;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    public int getDecodeFlags() {
        return -1;
    }

    public int getRequestedWidth() {
        return requestedWidth;
    }

    public int getRequestedHeight() {
        return requestedHeight;
    }

    /**
     * A positive width alone counts as a size; the height may stay unset.
     */
    public boolean hasSize() {
        return requestedWidth > 0;
    }

    public boolean isScaleToScreen() {
        return scaleToScreen;
    }

    public int getSampleSize() {
        return -1;
    }

    private int requestedWidth = -1;

    private int requestedHeight = -1;

    private boolean scaleToScreen = true;

    public static String toKey(String source) {
        return Md5Utils.md5(source);
    }

    /**
     * Computed once from getSource and then kept; an empty stored value is computed again.
     */
    public String getKey() {
        if (cacheKey == null || cacheKey.equals("")) {
            cacheKey = toKey(getSource());
        }
        return cacheKey;
    }

    public void onLoaded() {
    }

    public BitmapSource getMemorySource() {
        return null;
    }

    public BitmapSource getDiskSource() {
        return null;
    }

    public Bitmap bitmap;
}
