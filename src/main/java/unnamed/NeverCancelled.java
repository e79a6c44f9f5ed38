/*
 * Cancel check that always reports not cancelled, used for synchronous searches.
 */
package unnamed;

class NeverCancelled implements CancelCheck {
	final SearchResultPanel view;

	NeverCancelled(SearchResultPanel view) {
		this.view = view;
	}

	@Override
	public boolean isCancelled() {
		return false;
	}
}
