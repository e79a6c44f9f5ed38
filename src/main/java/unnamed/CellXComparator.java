/*
 * Orders list items by their cellX value in ascending order, so lower columns sort first.
 */
package unnamed;

import java.util.Comparator;

public final class CellXComparator implements Comparator<ListItem> {

    public final int compare(ListItem left, ListItem right) {
        return Integer.valueOf(left.cellX).compareTo(Integer.valueOf(right.cellX));
    }

}
