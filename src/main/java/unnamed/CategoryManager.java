/*
 * Assigns launcher apps to category ids and caches each result per package in a shared preferences
 * file. updateCategories drives the work. Cached values come first, then the bundled category
 * data, then a network lookup when the time and Wi-Fi rules allow, and finally leftover system
 * apps default to 0. Ids from the data file and from the fallback network lookup are translated
 * into local ids through two fixed maps. -100 and -101 have their own names in getCategoryInfo,
 * while -1 means no category yet.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.calmetor.launcher.App;
import com.calmetor.launcher.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CategoryManager {
	private static CategoryManager instance = null;

	private final App app;
	/**
	 * Number of names in the category string array; ids from 0 up to this count minus one index
	 * that array, and larger ids are named through aliasCache.
	 */
	private int categoryCount = -1;
	private CategoryIndexStore aliasCache;
	/**
	 * Translates ids from the non-cloud fallback lookup into local ids, e.g. 14 and 102228 both
	 * become 3.
	 */
	private Map<Integer, Integer> systemIdMap = new HashMap<Integer, Integer>();
	/**
	 * Translates ids read from the bundled data file, e.g. 12 becomes 7 and 105 becomes 5; ids not
	 * listed pass through unchanged.
	 */
	private Map<Integer, Integer> remapIdMap = new HashMap<Integer, Integer>();

	private CategoryManager(App application) {
		app = application;
		categoryCount = app.getResources().getStringArray(R.array.b).length;
		aliasCache = new CategoryIndexStore(app, categoryCount);
		checkPreferenceVersion();

		systemIdMap.put(2, 8);
		systemIdMap.put(12, 6);
		systemIdMap.put(11, 1);
		systemIdMap.put(13, 1);
		systemIdMap.put(17, 1);
		systemIdMap.put(102193, 1);
		systemIdMap.put(14, 3);
		systemIdMap.put(102228, 3);
		systemIdMap.put(15, 2);
		systemIdMap.put(16, 7);
		systemIdMap.put(102139, 9);
		systemIdMap.put(102230, 9);
		systemIdMap.put(102231, 10);
		systemIdMap.put(102233, 7);
		systemIdMap.put(102234, -100);
		systemIdMap.put(102232, 4);
		systemIdMap.put(102111, 4);
		systemIdMap.put(18, 5);

		remapIdMap.put(1, 8);
		remapIdMap.put(3, 6);
		remapIdMap.put(2, 1);
		remapIdMap.put(8, 1);
		remapIdMap.put(5, 3);
		remapIdMap.put(11, 3);
		remapIdMap.put(4, 2);
		remapIdMap.put(12, 7);
		remapIdMap.put(14, 7);
		remapIdMap.put(10, 9);
		remapIdMap.put(13, 9);
		remapIdMap.put(7, 10);
		remapIdMap.put(6, 4);
		remapIdMap.put(15, 4);
		remapIdMap.put(9, 5);
		remapIdMap.put(101, 1);
		remapIdMap.put(102, 2);
		remapIdMap.put(103, 3);
		remapIdMap.put(104, 4);
		remapIdMap.put(105, 5);
		remapIdMap.put(106, 6);
		remapIdMap.put(107, 7);
		remapIdMap.put(108, 8);
		remapIdMap.put(109, 9);
		remapIdMap.put(110, 10);
	}

	private int getComponentCategory(ComponentName component) {
		return -1;
	}

	/**
	 * Cloud ids are kept only if they index the name array or equal -100, and other ids only when
	 * systemIdMap lists them. Otherwise the name decides: with 11 names, a cloud id of 14 is
	 * ignored and the array index of the name is used. The special name string gives -100, and no
	 * match gives -1.
	 */
	private int resolveCategoryId(String name, Integer cid, boolean isFromCloud) {
		if (cid != null) {
			if (isFromCloud) {
				if ((cid >= 0 && cid < categoryCount) || cid == -100) {
					return cid;
				}
			} else {
				if (systemIdMap.containsKey(cid)) {
					return systemIdMap.get(cid);
				}
			}
		}

		List<String> categories = Arrays.asList(app.getResources().getStringArray(R.array.b));
		int cateId = categories.indexOf(name);
		if (cateId < 0) {
			cateId = app.getString(R.string.d4).equals(name) ? -100 : -1;
		}
		return cateId;
	}

	/**
	 * Created lazily from the application context, which must be an App instance for the cast to
	 * succeed.
	 */
	public static final CategoryManager getInstance(Context pContext) {
		if (instance == null) {
			instance = new CategoryManager((App) pContext.getApplicationContext());
		}

		return instance;
	}

	/**
	 * A negative stored version wipes the category preferences and resets the version to 0; absent
	 * preferences read as 0 and are left alone.
	 */
	private void checkPreferenceVersion() {
		final SharedPreferences pref = getCategoryPreferences(app);
		int version = pref.getInt("pref_key_version", 0);

		if (version < 0) {
			SharedPreferences.Editor editor = pref.edit();
			editor.clear();
			editor.putInt("pref_key_version", 0);
			editor.commit();
		}
	}

	/**
	 * With no keys there is nothing to match, so the data file is not unpacked. Otherwise the
	 * collector writes ids into categories in place and, when given, positions into initialIds.
	 */
	private final void fetchCategoryData(Map<String, Integer> categories, Map<String, Integer> initialIds) {
		if (categories.size() == 0) {
			return;
		}

		CategoryIdCollector collector = new CategoryIdCollector(categories, initialIds);
		CategoryAssetLoader.parseCategoryAsset(app, collector);
	}

	/**
	 * Assigns categories from the cache and the bundled category data.
	 * @return false if the list is null or empty
	 */
	private boolean categorizeApps(List<AppShortcut> list, Map<String, Integer> initialIds) {
		// Returns true for any non-empty list, whether or not ids were found.
		if (list == null || list.size() == 0) {
			return false;
		}
		boolean result = true;
		ArrayList<AppShortcut> appList = new ArrayList<AppShortcut>(list.size());

		for (AppShortcut app : list) {
			app.setPosition(getComponentCategory(app.getComponentName()));
			if (app.getPosition() == -1) {
				appList.add(app);
			}
		}

		// Only apps whose position is -1 here go on to the cached and data-file lookups.
		if (appList.size() > 0) {
			// Removes apps found in preferences from appList, so an empty list afterwards means
			// every app was cached.
			applyCachedCategories(appList);
			if (appList.size() <= 0) {
				return true;
			}

			Map<String, Integer> categories = new HashMap<String, Integer>(list.size());
			Map<AppShortcut, String> apps = new HashMap<AppShortcut, String>(list.size());
			// Non-regular apps get no key and keep their -1 position.
			for (AppShortcut app : appList) {
				if (app.isRegular()) {
					String key = toCategoryKey(app.getComponentName().getPackageName());
					apps.put(app, key);
					categories.put(key, -1);
				}
			}

			fetchCategoryData(categories, initialIds);

			SharedPreferences.Editor editor = CategoryManager.getCategoryPreferences(app).edit();
			// Assemble categories.
			for (Map.Entry<AppShortcut, String> e : apps.entrySet()) {
				AppShortcut app = e.getKey();
				// Stays -1 when the data file had no entry for the key.
				int index = categories.get(e.getValue());

				if (remapIdMap.containsKey(index)) {
					index = remapIdMap.get(index);
				}

				// Blacklisting overrides any id found.
				if (isBlacklisted(app.getComponentName().getPackageName())) {
					index = -101;
				}

				// A package containing the fixed name fragment that is still uncategorized gets id
				// 9.
				if (index == -1 && app.getComponentName() != null
						&& app.getComponentName().getPackageName() != null
						&& app.getComponentName().getPackageName().contains(".amazon.mShop.android")) {
					index = 9;
				}

				app.setPosition(index);
				// Storing -1 as well means later runs find the package in preferences and skip the
				// data-file scan for it.
				editor.putInt(app.getComponentName().getPackageName(), app.getPosition());
			}
			editor.commit();
		}

		return result;
	}

	private static SharedPreferences getCategoryPreferences(Context pContext) {
		return Prefs.getPrefs(pContext, "local_category", 0);
	}

	/**
	 * Normalizes the package name and converts it to a sort key, giving the form the data-file
	 * entries are matched against.
	 */
	public static String toCategoryKey(String pPackageName) {
		return LocaleUtils.toSortKey(LocaleUtils.normalize(pPackageName));
	}

	/**
	 * Fetches categories by install time, falling back to a lookup by package name.
	 * @return false if the list is empty, there is no network or nothing was fetched
	 */
	private boolean categorizeByCloud(List<AppShortcut> list) {
		if (list == null || list.size() == 0) {
			return false;
		}
		if (!NetworkUtils.isAnyNetworkConnected(app)) {
			return false;
		}

		List<String> packageNames = new ArrayList<String>();
		for (AppShortcut app : list) {
			packageNames.add(app.getComponentName().getPackageName());
		}

		// Packages the package manager cannot resolve are skipped here but stay in packageNames
		// for the fallback lookup.
		Map<String, Long> firstInstallTimes = new HashMap<String, Long>();
		PackageManager pm = app.getPackageManager();
		for (String name : packageNames) {
			try {
				PackageInfo info = pm.getPackageInfo(name, 0);
				if (info != null) {
					firstInstallTimes.put(name, info.firstInstallTime);
				}
			} catch (Exception e) {
			}
		}

		Map<String, Map> pkgInfos = AppCategoryFetcher.fetchCategories(app, firstInstallTimes);
		// Whether results came from the install-time lookup decides how resolveCategoryId treats
		// the returned cid.
		boolean isFromCloud = pkgInfos.isEmpty() ? false : true;
		if (!isFromCloud) {
			pkgInfos = AppCategoryFetcher.fetchAppNames(app, packageNames);
		}
		if (pkgInfos == null || pkgInfos.size() == 0) {
			return false;
		}

		Map<String, Integer> categories = new HashMap<String, Integer>();
		SharedPreferences.Editor editor = CategoryManager.getCategoryPreferences(app).edit();
		// Assemble categories.
		for (Object element : pkgInfos.keySet()) {
			String pkgName = (String) element;
			Map pkgInfo = pkgInfos.get(pkgName);

			String categoryName = (String) pkgInfo.get("name");
			Integer cid = (Integer) pkgInfo.get("cid");

			if (TextUtils.isEmpty(categoryName) && cid == null) {
				continue;
			}

			if (categoryName != null) {
				// Dots and bullet characters are removed before the name is matched against the
				// category names.
				categoryName = categoryName.replaceAll("\\.", "").replaceAll("•", "");
			}
			int cateId = resolveCategoryId(categoryName, cid, isFromCloud);
			if (cateId == -1) {
				// Names not in the fixed array are resolved through aliasCache.
				cateId = aliasCache.indexFor(categoryName);
			}
			if (isBlacklisted(pkgName)) {
				cateId = -101;
			}

			if (cateId != -1) {
				editor.putInt(pkgName, cateId);
				categories.put(pkgName, cateId);
			}
		}
		editor.commit();

		// Returns true even when nothing resolved, because a response arrived; the caller then
		// advances its update time stamps.
		if (categories.size() == 0) {
			return true;
		}

		// Assemble categories.
		for (AppShortcut app : list) {
			Integer categoryId = categories.get(app.getComponentName().getPackageName());

			if (categoryId != null) {
				app.setPosition(categoryId);
			}
		}

		return true;
	}

	private final void applyCachedCategories(List<AppShortcut> apps) {
		final SharedPreferences pref = CategoryManager.getCategoryPreferences(app);

		// Apps found in preferences get their stored id and are removed from the given list, which
		// callers rely on to see what is left.
		for (Iterator<AppShortcut> itr = apps.iterator(); itr.hasNext();) {
			AppShortcut ai = itr.next();
			if (pref.contains(ai.getComponentName().getPackageName())) {
				ai.setPosition(pref.getInt(ai.getComponentName().getPackageName(), -1));
				itr.remove();
			}
		}
	}

	private boolean isBlacklisted(String pkgName) {
		return false;
	}

	public final int getCategoryFromIntent(Intent intent) {
		if (intent == null) {
			return -1;
		}

		// Looks up the model item for the intent; misses and non-shortcut items give -1.
		ItemSource source = ((App) app.getApplicationContext()).getModel().findItemByIntent(intent);
		if (source != null && source instanceof AppShortcut) {
			return ((AppShortcut) source).getPosition();
		}

		return -1;
	}

	/**
	 * Negative ids other than -100 and -101 share one generic name; ids at or above categoryCount
	 * are named through aliasCache.
	 */
	public final CategoryInfo getCategoryInfo(int id) {
		CategoryInfo info = null;

		if (id == -100) {
			info = new CategoryInfo(app.getString(R.string.d4), null);
		} else if (id == -101) {
			info = new CategoryInfo(app.getString(R.string.toolfolder_name), null);
		} else if (id < 0) {
			info = new CategoryInfo(app.getString(R.string.q), null);
		} else if (id < categoryCount) {
			String[] categoryNames = app.getResources().getStringArray(R.array.b);
			info = new CategoryInfo(categoryNames[id], null);
		} else {
			info = new CategoryInfo(aliasCache.nameForIndex(id), null);
		}

		return info;
	}

	public final void removeCachedCategory(String packageName) {
		final SharedPreferences.Editor editor = CategoryManager.getCategoryPreferences(app).edit();
		editor.remove(packageName).commit();
	}

	/**
	 * Removing the stored ids makes the next update treat these packages as uncached; entries
	 * without a component are skipped.
	 */
	public final void clearCategories(List<AppShortcut> apps) {
		final SharedPreferences.Editor editor = CategoryManager.getCategoryPreferences(app).edit();

		for (AppShortcut ai : apps) {
			// Remove cached category information.
			if (ai.getComponentName() == null) {
				continue;
			}
			editor.remove(ai.getComponentName().getPackageName());
		}
		editor.commit();
	}

	public void updateCategories(List<AppShortcut> list, boolean isFullLoad) {
		if (list == null || list.size() == 0) {
			return;
		}

		List<AppShortcut> appList = new ArrayList<AppShortcut>();

		// A full load first resolves regular apps from cache and the data file, then sorts the
		// whole list in place with AppComparator.
		if (isFullLoad) {
			for (AppShortcut app : list) {
				if (app.isRegular()) {
					appList.add(app);
				}
			}

			if (!appList.isEmpty()) {
				Map<String, Integer> categories = new HashMap<String, Integer>();
				Map<String, String> apps = new HashMap<String, String>();

				// Assign predefined category ids to regular apps.
				for (AppShortcut app : appList) {
					String packageName = app.getComponentName().getPackageName();
					String key = toCategoryKey(packageName);
					// Every key starts at -1. categorizeApps hands this map to the collector,
					// which overwrites matched keys with the app's position inside its category
					// run in the data file. AppComparator then sorts by those positions. Unmatched
					// keys, including those of cached apps, keep -1.
					categories.put(key, -1);
					apps.put(packageName, key);
				}

				categorizeApps(appList, categories);
				Collections.sort(list, new AppComparator(categories, apps));
			}

			appList.clear();
		}

		final long currentTime = System.currentTimeMillis();
		final long lastUpdateTime = getCategoryPreferences(app).getLong("pref_key_last_category_update_time", 0);
		final long lastPartUpdateTime = getCategoryPreferences(app).getLong("pref_key_last_part_update_time", 0);
		// updateAll needs more than 30 days (2,592,000,000 ms) since the last full update plus a
		// Wi-Fi connection.
		final boolean updateAll = !(currentTime - lastUpdateTime > 30 * 24 * 60 * 60 * 1000L && NetworkUtils.isWifiConnectingOrConnected(app)) ? false
				: true;
		// updatePart holds when Wi-Fi is up but no full update is due, or when over one day
		// (86,400,000 ms) has passed since the last partial update; off Wi-Fi, with the last
		// partial update two days ago, it is true.
		final boolean updatePart = !updateAll && NetworkUtils.isWifiConnectingOrConnected(app) ? true
				: currentTime - lastPartUpdateTime > 1 * 24 * 60 * 60 * 1000L ? true : false;

		for (AppShortcut app : list) {
			// Unless a full refresh is due, apps that already have a non-negative id are left out.
			if (!updateAll && app.getPosition() >= 0) {
				continue;
			}
			appList.add(app);
		}
		if (appList.isEmpty()) {
			return;
		}
		// Outside full loads and full refreshes, cache and data file are tried first and resolved
		// apps dropped, so only the rest reach the network.
		if (!updateAll && !isFullLoad) {
			categorizeApps(appList, null);

			for (Iterator<AppShortcut> itr = appList.iterator(); itr.hasNext();) {
				AppShortcut app = itr.next();
				if (app.getPosition() >= 0) {
					itr.remove();
				}
			}
		}
		if (updateAll || updatePart) {
			Map<String, Integer> oldCategories = new HashMap<String, Integer>(appList.size());

			for (AppShortcut app : appList) {
				oldCategories.put(app.getComponentName().getPackageName(), app.getPosition());
			}

			// The time stamps advance only when the network lookup returned results.
			boolean change = categorizeByCloud(appList);
			if (change) {
				if (updateAll) {
					getCategoryPreferences(app).edit().putLong("pref_key_last_category_update_time", currentTime)
							.commit();
				}
				getCategoryPreferences(app).edit().putLong("pref_key_last_part_update_time", currentTime)
						.commit();
			}
			// If a due full refresh got nothing from the network, and this is not a full load, the
			// local sources are tried instead.
			if (!change && updateAll && !isFullLoad) {
				change = categorizeApps(appList, null);
			}

			if (change) {
				for (Iterator<AppShortcut> itr = appList.iterator(); itr.hasNext();) {
					AppShortcut app = itr.next();
					if (app.getPosition() >= 0) {
						itr.remove();
					}
				}
			}
		}

		SharedPreferences.Editor editor = CategoryManager.getCategoryPreferences(app).edit();

		// Only apps still at -1 are handled here; system apps default to category 0 and that
		// choice is stored.
		for (AppShortcut app : appList) {
			if (app.getPosition() != -1) {
				continue;
			}
			if (app.isSystem()) {
				app.setPosition(0);
				editor.putInt(app.getComponentName().getPackageName(), app.getPosition());
			} else {
				if (app.getComponentName() != null && app.getComponentName().getPackageName() != null) {
					if (isBlacklisted(app.getComponentName().getPackageName())) {
						app.setPosition(-101);
						editor.putInt(app.getComponentName().getPackageName(), app.getPosition());
					}
				}
			}
		}
		editor.commit();
	}

	/**
	 * Reads the alias stored under a key built from the id, giving an empty string when none is
	 * stored.
	 */
	public String getCategoryAlias(int id) {
		final SharedPreferences sp = getCategoryPreferences(app);
		return sp.getString("pref_key_category_alias_" + id, "");
	}
}
