package unnamed;

import java.util.Comparator;

/**
 * Compares two app items on the two criteria<br>
 * 1. The integer order that was given to them in some list of preferred ones<br>
 * (smaller is better)<br>
 * 2. Label<br>
 *
 */
final class LabelComparator implements Comparator {

	/**
	 * The order field decides first, lower sorting earlier. Equal orders fall back to locale-aware
	 * label collation.
	 */
	private final java.text.Collator collator = java.text.Collator
			.getInstance();

	public final int compareItems(BaseItem b1, BaseItem b2) {
		// if the order is different
		if (b1.order != b2.order) {
			return b1.order - b2.order;
		} else { // compare on label
			return collator.compare(b1.label, b2.label);
		}
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareItems((BaseItem) lhs, (BaseItem) rhs);
	}
}
