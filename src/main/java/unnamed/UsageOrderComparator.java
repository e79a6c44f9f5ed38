/*
 * Orders items with the most recently called first, and compares titles with the shared collator
 * when the last-call times are equal.
 */
package unnamed;

import java.util.Comparator;

final class UsageOrderComparator implements Comparator<ItemSource> {
    public int compare( ItemSource object1, ItemSource object2 ) {
        if (object1.getLastCalledTime() == object2.getLastCalledTime()) {
            return PermissionChecker.collator.compare(object1.getTitle(), object2.getTitle());
        }
        else if (object1.getLastCalledTime() > object2.getLastCalledTime()) {
            return -1;
        }
        else {
            return 1;
        }
    }
}
