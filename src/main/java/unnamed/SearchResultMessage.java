/*
 * Carries a bitmap load request for a search engine item. When loading finishes, it posts itself
 * to the handler with the given message code, but only if the view still shows that item.
 */
package unnamed;

import android.os.Message;
import android.view.View;

/**
 * Wraps data that is sent to the result handler
 */

public class SearchResultMessage extends BitmapItem {

	public SearchEngine item;
	public String label;
	public View view;
	public FinishAwareHandler handler;
	public int what;

	public SearchResultMessage(SearchEngine item, String label, View view, FinishAwareHandler handler, int what) {
		this.item = item;
		this.label = label;
		this.view = view;
		this.handler = handler;
		this.what = what;
	}

	@Override
	public String getSource() {
		return label;
	}

	@Override
	public void onLoaded() {
		// A reference comparison with the view's tag drops the result when the tag now refers to a
		// different item.
		if(item == view.getTag()){
			Message.obtain(handler, what, this).sendToTarget();
		}
	}

	@Override
	public boolean isCacheable() {
		return false;
	}
}
