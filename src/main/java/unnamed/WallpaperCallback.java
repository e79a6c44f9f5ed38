/*
 * Binder callback object whose handlers are all empty. WallpaperUtils passes it to the wallpaper
 * service when fetching the wallpaper so that the call has a callback, and every notification it
 * receives is ignored.
 */
package unnamed;

import android.app.IWallpaperManagerCallback;

public class WallpaperCallback extends IWallpaperManagerCallback.Stub {

	@Override
	public void onWallpaperChanged() {

	}

	@Override
	public void onWallpaperColorsChanged(android.app.WallpaperColors colors, int which, int userId) {

	}

	public void onWallpaperChangedByLockScreen() {

	}

	public void onLauncherMenuWallpaperChanged() {

	}

	public void onKeyguardWallpaperChanged() {

	}

	public void onLockWallpaperChanged() {

	}

	public void onBlurWallpaperChanged() {

	}

	public void onLockscreenChanged() {

	}
}
