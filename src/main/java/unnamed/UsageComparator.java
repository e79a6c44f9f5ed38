/*
 * Orders items by last update time, newest first, breaking ties by collated title. For example,
 * times 200 and 100 give -1, so 200 sorts first.
 */
package unnamed;

import java.util.Comparator;

final class UsageComparator implements Comparator {
    public final int compareByUsage(ItemSource app, ItemSource app2) {
        return app.getLastUpdateTime() == app2.getLastUpdateTime() ? PermissionChecker.titleCollator.compare(app.getTitle(), app2.getTitle()) : app.getLastUpdateTime() > app2.getLastUpdateTime() ? -1 : 1;
    }

    @Override
    public int compare(Object x0, Object y0) {
        return this.compareByUsage((ItemSource) x0, (ItemSource) y0);
    }
}
