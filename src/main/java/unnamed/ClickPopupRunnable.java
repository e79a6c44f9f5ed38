/*
 * Runnable that triggers the popup's click handling as if its search button were clicked.
 */
package unnamed;

import com.calmetor.launcher.components.search.global.SearchPopupView;

public class ClickPopupRunnable implements Runnable {
	final SearchPopupView popup;

	public ClickPopupRunnable(SearchPopupView popup) {
		this.popup = popup;

	}

	@Override
	public void run() {
		popup.onClick(SearchPopupView.getSearchButton(popup));
	}
}
