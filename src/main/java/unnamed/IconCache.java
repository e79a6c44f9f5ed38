/*
 * Caches the label and rendered icon of each launchable component, keyed by ComponentName, and
 * builds shared launcher bitmaps such as the default, empty, folder and add-more icons. Public
 * getters lock the cache map and call getEntry. getEntry creates or completes an entry, loading
 * the label through LayoutUtils and the icon through IconRenderer. The icon pack resource name
 * comes from getIconResourceName, which applies the action tag, the exclusion set and the
 * overrides in turn. The instance is one per process, built from the application context;
 * clearCache moves bitmaps into recycleBin and drops lazily built icons so they rebuild on next
 * use, and recycleBitmaps later frees what was collected.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.calmetor.launcher.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class IconCache {
	private static IconCache instance = null;
	private static Object lock = new Object();

	private static final int INITIAL_ICON_CACHE_CAPACITY = 50;

	/**
	 * Maps each component to its label and icon, starting sized for 50 entries; it is also the
	 * monitor the public cache methods synchronize on.
	 */
	private final ItemChange<ComponentName, CacheEntry> cache = new ItemChange<>(INITIAL_ICON_CACHE_CAPACITY);
	/**
	 * Bitmaps taken out of use by clearCache, held until recycleBitmaps frees them.
	 */
	private final ArrayList<Bitmap> recycleBin = new ArrayList<Bitmap>();
	private final Context context;
	private final PackageManager packageManager;

	/**
	 * Activities that never get an icon pack resource, written as
	 * package name + "/" + class name.
	 */
	private Set<String> excludedActivities = new HashSet<String>();

	/**
	 * Default icon for the app.
	 */
	private Bitmap defaultActivityIcon;

	/**
	 * Empty icon.
	 */
	private Bitmap emptyIcon;

	private Drawable appBadge;
	private Drawable workBadge;
	private Drawable profileBadge;
	private Drawable addMoreIcon;
	private boolean drawablesLoaded;

	/**
	 * Folder icon.
	 */
	private Bitmap folderIcon;

	private IconOverrides overrides = null;
	private Paint paint;
	private Paint dimPaint;

	/**
	 * Builds the instance from the application context, so the cache does not keep the caller's
	 * Context; later calls return the same instance whatever context they pass.
	 */
	public static IconCache getInstance(Context context) {
		synchronized (lock) {
			if (instance == null) {
				instance = new IconCache(context.getApplicationContext());
			}
		}

		return instance;
	}

	/**
	 * Resolves the package manager once and seeds the exclusion set with package/class keys that
	 * getIconResourceName compares against.
	 */
	private IconCache(Context context) {
		this.context = context;
		this.packageManager = context.getPackageManager();

		// activities excluded from icon pack lookup
		excludedActivities.add("com.android.settings/com.android.settings.Settings$TetherSettingsActivity");
		excludedActivities.add("com.android.deskclock/com.android.deskclock.AlarmClock");
		// add miui settings
		excludedActivities.add("com.android.settings/com.android.settings.MiuiPasswordGuardActivity");
		excludedActivities.add("com.android.settings/com.android.settings.VirusScanActivity");
		excludedActivities.add("com.android.settings/com.android.settings.wifi.WifiApSettings");
		excludedActivities.add("com.android.settings/com.android.settings.wifi.WifiApInfoService");
		excludedActivities.add("com.android.settings/com.android.settings.TetherSettings");
		excludedActivities.add("com.android.settings/com.android.settings.profilemode.AudioProfileSettings");
		excludedActivities.add("com.android.settings/com.android.settings.Settings$WifiSettingsActivity");
		excludedActivities.add("com.android.settings/com.android.settings.wifi.MobileApSettings");
		excludedActivities.add("com.android.settings/com.android.settings.wifi.WifiSettings");
		excludedActivities.add("com.android.settings/com.android.settings.wifi.tethersettings");
		excludedActivities.add("com.android.settings/com.android.settings.Settings$ProfileSettingsActivity");
		excludedActivities.add("com.android.settings/com.android.settings.wfd.WifiDisplaySettingsActivity");
		excludedActivities.add("com.android.settings/com.android.settings.BackgroundApplicationsManager");
		excludedActivities.add("com.android.settings/com.android.settings.permission.PermManageActivity");
		excludedActivities.add("com.android.settings/com.miui.securitycenter.Main");
		excludedActivities.add("com.android.settings/com.android.settings.Settings$GLFingerPrintManagerActivity");
	}

	/**
	 * Fill in "entry" with the label for "info".
	 */
	private void fillLabel(CacheEntry entry, ComponentName component, ResolveInfo info, String action) {
		entry.label = loadLabel(component, info, action);
	}

	/**
	 * Returns the cache entry for the component, creating or completing it
	 * as needed.
	 */
	private CacheEntry getEntry(ComponentName component, ResolveInfo info, String action, boolean labelOnly) {
		// A new entry gets its label and, unless labelOnly, its icon. An existing entry has one
		// gap filled per call: a missing label comes first; otherwise a null or unusable icon is
		// reloaded only when labelOnly is false. The entry goes into the map before it is filled.
		CacheEntry entry = cache.get(component);

		if (entry == null) {
			entry = new CacheEntry();
			cache.put(component, entry);

			fillLabel(entry, component, info, action);

			if (!labelOnly) {
				fillIcon(entry, component, info, action);
			}

		} else if (entry.label == null) {
			fillLabel(entry, component, info, action);
		} else if (entry.icon == null || !BitmapUtil.isUsable(entry.icon.getBitmap())) {
			if (!labelOnly) {
				fillIcon(entry, component, info, action);
			}
		}

		return entry;
	}

	private String loadLabel(ComponentName component, ResolveInfo info, String action) {
		String label = null;
		try {
			label = LayoutUtils.loadActivityLabel(context, packageManager, info.activityInfo);
		} catch (Exception notfound) {
		}
		// If the label lookup throws or returns null, the activity's class name is used instead;
		// either way the result is trimmed.
		if (label == null) {
			label = info.activityInfo.name;
		}

		return StringUtils.trim(label);
	}

	/**
	 * Fill in "entry" with the icon for "info", creating a new bitmap if
	 * necessary.
	 */
	private void fillIcon(CacheEntry entry, ComponentName component, ResolveInfo info, String action) {
		entry.icon = loadIcon(component, info, action);
	}

	private CachedBitmapDrawable loadIcon(ComponentName component, ResolveInfo info, String action) {
		CachedBitmapDrawable icon = null;
		// The resource name goes to IconRenderer with the activity's own icon; the last flag is
		// false only for components of the launcher's own package.
		String resourceName = getIconKey(component, action);

		Drawable icd = null;
		if (icd == null) {
			icd = LayoutUtils.loadActivityIcon(context, packageManager, info.activityInfo, true);
		}

		if (icd != null) {
			icon = new CachedBitmapDrawable(IconRenderer.createIconWithName(component, resourceName, icd,
					context, true, !"com.calmetor.launcher".equals(component.getPackageName())));
		}
		return icon;
	}

	/**
	 * Runs its body once until clearCache resets drawablesLoaded; each badge getter calls it
	 * before returning its field.
	 */
	private void resetDrawables() {
		if (!drawablesLoaded) {
			appBadge = null;
			workBadge = null;
			profileBadge = null;

			drawablesLoaded = true;
		}
	}

	public CachedBitmapDrawable getIcon(ComponentName component, ResolveInfo info) {
		return getIconWithTag(component, info, null);
	}

	public CachedBitmapDrawable getIconWithTag(ComponentName component, ResolveInfo info, String action) {
		synchronized (cache) {
			// Null arguments return null without touching the cache.
			if (info == null || component == null) {
				return null;
			}

			CacheEntry entry = getEntry(component, info, action, false);
			return entry.icon;
		}
	}

	public CachedBitmapDrawable getIconForIntent(Intent intent) {
		synchronized (cache) {
			ResolveInfo launcherInfo = null;
			ComponentName targetComponent = null;
			try {
				// Any resolution failure, or an intent without an explicit component, yields a
				// fresh drawable around the shared default icon that is not stored in the cache.
				launcherInfo = packageManager.resolveActivity(intent, 0);
				targetComponent = intent.getComponent();
			} catch (Throwable t) {
			}

			if (launcherInfo == null || targetComponent == null) {
				return new CachedBitmapDrawable(getDefaultActivityIcon());
			}

			return getEntry(targetComponent, launcherInfo, null, false).icon;
		}
	}

	public CachedBitmapDrawable getIconForIntentInfo(Intent intent, ResolveInfo launcherInfo) {
		// The extra_action_type extra is the action tag that can pick a fixed icon pack name; a
		// null component makes getIconWithTag return null.
		ComponentName targetComponent = intent.getComponent();
		return getIconWithTag(targetComponent, launcherInfo,
				intent.getStringExtra("extra_action_type"));
	}

	public Bitmap getEmptyIcon() {
		// Built once from a drawable resource; if that throws, the field stays null and the next
		// call tries again.
		if (emptyIcon == null) {
			try {
				final Drawable icon = LocaleUtils.getDrawable(context,
						R.drawable.bo);

				emptyIcon = IconRenderer.createIconBitmap(icon, context,
						false, false);
			} catch (Throwable e) {
				// do nothing
			}
		}
		return emptyIcon;
	}

	public String getLabel(ComponentName component, ResolveInfo info, String action, boolean labelOnly) {
		synchronized (cache) {
			if (info == null || component == null) {
				return null;
			}

			// With labelOnly true only the label is loaded, so a later icon request still loads
			// the icon.
			CacheEntry entry = getEntry(component, info, action, labelOnly);
			return entry.label;
		}
	}

	/**
	 * Returns the icon lookup key in the icon pack for the given component.
	 */
	public String getIconKey(ComponentName component, String action) {
		return getIconResourceName(component.getPackageName(), component.getClassName(), action);
	}

	/**
	 * Returns resource in the icon pack for the component.
	 */
	public String getIconResourceName(String packageName, String className, String action) {
		// A known action tag maps straight to a fixed resource name, skipping exclusions and
		// overrides; an unknown tag falls through to the package-based lookup.
		if (action != null) {
			if ("contacts2".equals(action)) {
				return "app_com_android_contacts2";
			} else if ("contacts".equals(action)) {
				return "app_com_android_contacts";
			} else if ("mms".equals(action)) {
				return "app_com_android_mms";
			} else if ("browser".equals(action)) {
				return "app_com_android_browser";
			} else if ("email".equals(action)) {
				return "app_com_android_email";
			} else if ("calendar".equals(action)) {
				return "app_com_android_calendar";
			} else if ("camera".equals(action)) {
				return "app_com_android_camera";
			}
		}
		// com.tencent.qqlite uses the com.tencent.mobileqq icon
		if ("com.tencent.qqlite".equals(packageName)) {
			packageName = "com.tencent.mobileqq";
		}

		if (excludedActivities.contains(packageName + "/" + className)) {
			// excluded activities get no icon pack resource
			return null;
		}

		// An override keyed by package/class wins over one keyed by package alone; the mapped
		// value replaces the package name used below.
		Map<String, String> iconOverrides = getOverrides();
		if (iconOverrides.containsKey(packageName + "/" + className)) {
			packageName = iconOverrides.get(packageName + "/" + className);
		} else if (iconOverrides.containsKey(packageName)) {
			// alt apps for @packageName
			packageName = iconOverrides.get(packageName);
		}

		if ("com.android.settings".equals(packageName)) {
			return "icon_system_settings";
		}
		// For this package only the named activity keeps a resource name; its other activities end
		// with null.
		if ("com.google.android.apps.maps".equals(packageName)
				&& !"com.google.android.maps.MapsActivity".equals(className)) {
			packageName = null;
		}
		// Example: package org.sample.Notes with no action, exclusion or override is lowercased to
		// org.sample.notes, dots become underscores, giving app_org_sample_notes.
		if (packageName != null) {
			return "app_" + packageName.toLowerCase().replace(".", "_");
		}

		return null;
	}

	public void removeEntry(ComponentName component) {
		synchronized (cache) {
			cache.remove(component);
		}
	}

	/**
	 * Stores the icon for the component in the cache.
	 */
	public void putIcon(ComponentName component, CachedBitmapDrawable icon) {
		synchronized (cache) {
			// A null component or icon is ignored; an existing entry keeps its label and only its
			// icon is replaced.
			if (component != null && icon != null) {
				CacheEntry entry = cache.get(component);
				if (entry == null) {
					entry = new CacheEntry();
					cache.put(component, entry);
				}
				entry.icon = icon;
			}
		}
	}

	public void fillItem(ItemSource info, ResolveInfo resolveInfo) {
		synchronized (cache) {
			// The item's intent must name a component; title and icon are copied from the same
			// entry under the lock.
			ComponentName componentName = info.getIntent().getComponent();
			CacheEntry entry = getEntry(componentName, resolveInfo, null, false);
			info.setTitle(entry.label);
			info.setIcon(entry.icon);
		}
	}

	public boolean isDefaultIcon(Bitmap icon) {
		// Compares by reference with the shared default bitmap, so a copy with the same pixels
		// does not count; the call builds the default icon if it is missing.
		return getDefaultActivityIcon() == icon;
	}

	/**
	 * Returns the cached icon for the supplied ComponentName, or null.
	 */
	public CachedBitmapDrawable getCachedIcon(ComponentName component) {
		synchronized (cache) {
			if (component == null) {
				return null;
			}

			CacheEntry entry = cache.get(component);
			return entry == null ? null : entry.icon;
		}
	}

	public CachedBitmapDrawable getCachedOrLoadIcon(Intent intent, ResolveInfo launcherInfo) {
		CachedBitmapDrawable icon = null;
		if (intent.getComponent() != null && launcherInfo != null) {
			synchronized (cache) {
				// Only the icon field is checked; an icon loaded here is returned without being
				// stored in the entry.
				CacheEntry entry = cache.get(intent.getComponent());
				if (entry == null || entry.icon == null) {
					icon = loadIcon(intent.getComponent(), launcherInfo,
							intent.getStringExtra("extra_action_type"));
				} else {
					icon = entry.icon;
				}
			}
		}
		return icon;
	}

	public Bitmap getEmptyIconCopy() {
		return getEmptyIcon();
	}

	public String getLabelCached(ComponentName component, ResolveInfo info) {
		// Passes labelOnly false, so a new entry also gets its icon loaded.
		return getLabel(component, info, null, false);
	}

	public String getLabelForIntent(Intent intent, ResolveInfo launcherInfo) {
		String action = null;
		action = intent.getStringExtra("extra_action_type");
		// Passes labelOnly true, so a new entry is created with a label but no icon.
		return getLabel(intent.getComponent(), launcherInfo, action, true);
	}

	public void clearCache() {
		synchronized (cache) {
			// Bitmaps of every entry, plus the shared default, empty and folder bitmaps, are moved
			// to recycleBin instead of being freed here.
			for (CacheEntry entry : cache.values()) {
				if (entry.icon != null) {
					recycleBin.add(entry.icon.getBitmap());
				}
			}
			cache.clear();
			recycleBin.add(defaultActivityIcon);
			defaultActivityIcon = null;
			recycleBin.add(emptyIcon);
			emptyIcon = null;
			recycleBin.add(folderIcon);
			folderIcon = null;
			addMoreIcon = null;
			AppContext.reset();
			IconPackHelper.reset();
			// Lets the next badge getter run resetDrawables again.
			drawablesLoaded = false;
		}
	}

	public String getLabelForIntentUncached(Intent intent, ResolveInfo launcherInfo) {
		String action = null;
		action = intent.getStringExtra("extra_action_type");
		return getLabel(intent.getComponent(), launcherInfo, action, false);
	}

	public void recycleBitmaps() {
		synchronized (cache) {
			// Every collected bitmap is passed to BitmapUtil.recycleSafely and the list is then
			// emptied.
			for (Bitmap bitmap : recycleBin) {
				BitmapUtil.recycleSafely(bitmap);
			}
			recycleBin.clear();
		}
	}

	public Drawable getAppBadge() {
		resetDrawables();
		return appBadge;
	}

	public Drawable getWorkBadge() {
		resetDrawables();
		return workBadge;
	}

	public Drawable getProfileBadge() {
		resetDrawables();
		return profileBadge;
	}

	public Bitmap getFolderIcon() {
		if (folderIcon == null) {
			Drawable background = null;
			// Under the LIGHT style one background is tried first; otherwise, or if it loads as
			// null, the other drawable is used.
			if (AnimFlags.currentStyle == ClickCallback.LIGHT) {
				background = DensityUtils.getDrawable(context,
						R.drawable.bn, true);
			}
			if (background == null) {
				background = DensityUtils.getDrawable(context,
						R.drawable.bm, true);
			}
			folderIcon = IconRenderer.createIconWithName(null, "icon_folder", background, context, false, false);
		}
		return folderIcon;
	}

	public Drawable getAddMoreIcon() {
		// Wrapped once and reused until clearCache sets the field to null.
		if (addMoreIcon == null) {
			Drawable background = null;
			background = DensityUtils.getDrawable(context,
					R.drawable.bk, true);
			Bitmap bitmap = IconRenderer.createIconWithName(null, "folder_add_more", background,
					context, false, false);

			addMoreIcon = new CachedBitmapDrawable(bitmap);
		}

		return addMoreIcon;
	}

	public Paint getPaint() {
		if (paint == null) {
			paint = new Paint();
		}

		return paint;
	}

	public Paint getDimPaint() {
		if (dimPaint == null) {
			dimPaint = new Paint();
			// Alpha 200 out of 255 draws at about 78% opacity.
			dimPaint.setAlpha(200);
		}

		return dimPaint;
	}

	public Bitmap getDefaultActivityIcon() {
		if (defaultActivityIcon == null) {
			try {
				// Renders the platform default activity icon; on failure the error is logged, null
				// is returned and the next call tries again.
				defaultActivityIcon = IconRenderer.createIcon(null,
						packageManager.getDefaultActivityIcon(), context, false, true);
			} catch (Exception e) {
				ErrorLogger.logErrorWithCause("Launcher.Model.IconCache", "Failed to get the default icon.",
						e);
			}
		}
		return defaultActivityIcon;
	}

	public Map<String, String> getOverrides() {
		// The overrides object is created once, but load(context) runs on every call; keys are
		// package/class or package alone, and values are the package name to use instead.
		if (overrides == null) {
			overrides = new IconOverrides();
		}
		return overrides.load(context);
	}
}
