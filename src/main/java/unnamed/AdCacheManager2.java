/*
 * Keeps one AdCachePool per slot in a static map, created on first use under a class lock, and
 * sends each fetch and store to it. Cached ads are grouped first by slot and then by key.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

class AdCacheManager2 {

	private static Map<String, AdCachePool> pools = new HashMap<String, AdCachePool>();

	public static NativeAd2 fetch(String slot, String key) {
		return getPool(slot).poll(key, true);

	}

	private static AdCachePool getPool(String slot) {
		synchronized (AdCacheManager2.class) {
			AdCachePool pool = pools.get(slot);
			if (pool == null) {
				pool = new AdCachePool();
				pools.put(slot, pool);
			}
			return pool;
		}
	}

	public static void put(String slot, String key, NativeAd2 ad, boolean last) {
		getPool(slot).push(key, ad, last);
	}
}
