/*
 * Tracks one ad's request state for the parallel handler. An element built from cache starts as
 * loaded and succeeded, so it counts as a ready result at once.
 */
package unnamed;

class AdElement {

	public AdElement(String key, NativeAd2 ad, boolean hasSubId, boolean fromCache) {
		AdLog.debug(ParallelRequestHandler.TAG, "new adElement:" + ad + " " + key + " " + fromCache);
		this.key = key;
		this.hasSubId = hasSubId;
		this.fromCache = fromCache;
		this.nativeAd = ad;
		if(fromCache) {
			loaded = true;
			succeeded = true;
		}
	}

	String key;

	NativeAd2 nativeAd;

	boolean loaded = false;
	boolean succeeded = false;
	boolean hasSubId;
	boolean fromCache;
	boolean shown = false;
}
