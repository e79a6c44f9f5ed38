/*
 * When the scroll view reports a draw and is not scrolling, queues a batch load if items remain to
 * be added.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

class PagedAppsObserver implements Observer {
	final PagedAppsActivity owner;

	PagedAppsObserver(PagedAppsActivity owner) {
		this.owner = owner;
	}

	@Override
	public void update(Observable observable, Object data) {
		if (!owner.getScrollView().isScrolling()) {

			if (owner.items != null &&
					owner.itemIndex < owner.items.size()) {
				owner.handler.sendEmptyMessage(2);
			}
		}

	}

}
