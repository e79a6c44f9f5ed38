/*
 * Pairs a pixel colour with how many pixels have it, and orders these pairs by count, so a sorted
 * list runs from the rarest colour to the most frequent.
 */
package unnamed;

class ColorCount
        implements Comparable {
    final DominantColorExtractor owner;
    private final int color;
    private final int count;

    public ColorCount(DominantColorExtractor owner, int color, int count) {
        this.owner = owner;
        this.color = color;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public int compareByCount(ColorCount other) {
        // Returns -1, 0 or 1 from explicit comparisons instead of subtracting the counts.
        return (getCount() < other.getCount()) ? -1 : (getCount() == other.getCount() ? 0 : 1);
    }

    public int getColor() {
        return color;
    }

    @Override
    public int compareTo(Object other) {
        return compareByCount((ColorCount) other);
    }
}
