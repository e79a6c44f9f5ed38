/*
 * Pairs an item with its display title, which may be highlighted, and its pinned, recent and
 * suggested flags, and launches the item on request.
 */
package unnamed;

import android.content.Context;

// represents a search value
public class SearchResult {
	public final ItemSource item;
	public final CharSequence title;
	public final boolean pinned, recent;
	public boolean suggested;

	public SearchResult(ItemSource item, CharSequence title, boolean pinned,
			boolean recent, boolean suggested) {
		this.item = item;
		this.title = title;
		this.pinned = pinned;
		this.recent = recent;
		this.suggested = suggested;
	}

	private String normalizedTitle;

	public String getNormalizedTitle() {
		if (normalizedTitle == null) {
			// Computed once and cached, so a later change to the item's title is not reflected.
			normalizedTitle = item.getTitle().toLowerCase();
		}
		return normalizedTitle;
	}

	public void launch(Context context) {
		// An item with an intent is started through it; an ActionItem2 without one runs its own
		// launch; only non-ActionItem2 items with an intent are added to the recent history.
		if (item instanceof ActionItem2) {
			if (item.getIntent() != null) {
				MarketUtils.startIntentSafely(context, item.getIntent());
			} else {
				((ActionItem2) item).launch(context);
			}

		} else {
			if (item.getIntent() != null) {
				MarketUtils.startIntentSafely(context, item.getIntent());
				RecentAppsHistory.addToHistory(context, item.getIntent()
						.getComponent());
			}
		}
	}

}
