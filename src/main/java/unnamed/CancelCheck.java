package unnamed;

/**
 * Polled by a running search, so it can stop early once a newer query has replaced it.
 */
public interface CancelCheck {
	boolean isCancelled();
}
