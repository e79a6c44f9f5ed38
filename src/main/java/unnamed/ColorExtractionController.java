/*
 * Keeps at most one ColorExtractionThread running: preparing the window makes it transparent and
 * then starts extraction, and each new start cancels and interrupts the previous thread before
 * replacing it.
 */
package unnamed;

import android.graphics.PixelFormat;

import com.calmetor.launcher.Launcher;

public class ColorExtractionController {
    final Launcher launcher;
    private ColorExtractionThread extractorThread;

    public ColorExtractionController(Launcher launcher) {
        this.launcher = launcher;
    }

    public void prepareWindow() {
        if (WallpaperUtils.isLiveWallpaperSet(launcher)) {
            WallpaperUtils.forwardIdToService(launcher, 2);
        }

        // A transparent format with no background drawable lets the wallpaper show through the
        // launcher window.
        launcher.getWindow().setFormat(PixelFormat.TRANSPARENT);
        launcher.getWindow().setBackgroundDrawable(null);

        startExtraction(true);
    }

    public void startExtraction(boolean useWallpaperBitmap) {
        // The old thread is not joined; its cancelled flag is what keeps it from posting a stale
        // style.
        if (extractorThread != null) {
            extractorThread.cancel();
            extractorThread.interrupt();
        }

        extractorThread = new ColorExtractionThread(this, useWallpaperBitmap);
        extractorThread.start();
    }

    public void stopExtraction() {
        if (extractorThread != null) {
            extractorThread.cancel();
            extractorThread.interrupt();
            extractorThread = null;
        }
    }

    public void refresh() {
        prepareWindow();
    }
}
