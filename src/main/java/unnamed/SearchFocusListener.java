package unnamed;

import android.view.View;

import com.calmetor.launcher.components.search.global.SearchPopupView;

/**
 * Implments onFocusChange listener for searchbox
 */

public class SearchFocusListener implements View.OnFocusChangeListener {

	final SearchPopupView popupView;

	public SearchFocusListener(SearchPopupView popupView) {
		this.popupView = popupView;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Panel changes are skipped while the engine list is open. Gaining focus swaps the web
		// results for the recent list and opens the suggestions, and losing focus closes them.
		if(SearchPopupView.getResultsPanel(popupView).getVisibility() != View.VISIBLE) {
			if(hasFocus){
				if(SearchPopupView.getWebView(popupView).getVisibility() == View.VISIBLE){
					SearchPopupView.getWebView(popupView).setVisibility(View.GONE);
					SearchPopupView.getRecentScroll(popupView).setVisibility(View.VISIBLE);
				}
				SearchPopupView.handleQueryFor(popupView, (String) null);
			}else{
				if(SearchPopupView.getSuggestScroll(popupView).getVisibility() == View.VISIBLE){
					SearchPopupView.showSuggestionsFor(popupView, false);
				}
			}
		}
		// The clear button shows only when focused with non-blank text.
		if(hasFocus){
			String query = SearchPopupView.getSearchInput(popupView).getText().toString().trim();
			SearchPopupView.getClearButton(popupView).setVisibility(query.length() != 0 ? View.VISIBLE : View.INVISIBLE);
		}else{
			SearchPopupView.getClearButton(popupView).setVisibility(View.INVISIBLE);
		}
	}
}
