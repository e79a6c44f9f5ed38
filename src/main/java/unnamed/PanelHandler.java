/*
 * Delivers search results to a panel on the handler's thread: message code 1 replaces the panel's
 * items and rebuilds its views.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import java.util.List;

class PanelHandler extends FinishAwareHandler {
	final SearchResultPanel panel;

	PanelHandler(SearchResultPanel panel) {
		this.panel = panel;
	}

	@Override
	protected Context getHostContext() {
		return panel.getContext();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		// Code 1 is what SearchResultPanel.sendResults posts.
		case 1:
			panel.items = (List) message.obj;
			panel.updateViews();
			break;
		}
	}
}
