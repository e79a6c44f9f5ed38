package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.BatteryManager;
import android.os.Build;

/**
 * Device checks behind the settings facade (LauncherPreferences) and the wallpaper code.
 */
public class DeviceSettings {

	/**
	 * The running application, from ActivityThread, so that these context-free checks can reach
	 * the system services; null before the application exists.
	 */
	static Context getAppContext() {
		try {
			return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch(Throwable ex) {
			return null;
		}
	}

	/**
	 * Huawei's EMUI.
	 */
	public static boolean isHuaweiRom() {
		return "huawei".equalsIgnoreCase(Build.MANUFACTURER)
				|| RomDetector.getSystemProperty("ro.build.version.emui").length() > 0;
	}

	/**
	 * The download manager's UI is a package of its own on this device.
	 */
	public static boolean isModelWithDownloadsUi() {
		Context context = getAppContext();
		if(context == null)
			return false;
		try {
			context.getPackageManager().getPackageInfo("com.android.providers.downloads.ui", 0);
			return true;
		} catch(PackageManager.NameNotFoundException ex) {
			return false;
		}
	}

	/**
	 * MIUI ships its own download manager UI.
	 */
	public static boolean isRomWithDownloadsUi() {
		return RomDetector.isMiuiRom();
	}

	public static boolean isLargeScreen() {
		int size = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * The user has turned off this app's notifications, so a notification would not be seen.
	 */
	public static boolean isRestrictedModel() {
		Context context = getAppContext();
		if(context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
			return false;
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		return manager != null && !manager.areNotificationsEnabled();
	}

	/**
	 * MIUI keeps the notifications of newly installed apps out of the status bar.
	 */
	public static boolean isRestrictedRom() {
		return RomDetector.isMiuiRom();
	}

	/**
	 * The charge locker needs a battery: the sticky battery broadcast must report one present.
	 */
	public static boolean isCompatibleDevice() {
		Context context = getAppContext();
		if(context == null)
			return false;
		Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		return battery != null && battery.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
	}

	/**
	 * Before KitKat the platform wallpaper was sized two screens wide with the screen height.
	 */
	public static boolean isDualScreenWallpaper() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
	}
}
