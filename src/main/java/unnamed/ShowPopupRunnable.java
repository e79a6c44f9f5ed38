/*
 * Runnable that asks the popup to pad its recent content, passing true.
 */
package unnamed;

import com.calmetor.launcher.components.search.global.SearchPopupView;

public class ShowPopupRunnable implements Runnable {
	final SearchPopupView popup;

	public ShowPopupRunnable(SearchPopupView popup) {
		this.popup = popup;
	}

	@Override
	public void run() {
		popup.padRecentContent(true);
	}
}
