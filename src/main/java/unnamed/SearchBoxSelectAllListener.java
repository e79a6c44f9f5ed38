/*
 * On click, selects the whole search input, then focuses it and shows the keyboard, so typing
 * replaces the old query.
 */
package unnamed;

import android.view.View;

import com.calmetor.launcher.components.search.global.SearchPopupView;

public class SearchBoxSelectAllListener
implements View.OnClickListener
{
    private final SearchPopupView popupView;

    public SearchBoxSelectAllListener(final SearchPopupView popupView) {
        this.popupView = popupView;
    }

    @Override
    public void onClick(final View view) {
        // An empty input gives the selection 0 to 0, just a cursor.
        SearchPopupView.getSearchInput(popupView).setSelection(0, SearchPopupView.getSearchInput(popupView).length());
        SearchPopupView.getSearchInput(popupView).requestFocus();
        SearchPopupView.showKeyboardFor(popupView);
    }
}
