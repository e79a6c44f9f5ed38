package unnamed;

/**
 * One component's label and icon in IconCache.
 */
class CacheEntry {
    public String label;
    public CachedBitmapDrawable icon;
}
