/*
 * Finds the wallpaper bitmap and manages the wallpaper layout preference. loadWallpaperForDisplay
 * tries WallpaperManager.getDrawable, then a direct request to the wallpaper service, then a
 * bundled resource. It may then convert the result to the screen's size and pixel format and write
 * it into the manager's cached fields. The layout type is a string preference, "1" for one screen
 * width and "0" for two, detected from the manager's desired dimensions; syncWallpaperType
 * reconciles detection with the saved value, and updateDesiredSize suggests matching dimensions. A
 * counter guarded by counterLock tracks changes between beginChange and endChange or finishChange.
 */
package unnamed;

import android.app.IWallpaperManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.calmetor.launcher.App;
import com.calmetor.launcher.service.WallpaperService;

import java.io.IOException;
import java.io.InputStream;

public class WallpaperUtils {

	/**
	 * Set by finishChange to whether a change was pending when the throttle accepted the call.
	 */
	private static boolean hasPendingChange;
	/**
	 * First manager found; it is reused afterwards whatever context is passed.
	 */
	private static WallpaperManager cachedManager;
	/**
	 * Null until isServiceEnabled computes it or setCachedServiceEnabled sets it.
	 */
	private static Boolean cachedServiceEnabled;
	public static final String tempWallpaperPath = StorageUtils.getAppPath("wallpaper/default") + ".tmp";

	private final static ChangeThrottle counterLock = new ChangeThrottle(1000L);
	/**
	 * Guarded by counterLock; endChange and finishChange never take it below 0.
	 */
	private static int pendingCount = 0;

	public static Bitmap loadWallpaperBitmap(Context context, WallpaperManager wallpaperManager) {
		try {
			Bitmap wallpaper = null;
			Bundle outParams = new Bundle();
			// outParams receives the stored wallpaper's width and height, which decide below
			// between letterboxing and a plain decode. A RemoteException here makes the method
			// return null.
			final ParcelFileDescriptor fd = wallpaperManager.getIWallpaperManager().getWallpaper(context.getPackageName(), new WallpaperCallback(), WallpaperManager.FLAG_SYSTEM, outParams, context.getUserId());
			if (fd != null) {
				int width = outParams.getInt("width", 0);
				int height = outParams.getInt("height", 0);
				if (width > 0 && height > 0) {
					BitmapFactory.Options bitmapOptions = null;
					bitmapOptions = BitmapUtil.enableLowMemoryOptions(bitmapOptions);
					try {
						wallpaper = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, bitmapOptions);
					} finally {
						try {
							fd.close();
						} catch (final IOException ignored) {
						}
					}
					wallpaper = BitmapUtil.letterbox(context, wallpaper, width, height);
				} else {
					try {
						wallpaper = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, null);
					} finally {
						try {
							fd.close();
						} catch (final IOException ignored) {
						}
					}
					if (wallpaper != null) {
						// Without size hints the bitmap is tagged with the device density.
						wallpaper.setDensity(DisplayMetrics.DENSITY_DEVICE);
					}
				}
				return wallpaper;
			}
		} catch (final RemoteException e) {
		}
		return null;
	}

	public static Bitmap loadDefaultWallpaperBitmap(Context context, WallpaperManager w) {
		// 执行类似WallpaperManager.getDefaultWallpaper的处理
		try {
			Bitmap wallpaper = null;
			// openRawResource throws on a missing resource instead of returning null; only
			// RemoteException is caught here, so that error reaches the caller.
			final InputStream is = context.getResources().openRawResource(17302046);
			final IWallpaperManager wallpapers = w.getIWallpaperManager();
			if (is != null) {
				// Size hints from the service for the default display; if either is not positive,
				// the stream is decoded as it is.
				final int width = wallpapers.getWidthHint(Display.DEFAULT_DISPLAY);
				final int height = wallpapers.getHeightHint(Display.DEFAULT_DISPLAY);
				if (width > 0 && height > 0) {
					BitmapFactory.Options bitmapOptions = null;
					bitmapOptions = BitmapUtil.enableLowMemoryOptions(bitmapOptions);
					try {
						wallpaper = BitmapFactory.decodeStream(is, null, bitmapOptions);
					} finally {
						try {
							is.close();
						} catch (final IOException ignored) {
						}
					}
					try {
						wallpaper = BitmapUtil.letterbox(context, wallpaper, width, height);
					} catch (OutOfMemoryError e) {
						Log.w("Launcher.WallpaperUtils", "Can't generate default bitmap", e);
					}
				} else {
					try {
						wallpaper = BitmapFactory.decodeStream(is, null, null);
					} finally {
						try {
							is.close();
						} catch (final IOException ignored) {
						}
					}
					if (wallpaper != null) {
						wallpaper.setDensity(DisplayMetrics.DENSITY_DEVICE);
					}
				}
				return wallpaper;
			}
		} catch (final RemoteException e) {
		}
		return null;
	}

	public static WallpaperManager getWallpaperManager(Context context) {
		if (cachedManager == null) {
			// Uses the application context, or App.getInstance() when the context is null or
			// yields none.
			Context c = context == null ? null : context.getApplicationContext();
			if (c == null) {
				c = App.getInstance();
			}
			WallpaperManager manager = WallpaperManager.getInstance(c);
			if (manager == null) {
				// Fallback used when getInstance gives null.
				manager = (WallpaperManager) c.getSystemService(Context.WALLPAPER_SERVICE);
			}
			cachedManager = manager;
		}
		return cachedManager;
	}

	public static Bitmap loadWallpaperForDisplay(Context context, boolean readyToDisplay) {
		WallpaperManager w = getWallpaperManager(context);
		Bitmap p = null;
		try {
			Drawable d = w.getDrawable();
			if (d instanceof BitmapDrawable) {
				p = ((BitmapDrawable) d).getBitmap();
			}
		} catch (OutOfMemoryError e) {
			BitmapUtil.collectGarbage();
			p = null;
			try {
				Drawable d = w.getDrawable();
				if (d instanceof BitmapDrawable) {
					p = ((BitmapDrawable) d).getBitmap();
				}
			} catch (OutOfMemoryError ome) {
			}
		} catch (Throwable ex) {
			ErrorLogger.logErrorWithCause("Launcher.WallpaperUtils", "Failed to load the wallpaper by system.", ex);
			p = null;
		}
		if (p == null) {
			try {
				// Tries the direct service fetch first, then the bundled default; anything either
				// one throws is logged.
				p = loadWallpaperBitmap(context, w);
				if (p == null) {
					p = loadDefaultWallpaperBitmap(context, w);
				}
			} catch (Throwable ex) {
				ErrorLogger.logErrorWithCause("Launcher.WallpaperUtils", "Failed to load the wallpaper by custom.", ex);
			}
		}
		if (readyToDisplay) {
			if (p != null) {
				// Home mode 1 selects ARGB_8888; any other value selects RGB_565.
				boolean useARGB = LauncherPreferences.getDefaultHomeMode(context) == 1;
				Bitmap result = p;
				int screenHeight = ScreenMetrics.getScreenHeight(context);
				int screenWidth = ScreenMetrics.getScreenWidth(context);
				// The two orientations differ only in which screen side serves as the height
				// reference; the target always has portrait shape.
				if (screenWidth < screenHeight) {
					// Heights within 10% of the screen are kept; with 1920 the range is 1728 to
					// 2112. Outside it, the bitmap is resized to one screen width when the saved
					// type is "1" and to two otherwise, and that check may first run
					// syncWallpaperType.
					if (p.getHeight() < (int) (screenHeight * .9) || p.getHeight() > (int) (screenHeight * 1.1)) {
						result = BitmapUtil.convertBitmap(p, isWallpaperTypeEnabled(context) ? screenWidth : screenWidth * 2, screenHeight, useARGB ? Bitmap.Config.ARGB_8888
								: Bitmap.Config.RGB_565);
					} else if (p.getConfig() == Bitmap.Config.ARGB_8888 && !useARGB) {
						result = BitmapUtil.convertBitmap(p, p.getWidth(), p.getHeight(), Bitmap.Config.RGB_565);
					} else if (p.getConfig() == Bitmap.Config.RGB_565 && useARGB) {
						result = BitmapUtil.convertBitmap(p, p.getWidth(), p.getHeight(), Bitmap.Config.ARGB_8888);
					} else {
						// Null means size and format already fit, so p is returned unchanged.
						result = null;
					}
				} else {
					if (p.getHeight() < (int) (screenWidth * .9) || p.getHeight() > (int) (screenWidth * 1.1)) {
						result = BitmapUtil.convertBitmap(p, isWallpaperTypeEnabled(context) ? screenHeight : screenHeight * 2, screenWidth, useARGB ? Bitmap.Config.ARGB_8888
								: Bitmap.Config.RGB_565);
					} else if (p.getConfig() == Bitmap.Config.ARGB_8888 && !useARGB) {
						result = BitmapUtil.convertBitmap(p, p.getWidth(), p.getHeight(), Bitmap.Config.RGB_565);
					} else if (p.getConfig() == Bitmap.Config.RGB_565 && useARGB) {
						result = BitmapUtil.convertBitmap(p, p.getWidth(), p.getHeight(), Bitmap.Config.ARGB_8888);
					} else {
						result = null;
					}
				}
				if (result != null && result != p) {
					// Recycles p once the converted bitmap has replaced it in the manager's
					// fields.
					replaceSystemWallpaper(context, p, result, true);
					p = result;
				}
			}
		}
		return p;
	}

	public static void replaceSystemWallpaper(Context context, Bitmap oi, Bitmap np, boolean recycleOld) {
		// Reads WallpaperManager's static sGlobals field by name through PermissionChecker; when
		// the result is null nothing changes.
		Object globals = PermissionChecker.getFieldValue(null, WallpaperManager.class, "sGlobals");
		if (globals != null) {
			Object sWallpaper = PermissionChecker.getFieldValue(globals, globals.getClass(), "mWallpaper");
			if (PermissionChecker.setFieldValue(globals, globals.getClass(), "mWallpaper", np)) {
				// oi is recycled only if the write succeeded and the field held oi or was empty,
				// so oi is left alone when the field pointed at another bitmap.
				if (recycleOld && (sWallpaper == null || sWallpaper == oi)) {
					BitmapUtil.recycleSafely(oi);
				}
			}
			sWallpaper = PermissionChecker.getFieldValue(globals, globals.getClass(), "mDefaultWallpaper");
			if (PermissionChecker.setFieldValue(globals, globals.getClass(), "mDefaultWallpaper", np)) {
				if (recycleOld && (sWallpaper == null || sWallpaper == oi)) {
					BitmapUtil.recycleSafely(oi);
				}
			}
		}
	}

	private static void saveWallpaperType(Context context, String t) {
		// Locks on the class, the same monitor setWallpaperType holds, so saving the preference
		// and notifying the service do not interleave with another type change.
		synchronized (WallpaperUtils.class) {
			Prefs.setLauncherString(context, "pref_wallpaper_type", t);
			// Only "1" marks the service as single screen.
			WallpaperService.setSingleScreen(context, "1".equals(t));
		}
	}

	public static void beginChange(Context context, String type) {
		synchronized (counterLock) {
			pendingCount += 1;
		}
	}

	private static void applyPendingChange(Context c) {
		if (hasPendingChange) {
		}
	}

	public static void endChange(Context context) {
		synchronized (counterLock) {
			if (pendingCount > 0) {
				pendingCount -= 1;
			}
		}
	}

	public static void finishChange(Context context, int credential) {
		synchronized (counterLock) {
			// shouldUpdate decides from the credential whether this call counts; if it does not,
			// the counter and the flag stay unchanged.
			if (counterLock.shouldUpdate(credential)) {
				hasPendingChange = pendingCount > 0;
				if (pendingCount > 0) {
					pendingCount -= 1;
				}
			}
		}
		// Called outside the lock, after the flag has been updated.
		applyPendingChange(context);
	}

	public static void setWallpaperType(Context context, String wallpaperType) {
		synchronized (WallpaperUtils.class) {
			saveWallpaperType(context, wallpaperType);
			// "0" asks for twice the screen width; every other value, null included, asks for one
			// screen width.
			if ("0".equals(wallpaperType)) {
				updateDesiredSize(context, false);
			} else {
				updateDesiredSize(context, true);
			}
		}
	}

	public static void forwardIdToService(Context context, int resource) {
		WallpaperService.lockWithKey(context, resource);
	}

	public static void forwardTypeToService(Context context, String type) {
		WallpaperService.setWallpaperById(context, type);
	}

	public static void applyDefaultWallpaper(Context context) {
		// Passes a null type through to the service.
		forwardTypeToService(context, null);
	}

	public static void setCachedServiceEnabled(boolean enabled) {
		cachedServiceEnabled = enabled;
	}

	public static boolean isServiceEnabled(Context context) {
		if (cachedServiceEnabled == null) {
			// Computed once; later preference changes show up only through
			// setCachedServiceEnabled.
			cachedServiceEnabled = isWallpaperTypeEnabled(context);
		}
		return cachedServiceEnabled;
	}

	public static boolean isLiveWallpaperSet(Context context) {
		// getWallpaperInfo is non-null only for a live wallpaper.
		return getWallpaperManager(context).getWallpaperInfo() != null;
	}

	public static void onRestore(Context c) {
	}

	public static boolean isAutoWallpaperType(Context context) {
		return Prefs.getLauncherBoolean(context, "pref_wallpaper_type_auto", true);
	}

	public static void setAutoWallpaperType(Context context, boolean auto) {
		Prefs.setLauncherBoolean(context, "pref_wallpaper_type_auto", auto);
	}

	/**
	 * 处理壁纸类型变更
	 *
	 * @param context
	 */
	public static void syncWallpaperType(Context context) {
		// Detection gives "0", "1" or "-1", and only the first two count as detected.
		String _wthis = detectWallpaperLayout(context);
		boolean this_detected = "0".equals(_wthis) || "1".equals(_wthis);
		String _wlast = loadWallpaperType(context);
		if (_wlast == null) {
			// First run: saves the detected type, or "1" with a one-screen size when detection
			// fails.
			if (!this_detected) {
				_wthis = "1";
				updateDesiredSize(context, true);
			}
			/**
			 * 此种情况为首次设置
			 */
			saveWallpaperType(context, _wthis);
		} else {
			if (this_detected) {
				// A saved type wins over detection. Example: saved "0" against detected "1"
				// re-saves "0", which also notifies the service again, and suggests twice the
				// screen width.
				if (!_wlast.equals(_wthis)) {
					saveWallpaperType(context, _wlast);
					updateDesiredSize(context, "1".equals(_wlast));
				}
			} else {
				// Layout not detected: reapplies the saved size, and an unrecognized saved value
				// is replaced by "1".
				if ("0".equals(_wlast)) {
					updateDesiredSize(context, false);
				} else if ("1".equals(_wlast)) {
					updateDesiredSize(context, true);
				} else {
					saveWallpaperType(context, "1");
					updateDesiredSize(context, true);
				}
			}
		}
	}

	public static void updateDesiredSize(Context context, boolean fullscreen) {
		WallpaperManager w = getWallpaperManager(context);
		int[] state = ScreenMetrics.getScreenSize(context);
		// Compares the layout detected now, before the new suggestion, with the requested one, and
		// resets to the default wallpaper through the service when they differ.
		if (isFullWidthWallpaper(context) != fullscreen) {
			applyDefaultWallpaper(context);
		}
		// Width is the first entry of getScreenSize times one or two, height the second; e.g. 1080
		// and 1920 with fullscreen false suggest 2160 by 1920.
		w.suggestDesiredDimensions((fullscreen ? 1 : 2) * state[0], state[1]);
	}

	private static String loadWallpaperType(Context context) {
		return Prefs.getLauncherString(context, "pref_wallpaper_type", null);
	}

	private static String detectWallpaperLayout(Context context) {
		try {
			WallpaperManager w = getWallpaperManager(context);
			Display ds = ScreenMetrics.getDisplay(context);
			// Sizes are taken as in portrait, so rotation does not change the result.
			boolean portrait = ds.getWidth() < ds.getHeight();
			int widthPixels = portrait ? ds.getWidth() : ds.getHeight();
			int heightPixels = portrait ? ds.getHeight() : ds.getWidth();
			final int xPixels = 2 * widthPixels;
			if (xPixels == w.getDesiredMinimumWidth()) {
				// Two screen widths means "0", unless DeviceSettings.isDualScreenWallpaper holds
				// and the desired height differs from the long side; that case is reported as
				// undetected.
				return DeviceSettings.isDualScreenWallpaper() && heightPixels != w.getDesiredMinimumHeight() ? "-1" : "0";
			}
			if (widthPixels == w.getDesiredMinimumWidth()) {
				return "1";
			}
			// Otherwise a desired shape clearly narrower than the screen counts as one width.
			// Example: for 1080 by 1920 the threshold is 1080*1.1/1920 = 0.619, so a desired 1000
			// by 1920 (0.52) gives "1".
			if (heightPixels > 0 && w.getDesiredMinimumHeight() > 0) {
				float desiredRatio = 1f * w.getDesiredMinimumWidth() / w.getDesiredMinimumHeight();
				float screenRatio = 1f * widthPixels * 1.1f / heightPixels;
				if (desiredRatio < screenRatio) {
					return "1";
				}
			}
		} catch (Throwable t) {
		}
		// Also reached when any step above throws.
		return "-1";
	}

	public static boolean isWallpaperTypeEnabled(Context context) {
		String r = loadWallpaperType(context);
		/**
		 * 尚未保存类型时，重新检测一遍壁纸尺寸
		 */
		if (r == null) {
			// With nothing saved, syncWallpaperType detects and saves a type, which may also
			// suggest new dimensions.
			syncWallpaperType(context);
			r = loadWallpaperType(context);
		}
		return "1".equals(r);
	}

	public static boolean isFullWidthWallpaper(Context context) {
		// Reads the manager's current desired size, not the saved preference.
		return "1".equals(detectWallpaperLayout(context));
	}
}
