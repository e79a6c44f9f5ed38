/*
 * Builds a screenshot of the launcher home screen. captureWorkspacePage checks the page, drops
 * drawing caches and hands a WorkspaceBitmapCallback to BitmapLoader. Its loadBitmap calls
 * renderScreenshot, which draws the wallpaper into a new bitmap, and the callback then draws the
 * drag layer over it. A failure at any stage reaches the caller's task as a null bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.main.ui.workspace.Workspace;
import com.calmetor.launcher.ui.components.dragdrop.DragLayer;

public class ScreenshotUtils {

    public static void captureWorkspacePage(Launcher launcher, int pageNumber, BitmapTask callback) {
        // A null callback makes the call do nothing.
        if (callback != null) {
            DragLayer dragLayer = launcher.getDragLayer();
            Workspace workspace = launcher.getWorkspaceView();
            // Missing views, or a page index outside 0 to child count minus 1, report null at
            // once.
            if (dragLayer == null || workspace == null || pageNumber < 0 || pageNumber >= workspace.getChildCount()) {
                callback.onBitmapLoaded(null);
            } else {
                // The page index only selects whose caches are cleared; the drawing itself covers
                // the whole drag layer.
                CellLayout2 cellLayout = (CellLayout2) workspace.getChildAt(pageNumber);
                clearDrawingCache(cellLayout);
                try {
                    BitmapLoader.loadBitmapAsync(new WorkspaceBitmapCallback(callback, 1, launcher, dragLayer));
                } catch (Throwable e) {
                    callback.onBitmapLoaded(null);
                }
            }
        }
    }

    private static void clearDrawingCache(CellLayout2 cellLayout) {
        // Runs only when the flag allows it; the page's own cache is destroyed only while it uses
        // a hardware layer, and each child's cache always.
        if (FeatureFlags.isDrawingCacheEnabled()) {
            if (ViewUtils.isHardwareLayer(cellLayout)) {
                cellLayout.destroyDrawingCache();
            }
            int childCount = cellLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                cellLayout.getChildAt(i).destroyDrawingCache();
            }
        }
    }

    static Bitmap renderScreenshot(Launcher launcher, int limitDown) {
        Bitmap result = null;
        int width = ScreenMetrics.getPortraitWidth(launcher);
        // In a portrait configuration, a real size of 1080 by 2340 gives width 1080 and height
        // 2340; with limitDown 2 the bitmap is 540 by 1170.
        int height = ScreenMetrics.getLandscapeWidth(launcher);
        Bitmap bitmap = Bitmap.createBitmap((int) (width * 1.0f / limitDown), (int) (height * 1.0f / limitDown), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Bitmap wallpaper = WallpaperUtils.loadWallpaperForDisplay(launcher, false);
        boolean isServiceEnabled = WallpaperUtils.isServiceEnabled(launcher);
        // Only draw when the wallpaper's aspect ratio matches the expected one
        if (isServiceEnabled ? wallpaper.getHeight() * width == wallpaper.getWidth() * height : wallpaper.getHeight() * 2 * width == wallpaper.getWidth() * height) {
            WallpaperRenderer.drawWallpaper(wallpaper, canvas, launcher, width, height, 0, 0, null, limitDown);
            WallpaperUtils.replaceSystemWallpaper(launcher, wallpaper, null, true);
            result = bitmap;
        }
        return result;
    }
}
