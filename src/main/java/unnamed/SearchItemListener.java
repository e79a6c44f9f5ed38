/*
 * Reacts to selection by calling setFinished on a selected SearchResultPanel; selecting any other
 * view, and every deselection, does nothing.
 */
package unnamed;

import android.view.View;

import com.calmetor.launcher.components.search.global.SearchPopupView;

/**
 * Updates focus state for search items
 */

public class SearchItemListener implements ViewSelectionListener {

	final SearchPopupView popupView;

	public SearchItemListener(SearchPopupView popupView) {
		this.popupView = popupView;
	}

	@Override
	public void onViewSelected(View view) {
		if(view instanceof SearchResultPanel){
			((SearchResultPanel)view).setFinished();
		}
	}

	@Override
	public void onViewDeselected(View view) {
	}
}
