/*
 * Orders folder items. Two ListItems compare by touch count, most first, and then by last touch
 * time, newest first. Ties that remain, and any pair that is not both ListItems, fall back to the
 * label through a shared collator. For example, touch counts 5 and 2 make compareLong return 1,
 * which is negated to -1, so the item with 5 touches sorts first.
 */
package unnamed;

import com.calmetor.launcher.features.folder.IntegrateFolder;

import java.util.Comparator;

public class FolderItemComparator implements Comparator {
    final IntegrateFolder folder;

    public FolderItemComparator(IntegrateFolder folder) {
        this.folder = folder;
    }

    private int compareLong(long a, long b) {
        return a < b ? -1 : (a == b ? 0 : 1);
    }

    public int compareItems(DesktopItem left, DesktopItem right) {
        if (left instanceof ListItem && right instanceof ListItem) {
            int touchCompare = compareLong(((ListItem) left).touchCount, ((ListItem) right).touchCount);
            if (touchCompare != 0) {
                return -touchCompare;
            }
            int timeCompare = compareLong(((ListItem) left).lastTouchTime, ((ListItem) right).lastTouchTime);
            if (timeCompare != 0) {
                return -timeCompare;
            }
        }
        return PermissionChecker.collator.compare(left.getLabel(), right.getLabel());
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Arguments that are not DesktopItems throw ClassCastException.
        return compareItems((DesktopItem) o1, (DesktopItem) o2);
    }
}
