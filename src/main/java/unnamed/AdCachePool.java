/*
 * Holds cached ads in a linked list per key. push adds an ad at the tail or the head, and poll
 * walks from the head, dropping each entry that is neither valid nor unexpired.
 */
package unnamed;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

class AdCachePool {

	private Map<String, List<NativeAd2>> adPools;

	public AdCachePool() {
		adPools = new HashMap<String, List<NativeAd2>>();
	}

	private List<NativeAd2> getList(String key) {
		synchronized (this) {
			List<NativeAd2> list = adPools.get(key);
			if (list == null) {
				list = new LinkedList<NativeAd2>();
				adPools.put(key, list);
			}
			return list;
		}

	}

	/**
	 * The remove flag chooses between taking the head out of the list and only peeking at it. An
	 * empty list, or one whose entries are all dropped, yields null.
	 */
	public synchronized NativeAd2 poll(String key, boolean remove) {

		List<NativeAd2> list = getList(key);
		if (!list.isEmpty()) {
			while (!list.isEmpty()) {
				if (list.get(0).isValid() || !list.get(0).isExpired()) {
					return remove ? list.remove(0) : list.get(0);
				} else {
					list.remove(0);
				}
			}
			return null;
		}
		return null;
	}

	public synchronized void push(String key, NativeAd2 ad, boolean last) {
		List<NativeAd2> list = getList(key);
		if (last) {
			list.add(ad);
		} else {
			list.add(0, ad);
		}
	}

}
