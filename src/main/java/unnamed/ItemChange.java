package unnamed;

import java.util.HashMap;

/**
 * A map of items or counts keyed by id, component or badge key.
 */
public class ItemChange<K, V> extends HashMap<K, V> {
    public ItemChange() {
        super();
    }

    public ItemChange(int capacity) {
        super(capacity);
    }
}
