/*
 * Caches launcher settings from the default SharedPreferences in static fields and offers getters
 * and setters for them, plus three notifications tied to the locked home screen. A getter reads
 * its key once, keeps the boxed result, and returns that cache until a setter or init() replaces
 * it; several setters change only the cache and write nothing. The home grid is derived in two
 * steps: getHomeLayoutType picks a type, then getHomeLayout turns it into a size from a string
 * array resource or from the stored custom size. The task manager white list is built on first use
 * from fixed packages, device-specific packages and a stored comma-separated list.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Process-wide cache of launcher settings kept in the default SharedPreferences. All fields are
 * guarded by the LauncherPreferences.class monitor. Synchronized static methods take the same lock, so the
 * nested calls here re-enter it. A null cached value means the value has not been read yet.
 * Getters fill it once and keep it until a setter replaces it.
 */
public class LauncherPreferences {
	
	/**
	 * Preference keys. The home layout type is stored as a string (read with getString and
	 * parsed), while the default screen, screen number and transformation type are stored as ints.
	 */
	private static final java.lang.String 
		PREF_LOOP_HOME_SCREEN = "pref_loop_home_screen",
		PREF_CUSTOM_LAYOUT = "pref_home_custom_layout",
		PREF_SCREEN_NUMBER = "pref_screen_numher",
		PREF_HOME_LAYOUT_TYPE = "pref_home_layout_type",
		PREF_NOTIFICATION_SMS_ENABLE = "pref_notification_sms_enable",
		PREF_NOTIFICATION_CALL_ENABLE = "pref_notification_call_enable",
		PREF_HIDE_DOCKBAR_LABEL = "pref_hide_dockbar_label",
		PREF_LOCK_HOME_SCREEN = "pref_lock_home_screen",
		PREF_DEFAULT_SCREEN = "pref_default_screen",
		PREF_HOME_SCREEN_TRANSFORMATION_TYPE = "pref_home_screen_transformation_type",
		PREF_AUTO_CATEGORY = "pref_auto_category",
		PREF_AUTO_ARRANGE = "pref_auto_arrange",
		PREF_TASK_MANAGER_WHITE_LIST = "pref_task_manager_white_list",
		PREF_CHARGE_LOCKER = "pref_charge_locker",
		PREF_SEARCH_BAR_CLINGED = "pref_search_bar_clinged",
		PREF_SHOW_FOLDER_TITLEBAR = "pref_show_folder_titlebar",
		PREF_PV_FLAG = "pref_pv_flag",
		PREF_DEV_MODE = "pref_dev_mode",
		PREF_KEY_HIDEAPPS_SHOWIN_ALLAPPS = "pref_key_hideapps_showin_allapps",
		PREF_KEY_HIDEAPPS_SHOWIN_SEARCH = "pref_key_hideapps_showin_search",
		PREF_KEY_NEW_USER_FLAG = "pref_key_new_user_flag",
		PREF_PENDING_RESTORE = "pref_pending_restore",
		PREF_DOCKBAR_VISIBLE = "pref_dockbar_visible",
		PREF_SCROLL_WALLPAPER = "pref_scroll_wallpaper",
		PREF_SHOW_NOTIFICATION_BADGES = "pref_show_notification_badges";
	
	/**
	 * Each of these has three states: null means not read yet, and TRUE or FALSE is the cached
	 * setting.
	 */
	private static Boolean 
		loopHomeScreen,
		autoCategory,
		autoArrange,
		showHiddenAppsInAllApps,
		showHiddenAppsInSearch,
		smsNotification,
		callNotification,
		searchBarClinged,
		chargeLocker,
		folderTitlebar,
		pvFlag,
		devMode,
		lockHomeScreen,
		hideDockbarLabel,
		newUserFlag;
	
	/**
	 * defaultLayoutType comes from a resource, not the preferences, and init() leaves it set.
	 */
	private static Integer screenTransformationType,
		layoutType,
		defaultLayoutType;
	
	/**
	 * Null until the white list has been built once; init() resets it, so the next
	 * getTaskManagerWhiteList rebuilds the set.
	 */
	private static Boolean taskManagerListLoaded;
	
	/**
	 * Columns and rows as getHomeLayout returns them; null forces it to be derived again.
	 */
	private static int[] homeLayout;
	
	/**
	 * Gesture actions, loaded lazily by their getters and replaced by saveGesture.
	 */
	private static ShortcutAction upGesture = null, downGesture = null, doubleClickGesture = null, longClickGesture = null;
	/**
	 * This same Set object is handed out by getTaskManagerWhiteList and is cleared and refilled in
	 * place, so holders of it see every rebuild.
	 */
	private static Set<String> taskManagerWhiteList = new HashSet<String>();
	
	/**
	 * Set by setAutoArrangeForced; init() does not reset it.
	 */
	public static boolean autoArrangeOverride = false;
	/**
	 * While this is true, isPvEnabled reports true whatever is stored.
	 */
	private static boolean pvEnabledByDefault = true;
	
	/**
	 * Drops every cached value, so each getter reads the preferences again (for example after a
	 * restore rewrote them while the process lived on).
	 */
	public static void init() {
		// Only the caches are dropped; the stored preferences stay as they are, and the white list
		// contents stay until the next rebuild.
		synchronized (LauncherPreferences.class) {
			loopHomeScreen = autoCategory = autoArrange = null;
			showHiddenAppsInAllApps = showHiddenAppsInSearch = null;
			smsNotification = callNotification = searchBarClinged = chargeLocker = null;
			folderTitlebar = pvFlag = devMode = lockHomeScreen = hideDockbarLabel = newUserFlag = null;
			screenTransformationType = null;
			taskManagerListLoaded = null;
			upGesture = downGesture = doubleClickGesture = longClickGesture = null;
			resetHomeLayout();
		}
	}
	
	
	public static synchronized boolean isChargeLockerEnabled(Context context) {
		boolean result = false;
		// On a device that is not compatible this returns false without reading or caching
		// anything, so a later compatible check still reads the preference.
		if(isCompatibleDevice(context)) {
			if(LauncherPreferences.chargeLocker == null) {			
				SharedPreferences preferences = getPreferences(context);
				// The default used when nothing is stored is true only for a non-default operator
				// whose ad config enables charging; otherwise it is false.
				if(CidConfig.isNonDefaultOperator(context) && AdConfigManager.getConfig(context).isChargeEnabled())					
					result = true;
				boolean enabled = preferences.getBoolean(LauncherPreferences.PREF_CHARGE_LOCKER, result);
				LauncherPreferences.chargeLocker = Boolean.valueOf(enabled);
			}
			result = LauncherPreferences.chargeLocker.booleanValue();
		}
		return result;
	}
	
	public static boolean isFolderTitlebarShown(Context context) {
		synchronized (LauncherPreferences.class) {
			if(folderTitlebar == null) {
				SharedPreferences pref = getPreferences(context);
				// The title bar is shown by default.
				boolean show = pref.getBoolean(PREF_SHOW_FOLDER_TITLEBAR, true);
				folderTitlebar = Boolean.valueOf(show);
			}				
			return folderTitlebar.booleanValue();
		}
	}
	
	public static boolean isPvEnabled(Context context) {
		boolean result = false;
		synchronized (LauncherPreferences.class) {
			if(pvFlag == null) {
				SharedPreferences pref = getPreferences(context);
				boolean enabled = pref.getBoolean(PREF_PV_FLAG, false);
				pvFlag = Boolean.valueOf(enabled);
			}			
			// The stored flag is still read and cached, but pvEnabledByDefault alone is enough to
			// make the result true.
			if(pvFlag.booleanValue()||pvEnabledByDefault)
				result = true;
		}		
		return result;
	}	
	
	public static boolean isDevMode(Context context) {
		synchronized (LauncherPreferences.class) {
			if(devMode == null) {
				SharedPreferences pref = getPreferences(context);
				boolean enabled = pref.getBoolean(PREF_DEV_MODE, false);
				devMode = Boolean.valueOf(enabled);
			}
			return devMode.booleanValue();
		}		
	}
	
	private static SharedPreferences getPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);		
	}

	/*
	 * Vendor and model specific packages to exclude; a few models add
	 * entries straight to the task manager white list instead.
	 */
	private static synchronized List<String> getVendorExcludedPackages(Context context) {
		String model = Build.MODEL;
		String make = Build.MANUFACTURER;
		
		List<String> packages = new ArrayList<String>();
		
		// Exactly one manufacturer branch adds packages, and after it exactly one model branch can
		// add more, so a device may get both lists; for example a "samsung" device with model
		// "GT-I9100" gets the three samsung entries and then five model entries.
		if(make.equalsIgnoreCase("HTC")) {			
			packages.add("com.android.htccontacts");
			packages.add("com.android.htcdialer");
			packages.add("com.htc.messagecs");
			packages.add("com.htc.idlescreen.shortcut");
			packages.add("com.android.providers.htcCheckin");
		}
		else if(make.equalsIgnoreCase("ZTE")) {
			packages.add("zte.com.cn.alarmclock");
			packages.add("com.android.utk");
		}
		else if(make.equalsIgnoreCase("huawei")) {
			packages.add("com.huawei.widget.localcityweatherclock");
		}
		else if( make.equalsIgnoreCase("Sony Ericsson")) {
			packages.add("com.sonyericsson.provider.useragent");
			packages.add("com.sonyericsson.provider.customization");
			packages.add("com.sonyericsson.secureclockservice");
			packages.add("com.sonyericsson.widget.digitalclock");
			packages.add("com.sonyericsson.digitalclockwidget");
		}
		else if(make.equalsIgnoreCase("samsung") ) {
			packages.add("com.samsung.inputmethod");
			packages.add("com.sec.android.app.controlpanel");
			packages.add("com.sonyericsson.provider.customization");
		}
		else if(make.equalsIgnoreCase("motorola")) {
			packages.add("com.motorola.numberlocation");
			packages.add("com.motorola.android.fota");
			packages.add("com.motorola.atcmd");
			packages.add("com.motorola.locationsensor");			

			packages.add("com.motorola.blur.conversations");
			packages.add("com.motorola.blur.alarmclock");
			packages.add("com.motorola.blur.providers.contacts");
		}
		else if(make.equalsIgnoreCase("LGE")) {
			packages.add("com.lge.clock");
		}
		else if(make.equalsIgnoreCase("magnum2x")) {
			packages.add("ty.com.android.TYProfileSetting");
		}
		
		// This chain stops at its first match, so the DeviceSettings ROM checks further down run
		// only for models not named above it.
		if(	   model.equalsIgnoreCase("HTC Sensation Z710e")
			|| model.equalsIgnoreCase("HTC Sensation G14")
			|| model.equalsIgnoreCase("HTC Z710e")) {
			packages.add("android.process.acore");
		}
		else if(model.equalsIgnoreCase("LT18i")) {
			packages.add("com.sonyericsson.provider.customization");
			packages.add("com.sonyericsson.provider.useragent");
		}
		else if(model.equalsIgnoreCase("U8500") || model.equalsIgnoreCase("U8500 HiQQ")) {
			packages.add("android.process.launcherdb");
			packages.add("com.motorola.process.system");
			packages.add("com.nd.assistance.ServerService");
		}
		else if(model.equalsIgnoreCase("MT15I")) {
			packages.add("com.sonyericsson.eventstream.calllogplugin");
		}
		else if(model.equalsIgnoreCase("GT-I9100") || model.equalsIgnoreCase("GT-I9100G")) {
			packages.add("com.samsung.inputmethod");
			packages.add("com.sec.android.app.controlpanel");
			packages.add("com.sec.android.app.FileTransferManager");
			packages.add("com.sec.android.providers.downloads");
			packages.add("com.android.providers.downloads.ui");
		}		
		else if(model.equalsIgnoreCase("DROIDX")) {
			packages.add("com.motorola.blur.contacts.data");
			packages.add("com.motorola.blur.contacts");
		}		
		else if(model.equalsIgnoreCase("DROID2") || model.equalsIgnoreCase("DROID2 GLOBA")) {
			packages.add("com.motorola.blur.contacts");
		}
		else if( DeviceSettings.isHuaweiRom() ) {
			packages.add("com.huawei.android.gpms");
			packages.add("com.android.hwdrm");
			packages.add("com.huawei.omadownload");
		}
		else if(model.equalsIgnoreCase("LG-P503")) {
			packages.add("com.lge.simcontacts");
		}
		else if(model.equalsIgnoreCase("XT702")) {
			packages.add("com.motorola.usb");
			packages.add("com.android.alarmclock");
		}		
		else if(model.equalsIgnoreCase("e15i")) {
			packages.add("com.sec.ccl.csp.app.secretwallpaper.themetwo");
		}
		else if(model.equalsIgnoreCase("zte-c n600")) {
			// These branches add to the shared white list directly rather than to the returned
			// list, so they only take effect while the list is being built.
			taskManagerWhiteList.add("com.android.wallpaper");
			taskManagerWhiteList.add("com.android.musicvis");
			taskManagerWhiteList.add("com.android.magicsmoke");
		}
		else if(DeviceSettings.isModelWithDownloadsUi()
				|| DeviceSettings.isRomWithDownloadsUi()
				|| model.startsWith("HTC Velocity 4G")) {
			taskManagerWhiteList.add("com.android.providers.downloads.ui");
		}		
		
		// An empty result is returned as null; addDefaultExcludedPackages checks for that before
		// adding.
		return (packages.size() == 0) ? null : packages;
	}	
	
	
	
	
	/**
	 * Transformation type used when none is stored; getScreenTransformationType falls back to it.
	 */
	public static int getDefaultTransformationType() {
		return 0;
	}

	public static ShortcutAction loadGesture(Context context, GestureAction gesture) {
		synchronized (LauncherPreferences.class) {
			SharedPreferences pref = getPreferences(context);
			// An empty string is passed to ShortcutAction.parse when this gesture has never been
			// saved; the result is not cached here, the gesture getters do that.
			String gestureCfg = pref.getString(gesture.getPreferenceKey(context), "");
			return ShortcutAction.parse(context, gesture, gestureCfg);	
		}		
	}

	public static void setDefaultScreenIndex(Context context, int newDefaultScreenId) {
		synchronized (LauncherPreferences.class) {
			SharedPreferences pref = getPreferences(context);
			pref.edit().putInt(PREF_DEFAULT_SCREEN, newDefaultScreenId).commit();
		}		
	}
	
	public static void setTaskManagerWhiteList(Context context, List<String> whiteList) {
		synchronized (LauncherPreferences.class) {
			// Clearing first and then adding the fixed packages means they are always in the set
			// whichever source follows, and a rebuild never keeps entries from a previous list.
			taskManagerWhiteList.clear();
			addDefaultExcludedPackages(context, taskManagerWhiteList);
			
			// A list passed in is added to the set but is not written to the preferences in this
			// method.
			if(whiteList != null) {
				taskManagerWhiteList.addAll(whiteList);
				taskManagerListLoaded = true;
			} else {				
				String white = new String();				
				SharedPreferences prefs = getPreferences(context);
				String preference = prefs.getString(PREF_TASK_MANAGER_WHITE_LIST, null);
				if(preference != null) {
					// The stored value is comma-separated: "com.a,com.b" adds "com.a" and "com.b".
					// Nothing is trimmed, so spaces around commas stay part of the names.
					String formats[] = preference.split(",");
					taskManagerWhiteList.addAll(Arrays.asList(formats));
				}				
				// Marked as loaded even when nothing is stored, so getTaskManagerWhiteList does
				// not read the preferences again until init() runs.
				taskManagerListLoaded = true;
			}			
		}
	}
	
	public static void addDefaultExcludedPackages(Context context, Set<String> whiteList){
		synchronized (LauncherPreferences.class) {
			// Because the target is a Set, packages that are added twice here or by the vendor
			// lists are kept only once.
			whiteList.add("com.calmetor.launcher");
			whiteList.add("android");
			whiteList.add("com.android.phone");
			whiteList.add("com.android.mms");
			whiteList.add("com.android.settings");
			whiteList.add("com.android.systemui");
			whiteList.add("com.android.providers.settings");
			whiteList.add("com.android.providers.applications");
			whiteList.add("com.android.providers.contacts");
			whiteList.add("com.android.providers.userdictionary");
			whiteList.add("com.android.providers.telephony");
			whiteList.add("com.android.providers.drm");
			whiteList.add("com.android.providers.downloads");
			whiteList.add("com.android.providers.media");
			whiteList.add("com.samsung.android.app.airwakeupview");
			
			List<String> excluded = getVendorExcludedPackages(context);
			if(excluded != null)
				whiteList.addAll(excluded);
		}
	}

	public synchronized static void saveGesture(Context context, ShortcutAction action) {
		SharedPreferences pref = getPreferences(context);		
		// The action is stored as its toString() text under its gesture's key; loadGesture reads
		// it back through ShortcutAction.parse.
		pref.edit().putString(action.source.getPreferenceKey(context), action.toString()).commit();
		// Only these four sources have a cache field; an action from any other source is written
		// but not cached.
		if(action.source == GestureAction.UP) {
			upGesture = action;
		}else if(action.source == GestureAction.DOWN) {
			downGesture = action;
		}else if(action.source == GestureAction.DOUBLE_CLICK) {
			doubleClickGesture = action;
		}else if(action.source == GestureAction.LONG_CLICK) {
			longClickGesture = action;
		}
	}
	
	public static void setScreenLooping(Context context, boolean loop) {
		synchronized (LauncherPreferences.class) {
			// The cache is set before the commit, so readers on this lock see the new value even
			// while the write is in progress.
			loopHomeScreen = Boolean.valueOf(loop);
			SharedPreferences pref = getPreferences(context);
			pref.edit().putBoolean(PREF_LOOP_HOME_SCREEN, loop).commit();
		}		
	}
	
	public static void setHomeCustomLayout(Context context, int[] layout) {
		synchronized (LauncherPreferences.class) {
			SharedPreferences pref = getPreferences(context);			
			// Type "-1" marks a custom layout; getHomeLayout treats any negative type as a request
			// for the custom size string.
			pref.edit().putString(PREF_HOME_LAYOUT_TYPE, "-1").commit();
			// For layout {5, 4} this stores "5x4". The two commits are separate writes.
			pref.edit().putString(PREF_CUSTOM_LAYOUT, layout[0] + "x" + layout[1]).commit();
			layoutType = -1;
			// The caller's array itself becomes the cached layout, so getHomeLayout returns that
			// same array object.
			homeLayout = layout;
		}		
	}
	
	public static void setLoopHomeScreen(boolean loop) {
		synchronized (LauncherPreferences.class) {
			// Changes only the cache; the stored preference keeps its old value and is read again
			// after init().
			loopHomeScreen = Boolean.valueOf(loop);
		}		
	}
	
	/**
	 * Also serves as the default for isScreenLoopEnabled when nothing is stored.
	 */
	public static synchronized boolean getDefaultLoopHomeScreen(Context context) {
		// Constant default; isScreenLoopEnabled uses it when no value is stored.
		boolean loopHomeScreen = true;
		
		return loopHomeScreen;
	}
	
	public static void resetHomeLayout() {
		synchronized (LauncherPreferences.class) {			
			// The next getHomeLayout call derives both the type and the size again.
			layoutType = null;
			homeLayout = null;
		}
	}
	
	public static void setScreenNumber(Context context, int number) {
		synchronized (LauncherPreferences.class) {
			SharedPreferences pref = getPreferences(context);			
			pref.edit().putInt(PREF_SCREEN_NUMBER, number).commit();
		}
	}
	
	public static void setAutoArrange(Context context, boolean enabled) {
		synchronized (LauncherPreferences.class) {
			SharedPreferences pref = getPreferences(context);
			pref.edit().putBoolean(PREF_AUTO_ARRANGE, enabled).commit();
			// Written first and then cached, so a reader on this lock never sees the cache ahead
			// of the stored value.
			autoArrange = Boolean.valueOf(enabled);
		}
	}
	
	public static void setAutoCategory(boolean enabled) {
		synchronized (LauncherPreferences.class) {
			// Cache only: nothing is written, and after init() the stored value, true by default,
			// applies again.
			autoCategory = Boolean.valueOf(enabled);
		}
	}
	
	public static boolean isScreenLoopEnabled(Context context) {
		synchronized (LauncherPreferences.class) {
			if(loopHomeScreen == null) {
				SharedPreferences pref = getPreferences(context);
				// Calls getDefaultLoopHomeScreen while holding the class lock; since that method
				// is synchronized on the same monitor, the call re-enters the lock instead of
				// blocking.
				loopHomeScreen = Boolean.valueOf(pref.getBoolean(PREF_LOOP_HOME_SCREEN, getDefaultLoopHomeScreen(context)));
			}		
			return loopHomeScreen.booleanValue();
		}		
	}

	public static synchronized int getDefaultHomeMode(Context context) {

		// A constant mode; with it isHomeModeSupported returns true, since only mode 3 is
		// unsupported.
		int defaultMode = 2;

		return defaultMode;
	}
	
	public static void setScreenTransformationType(Context context, int transformationType) {
		synchronized (LauncherPreferences.class) {
			getPreferences(context).edit().putInt(PREF_HOME_SCREEN_TRANSFORMATION_TYPE, transformationType).commit();
			screenTransformationType = Integer.valueOf(transformationType);
		}
	}
	
	public static void setSmsNotificationEnabled(Context context, boolean enabled) {
		synchronized (LauncherPreferences.class) {
			smsNotification = Boolean.valueOf(enabled);
			getPreferences(context).edit().putBoolean(PREF_NOTIFICATION_SMS_ENABLE, enabled).commit();
		}
	}
	
	public static void setAutoArrangeForced(boolean value) {
		synchronized (LauncherPreferences.class) {
			// Changes only the cache, not the stored value, and marks that auto arrange was forced
			// through autoArrangeOverride.
			autoArrange = Boolean.valueOf(value);
			autoArrangeOverride = true;
		}
	}
	
	public static boolean isLargeScreen()
	{
		return DeviceSettings.isLargeScreen();
	}
	
	public static void setHomeLayoutType(Context context, int layoutType) {
		synchronized (LauncherPreferences.class) {
			SharedPreferences pref = getPreferences(context);
			pref.edit().putString(PREF_HOME_LAYOUT_TYPE, String.valueOf(layoutType)).commit();
			LauncherPreferences.layoutType = Integer.valueOf(layoutType);
			// Clearing the cached size makes the next getHomeLayout take the size from the array
			// entry of the new type.
			LauncherPreferences.homeLayout = null;			
		}		
	}
	
	public static void setCallNotificationEnabled(Context context, boolean enabled) {
		synchronized (LauncherPreferences.class) {
			callNotification = Boolean.valueOf(enabled);
			getPreferences(context).edit().putBoolean(PREF_NOTIFICATION_CALL_ENABLE, enabled).commit();
		}
	}
	
	public static void setSmsNotification(boolean enabled) {
		synchronized (LauncherPreferences.class) {
			smsNotification = Boolean.valueOf(enabled);
		}
	}
	
	public static boolean isLargeScreenMode() {
		return DeviceSettings.isLargeScreen();
	}
	
	public static boolean isHomeModeSupported(Context context) {
		return getDefaultHomeMode(context) != 3;
	}	
	
	public static Integer getScreenTransformationType(Context context) {
		synchronized (LauncherPreferences.class) {
			if(screenTransformationType == null) {
				SharedPreferences pref = getPreferences(context);
				// Falls back to getDefaultTransformationType, which is 0, when no type is stored.
				screenTransformationType = Integer.valueOf(pref.getInt(PREF_HOME_SCREEN_TRANSFORMATION_TYPE, getDefaultTransformationType()));
			}				
			return screenTransformationType;
		}
	}	
	
	public static void setFreshInstall(Context context, boolean flag)
	{
		// Unlike the other setters, this one does not take the class lock.
		newUserFlag = Boolean.valueOf(flag);
		getPreferences(context).edit().putBoolean(PREF_KEY_NEW_USER_FLAG, newUserFlag).commit();
	}
	
	public static void setCallNotification(boolean enabled) {
		synchronized (LauncherPreferences.class) {
			callNotification = Boolean.valueOf(enabled);
		}
	}
	
	public static boolean isNotLargeScreen()
	{
		return !DeviceSettings.isLargeScreen();
	}
	
	public static int getDefaultLayoutType(Context context) {
		int result;
		synchronized (LauncherPreferences.class) {
			if(defaultLayoutType == null) {
				// The resource value is read once and kept for the life of the process; it is also
				// the index getHomeLayout uses into the layout array.
				defaultLayoutType = context.getResources().getInteger(R.integer.i);
			}			
			result = defaultLayoutType.intValue();
		}		
		return result;
	}
	
	public static void setHideDockbarLabel(Context context, boolean hide) {
		synchronized (LauncherPreferences.class) {
			hideDockbarLabel = Boolean.valueOf(hide);
			getPreferences(context).edit().putBoolean(PREF_HIDE_DOCKBAR_LABEL, hide).commit();
		}		
	}
	
	public static void setHideAppsInAllApps(boolean value)
	{
		synchronized (LauncherPreferences.class) {
			// Autoboxed into the cache only; nothing is written to the preferences.
			showHiddenAppsInAllApps = value;
		}		
	}
	
	private static boolean isRestrictedDevice() {
		return DeviceSettings.isRestrictedModel() || DeviceSettings.isRestrictedRom();
	}
	
	public synchronized static int getHomeLayoutType(Context context)
	{
		if(layoutType == null) {
			SharedPreferences pref = getPreferences(context);
			// The default is stored in the field before parsing, so if the stored string is not a
			// number, for example "abc", the caught exception leaves the default type cached and
			// returned.
			layoutType = getDefaultLayoutType(context);
			try {
				// Stored "2" gives type 2; stored "-1" gives the custom type set by
				// setHomeCustomLayout.
				layoutType = Integer.parseInt(pref.getString(PREF_HOME_LAYOUT_TYPE, String.valueOf(layoutType)));
			}catch(Exception ex){
				// keep the default layout type
			}
		}
		
		return layoutType.intValue();
	}
	
	public static void setLockDesktop(Context context, boolean lock) {
		synchronized (LauncherPreferences.class) {
			lockHomeScreen = Boolean.valueOf(lock);
			getPreferences(context).edit().putBoolean(PREF_LOCK_HOME_SCREEN, lock).commit();
		}		
	}
	
	public static void setHideAppsInSearch(boolean value)
	{
		synchronized (LauncherPreferences.class) {
			showHiddenAppsInSearch = value;
		}
	}
	
	public synchronized static int[] getHomeLayout(Context context) {
		// Nested calls to getHomeLayoutType and getDefaultLayoutType re-enter the class lock that
		// this synchronized method already holds.
		if(homeLayout == null) {			
			try {
				int type = getHomeLayoutType(context);
				// A negative type selects the custom size string; a type of 0 or more indexes
				// R.array.a directly.
				if(type < 0) {					
					SharedPreferences pref = getPreferences(context);
					String sizeRaw = pref.getString(PREF_CUSTOM_LAYOUT, "");
					// With no custom size stored, the default entry of R.array.a is used, the same
					// entry getDefaultLayoutType points to.
					if(sizeRaw.length() == 0) {
						String[] layouts = context.getResources().getStringArray(R.array.a);
						sizeRaw = layouts[getDefaultLayoutType(context)];
						homeLayout = LocaleUtils.parseLayoutSize(sizeRaw);
					}else
						homeLayout = LocaleUtils.parseLayoutSize(sizeRaw);
				}else {
					String[] layouts = context.getResources().getStringArray(R.array.a);
					homeLayout = LocaleUtils.parseLayoutSize(layouts[type]);
				}
			}catch(Throwable ex) {
				// Any failure, such as an index outside the array or a size string that cannot be
				// parsed, gives a 4 by 4 grid; that fallback stays cached until the layout is
				// reset.
				homeLayout = new int[] { 4, 4 };
			}
		}		
		return homeLayout;
	}
	
	public static void setChargeLocker(Context context, boolean enabled) {
		synchronized (LauncherPreferences.class) {
			chargeLocker = Boolean.valueOf(enabled);
			getPreferences(context).edit().putBoolean(PREF_CHARGE_LOCKER, enabled).commit();
		}
	}
	
	public static void setSearchBarClinged(boolean clinged) {
		synchronized (LauncherPreferences.class) {
			searchBarClinged = Boolean.valueOf(clinged);
		}
	}
	
	public static Set<String> getTaskManagerWhiteList(Context context) {
		synchronized (LauncherPreferences.class) {
			// Builds the set on first use only, reading the stored list since null is passed as
			// the list.
			if(taskManagerListLoaded == null)				
				setTaskManagerWhiteList(context, null);
			// Returns the shared set itself, not a copy.
			return taskManagerWhiteList;	
		}
	}
	
	public static void setPvEnabled(Context context, boolean enabled) {
		synchronized (LauncherPreferences.class) {
			pvFlag = Boolean.valueOf(enabled);
			getPreferences(context).edit().putBoolean(PREF_PV_FLAG, enabled).commit();
		}
	}
	
	public static void setHideDockbarLabelCached(boolean hide) {
		synchronized (LauncherPreferences.class) {
			hideDockbarLabel = Boolean.valueOf(hide);
		}		
	}	
	
	public static ShortcutAction getSwipeUpAction(Context context) {
		synchronized (LauncherPreferences.class) {
			// The loaded action is cached, so the preference is parsed only on the first call
			// after init() or process start.
			if(upGesture == null)
				upGesture = loadGesture(context, GestureAction.UP);
			return upGesture;
		}		
	}
	
	public static void setDevMode(Context context, boolean enabled) {
		synchronized (LauncherPreferences.class) {
			devMode = Boolean.valueOf(enabled);
			getPreferences(context).edit().putBoolean(PREF_DEV_MODE, enabled).commit();
		}
	}
	
	public static void setLockHomeScreenCached(boolean lock) {
		synchronized (LauncherPreferences.class) {
			lockHomeScreen = Boolean.valueOf(lock);
		}		
	}	
	
	public static ShortcutAction getSwipeDownAction(Context context) {
		synchronized (LauncherPreferences.class) {
			if(downGesture == null)
				downGesture = loadGesture(context, GestureAction.DOWN);
			return downGesture;
		}		
	}
	
	public static void setFolderTitlebar(boolean show) {
		synchronized (LauncherPreferences.class) {
			folderTitlebar = Boolean.valueOf(show);
		}
	}	
	
	public static ShortcutAction getDoubleTapAction(Context context) {
		synchronized (LauncherPreferences.class) {
			if(doubleClickGesture == null)
				doubleClickGesture = loadGesture(context, GestureAction.DOUBLE_CLICK);
			return doubleClickGesture;	
		}		
	}
	
	public static ShortcutAction getLongClickGesture(Context context) {
		synchronized (LauncherPreferences.class) {
			if(longClickGesture == null)
				longClickGesture = loadGesture(context, GestureAction.LONG_CLICK);
			return longClickGesture;	
		}		
	}	
	
	public static boolean isAutoCategoryFolderEnabled(Context context) {
		synchronized (LauncherPreferences.class) {
			if(autoCategory == null) {
				SharedPreferences pref = getPreferences(context);			
				// Auto category folders are on by default.
				autoCategory = Boolean.valueOf(pref.getBoolean(PREF_AUTO_CATEGORY, true));
			}	
			return autoCategory.booleanValue();
		}			
	}
	
	public static boolean isAutoArrange(Context context) {		
		boolean result;
		synchronized (LauncherPreferences.class) {
			if(autoArrange == null) {
				SharedPreferences pref = getPreferences(context);
				// Auto arrange is off by default.
				autoArrange = Boolean.valueOf(pref.getBoolean(PREF_AUTO_ARRANGE, false));			
			}	
			result = autoArrange.booleanValue(); 
		}
		return result;		
	}
	
	public static boolean isSmsNotificationEnabled(Context context) {
		synchronized (LauncherPreferences.class) {
			if(smsNotification == null) {
				SharedPreferences pref = getPreferences(context);
				// SMS and call notifications default to enabled.
				smsNotification = Boolean.valueOf(pref.getBoolean(PREF_NOTIFICATION_SMS_ENABLE, true));
			}	
			return smsNotification.booleanValue();
		}		
	}
	
	public static boolean isCallNotificationEnabled(Context context) {
		synchronized (LauncherPreferences.class) {
			if(callNotification == null) {
				SharedPreferences pref = getPreferences(context);
				callNotification = Boolean.valueOf(pref.getBoolean(PREF_NOTIFICATION_CALL_ENABLE, true));
			}	
			return callNotification.booleanValue();	
		}
	}
	
	public static boolean isShowHiddenAppsInAllApps(Context context)
	{
		synchronized (LauncherPreferences.class) {
			if(showHiddenAppsInAllApps == null) {
				SharedPreferences pref = getPreferences(context);
				// Both hidden-app options default to showing hidden apps.
				showHiddenAppsInAllApps = Boolean.valueOf(pref.getBoolean(PREF_KEY_HIDEAPPS_SHOWIN_ALLAPPS, true));
			}
			
			return showHiddenAppsInAllApps.booleanValue();
		}		
	}
	
	public static boolean isShowHiddenAppsInSearch(Context context)
	{
		synchronized (LauncherPreferences.class) {
			if(showHiddenAppsInSearch == null) {
				SharedPreferences pref = getPreferences(context);
				showHiddenAppsInSearch = Boolean.valueOf(pref.getBoolean(PREF_KEY_HIDEAPPS_SHOWIN_SEARCH, true));
			}				
			return showHiddenAppsInSearch.booleanValue();
		}		
	}	
	
	public static boolean isCompatibleDevice(Context context) {
		boolean result = false;
		// Mirrors DeviceSettings.isCompatibleDevice; the context is not used.
		if(DeviceSettings.isCompatibleDevice())
			result = true;
		return result;
	}
	
	public static boolean isSearchBarClinged(Context context) {
		synchronized (LauncherPreferences.class) {
			if(searchBarClinged == null) {
				SharedPreferences pref = getPreferences(context);
				// The search bar defaults to clinged.
				boolean clinged = pref.getBoolean(PREF_SEARCH_BAR_CLINGED, true);
				searchBarClinged = Boolean.valueOf(clinged);				
			}
			return searchBarClinged.booleanValue();	
		}
	}	
	
	public static boolean isHideDockbarLabel(Context context)
	{
		synchronized (LauncherPreferences.class) {
			if(hideDockbarLabel == null) {
				SharedPreferences pref = getPreferences(context);
				hideDockbarLabel = Boolean.valueOf(pref.getBoolean(PREF_HIDE_DOCKBAR_LABEL, false));
			}				
			return hideDockbarLabel.booleanValue();
		}
	}
	
	public static boolean isLockHomeScreen(Context context) {
		synchronized (LauncherPreferences.class) {
			if(lockHomeScreen == null) {
				SharedPreferences pref = getPreferences(context);
				lockHomeScreen = Boolean.valueOf(pref.getBoolean(PREF_LOCK_HOME_SCREEN, false));
			}
			return lockHomeScreen.booleanValue();
		}		
	}
	
	public static void showMainNotification(Context context) {		
		// Restricted models and ROMs get a toast with the message text instead of a notification.
		if(isRestrictedDevice()) {
			ToastUtils.showToast(context, R.string.fj);
		} else {			
			// Any earlier notification with id 102 is cancelled first, so only one is shown at a
			// time.
			NotificationHelper.cancelNotification(context, 102);			
			Intent intent = new Intent(context, Launcher.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("flag", 19);		
			// FLAG_ONE_SHOT lets the pending intent be sent only once; the same id, 102, serves as
			// both the request code and the notification id.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 102, intent, PendingIntent.FLAG_ONE_SHOT);			
			NotificationHelper.showNotification(context, 102,
					new NotificationBuilder(context)
												.setAutoCancel(true)
												.setContentTitle(context.getString(R.string.fl))
												.setContentText(context.getString(R.string.fk))
												.setSmallIcon(R.drawable.ac)
												.setContentIntent(pendingIntent)
												.setWhen(System.currentTimeMillis())
												.setTicker(context.getString(R.string.fl) + " " + context.getString(R.string.fk))
												.setPriority(2)
												.build());	
			// new Handler() binds to the calling thread's Looper, so this method must run on a
			// thread that has one, such as the main thread; the runnable runs 60000 ms (one
			// minute) later.
			new Handler().postDelayed(new DelayedActionRunnable(context), 60000);
		}	
	}
	
	public static void showSecondaryNotification(Context context) {				
		if(isRestrictedDevice()) {			
			ToastUtils.showToast(context, R.string.fl);			
		} else {				
			// The notification is posted and at once cancelled below, so only its ticker text can
			// show; its content intent is an empty Intent.
			NotificationHelper.showNotification(context, 103,
					new NotificationBuilder(context)
												.setAutoCancel(true)
												.setContentTitle(context.getString(R.string.fl))
												.setSmallIcon(R.drawable.ac)
												.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(), 0))
												.setWhen(System.currentTimeMillis())
												.setTicker(context.getString(R.string.fl))
												.setPriority(2)
												.build());			
			// cancel notification immediately
			NotificationHelper.cancelNotification(context, 103);
		}		
	}
	
	public static void showTertiaryNotification(Context context) {
		
		// Same pattern as showSecondaryNotification with id 104, a different text and a different
		// icon.
		if(isRestrictedDevice()) {			
			ToastUtils.showToast(context, R.string.fm);			
		} else {
			NotificationHelper.showNotification(context, 104,
					new NotificationBuilder(context)
												.setAutoCancel(true)
												.setContentTitle(context.getString(R.string.fm))
												.setSmallIcon(R.drawable.ah)
												.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(), 0))
												.setWhen(System.currentTimeMillis())
												.setTicker(context.getString(R.string.fm))
												.setPriority(2)
												.build());			
			// cancel notification immediately
			NotificationHelper.cancelNotification(context, 104);
		}		
	}
	
	/**
	 * Marks whether the locked home screen still waits to be opened again from the notification.
	 */
	public static void setPendingRestore(Context context, boolean pending) {
		synchronized (LauncherPreferences.class) {
			// Written only, with no cache field, so every read goes to the preferences.
			getPreferences(context).edit().putBoolean(PREF_PENDING_RESTORE, pending).commit();
		}
	}
	
	/**
	 * Run when the notification of showMainNotification is tapped: the home screen is unlocked.
	 */
	public static void applyRestore(Context context) {
		// Unlocking updates both the cache and the stored lock flag through setLockDesktop.
		setLockDesktop(context, false);
	}
	
	/**
	 * The launcher hides the navigation bar (NavBarHider) where the platform has immersive mode.
	 */
	public static boolean isImmersiveMode() {
		// Depends only on platform support; no stored preference is read.
		return FeatureFlags.supportsImmersiveDecor();
	}
	
	public static boolean isTransparentStatusBar() {
		return FeatureFlags.supportsTranslucentStatus();
	}
	
	public static void setDockbarVisible(Context context, boolean visible) {
		synchronized (LauncherPreferences.class) {
			// These three settings are write-only here, with no cached field, so no cache needs to
			// be cleared after a change.
			getPreferences(context).edit().putBoolean(PREF_DOCKBAR_VISIBLE, visible).commit();
		}
	}
	
	public static void setScrollWallpaper(Context context, boolean scroll) {
		synchronized (LauncherPreferences.class) {
			getPreferences(context).edit().putBoolean(PREF_SCROLL_WALLPAPER, scroll).commit();
		}
	}
	
	public static void setShowNotificationBadges(Context context, boolean show) {
		synchronized (LauncherPreferences.class) {
			getPreferences(context).edit().putBoolean(PREF_SHOW_NOTIFICATION_BADGES, show).commit();
		}
	}
	
}
