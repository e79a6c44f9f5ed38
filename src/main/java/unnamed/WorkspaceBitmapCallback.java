/*
 * Two-stage task passed to BitmapLoader. loadBitmap produces the wallpaper screenshot through
 * ScreenshotUtils. onBitmapLoaded draws the drag layer over it, releases the current page's
 * drawing cache and forwards the result to the wrapped task. Every failure path hands null to that
 * task.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

final class WorkspaceBitmapCallback implements BitmapTask {
    final BitmapTask callback;
    /**
     * The divisor shared with renderScreenshot: the bitmap is shrunk by it, and the drag layer
     * drawing is scaled down by the same factor to fit.
     */
    final int scale;
    final com.calmetor.launcher.Launcher launcher;
    final com.calmetor.launcher.ui.components.dragdrop.DragLayer DragLayer;

    WorkspaceBitmapCallback(BitmapTask callback, int scale, com.calmetor.launcher.Launcher launcher, com.calmetor.launcher.ui.components.dragdrop.DragLayer DragLayer) {
        this.callback = callback;
        this.scale = scale;
        this.launcher = launcher;
        this.DragLayer = DragLayer;
    }

    @Override
    public Bitmap loadBitmap() {
        // A live wallpaper yields null, which onBitmapLoaded forwards as a failed capture.
        if (WallpaperUtils.isLiveWallpaperSet(launcher)) {
            return null;
        }
        return ScreenshotUtils.renderScreenshot(launcher, this.scale);
    }

    @Override
    public void onBitmapLoaded(Bitmap screenshot) {
        int systemBarHeightOffset;
        if (screenshot == null) {
            this.callback.onBitmapLoaded(null);
            return;
        }
        try {
            Canvas monochromeCanvas = new Canvas(screenshot);
            // Scale 1 needs no transform; scale 2 draws the full-size drag layer at half size into
            // the half-size bitmap.
            if (this.scale != 1) {
                monochromeCanvas.scale(1.0f / this.scale, 1.0f / this.scale);
            }
            // The drag layer is shifted down by the top inset unless one of these checks or the
            // window's fullscreen flag sets the offset to zero.
            if (LauncherPreferences.isLargeScreen() || LauncherPreferences.isNotLargeScreen() || ScreenMetrics.isFullscreen(launcher)) {
                systemBarHeightOffset = 0;
            } else {
                systemBarHeightOffset = LayoutUtils.getTopInset(launcher);
            }
            if (systemBarHeightOffset != 0) {
                monochromeCanvas.translate(0.0f, systemBarHeightOffset);
            }
            // The wrapped task's loadBitmap is invoked here, and its result is not used.
            callback.loadBitmap();
            // Drawn after the wallpaper already in the bitmap, so the layer appears over it.
            DragLayer.draw(monochromeCanvas);

            // Release the drawing cache of the current page
            if (FeatureFlags.isDrawingCacheEnabled()) {
                if (launcher != null) {
                    View layoutedCell = launcher.getWorkspaceView().getChildAt(launcher.getWorkspaceView().getCurrentScreen());
                    if(layoutedCell != null) {
                        if (ViewUtils.isHardwareLayer(layoutedCell)) {
                            layoutedCell.destroyDrawingCache();
                        }
                    }
                }
            }

        } catch (Throwable e) {
            this.callback.onBitmapLoaded(null);
            return;
        }
        this.callback.onBitmapLoaded(screenshot);
    }
}
