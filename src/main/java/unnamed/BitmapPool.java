package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Static doubly linked list. tail is the oldest obtained entry, head the newest, and next points
 * toward head.
 */
public class BitmapPool {

	private static PooledBitmap head = null;
	private static PooledBitmap tail = null;

	private static int maxCount = 108;
	private static int count = 0;

	private static ArrayList<WeakReference<PooledBitmap>> weakRefs = new ArrayList<WeakReference<PooledBitmap>>();

	public static final PooledBitmap obtain(PoolListener listener) {
		PooledBitmap b = null;

		// Create a new bitmap
		if (count < maxCount) {
			b = null;

			try {
				b = new PooledBitmap();
			} catch (OutOfMemoryError ignored) {
			}

			if (b != null) {
				if (b.bitmap == null) {
					b = null;
				} else {
					if (count == 0) {
						tail = b;
					}
				}

				if (b != null) {
					count++;
				}
			}
		}

		// Search an existing bitmap
		if (b == null) {
			if (tail == null) {
				return null;
			}

			b = tail;
			// Skips entries already owned by this listener, so it is not handed one of its own
			// bitmaps.
			while (b != null && b.listener == listener) {
				b = b.next;
			}

			// A middle entry is unlinked in place. Otherwise the tail itself is taken.
			if (b != tail && b != null && b.next != null && b.previous != null) {
				b.next.previous = b.previous;
				b.previous.next = b.next;
			} else if (b != tail && b != null && b == head) {
				head = b.previous;
				head.next = null;
			} else {
				b = tail;

				if (b == head) {
					head = null;
				} else {
					tail = b.next;
					tail.previous = null;
				}
			}
		}

		if (head != null) {
			head.next = b;
		}

		b.previous = head;
		b.next = null;

		head = b;

		// The previous owner gets onEntryRemoved before the new owner gets onEntryAdded.
		b.setListener(listener);
		return b;
	}

	public static void clear() {
		PooledBitmap b = head;

		PooledBitmap previous = null;
		// Walks from head to tail, recycling each entry and notifying its owner.
		while (b != null) {
			previous = b.previous;
			b.recycle();
			b = previous;
		}

		head = null;
		tail = null;

		count = 0;
	}

	public static final void remove(PooledBitmap b) {
		if (b == tail && b == head) {
			head = tail = null;
		} else if (b == tail) {
			tail = b.next;
			tail.previous = null;
		} else if (b == head) {
			head = b.previous;
			head.next = null;
		} else {
			PooledBitmap next = b.next;
			PooledBitmap prev = b.previous;
			if (next != null) {
				next.previous = prev;
			}
			if (prev != null) {
				prev.next = next;
			}
		}

		b.next = null;
		b.previous = null;
		b.recycle();

		count--;
	}

	/**
	 * Returns true, if the current pooled bitmaps have a matching size. This
	 * method should be used to check, if the bitmaps need to be resized.
	 */
	public static boolean matchesSize(int width, int height) {
		return (PooledBitmap.pooledWidth == width)
				&& (PooledBitmap.pooledHeight == height);
	}

	/**
	 * Sets the size of pooled items. This call should not be used to resize the
	 * current bitmaps. It clears the pool. Due to this, call
	 * {@link #matchesSize(int, int)} before calling this method to avoid this
	 * overhead.
	 */
	public static void setSize(int width, int height) {
		// Any size change clears the pool, so all pooled bitmaps share one size.
		if ( (width != PooledBitmap.pooledWidth) || (height != PooledBitmap.pooledHeight) ) {
			PooledBitmap.pooledWidth = width;
			PooledBitmap.pooledHeight = height;
			
			clear();
		}
	}

}
