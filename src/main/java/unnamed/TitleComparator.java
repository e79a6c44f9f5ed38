/*
 * Orders items by title with the shared collator in PermissionChecker; items that are not
 * ItemSource fail the casts in compare.
 */
package unnamed;

import java.util.Comparator;

final class TitleComparator implements Comparator {
    public final int compareByTitle(ItemSource appInfo1, ItemSource appInfo2) {
        return PermissionChecker.titleCollator.compare(appInfo1.getTitle(), appInfo2.getTitle());
    }

    @Override
    public int compare(Object x0, Object y0) {
        return this.compareByTitle((ItemSource) x0, (ItemSource) y0);
    }
}
