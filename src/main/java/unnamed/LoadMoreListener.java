/*
 * Adds the next batch of item views to a search panel when the load-more footer is clicked, and
 * removes the footer once every item is shown.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

class LoadMoreListener implements View.OnClickListener {
	final SearchResultPanel view;
	final LinearLayout footer;

	LoadMoreListener(SearchResultPanel view, LinearLayout footer) {
		this.view = view;
		this.footer = footer;
	}

	@Override
	public void onClick(View v) {
		int start = view.loadedCount;
		// The batch stops at the item count, so the last click may add fewer than getLoadMoreSize
		// items.
		int end = Math.min(start + view.getLoadMoreSize(), view.getItemCount());
		for (int i = start; i < end; i++) {
			View itemView = view.createItemView(i);
			if (itemView == null) {
				break;
			}

			if (view.hasDividers() && view.getChildCount() > (view.header != null ? 1 : 0)) {
				// Dividers and items go in at getChildCount() - 1, just above the footer, which
				// stays the last child.
				view.addDivider(view.getContext(), view, view.getChildCount() - 1);
			}

			view.addView(itemView, view.getChildCount() - 1);
			view.loadedCount++;
		}
		if (view.loadedCount >= view.getItemCount()) {
			view.removeView(footer);
		}
	}
}
