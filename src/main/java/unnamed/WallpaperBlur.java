/*
 * Keeps a scaled-down copy of the wallpaper in a soft reference and on disk. It captures the
 * launcher screen into a one-tenth-size bitmap drawn over that copy and blurs it on the CPU with
 * repeated box-blur passes. Whether blurring runs at all is decided once by isBlurEnabled and
 * memoized in blurMode. The pass count is fixed at class load from device flags. The applyBlur
 * methods do not blur pixels; they ask the launcher's DragLayer to animate. They skip some
 * requests when wallpaperDrawn, set during capture, shows the cached wallpaper was drawn. All
 * state is static and shared across callers.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.calmetor.launcher.App;
import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.ui.components.dragdrop.DragLayer;

import java.io.File;
import java.lang.ref.SoftReference;

public class WallpaperBlur {
    /**
     * Number of horizontal-plus-vertical pass pairs run per blur; set once by the static block.
     */
    private static int blurPasses = 4;
    /**
     * A soft reference, so the scaled wallpaper can be reclaimed under memory pressure;
     * getCachedWallpaper then reloads it from the file.
     */
    private static SoftReference<Bitmap> cachedBitmap;
    /**
     * Filled in lazily by isBlurEnabled and not reset anywhere in this class.
     */
    private static int blurMode = -1; // -1: unknown, 0: no, 1: yes
    /**
     * Set by drawCachedWallpaper. When it is true and no live wallpaper is set, the applyBlur
     * methods ignore requests that neither apply nor clear.
     */
    private static boolean wallpaperDrawn;

    static {
        // Strong-blur device groups get five passes and other high-end devices four. Every other
        // device gets two.
        if (FeatureFlags.isHighEndDevice()) {
            if (FeatureFlags.isPrimaryStrongBlurDevice()) {
                blurPasses = 5;
            } else if (FeatureFlags.isPrimaryStandardBlurDevice()) {
                blurPasses = 4;
            } else if (FeatureFlags.isSecondaryStrongBlurDevice()) {
                blurPasses = 5;
            } else if (FeatureFlags.isSecondaryStandardBlurDevice()) {
                blurPasses = 4;
            } else if (FeatureFlags.isTertiaryStandardBlurDevice()) {
                blurPasses = 4;
            } else if (FeatureFlags.isTertiaryStrongBlurDevice()) {
                blurPasses = 5;
            } else {
                blurPasses = 4;
            }
        } else {
            blurPasses = 2;
        }
    }

    /**
     * Used by blurPixels to repeat edge pixels when the kernel runs past the row.
     */
    private static int clamp(int value, int min, int max) {
        if (value < min) {
            value = min;
        } else if (value > max) {
            value = max;
        }
        return value;
    }

    /**
     * Checks the in-memory soft reference first, then decodes files/cached_wallpaper.png under the
     * internal data directory and keeps the result softly referenced. Returns null when the file
     * is absent or decoding throws.
     */
    public static Bitmap getCachedWallpaper(Context context) {
        try {
            if (cachedBitmap != null && BitmapUtil.isUsable(cachedBitmap.get())) {
                return cachedBitmap.get();
            }
        } catch (Throwable e) {
        }

        File cacheFile = new File(
                StorageUtils.getInternalDataDir(),
                "files/cached_wallpaper.png");
        if (!cacheFile.exists()) {
            return null;
        }

        try {
            Bitmap bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
            cachedBitmap = new SoftReference<Bitmap>(bitmap);
            return bitmap;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Recycles the in-memory copy and drops the reference; the file on disk stays.
     */
    public static void clearCachedWallpaper(Context context) {
        try {
            if (cachedBitmap != null) {
                BitmapUtil.recycleSafely(cachedBitmap.get());
                cachedBitmap = null;
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Draws the cached wallpaper using the portrait and landscape widths. Records in
     * wallpaperDrawn whether a usable bitmap was drawn.
     */
    private static void drawCachedWallpaper(Launcher launcher, Canvas canvas) {
        Bitmap blurCached = getCachedWallpaper(launcher);
        if (BitmapUtil.isUsable(blurCached)) {
            WallpaperRenderer.drawWallpaper(blurCached, canvas, launcher, ScreenMetrics.getPortraitWidth(launcher),
                    ScreenMetrics.getLandscapeWidth(launcher), 0, 0, null, 10);
            wallpaperDrawn = true;
        } else {
            wallpaperDrawn = false;
        }
    }

    /**
     * Renders the launcher's content view at one tenth size over the cached wallpaper. Example: a
     * portrait width of 1080 and landscape width of 1920 give a 108 by 192 bitmap, and scaling the
     * canvas by 0.1 makes the full-size view fit into it.
     */
    private static Bitmap captureLauncherView(Launcher launcher) {
        Bitmap bitmap = null;
        View view2 = ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
        if (view2 == null) {
            return null;
        }
        // scale down
        float scale = 0.1f;
        int width = (int) (ScreenMetrics.getPortraitWidth(launcher) * scale);
        int height = (int) (ScreenMetrics.getLandscapeWidth(launcher) * scale);
        // Zero or negative metrics skip drawing entirely and return null.
        if (width > 0 && height > 0) {

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            // With a live wallpaper set, the background stays transparent and wallpaperDrawn keeps
            // its previous value.
            if (!WallpaperUtils.isLiveWallpaperSet(launcher)) {
                SystemClock.currentThreadTimeMillis();
                drawCachedWallpaper(launcher, canvas);


            }
            // The scale is applied before the status bar translation, so that offset is given in
            // full-size view pixels.
            canvas.scale(scale, scale);

            int statusBarHeight = 0;
            if (RomDetector.isCustomRom() || RomDetector.isStockRom()) {
                // no status bar offset on these ROMs
            } else if (!ScreenMetrics.isFullscreen(launcher))
                statusBarHeight = LayoutUtils.getStatusBarHeight(launcher);
            if (statusBarHeight != 0) {
                canvas.translate(0f, statusBarHeight);
            }
            view2.draw(canvas);
            // On high-end devices, the drawing caches of the current workspace page and of the
            // dock are released after the capture.
            if (FeatureFlags.isHighEndDevice()) {
                if (launcher != null) {
                    View view = launcher.getWorkspaceView().getChildAt(launcher.getWorkspaceView().getCurrentScreen());
                    if (view != null && ViewUtils.isAttached(view)) {
                        view.destroyDrawingCache();
                    }
                    launcher.getDockbar().destroyDrawingCache();
                }
            }
        }
        return bitmap;
    }

    private static boolean shouldSkipBlur() {
        return FeatureFlags.isBlurUnsupported() || FeatureFlags.isBlurDisabled();

    }

    /**
     * Decided on the first call from device flags and screen density, then answered from blurMode.
     * Example: a low-end device with density 1.0 is below 1.5 and stays disabled for the rest of
     * the process.
     */
    public static boolean isBlurEnabled() {
        if (blurMode == -1) {
            DisplayMetrics metrics = App.getInstance().getResources().getDisplayMetrics();
            if ((FeatureFlags.isLowEndDevice() && metrics.density < 1.5f)
                    || shouldSkipBlur()) {
                blurMode = 0;
                return false;
            } else {
                blurMode = 1;
                return true;
            }
        } else if (blurMode == 0) {
            return false;
        } else if (blurMode == 1) {
            return true;
        }
        return false;
    }

    /**
     * Returns a blurred, one-tenth-size copy of the launcher screen. Returns null when blur is
     * disabled, the capture yields nothing or anything throws.
     */
    public static Bitmap blurredLauncherBackground(Launcher launcher) {
        if (!isBlurEnabled()) {
            return null;
        }
        try {
            SystemClock.currentThreadTimeMillis();
            // Capture and blur the entire launcher screen
            Bitmap view = captureLauncherView(launcher);
            if (view != null) {
                Bitmap blurredBg = blur(view, true);
                if (blurredBg != view) {
                    BitmapUtil.recycleSafely(view);
                }

                return blurredBg;
            }
            return null;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Delegates with silent false, a maximum alpha of 0.6 and a duration of 300 ms.
     */
    public static void applyBlur(Launcher launcher, boolean fgOpaque, boolean apply, boolean clear) {
        applyBlurAnimated(launcher, fgOpaque, apply, clear, false);
    }

    public static void applyBlurAnimated(Launcher launcher, boolean fgOpaque, boolean apply, boolean clear,
            boolean silent) {
        applyBlurWithAlpha(launcher, fgOpaque, apply, clear, silent, 0.6f, 300);
    }

    /**
     * When blur is disabled, the DragLayer still animates with fgOpaque forced to false, and the
     * call ends there.
     */
    public static void applyBlurWithAlpha(Launcher launcher, boolean fgOpaque, boolean apply, boolean clear,
            boolean silent, float maxAlpha, int duration) {
        if (!isBlurEnabled()) {
            DragLayer dragLayer = launcher.getDragLayer();
            if (dragLayer != null) {
                dragLayer.animateBlurWithAlpha(false, duration, apply, silent, maxAlpha);
            }
            return;
        }
        // A request that neither applies nor clears is ignored once the cached wallpaper was drawn
        // and no live wallpaper is set.
        if (!clear && !apply && !WallpaperUtils.isLiveWallpaperSet(launcher) && wallpaperDrawn) {
            return;
        }
        DragLayer dragLayer = launcher.getDragLayer();
        if (dragLayer != null) {
            dragLayer.animateBlurWithAlpha(fgOpaque, duration, apply, silent, maxAlpha);
        }
    }

    /**
     * Makes the same decisions as applyBlurWithAlpha, but goes through animateBlur, which takes
     * only fgOpaque and the duration.
     */
    public static void applyBlurDuration(Launcher launcher, boolean fgOpaque, boolean apply, boolean clear,
            int duration) {
        if (!isBlurEnabled()) {
            DragLayer dragLayer = launcher.getDragLayer();
            if (dragLayer != null) {
                dragLayer.animateBlur(false, duration);
            }
            return;
        }
        if (!clear && !apply && !WallpaperUtils.isLiveWallpaperSet(launcher) && wallpaperDrawn) {
            return;
        }
        DragLayer dragLayer = launcher.getDragLayer();
        if (dragLayer != null) {
            dragLayer.animateBlur(fgOpaque, duration);
        }
    }

    /**
     * One horizontal box-blur pass of radius r over each row. The result is written transposed:
     * pixel (x, y) lands at dst[x * h + y]. Calling it again with width and height swapped
     * therefore blurs the other axis and restores the original layout.
     */
    private static void blurPixels(int[] src, int[] dst, int w, int h, float radius) {
        int r = (int) radius;
        int wm = w - 1;
        int div = r * 2 + 1;
        // Lookup table from a channel sum to the window average. With radius 2 the window is 5
        // pixels, the table has 1280 entries, and a sum of 1275 maps to 255.
        int[] divide = new int[256 * div];

        for (int i = 0; i < 256 * div; i++) {
            divide[i] = i / div;
        }

        int yi = 0;

        for (int y = 0; y < h; y++) {
            int asum = 0, rsum = 0, gsum = 0, bsum = 0;

            // Seeds the window for x = 0; positions left of the row repeat the first pixel.
            for (int i = -r; i <= r; i++) {
                int p = src[yi + clamp(i, 0, wm)];
                asum += (p >> 24) & 0xff;
                rsum += (p >> 16) & 0xff;
                gsum += (p >> 8) & 0xff;
                bsum += p & 0xff;
            }

            for (int x = 0; x < w; x++) {
                // Writes the average before sliding, so the sums always cover x - r through x + r
                // with the edges clamped.
                dst[x * h + y] = divide[asum] << 24 | divide[rsum] << 16 | divide[gsum] << 8 | divide[bsum];

                // Add new column, subtract old column
                int nextX = x + r + 1;
                // Past the right edge, the last pixel is added repeatedly.
                if (nextX > wm)
                    nextX = wm;
                int prevX = x - r;
                if (prevX < 0)
                    prevX = 0;

                int p1 = src[y * w + nextX];
                int p2 = src[y * w + prevX];

                asum += ((p1 >> 24) & 0xff) - ((p2 >> 24) & 0xff);
                // The masked difference is a multiple of 65536, so shifting the signed difference
                // gives the per-channel change, negative values included.
                rsum += ((p1 & 0xff0000) - (p2 & 0xff0000)) >> 16;
                gsum += ((p1 & 0x0000ff00) - (p2 & 0x0000ff00)) >> 8;
                bsum += (p1 & 0x000000ff) - (p2 & 0x000000ff);
            }
            yi += w;
        }
    }

    /**
     * Each pass blurs rows from pix into blurPix, then columns back into pix, so after any number
     * of passes the result is in pix in the original layout. The input bitmap is recycled here, so
     * callers must not use it afterwards.
     */
    private static Bitmap blurBitmap(Bitmap bmp, int passes) {
        SystemClock.currentThreadTimeMillis();
        int w = bmp.getWidth();
        int h = bmp.getHeight();

        int[] pix = new int[w * h];
        int[] blurPix = new int[w * h];
        Bitmap blurBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.getPixels(pix, 0, w, 0, 0, w, h);

        for (int i = 0; i < passes; i++) {
            blurPixels(pix, blurPix, w, h, 2.0f);
            blurPixels(blurPix, pix, h, w, 2.0f);
        }

        blurBmp.setPixels(pix, 0, w, 0, 0, w, h);
        if (blurBmp != bmp) {
            if (!bmp.isRecycled())
                bmp.recycle();
        }

        return blurBmp;
    }

    /**
     * Loads the display wallpaper, caches a one-tenth-size copy in memory and saves it as
     * cached_wallpaper.png. When nothing was produced, it deletes the cache file instead. If
     * loading or scaling throws, the unscaled wallpaper, possibly null, is cached in its place.
     */
    public static Bitmap loadAndCacheWallpaper(Context context) {
        Bitmap wallpaper = null;
        Bitmap scaledWallpaper;
        try {
            wallpaper = WallpaperUtils.loadWallpaperForDisplay(context, true);

            // Create scaled version for caching
            float scale = 0.1f;
            scaledWallpaper = BitmapUtil.scaleBitmap(wallpaper, scale);
            // The last argument is true only when scaleBitmap returned a different bitmap object.
            WallpaperUtils.replaceSystemWallpaper(context, wallpaper, null, scaledWallpaper != wallpaper);
        } catch (Throwable t) {
            scaledWallpaper = wallpaper;
        }

        try {
            // Recycle old cached bitmap if exists
            if (cachedBitmap != null) {
                // The previous cached copy is passed to BitmapUtil.recycleSafely before being
                // replaced.
                Bitmap oldCache = cachedBitmap.get();
                BitmapUtil.recycleSafely(oldCache);
                cachedBitmap = null;
            }
        } catch (Throwable t) {
        }

        if (scaledWallpaper != null) {
            // Save the scaled copy to disk
            BitmapUtil.saveBitmap(context, scaledWallpaper, "cached_wallpaper.png", Bitmap.CompressFormat.PNG);

            // Cache in memory for fast access
            cachedBitmap = new SoftReference<>(scaledWallpaper);
        } else {
            // Delete cache file
            FileUtils.deleteFile(new File(StorageUtils.getInternalDataDir(), "files/cached_wallpaper.png"));
        }
        return scaledWallpaper;
    }

    /**
     * With applyOverlay true, a disabled blur yields null. With applyOverlay false, the blur runs
     * regardless of isBlurEnabled, using the pass count as given.
     */
    public static Bitmap blurIfAllowed(Bitmap bmp, boolean applyOverlay, int passes) {
        if (applyOverlay && !isBlurEnabled())
            return null;
        return (bmp == null) ? null : blurBitmap(bmp, passes);
    }

    /**
     * Uses the device pass count chosen in the static block.
     */
    public static Bitmap blur(Bitmap bmp, boolean applyOverlay) {
        return blurIfAllowed(bmp, applyOverlay, blurPasses);
    }

    /**
     * Shrinks the bitmap to fit within the screen size divided by scale, keeping its aspect ratio,
     * then blurs it. Example: portrait width 1080, landscape width 1920 and scale 4 give a 270 by
     * 480 bound, so a 540 by 960 bitmap is scaled by 0.5. A scale of zero makes the bound
     * unlimited, so no scaling happens.
     */
    public static Bitmap scaledBlur(Context context, Bitmap bmp, boolean applyOverlay, int scale) {
        if (!BitmapUtil.isUsable(bmp))
            return null;

        float scaleF = 1.0f / scale;
        int width = ScreenMetrics.getPortraitWidth(context);
        int height = ScreenMetrics.getLandscapeWidth(context);
        // Fallback bounds for when the metrics are not positive.
        if (width <= 0 || height <= 0) {
            width = 720;
            height = 1280;
        }

        int maxWidth = (int) (width * scaleF);
        int maxHeight = (int) (height * scaleF);

        Bitmap scaledBitmap = bmp;
        if (scaledBitmap.getWidth() > maxWidth || scaledBitmap.getHeight() > maxHeight) {
            float ratio = Math.min((float) maxWidth / bmp.getWidth(), (float) maxHeight / bmp.getHeight());
            scaledBitmap = BitmapUtil.scaleBitmapOptional(bmp, ratio, true);
        }

        // When no scaling happened and the blur runs, the caller's bitmap itself is blurred and,
        // through blurBitmap, recycled.
        return blur(scaledBitmap, applyOverlay);
    }
}
