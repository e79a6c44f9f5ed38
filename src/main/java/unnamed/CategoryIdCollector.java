/*
 * Fills category ids into a hash-keyed map, only for hashes it already holds. It can also record
 * each entry's position within its run of equal ids, and asks the parser to stop once matches
 * equal the key count.
 */
package unnamed;

import java.util.Map;

final class CategoryIdCollector implements CategoryCallback {
	private final Map<String, Integer> indexByHash;
	private final Map<String, Integer> aliasByHash;
	private int count = 0;
	private int spanCount = 0;
	private int lastCategoryId = -1;

	public CategoryIdCollector(Map<String, Integer> categoryIds, Map<String, Integer> pCategoryAlias) {
		indexByHash = categoryIds;
		aliasByHash = pCategoryAlias;
	}

	@Override
	public void onError(String pMessage) {
	}

	@Override
	public boolean onEntry(final String pHash, final int pCategoryId) {
		boolean result = false;

		// Consecutive entries with ids 5, 5, 5 get spans 0, 1, 2.
		if (pCategoryId != lastCategoryId) {
			lastCategoryId = pCategoryId;
			spanCount = 0;
		} else {
			spanCount++;
		}

		if (indexByHash.containsKey(pHash)) {
			count++;
			indexByHash.put(pHash, pCategoryId);
			if (aliasByHash != null) {
				aliasByHash.put(pHash, spanCount);
			}
		}

		if (indexByHash.size() == count) {
			result = true;
		}

		return result;
	}
}
