package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.calmetor.launcher.components.search.global.SearchPopupView;

import java.util.List;

/**
 * Implements text watcher for searchbox
 */

public class SearchTextWatcher implements TextWatcher {

	final SearchPopupView popupView;

	public SearchTextWatcher(SearchPopupView popupView) {
		this.popupView = popupView;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String query = s.toString().trim();
		// Only text changes made while focused stop the web results loading and pass the trimmed
		// query to every result panel. Whitespace-only text counts as empty.
		if (SearchPopupView.getSearchInput(popupView).hasFocus()) {
			SearchPopupView.getClearButton(popupView).setVisibility(query.length() != 0 ? View.VISIBLE : View.INVISIBLE);

			SearchPopupView.getWebView(popupView).stopSearch();

			List<SearchResultPanel> panels = (List<SearchResultPanel>) SearchPopupView.getResultPanels(popupView);
			for (SearchResultPanel panel : panels) {
				panel.setQuery(query);
			}

		} else {
			SearchPopupView.getClearButton(popupView).setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
