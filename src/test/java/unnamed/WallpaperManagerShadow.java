package unnamed;

import android.app.WallpaperManager;
import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test-only replacement for Robolectric's own WallpaperManager shadow, whose methods name
 * android.app.wallpaper.WallpaperDescription, a class android-all 15 does not have, so that
 * class cannot even be initialised under SDK 35.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {
    @Implementation
    protected void __constructor__(Context context, android.os.Handler handler) {
    }
}
