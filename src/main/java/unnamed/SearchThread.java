/*
 * Worker thread that runs a panel's search: it first posts an empty list, then posts the result
 * unless it was cancelled in the meantime.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class SearchThread extends Thread implements CancelCheck {
	final SearchResultPanel view;
	/**
	 * Volatile because setQuery sets it from another thread while this thread reads it.
	 */
	private volatile boolean cancelled = false;
	private String query;

	public SearchThread(SearchResultPanel view, String query) {
		this.view = view;
		this.query = query;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	@Override
	public boolean isCancelled() {
		return this.cancelled;
	}

	@Override
	public void run() {
		// The empty list makes the panel hide its old results while the search runs.
		view.sendResults(new ArrayList());

		final List tmp = view.search(query, this);
		if (!isCancelled()) {
			view.sendResults(tmp);
		}
	}
}
