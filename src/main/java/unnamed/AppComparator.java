/*
 * Orders app shortcuts for a launcher list. Apps touched at least once come first, by touch count,
 * then last touch time, then title. Untouched non-regular apps come before untouched regular ones.
 * Regular apps are grouped by an order number looked up through two maps, and newer update time
 * and then title break ties.
 */
package unnamed;

import java.util.Comparator;
import java.util.Map;

class AppComparator implements Comparator {
	final Map mCategoryIdMap;
	final Map mAppMap;

	/**
	 * The first map goes from category key to order number and the second from package name to
	 * category key, which is the two-step lookup compareApps performs.
	 */
	AppComparator(Map appMap, Map categoryMap) {
		mCategoryIdMap = appMap;
		mAppMap = categoryMap;
	}

	public int compareApps(AppShortcut appInfo1, AppShortcut appInfo2) {
		int rlt = -1;
		// Touch history outranks every other rule, so an app touched 3 times sorts ahead of one
		// touched once (result -1) whether or not either is regular.
		if (appInfo1.touchCount > 0 || appInfo2.touchCount > 0) {
			if (appInfo1.touchCount > appInfo2.touchCount) {
				rlt = -1;
			} else if (appInfo1.touchCount < appInfo2.touchCount) {
				rlt = 1;
			} else {// equals
				if (appInfo1.lastTouchTime > appInfo2.lastTouchTime) {
					rlt = -1;
				} else if (appInfo1.lastTouchTime < appInfo2.lastTouchTime) {
					rlt = 1;
				} else {
					rlt = LocaleUtils.titleComparator.compare(appInfo1.getTitle(), appInfo2.getTitle());
				}
			}
		} else if (!appInfo1.isRegular() && !appInfo2.isRegular()) {
			rlt = LocaleUtils.titleComparator.compare(appInfo1.getTitle(), appInfo2.getTitle());
		} else if (appInfo1.isRegular() && !appInfo2.isRegular()) {
			rlt = 1;
		} else if (!appInfo1.isRegular() && appInfo2.isRegular()) {
			rlt = -1;
		} else if (appInfo1.isRegular() && appInfo2.isRegular()) {
			// Package name resolves to a key through mAppMap, then to an order through
			// mCategoryIdMap; a missing key or order gives null.
			Integer order1 = (Integer) mCategoryIdMap.get(mAppMap.get(appInfo1.getComponentName()
					.getPackageName()));
			Integer order2 = (Integer) mCategoryIdMap.get(mAppMap.get(appInfo2.getComponentName()
					.getPackageName()));
			// An order of -1 is treated like a missing one, so such apps sort after apps with a
			// known order.
			if (order1 != null && order1 == -1) {
				order1 = null;
			}
			if (order2 != null && order2 == -1) {
				order2 = null;
			}

			if (order1 == null || order2 == null || order1 == order2) {
				if (order1 == null && order2 != null) {
					rlt = 1;
				} else if (order1 != null && order2 == null) {
					rlt = -1;
				} else {
					// both null or the same order go here
					if (appInfo1.getLastUpdateTime() != appInfo2.getLastUpdateTime()) {
						// Newer update time goes first: if app2 was updated later the result is 1,
						// which places app2 ahead.
						rlt = (appInfo2.getLastUpdateTime() > appInfo1.getLastUpdateTime()) ? 1 : -1;
					} else {
						rlt = LocaleUtils.titleComparator.compare(appInfo1.getTitle(), appInfo2.getTitle());
					}
				}
			} else {
				// Ascending order number: orders 2 and 5 give -3, so the first app goes first.
				rlt = order1 - order2;
			}
		}

		return rlt;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareApps((AppShortcut) o1, (AppShortcut) o2);
	}
}
