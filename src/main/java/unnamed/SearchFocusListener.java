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
		// Panel changes are skipped while loading is visible. Gaining focus swaps suggestions for
		// content and clears the text, and losing focus hides the input panel.
		if(SearchPopupView.getLoadingView(popupView).getVisibility() != View.VISIBLE) {
			if(hasFocus){
				if(SearchPopupView.getSuggestionPanel(popupView).getVisibility() == View.VISIBLE){
					SearchPopupView.getSuggestionPanel(popupView).setVisibility(View.GONE);
					SearchPopupView.getContentPanel(popupView).setVisibility(View.VISIBLE);
				}
				SearchPopupView.setSearchText(popupView, (String) null);
			}else{
				if(SearchPopupView.getInputPanel(popupView).getVisibility() == View.VISIBLE){
					SearchPopupView.setInputPanelShown(popupView, false);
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
