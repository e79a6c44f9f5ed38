package unnamed;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * Device, firmware and platform checks. The home chooser differs by platform generation (ICS
 * check box, Jelly Bean to KitKat "Always" buttons, the Lollipop bottom sheet, the Nougat
 * FallbackHome) and by vendor firmware (RomDetector).
 */
public class FeatureFlags {

	private static boolean isVendorRom() {
		return RomDetector.isMiuiRom() || DeviceSettings.isHuaweiRom() || RomDetector.isFlymeRom()
				|| RomDetector.isColorOsRom() || RomDetector.isFuntouchRom() || RomDetector.isSamsung();
	}

	private static int sdk() {
		return Build.VERSION.SDK_INT;
	}

	private static Configuration systemConfiguration() {
		return Resources.getSystem().getConfiguration();
	}

	private static ActivityManager activityManager() {
		Context context = DeviceSettings.getAppContext();
		return context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	}

	/**
	 * Only a holder of SET_PREFERRED_APPLICATIONS (a system app) may clear another package's
	 * preferred activities.
	 */
	public static boolean canClearOtherPreference() {
		Context context = DeviceSettings.getAppContext();
		return context != null && context.checkCallingOrSelfPermission(
				"android.permission.SET_PREFERRED_APPLICATIONS") == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean hasPreferredSettingsActivity() {
		Context context = DeviceSettings.getAppContext();
		if(context == null)
			return false;
		try {
			return context.getPackageManager().getActivityInfo(new ComponentName("com.android.settings",
					"com.android.settings.Settings$PreferredSettingsActivity"), 0).exported;
		} catch(PackageManager.NameNotFoundException ex) {
			return false;
		}
	}

	/**
	 * IPackageManager.setLastChosenActivity, which HomeLauncherHelper calls by reflection.
	 */
	public static boolean supportsLastChosenActivity() {
		try {
			Class.forName("android.content.pm.IPackageManager").getMethod("setLastChosenActivity",
					Intent.class, String.class, int.class, android.content.IntentFilter.class, int.class,
					ComponentName.class);
			return true;
		} catch(Throwable ex) {
			return false;
		}
	}

	/**
	 * Flyme's chooser has no "always" wording.
	 */
	public static boolean useSummaryOnlyHint() {
		return RomDetector.isFlymeRom();
	}

	/**
	 * The platform bottom sheet chooser (Lollipop on) of firmware that keeps it.
	 */
	public static boolean useBottomHint() {
		return sdk() >= Build.VERSION_CODES.LOLLIPOP && !RomDetector.isMiuiRom() && !DeviceSettings.isHuaweiRom();
	}

	public static boolean useBottomHintVariant() {
		return sdk() >= Build.VERSION_CODES.LOLLIPOP && RomDetector.isMiuiRom();
	}

	public static boolean useBottomHintCompat() {
		return sdk() >= Build.VERSION_CODES.LOLLIPOP && DeviceSettings.isHuaweiRom();
	}

	/**
	 * Ice Cream Sandwich: "Use by default for this action" check box.
	 */
	public static boolean useAlwaysUseHint() {
		return sdk() < Build.VERSION_CODES.JELLY_BEAN;
	}

	/**
	 * MIUI before Lollipop kept the check box in the platform ResolverActivity.
	 */
	public static boolean useResolverAlwaysUseHint() {
		return sdk() < Build.VERSION_CODES.LOLLIPOP && RomDetector.isMiuiRom();
	}

	/**
	 * ColorOS answers the home intent only with CATEGORY_DEFAULT.
	 */
	public static boolean needsDefaultHomeCategory() {
		return RomDetector.isColorOsRom();
	}

	public static boolean useAlternateLabelHint() {
		return RomDetector.isFuntouchRom();
	}

	public static boolean isAlternateLabelFamily() {
		return DeviceSettings.isHuaweiRom();
	}

	/**
	 * Jelly Bean to KitKat firmware without vendor changes: the platform ResolverActivity with
	 * "Always" and "Just once".
	 */
	public static boolean useResolverDefaultHint() {
		return sdk() >= Build.VERSION_CODES.JELLY_BEAN && sdk() < Build.VERSION_CODES.LOLLIPOP && !isVendorRom();
	}

	public static boolean needsResolverActivity() {
		return sdk() >= Build.VERSION_CODES.JELLY_BEAN && sdk() < Build.VERSION_CODES.LOLLIPOP && RomDetector.isSamsung();
	}

	public static boolean needsResolverActivityCompat() {
		return sdk() < Build.VERSION_CODES.LOLLIPOP && RomDetector.isFlymeRom();
	}

	public static boolean isResolverFamily() {
		return RomDetector.isStockRom();
	}

	/**
	 * From Nougat the home intent brings up the chooser itself.
	 */
	public static boolean launchesHomeDirectly() {
		return sdk() >= Build.VERSION_CODES.N;
	}

	public static boolean launchesHomeDirectlyCompat() {
		return sdk() >= Build.VERSION_CODES.LOLLIPOP && RomDetector.isSamsung();
	}

	public static boolean launchesHomeDirectlyLegacy() {
		return RomDetector.isCustomRom();
	}

	/**
	 * From Nougat the Settings app adds FallbackHome to the home activities.
	 */
	public static boolean checksHomeAppCount() {
		return sdk() >= Build.VERSION_CODES.N;
	}

	/**
	 * MIUI lists its own launcher next to the system one.
	 */
	public static boolean checksHomeAppCountCompat() {
		return RomDetector.isMiuiRom();
	}

	/**
	 * ResolverLayoutListener places the hint in a 960 pixel high frame.
	 */
	public static boolean shouldAdjustResolverLayout() {
		android.util.DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		return Math.max(metrics.widthPixels, metrics.heightPixels) == 960;
	}

	/**
	 * Rows of the dialog chooser (before the Lollipop bottom sheet) can be located on screen.
	 */
	public static boolean shouldLocateResolverItem() {
		return sdk() < Build.VERSION_CODES.LOLLIPOP;
	}

	/**
	 * Right-to-left locales put the bubble at the anchor and mirror the arrow.
	 */
	public static boolean isAnchorMode() {
		return sdk() >= Build.VERSION_CODES.JELLY_BEAN_MR1
				&& TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
	}

	/**
	 * The chooser names the apps next to its "Always" button from Jelly Bean on.
	 */
	public static boolean showAppLabel() {
		return sdk() >= Build.VERSION_CODES.JELLY_BEAN;
	}

	/**
	 * The short hint serves when the last chosen home can be read.
	 */
	public static boolean allowsHint() {
		return supportsLastChosenActivity();
	}

	public static boolean isCompactDevice() {
		return (systemConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL;
	}

	public static boolean isTvDevice() {
		return (systemConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
	}

	/**
	 * From Lollipop getRunningTasks sees only this app's tasks, so the processes are watched.
	 */
	public static boolean tracksForegroundProcesses() {
		return sdk() >= Build.VERSION_CODES.LOLLIPOP;
	}

	public static boolean supportsImmersiveDecor() {
		return sdk() >= Build.VERSION_CODES.KITKAT;
	}

	public static boolean supportsTranslucentStatus() {
		return sdk() >= Build.VERSION_CODES.KITKAT;
	}

	/**
	 * MIUI's own transparent status bar.
	 */
	public static boolean usesVendorStatusBar() {
		return RomDetector.isMiuiRom();
	}

	/**
	 * Flyme's own status bar flags.
	 */
	public static boolean usesLegacyVendorStatusBar() {
		return RomDetector.isFlymeRom();
	}

	/**
	 * EMUI styles the status bar of every app itself.
	 */
	public static boolean isStyledByVendor() {
		return DeviceSettings.isHuaweiRom();
	}

	public static boolean isWindowStyleDisabled() {
		return !supportsTranslucentStatus();
	}

	/**
	 * Dialogs keep the system bars hidden where the launcher hides them.
	 */
	public static boolean isFullscreenEnabled() {
		return supportsImmersiveDecor();
	}

	/**
	 * Ice Cream Sandwich on: onTrimMemory instead of onLowMemory.
	 */
	public static boolean isNewPlatform() {
		return sdk() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	/**
	 * Low-RAM devices run without hardware acceleration.
	 */
	public static boolean isWindowFlagExempt() {
		ActivityManager manager = activityManager();
		return manager != null && sdk() >= Build.VERSION_CODES.KITKAT && manager.isLowRamDevice();
	}

	public static boolean isLowEndDevice() {
		ActivityManager manager = activityManager();
		if(manager == null)
			return false;
		return (sdk() >= Build.VERSION_CODES.KITKAT && manager.isLowRamDevice()) || manager.getMemoryClass() <= 32;
	}

	public static boolean isHighEndDevice() {
		ActivityManager manager = activityManager();
		return manager != null && !isLowEndDevice() && manager.getMemoryClass() >= 128
				&& Runtime.getRuntime().availableProcessors() >= 4;
	}

	private static boolean isDenseScreen() {
		return Resources.getSystem().getDisplayMetrics().density >= 3f;
	}

	public static boolean isPrimaryStrongBlurDevice() {
		return RomDetector.isSamsung() && isDenseScreen();
	}

	public static boolean isPrimaryStandardBlurDevice() {
		return RomDetector.isSamsung() && !isDenseScreen();
	}

	public static boolean isSecondaryStrongBlurDevice() {
		return RomDetector.isMiuiRom() && isDenseScreen();
	}

	public static boolean isSecondaryStandardBlurDevice() {
		return RomDetector.isMiuiRom() && !isDenseScreen();
	}

	public static boolean isTertiaryStandardBlurDevice() {
		return DeviceSettings.isHuaweiRom() && !isDenseScreen();
	}

	public static boolean isTertiaryStrongBlurDevice() {
		return DeviceSettings.isHuaweiRom() && isDenseScreen();
	}

	public static boolean isBlurUnsupported() {
		ActivityManager manager = activityManager();
		return manager != null && sdk() >= Build.VERSION_CODES.KITKAT && manager.isLowRamDevice();
	}

	/**
	 * Battery saver is on.
	 */
	public static boolean isBlurDisabled() {
		Context context = DeviceSettings.getAppContext();
		if(context == null || sdk() < Build.VERSION_CODES.LOLLIPOP)
			return false;
		PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		return power != null && power.isPowerSaveMode();
	}

	/**
	 * Hardware layers: the launcher window is hardware accelerated under the same condition.
	 */
	public static boolean isHardwareCacheEnabled() {
		return isNewPlatform() && !isWindowFlagExempt();
	}

	public static boolean forceDrawingCache() {
		return isLowEndDevice();
	}

	public static boolean isLayerBuildEnabled() {
		return isHardwareCacheEnabled() && sdk() >= Build.VERSION_CODES.JELLY_BEAN;
	}

	public static boolean isLayerInvalidationEnabled() {
		return isLayerBuildEnabled();
	}

	public static boolean isDrawingCacheEnabled() {
		return isHardwareCacheEnabled();
	}

	public static boolean shouldDestroyDrawingCache() {
		return forceDrawingCache();
	}

	public static boolean isRetainCacheEnabled() {
		return isHighEndDevice();
	}

	public static boolean shouldRetainCache() {
		return isHighEndDevice();
	}

	public static boolean supportsRetainCache() {
		return isHighEndDevice();
	}

	public static boolean isOvershootEnabled() {
		return !isLowEndDevice();
	}

	/**
	 * Before 4.3 large glyphs did not render on a hardware layer.
	 */
	public static boolean isViewModeEnabled() {
		return sdk() < Build.VERSION_CODES.JELLY_BEAN_MR2;
	}

	/**
	 * Lollipop on: app and work profile badges exist.
	 */
	public static boolean isEnabled() {
		return sdk() >= Build.VERSION_CODES.LOLLIPOP;
	}

	public static boolean hasHardwareKeyboard() {
		return systemConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS;
	}

	public static boolean shouldEnlargeIcons(Context context) {
		return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
	}

	public static boolean isExtendedLayout(Context context) {
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static boolean isFullScaleAllowed() {
		return DeviceSettings.isLargeScreen();
	}

	/**
	 * Nougat on: the window can be resized (multi-window).
	 */
	public static boolean shouldResetMetrics() {
		return sdk() >= Build.VERSION_CODES.N;
	}

	public static boolean supportsExtendedDock() {
		return DeviceSettings.isLargeScreen();
	}

	public static boolean hasCallDock() {
		Context context = DeviceSettings.getAppContext();
		return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
	}

	public static boolean hasSmsDock() {
		Context context = DeviceSettings.getAppContext();
		return hasCallDock() && new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"))
				.resolveActivity(context.getPackageManager()) != null;
	}
}
