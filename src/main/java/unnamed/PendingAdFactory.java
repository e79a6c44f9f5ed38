package unnamed;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;

/**
 * The ad sources still to try for one placement, in order. loadNextAd takes sources from the head
 * until one yields an ad; the source taken last is the current one.
 */
public abstract class PendingAdFactory<T> {
  final String placement;
  private final LinkedList<T> pending;
  private T current;

  PendingAdFactory(String placement, List<T> items) {
    this.placement = placement;
    this.pending = new LinkedList<T>(items);
  }

  /** Provider key of a source ("fb"). */
  abstract String keyOf(T item);

  /** The provider's placement ids for a source, or null to take the store's ids. */
  abstract String idsOf(T item);

  /** Returns null once every source is used up. */
  public synchronized NativeAd2 loadNextAd(Context context) {
    NativeAd2 ad = null;
    while (ad == null && !pending.isEmpty()) {
      current = pending.poll();
      ad = AdFactory.createAd(context, keyOf(current), placement, idsOf(current));
    }
    return ad;
  }

  public synchronized String getCurrentKey() {
    return current == null ? null : keyOf(current);
  }

  public synchronized boolean hasMore() {
    return !pending.isEmpty();
  }

  /** The next source, left in the queue. */
  public synchronized T nextSlot() {
    return pending.peek();
  }

  /** Takes the next source without making an ad, as when the cache already holds one for it. */
  public synchronized void skipSlot() {
    current = pending.poll();
  }

  public synchronized T getCurrentItem() {
    return current;
  }

  public synchronized void clear() {
    pending.clear();
  }

  @Override
  public synchronized String toString() {
    return placement + pending;
  }
}
