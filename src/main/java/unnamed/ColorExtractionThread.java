/*
 * Background thread that picks the launcher's text style: the IconRenderer setting wins, otherwise
 * the average colour of the wallpaper's non-transparent pixels decides between ClickCallback.LIGHT
 * and null. A changed style goes into the static AnimFlags.currentStyle, and an ApplyColorTask is
 * posted to the launcher handler to apply it. The volatile cancelled flag, set by the controller,
 * stops the work at each point where it is checked.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.FloatMath;

class ColorExtractionThread extends Thread {
    final ColorExtractionController controller;
    volatile boolean cancelled = false;
    /**
     * Per-channel counts of counted pixels, indexed by channel value 0 to 255.
     */
    private final int[] redHistogram = new int[256];
    private final int[] greenHistogram = new int[256];
    private final int[] blueHistogram = new int[256];
    private final float[] hsl = new float[3];
    private final float[] hslCopy = new float[3];
    private final boolean useWallpaperBitmap;

    public ColorExtractionThread(ColorExtractionController controller, boolean useWallpaperBitmap) {
        this.controller = controller;
        this.useWallpaperBitmap = useWallpaperBitmap;
    }

    private int computeDominantColor(Bitmap bitmap) {
        int R, G, B;
        int count;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        count = 0;
        int rgbSum = 0, alphaSum = 0;
        int redSum = 0, greenSum = 0, blueSum = 0;

        for (int color : pixels) {
            if (cancelled) return -1;
            // Only pixels with non-zero alpha count; fully transparent ones stay out of both the
            // histograms and the average.
            final int alpha = color >>> 24;
            if (alpha > 0) {
                R = Color.red(color);
                G = Color.green(color);
                B = Color.blue(color);

                redHistogram[R]++;
                greenHistogram[G]++;
                blueHistogram[B]++;

                redSum += R;
                greenSum += G;
                blueSum += B;
                count++;
            }
        }

        // Integer average per channel; with no counted pixels the result is opaque black.
        R = count == 0 ? 0 : redSum / count;
        G = count == 0 ? 0 : greenSum / count;
        B = count == 0 ? 0 : blueSum / count;
        rgbSum = Color.rgb(R, G, B);
        // The histogram peak threshold is 8 percent of counted pixels, so 10000 pixels gives 800.
        alphaSum = (int) (count * 0.08f);

        findPeakIndex(redHistogram, alphaSum);
        findPeakIndex(greenHistogram, alphaSum);
        findPeakIndex(blueHistogram, alphaSum);

        return rgbSum;
    }

    /**
     * Returns the value with the highest count (the lowest such value on ties), or -1 when that
     * count is below the threshold.
     */
    private int findPeakIndex(int[] histogram, int threshold) {
        int index = -1;
        int maxPeak = -1;

        for (int i = 0; i < histogram.length; i++) {
            if (histogram[i] > maxPeak) {
                maxPeak = histogram[i];
                index = i;
            }
        }

        return ((index != -1) && maxPeak >= threshold) ? index : -1;
    }

    /**
     * Treats null as ClickCallback.DEFAULT, so a null style and DEFAULT compare equal by style id.
     */
    private boolean isSameStyle(ClickCallback a, ClickCallback b) {
        final ClickCallback styleA = a == null ? ClickCallback.DEFAULT : a;
        final ClickCallback styleB = b == null ? ClickCallback.DEFAULT : b;
        return styleA.getStyleId() == styleB.getStyleId();
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        ClickCallback style = null;
        Bitmap bitmap;

        if (useWallpaperBitmap) {
            bitmap = WallpaperBlur.loadAndCacheWallpaper(controller.launcher);
        } else {
            bitmap = WallpaperBlur.getCachedWallpaper(controller.launcher);
        }

        // Text colour type 1 forces LIGHT and 2 forces DEFAULT; any other value falls through to
        // the wallpaper analysis.
        final int textColorType = IconRenderer.getTextColorType(controller.launcher);
        if (textColorType == 1) {
            style = ClickCallback.LIGHT;
        } else if (textColorType == 2) {
            style = ClickCallback.DEFAULT;
        } else if (BitmapUtil.isUsable(bitmap)) {
            try {
                int color = computeDominantColor(bitmap);
                if (cancelled) return;

                int red = Color.red(color);
                int green = Color.green(color);
                int blue = Color.blue(color);
                float colorDelta = FloatMath.sqrt((red - 255) * (red - 255) + (green - 255) * (green - 255) + (blue - 255)
                        * (blue - 255));
                float colorSum = FloatMath.sqrt((red + 0) * (red + 0) + (green + 0) * (green + 0) + (blue + 0) * (blue + 0));
                // This is the ratio of the distance from white to the length of the colour vector.
                // For a grey g it is (255-g)/g, so only greys above about 178 fall under 0.4286
                // and choose LIGHT. Pure black has length zero and gives false.
                final boolean isDarkColor = colorSum == 0.0f ? false : (colorDelta / colorSum) < 0.42857142857142855;
                style = isDarkColor ? ClickCallback.LIGHT : null;
            } catch (Throwable e) {

            }
        }

        if (!cancelled && !isSameStyle(style, AnimFlags.currentStyle)) {
            AnimFlags.currentStyle = style;
            controller.launcher.getLauncherHandler().post(new ApplyColorTask(this));
        }
    }
}
