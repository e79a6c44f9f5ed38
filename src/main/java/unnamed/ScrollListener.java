package unnamed;

/**
 * Told by a PagedScrollView which page scrolling starts on and when the scroll has settled;
 * ScrollCacheManager keeps the pages' drawing caches by it.
 */
public interface ScrollListener {
    /**
     * A page (the current one or a neighbour about to come into view) is being scrolled.
     */
    void onPageSelected(int index);

    /**
     * The scroll stopped. immediate updates the caches now instead of 5 s later; disableAll drops
     * the cache of every page; destroyCache frees the bitmaps too.
     */
    void onScrollSettled(boolean immediate, boolean disableAll, boolean destroyCache);
}
