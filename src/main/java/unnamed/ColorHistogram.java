/*
 * Counts occurrences per key in a HashMap. DominantColorExtractor fills it with pixel colours as
 * keys.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;

class ColorHistogram<K> extends HashMap<K, Integer> {
    final DominantColorExtractor owner;

    public ColorHistogram(DominantColorExtractor owner) {
        super();
        this.owner = owner;
    }

    public int getCount(K type) {
        // A key that was never seen counts as zero instead of unboxing null.
        return (get(type) == null) ? 0 : (int) get(type);
    }

    public Iterator<K> keyIterator() {
        return keySet().iterator();
    }

    public void increment(K key) {
        // The first sighting stores 1, and each later one adds 1 to the stored count.
        if (get(key) == null) {
            put(key, 1);
        } else {
            put(key, (int) get(key) + 1);
        }
    }
}
